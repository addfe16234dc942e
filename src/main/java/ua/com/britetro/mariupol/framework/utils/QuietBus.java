/*
 * Otto Bus whose register, unregister and post catch any RuntimeException and log it at debug
 * level instead of throwing. This covers cases such as unregistering an object that was never
 * registered, or a subscriber throwing during post. Callers get no sign that the call failed.
 */
package ua.com.britetro.mariupol.framework.utils;

import com.squareup.otto.Bus;

import ua.com.britetro.mariupol.utils.Logger;

public class QuietBus extends Bus {

    public QuietBus() {
        super();
    }

    @Override
    public void register(Object o) {
        try {
            super.register(o);
        } catch (RuntimeException ex) {
            Logger.d(ex.toString());
        }
    }

    @Override
    public void unregister(Object o) {
        try {
            super.unregister(o);
        } catch (RuntimeException ex) {
            Logger.d(ex.toString());
        }
    }

    @Override
    public void post(Object event) {
        try {
            super.post(event);
        } catch (RuntimeException ex) {
            Logger.d(ex.toString());
        }
    }
}
