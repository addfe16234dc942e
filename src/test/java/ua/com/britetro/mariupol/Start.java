package ua.com.britetro.mariupol;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Paths;

import portal.Portal;
import ua.com.britetro.mariupol.testing.Host;

/**
 * The start command's host (README): the portal stand-in with its sample data, then the app run by
 * Robolectric as Android runs it, from the launcher activity to the main screen. Prints what each screen
 * shows and saves its picture under target/screens. Not a test: surefire runs it only when named
 * (-Dtest=Start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        Portal.start(Paths.get(System.getProperty("portal.data")));
        Host.startApp(new Host.Screens() {
            @Override
            public void show(Activity activity, String name) throws Exception {
                System.out.println("== " + activity.getClass().getSimpleName() + ": " + Host.texts(activity));
                System.out.println("   picture: " + Host.screenshot(activity, name).getAbsolutePath());
            }
        });
    }
}
