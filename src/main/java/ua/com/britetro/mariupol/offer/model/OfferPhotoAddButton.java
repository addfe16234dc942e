package ua.com.britetro.mariupol.offer.model;

/**
 * Stands in for the "add photo" slot in the photo grid; it carries no data.
 */
public class OfferPhotoAddButton implements IOfferPhotoAdapterItem {
    public OfferPhotoAddButton() {
    }
}
