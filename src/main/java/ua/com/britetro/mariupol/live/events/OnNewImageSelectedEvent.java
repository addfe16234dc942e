/*
 * Event that carries one image path string, set at construction and returned unchanged by
 * getImagePath; the value may be null.
 */
package ua.com.britetro.mariupol.live.events;

import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnNewImageSelectedEvent extends BaseEvent {

    private String imagePath;

    public OnNewImageSelectedEvent(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
