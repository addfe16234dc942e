package ua.com.britetro.mariupol.testing;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ua.com.britetro.mariupol.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric: lets the main thread's clock and queue go on while the app's
 * background tasks answer, and reads or pictures what a screen shows. No logic of the app.
 */
public final class Host {

    private Host() {
    }

    /**
     * Runs the main looper, 50 ms of its clock at a time, until the condition holds; fails after timeoutMs of
     * real time.
     */
    public static void waitFor(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the app as a launcher tap does: the manifest's providers, then its MAIN/LAUNCHER activity, which
     * is followed to the activity it starts (MainActivity) once that has shown its first section.
     */
    public static ActivityController<? extends Activity> startApp(Screens screens) throws Exception {
        installProviders();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Activity splash = start(launch).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screens.show(splash, "splash");
        final Intent[] started = new Intent[1];
        waitFor("the splash to start the next screen", 30000, () -> {
            endRenderThreadAnimations(splash.getWindow().getDecorView());
            return (started[0] = nextStarted(splash)) != null;
        });
        final ActivityController<? extends Activity> next = start(started[0]);
        waitFor("the first section", 30000, () -> texts(next.get()).size() > 1);
        screens.show(next.get(), "main");
        return next;
    }

    /**
     * The next activity of the app that the activity started, or null; the system's screens it asked for (a
     * permission request) are passed over.
     */
    public static Intent nextStarted(Activity activity) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Creates, starts and shows the activity that the intent names, as Android does for a started activity.
     */
    public static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Where the screens that a run goes through are reported: printed, pictured, or nothing (plain tests).
     */
    public interface Screens {
        Screens NONE = new Screens() {
            @Override
            public void show(Activity activity, String name) {
            }
        };

        void show(Activity activity, String name) throws Exception;
    }

    /**
     * Creates the content providers of the manifest, as Android does when it starts the app's process and
     * Robolectric does not (Picasso's provider hands Picasso.get() its context, for one).
     */
    public static void installProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            @SuppressWarnings("unchecked")
            Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(provider.name);
            Robolectric.buildContentProvider(type).create(provider);
        }
    }

    /**
     * Does what a device's render thread does with the animations that run there (a circular reveal, for
     * one): runs them to their end, which Robolectric's native graphics has no thread for.
     */
    public static void endRenderThreadAnimations(View view) throws Exception {
        java.lang.reflect.Field field = View.class.getDeclaredField("mRenderNode");
        field.setAccessible(true);
        Object node = field.get(view);
        node.getClass().getMethod("endAllAnimators").invoke(node);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                endRenderThreadAnimations(group.getChildAt(i));
            }
        }
    }

    /**
     * Draws the activity's window once, as a display frame does: views that scroll or settle (a closing drawer)
     * move on while they are drawn.
     */
    public static void drawFrame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888)));
    }

    /**
     * Taps the row of a list (RecyclerView) that shows the text, as a finger does. Fails when no shown row has it.
     */
    public static void tapRow(View root, String text) {
        View view = text(root, text);
        if (view == null) {
            throw new AssertionError("no row shows " + text + " in " + texts(root));
        }
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * The shown TextView under the root whose text is the given one, or null.
     */
    public static TextView text(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The fragment of the section that MainActivity shows.
     */
    public static Fragment section(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The texts of the shown TextViews under the view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        collect(view, result);
        return result;
    }

    private static void collect(View view, List<String> result) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                result.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), result);
            }
        }
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Draws the activity's window into target/screens/NAME.png (needs native graphics).
     */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
