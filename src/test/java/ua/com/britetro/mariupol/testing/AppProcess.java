package ua.com.britetro.mariupol.testing;

import android.os.Environment;
import android.support.v4.content.FileProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.framework.utils.BusProvider;

/**
 * Android runs the app in a new process each time; Robolectric keeps the app's static state from one test to
 * the next. After each test this drops what the app holds for its process (the object graph, the cache,
 * map-filter, what's-new and Picasso singletons, the bus's subscribers, ButterKnife's tap debounce), so the next test's
 * App starts as a new process does. Before each test it lays out the storage as a device has it: the public folders
 * (the camera's pictures) inside the external storage, where the app's file provider looks, and no file provider roots
 * cached by an earlier test's folders.
 */
public class AppProcess extends ExternalResource {

    /**
     * The banners' store is bound in a static initializer, which a new process runs again for its App.
     */
    @Override
    protected void before() throws Throwable {
        Class<?> banners = Class.forName("ua.com.britetro.mariupol.banners.common.BannerDataProvider");
        for (String name : new String[]{"initBannersDataController", "clearCache"}) {
            java.lang.reflect.Method method = banners.getDeclaredMethod(name);
            method.setAccessible(true);
            method.invoke(null);
        }
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Override
    protected void after() {
        try {
            Injector.objectGraph = null;
            clearStatic("ua.com.britetro.mariupol.data.cache.CisCache", "mInstance");
            clearStatic("ua.com.britetro.mariupol.catalog.utils.MapRequestFilter", "sInstance");
            clearStatic("ua.com.britetro.mariupol.whats_new.WhatsNewManager", "whatsNew");
            clearStatic("com.squareup.picasso.Picasso", "singleton");
            Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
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
