/*
 * Event wrapping a map of Integer keys to Integer values; it stores and returns the caller's map
 * itself, so changes on either side show on the other.
 */
package ua.com.britetro.mariupol.catalog.events;

import java.util.HashMap;

import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnSendRatingEvent extends BaseEvent {
    private HashMap<Integer, Integer> ratings;

    public OnSendRatingEvent(HashMap<Integer, Integer> ratings) {
        this.ratings = ratings;
    }

    public HashMap<Integer, Integer> getRatings() {
        return ratings;
    }
}
