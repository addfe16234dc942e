package ua.com.britetro.mariupol.testing;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.Map;

import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.framework.utils.BusProvider;

/**
 * Android runs the app in a new process each time; Robolectric keeps the app's static state from one test to
 * the next. After each test this drops what the app holds for its process (the object graph, the cache and
 * map-filter singletons, the bus's subscribers), so the next test's App starts as a new process does.
 */
public class AppProcess extends ExternalResource {

    @Override
    protected void after() {
        try {
            Injector.objectGraph = null;
            clearStatic("ua.com.britetro.mariupol.data.cache.CisCache", "mInstance");
            clearStatic("ua.com.britetro.mariupol.catalog.utils.MapRequestFilter", "sInstance");
            for (String name : new String[]{"handlersByType", "producersByType"}) {
                Field field = com.squareup.otto.Bus.class.getDeclaredField(name);
                field.setAccessible(true);
                ((Map<?, ?>) field.get(BusProvider.getInstance())).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clearStatic(String className, String fieldName) throws ReflectiveOperationException {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }
}
