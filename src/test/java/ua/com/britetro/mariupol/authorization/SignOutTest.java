/*
 * Checks signing out from the drawer. A signed-in user is saved directly through AuthManager
 * before the main screen starts. The test expects the header to show the name and the auth menu
 * item to read as exit. Tapping that item asks a question; confirming it clears the saved user,
 * removes the name and turns the item's title back to sign-in.
 */
package ua.com.britetro.mariupol.authorization;

import android.app.Activity;
import android.support.design.widget.NavigationView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.authorization.models.AuthorizedUserInfo;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * The portal is seeded with the same user whose token is saved below, so the saved session
     * matches a record the portal knows.
     */
    private static final String USERS = "[{\"id\":\"1\",\"username\":\"marta\",\"password\":\"azov-sun-4\","
            + "\"token\":\"0fabf4db4fc9e28984e52b5d08b5f9df\",\"name\":\"Марта Лисенко\","
            + "\"email\":\"marta@example.com\",\"regtype\":\"site\"}]";

    @Test
    public void theDrawersSignOutClearsTheUserOnceConfirmed() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "users", USERS);
        AuthorizedUserInfo user = new AuthorizedUserInfo();
        user.setName("Марта Лисенко");
        user.setEmail("marta@example.com");
        user.setAuthToken("0fabf4db4fc9e28984e52b5d08b5f9df");
        user.setRegType("site");
        // The user is saved before the main screen starts, so the screen finds a signed-in state
        // when it builds the drawer.
        AuthManager.getInstance(RuntimeEnvironment.getApplication()).saveUserData(user);

        Activity main = Host.startApp(Host.Screens.NONE).get();
        NavigationView navigation = main.findViewById(R.id.navigation_view);
        assertTrue(Host.texts(navigation.getHeaderView(0)).contains("Марта Лисенко"));
        // The same menu item serves for both sign-in and exit; only its title tells which state
        // the drawer is in.
        assertEquals(main.getString(R.string.title_exit), navigation.getMenu().findItem(R.id.auth).getTitle().toString());

        navigation.getMenu().performIdentifierAction(R.id.auth, 0);
        Host.waitFor("the question", 5000, () -> ShadowDialog.getLatestDialog() != null);
        // The cast assumes the question is a MaterialDialog, the type whose action buttons the
        // test presses.
        MaterialDialog question = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(question.getWindow().getDecorView()).contains(main.getString(R.string.auth_exit)));
        // The assertions that follow do not wait, so the test expects the click itself to clear
        // the user and refresh the drawer.
        question.getActionButton(DialogAction.POSITIVE).performClick();

        assertFalse(AuthManager.getInstance(main).isUserAuth());
        assertFalse(Host.texts(navigation.getHeaderView(0)).contains("Марта Лисенко"));
        assertEquals(main.getString(R.string.title_auth), navigation.getMenu().findItem(R.id.auth).getTitle().toString());
    }
}
