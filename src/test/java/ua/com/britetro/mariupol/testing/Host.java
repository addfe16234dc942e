package ua.com.britetro.mariupol.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ua.com.britetro.mariupol.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric: lets the main thread's clock and queue go on while the app's
 * background tasks answer, draws its frames, and reads, taps or pictures what a screen shows. No logic of the app.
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
    /**
     * The next screen of the app that the activity starts, waited for.
     */
    public static Intent started(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        waitFor("the next screen", 10000, () -> (started[0] = nextStarted(activity)) != null);
        return started[0];
    }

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
    public static void drawFrame(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // the frame's time, which the window's view animations run by
        Field attachInfoField = View.class.getDeclaredField("mAttachInfo");
        attachInfoField.setAccessible(true);
        Object attachInfo = attachInfoField.get(root);
        if (attachInfo != null) {
            Field drawingTime = attachInfo.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            drawingTime.setLong(attachInfo, SystemClock.uptimeMillis());
        }
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888)));
    }

    /**
     * Taps the item of MainActivity's drawer menu.
     */
    public static void drawer(Activity main, int itemId) throws Exception {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(itemId, 0);
        waitFor("the drawer item", 5000, () -> true);
    }

    /**
     * Pulls the list down as a finger does, far enough for the refresh to start, and draws the frames in which
     * the spinner runs until it asks for the refresh.
     */
    public static void pullToRefresh(Activity activity, View refreshLayout) throws Exception {
        float density = refreshLayout.getResources().getDisplayMetrics().density;
        float x = refreshLayout.getWidth() / 2f;
        long time = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int step = 1; step <= 10; step++) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x,
                    10 + step * 40 * density, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, 10 + 400 * density, 0));
        for (int frame = 0; frame < 20; frame++) {
            drawFrame(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Taps the shown text, waited for: the tap reaches the nearest view from it upwards that takes clicks.
     */
    public static void tapText(View root, String text) throws Exception {
        View[] view = new View[1];
        waitFor("the text " + text, 10000, () -> (view[0] = text(root, text)) != null);
        View target = view[0];
        while (!target.hasOnClickListeners() && !target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        waitFor("the tap", 5000, () -> true);
    }

    /**
     * The dialog shown last, once it shows the text.
     */
    public static Dialog dialogWith(String text) throws Exception {
        try {
            waitFor("a dialog with \"" + text + "\"", 5000, () -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && text(dialog.getWindow().getDecorView(), text) != null;
            });
        } catch (AssertionError e) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            throw new AssertionError(e.getMessage() + "; the dialog shows "
                    + (dialog == null ? "nothing" : texts(dialog.getWindow().getDecorView())));
        }
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Picks the item of the list dialog that is open.
     */
    public static void choose(String item) throws Exception {
        tapText(dialogWith(item).getWindow().getDecorView(), item);
    }

    /**
     * Taps a selector of a form (widget.SelectableTextView): the tap reaches the inner view that takes its
     * clicks, which carries the selector's id too.
     */
    public static void tapSelector(View selector) throws Exception {
        View inner = clickable(selector, selector.getId());
        if (inner == null) {
            throw new AssertionError("nothing takes the taps of " + selector);
        }
        inner.performClick();
        waitFor("the tap", 5000, () -> true);
    }

    private static View clickable(View view, int id) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getId() == id && child.hasOnClickListeners()) {
                    return child;
                }
                View found = clickable(child, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the row of a list (RecyclerView) that shows the text, as a finger does. Fails when no shown row has it.
     */
    public static void tapRow(View root, String text) {
        row(root, text).performClick();
    }

    /**
     * The row of a list (RecyclerView) that shows the text. Fails when no shown row has it.
     */
    public static View row(View root, String text) {
        View view = text(root, text);
        if (view == null) {
            throw new AssertionError("no row shows " + text + " in " + texts(root));
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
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
