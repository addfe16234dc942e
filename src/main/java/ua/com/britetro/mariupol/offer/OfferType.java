/*
 * Kinds of submission; OfferActivity picks its texts and analytics labels by them.
 */
package ua.com.britetro.mariupol.offer;

public enum OfferType {
    NEWS,
    EVENT,
}
