/*
 * Lists the two geofence operations, ADD and REMOVE, each paired with a fixed int code.
 */
package ua.com.britetro.mariupol.catalog.geofence;

import java.io.Serializable;

public enum  Action implements Serializable {
    ADD(11), REMOVE(22);

    public final int code;

    Action(int code) {
        this.code = code;
    }
}
