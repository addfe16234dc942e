/*
 * Event that carries a byte array from its constructor and returns it through getBlob; the array
 * is kept by reference and not copied.
 */
package ua.com.britetro.mariupol.live.events;

import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnCropFinishedEvent extends BaseEvent {

    private byte[] blob;

    public OnCropFinishedEvent(byte[] blob) {
        this.blob = blob;
    }

    public byte[] getBlob() {
        return blob;
    }
}
