/*
 * Checks how car links reach the app. Each link is resolved through the package manager the way a
 * browser would, and it must land on the link interceptor activity. A link with a car number
 * forwards to the car's details with a deep-link flag, and backing out of those details opens the
 * main screen. A link without a car number goes straight to the main screen, and a number the
 * portal does not know shows the error with a retry. The seeded car comes from AutoDetailsTest, so
 * its number and title are shared with that test.
 */
package ua.com.britetro.mariupol.auto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ua.com.britetro.mariupol.MainActivity;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.auto.model.AutoEntity;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AutoDeepLinkTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * Opens the link as a browser does: the activity whose intent filter takes it, started with it.
     */
    private static Activity open(String link) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent is limited to the app's own package and marked browsable, so only the
        // manifest's intent filters that accept browser links can match it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(context.getPackageName());
        List<ResolveInfo> targets = context.getPackageManager().queryIntentActivities(view, 0);
        // Exactly one activity must take the link; a second matching filter would make the count 2
        // and fail here.
        assertEquals(1, targets.size());
        assertEquals(AutoInterceptorActivity.class.getName(), targets.get(0).activityInfo.name);
        // The resolved class is set explicitly, so Host.start launches exactly the activity the
        // filter chose.
        return Host.start(view.setClassName(context, targets.get(0).activityInfo.name)).get();
    }

    @Test
    public void carLinkOpensTheCarsDetailsWhoseBackGoesToTheMainScreen() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "auto", "[" + AutoDetailsTest.CAR + "]", "banners", "[]");
        Host.installProviders();
        Activity interceptor = open("https://0312.city-portal.example/auto/7001");
        // The interceptor forwards without waiting on the portal; the car's number travels inside
        // the model extra.
        Intent detailsIntent = Host.started(interceptor);
        assertEquals(AutoDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());
        assertTrue(detailsIntent.getBooleanExtra("deep_link", false));
        // The order number is read from the link's last path segment, so 7001 identifies the
        // seeded car.
        assertEquals("7001", ((AutoEntity) detailsIntent.getParcelableExtra("model")).getOrderNumber());
        assertTrue(interceptor.isFinishing());

        Activity details = Host.start(detailsIntent).get();
        Host.waitFor("the car", 10000, () -> Host.texts(details).contains("Toyota Corolla"));
        // Backing out of a deep-linked details screen starts the main screen with the StartMain
        // flag and finishes the details screen.
        details.onBackPressed();
        Intent back = Host.nextStarted(details);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("StartMain", false));
        assertTrue(details.isFinishing());
    }

    @Test
    public void linkWithoutACarGoesToTheMainScreenAndAMissingCarShowsTheError() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "auto", "[" + AutoDetailsTest.CAR + "]", "banners", "[]");
        Host.installProviders();
        // A path segment that is not a car number sends the user to the main screen, and the
        // interceptor finishes.
        Activity list = open("https://0312.city-portal.example/auto/list");
        assertEquals(MainActivity.class.getName(), Host.started(list).getComponent().getClassName());
        assertTrue(list.isFinishing());

        Activity missing = open("https://0312.city-portal.example/auto/7999");
        // The unknown number 7999 reaches the screen, which waits for the portal and then shows
        // the empty error with its retry text.
        Host.waitFor("the error", 10000, () -> Host.texts(missing).contains(missing.getString(R.string.empty_error)));
        assertTrue(Host.texts(missing).contains(missing.getString(R.string.try_again)));
    }
}
