/*
 * Event object carrying the chosen PhotoPlaceModel; the constructor stores the reference and
 * getModel returns it unchanged, null included.
 */
package ua.com.britetro.mariupol.photoreports.event;

import ua.com.britetro.mariupol.framework.base.BaseEvent;
import ua.com.britetro.mariupol.photoreports.model.PhotoPlaceModel;

public class OnPlaceSelectedEvent extends BaseEvent {

    private PhotoPlaceModel mModel;

    public OnPlaceSelectedEvent(PhotoPlaceModel model) {
        mModel = model;
    }

    public PhotoPlaceModel getModel() {
        return mModel;
    }
}
