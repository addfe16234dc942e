package ua.com.britetro.mariupol.framework.utils;

/**
 * Holds the app's single event bus. It is a QuietBus, so failures are logged instead of thrown,
 * and, like every Otto bus made with the default enforcer, it must be used on the main thread.
 */
public final class BusProvider {

    private static final QuietBus BUS = new QuietBus();

    private BusProvider() {
    }

    public static QuietBus getInstance() {
        return BUS;
    }
}
