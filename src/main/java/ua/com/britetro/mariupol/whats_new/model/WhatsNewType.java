/*
 * SHORT selects the compact card; any other value selects the image card.
 */
package ua.com.britetro.mariupol.whats_new.model;

public enum WhatsNewType {
    SHORT, FULL
}
