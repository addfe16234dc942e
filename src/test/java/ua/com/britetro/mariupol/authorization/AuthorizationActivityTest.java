/*
 * Exercises the sign-in screen under Robolectric against a local portal seeded with one site user.
 * It covers sign-in started from the drawer's offer item, the local and portal-side credential
 * errors, and sign-in with VK, Facebook and Google accounts. Each test seeds the portal in a
 * temporary folder, starts screens through Host and waits on conditions with time limits rather
 * than asserting at once. Provider sessions are held in static state, so the @After method clears
 * all three, keeping one test's account out of the next. Results between activities are handed
 * over by hand with receiveResult, because Robolectric does not deliver them on its own.
 */
package ua.com.britetro.mariupol.authorization;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.gson.JsonObject;
import com.vk.sdk.VKAccessToken;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import portal.Portal;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.offer.OfferActivity;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthorizationActivityTest {

    /**
     * TemporaryFolder gives each test a fresh directory for the portal's data and deletes it
     * afterwards, so records written in one test are never seen by another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * The single site user the portal starts with. The credential tests type its username and
     * password. The social test counts on this being the only record at the start, so each new
     * registration is appended after it.
     */
    private static final String USERS = "[{\"id\":\"1\",\"username\":\"marta\",\"password\":\"azov-sun-4\","
            + "\"token\":\"0f1e2d3c4b5a69788796a5b4c3d2e1f0\",\"name\":\"Марта Лисенко\","
            + "\"email\":\"marta@example.com\",\"regtype\":\"site\"}]";

    @After
    public void signOutOfTheProviders() {
        // The three providers' current sessions are static and outlive the activity, so a token
        // set in one test would otherwise make the next test's buttons sign in.
        VKAccessToken.setCurrentToken(null);
        AccessToken.setCurrentAccessToken(null);
        GoogleSignInApi.setSignedInAccount(null);
    }

    /**
     * The cast assumes the dialog is a MaterialDialog; a plain Dialog would throw
     * ClassCastException here.
     */
    private static void positive(Dialog dialog) {
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * Offering news asks to sign in first; the sign-in screen started for it.
     */
    private static Intent startSignInForOffer(Activity main) throws Exception {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.offer_news, 0);
        // getLatestDialog returns the most recently shown dialog, so this wait holds only because
        // no other dialog was shown earlier in the test.
        Host.waitFor("the sign-in question", 5000, () -> ShadowDialog.getLatestDialog() != null);
        positive(ShadowDialog.getLatestDialog());
        // A one-element array lets the lambda keep the intent it found, because a lambda can only
        // capture effectively final locals.
        final Intent[] started = new Intent[1];
        Host.waitFor("the sign-in screen", 5000, () -> (started[0] = Host.nextStarted(main)) != null);
        assertEquals(AuthorizationActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /**
     * A tap; ButterKnife takes the next tap only after the main looper has run once more.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void signIn(Activity auth, String username, String password) {
        ((EditText) auth.findViewById(R.id.username)).setText(username);
        ((EditText) auth.findViewById(R.id.password)).setText(password);
        // setText replaces any earlier text, so a second call in the same test overwrites the
        // first attempt's values.
        click(auth, R.id.btn_sign_in);
    }

    @Test
    public void signInForAnOfferShowsTheUserAndOpensTheOffer() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "users", USERS);
        Activity main = Host.startApp(Host.Screens.NONE).get();
        Intent request = startSignInForOffer(main);

        // The sign-in activity is started from the exact intent the main screen asked a result
        // for; the same intent is needed again when the result is handed back.
        Activity auth = Host.start(request).get();
        signIn(auth, "marta", "azov-sun-4");
        // A successful sign-in ends by finishing the screen with RESULT_OK; up to 15 seconds are
        // allowed for the portal round trip.
        Host.waitFor("the sign-in to finish", 15000, auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertTrue(AuthManager.getInstance(main).isUserAuth());

        // receiveResult looks up the request code recorded for this intent, so it must be the
        // intent the main screen started for a result, or Robolectric throws.
        shadowOf(main).receiveResult(request, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        NavigationView navigation = main.findViewById(R.id.navigation_view);
        assertTrue(Host.texts(navigation.getHeaderView(0)).contains("Марта Лисенко"));
        final Intent[] offer = new Intent[1];
        // Once the result arrives, the main screen goes on with the original request and opens the
        // offer screen without another tap.
        Host.waitFor("the offer screen", 5000, () -> (offer[0] = Host.nextStarted(main)) != null);
        assertEquals(OfferActivity.class.getName(), offer[0].getComponent().getClassName());
    }

    @Test
    public void wrongOrMissingCredentialsKeepTheScreen() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "users", USERS);
        Host.installProviders();
        Activity auth = Host.start(new Intent(RuntimeEnvironment.getApplication(),
                AuthorizationActivity.class)).get();

        // empty fields are not sent: each shows its own error
        signIn(auth, "", "");
        // String.valueOf turns a missing error (null) into the text "null", so the comparison
        // fails cleanly instead of throwing.
        assertEquals(auth.getString(R.string.auth_empty_username),
                String.valueOf(((EditText) auth.findViewById(R.id.username)).getError()));
        assertEquals(auth.getString(R.string.auth_empty_password),
                String.valueOf(((EditText) auth.findViewById(R.id.password)).getError()));
        // No dialog has been shown at all in this test, so the empty fields caused no visible
        // portal request.
        assertNull(ShadowDialog.getLatestDialog());

        // a wrong password shows the portal's message
        signIn(auth, "marta", "azov-sun-5");
        // The latest dialog must be showing and contain the portal's text; until then, any other
        // dialog shown first keeps the wait going.
        Host.waitFor("the portal's message", 15000, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && Host.texts(dialog.getWindow().getDecorView()).contains("Неверное имя пользователя или пароль");
        });
        assertFalse(auth.isFinishing());
        assertFalse(AuthManager.getInstance(auth).isUserAuth());
    }

    @Test
    public void socialAccountsRegisterOnThePortalAndCancelledOnesDoNot() throws Exception {
        // The portal handle is kept so the test can count and read the user records written during
        // registration.
        Portal portal = PortalData.startWithSample(folder.getRoot(), "users", USERS);
        Host.installProviders();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorizationActivity.class);

        // no provider account: each button ends cancelled and the screen stays
        Activity auth = Host.start(intent).get();
        click(auth, R.id.btn_vk);
        click(auth, R.id.btn_facebook);
        click(auth, R.id.btn_google);
        // Google sign-in goes through an activity started for a result; answering it with
        // RESULT_CANCELED is how backing out looks to the screen.
        Intent google = shadowOf(auth).getNextStartedActivityForResult().intent;
        shadowOf(auth).receiveResult(google, Activity.RESULT_CANCELED, null);
        assertFalse(auth.isFinishing());
        // Only the seeded user remains, so none of the three cancelled attempts registered anyone.
        assertEquals(1, portal.records("users").size());

        // With a VK token present, the VK button registers on the portal. A fresh screen is
        // started for each provider, because a successful sign-in finishes the previous one.
        VKAccessToken.setCurrentToken(new VKAccessToken("vk-token", "7001", "vk@example.com"));
        auth = Host.start(intent).get();
        click(auth, R.id.btn_vk);
        assertRegistered(auth, portal, "vk", "7001", "vk@example.com");

        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "app", "8002"));
        auth = Host.start(intent).get();
        click(auth, R.id.btn_facebook);
        // The Facebook token carries no email, so null makes assertRegistered skip the email
        // check.
        assertRegistered(auth, portal, "fb", "8002", null);

        GoogleSignInApi.setSignedInAccount(new GoogleSignInAccount("9003", "anna@example.com", "Анна Гончар"));
        auth = Host.start(intent).get();
        click(auth, R.id.btn_google);
        google = shadowOf(auth).getNextStartedActivityForResult().intent;
        // The Google result intent is empty; the account is the one set with setSignedInAccount
        // before the screen started.
        shadowOf(auth).receiveResult(google, Activity.RESULT_OK, new Intent());
        assertRegistered(auth, portal, "gp", "9003", "anna@example.com");
        // The account's display name is what AuthManager keeps locally as the user's name.
        assertEquals("Анна Гончар", AuthManager.getInstance(auth).getUserName());
    }

    /**
     * Waits for the screen to finish with RESULT_OK, then checks the newest portal user against
     * the provider's type, id and email. It also checks that the token the portal assigned that
     * record is the one AuthManager stored.
     */
    private static void assertRegistered(Activity auth, Portal portal, String regType, String id, String email)
            throws Exception {
        Host.waitFor("the " + regType + " sign-in to finish", 15000, auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        List<JsonObject> users = portal.records("users");
        // New users are appended, so the newest is last. After VK the list holds 2 records and
        // index 1 is read; after Facebook it holds 3 and index 2 is read.
        JsonObject user = users.get(users.size() - 1);
        assertEquals(regType, user.get("regtype").getAsString());
        assertEquals(id, user.get("social_id").getAsString());
        if (email != null) {
            assertEquals(email, user.get("email").getAsString());
        }
        assertEquals(user.get("token").getAsString(), AuthManager.getInstance(auth).getUserToken());
    }
}
