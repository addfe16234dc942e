/*
 * Selects which description form of WhatsNew applies: list, pager or web.
 */
package ua.com.britetro.mariupol.whats_new.model.descriptions;

import java.io.Serializable;

public enum DescriptionType implements Serializable {
    LIST, PAGER, WEB
}
