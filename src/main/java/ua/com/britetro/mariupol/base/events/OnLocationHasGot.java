/*
 * Event wrapping an Android Location given at construction and returned unchanged, with no null
 * check.
 */
package ua.com.britetro.mariupol.base.events;

import android.location.Location;

import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnLocationHasGot extends BaseEvent {

	private Location  mLocation;

	public OnLocationHasGot(Location location) {
		mLocation = location;
	}

	public Location getLocation() {
		return mLocation;
	}
}
