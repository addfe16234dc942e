package ua.com.britetro.mariupol.main.models;

/**
 * interface to assign something to the PromoBlock
 */
public interface IPromoBlockAssignedObject
{
    // marker interface without methods
}
