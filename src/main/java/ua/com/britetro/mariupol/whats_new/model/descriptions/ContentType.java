/*
 * Marks a list entry as image or text; sent as an extra.
 */
package ua.com.britetro.mariupol.whats_new.model.descriptions;

import java.io.Serializable;

public enum ContentType implements Serializable {
    IMAGE, TEXT
}
