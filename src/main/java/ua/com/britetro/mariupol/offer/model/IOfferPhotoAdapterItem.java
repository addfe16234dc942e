/*
 * Marker type shared by photo entries and the add-photo button item.
 */
package ua.com.britetro.mariupol.offer.model;

public interface IOfferPhotoAdapterItem {

}
