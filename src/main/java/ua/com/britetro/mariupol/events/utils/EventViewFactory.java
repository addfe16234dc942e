/*
 * Picks the details view for an event. A type string equal to CINEMA_TYPE yields a cinema view and
 * anything else an other-event view, while isTablet chooses the tablet or phone variant of either.
 */
package ua.com.britetro.mariupol.events.utils;

import android.text.TextUtils;

import ua.com.britetro.mariupol.events.views.AbstractEventDetailsView;
import ua.com.britetro.mariupol.events.views.EventCinemaDetailsView;
import ua.com.britetro.mariupol.events.views.EventTabletCinemaDetailsView;
import ua.com.britetro.mariupol.events.views.OtherEventDetailsView;
import ua.com.britetro.mariupol.events.views.OtherEventTabletDetailsView;

public class EventViewFactory {

    public static final String CINEMA_TYPE = "1";

    public static AbstractEventDetailsView getViewByType(String type, boolean isTablet) {
        // Null or empty types fall through to the other-event views instead of failing; for
        // example "1" with isTablet false gives EventCinemaDetailsView.
        if (!TextUtils.isEmpty(type) && type.equals(CINEMA_TYPE)) {
            return isTablet ? new EventTabletCinemaDetailsView() : new EventCinemaDetailsView();
        }

        return isTablet ? new OtherEventTabletDetailsView() : new OtherEventDetailsView();
    }
}
