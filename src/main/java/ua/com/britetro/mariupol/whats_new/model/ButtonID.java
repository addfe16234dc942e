/*
 * Identifiers a Buttons entry can carry, six fixed values.
 */
package ua.com.britetro.mariupol.whats_new.model;

public enum ButtonID {
    OK, CANCEL, MORE, SKIP, PREVIOUS, NEXT
}
