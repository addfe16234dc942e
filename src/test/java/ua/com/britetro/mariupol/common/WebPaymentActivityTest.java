/*
 * Robolectric tests of WebPaymentActivity, the web page a paid board ad goes through.
 * paymentIntentOfAPaidAd signs in a sample user, fetches the ad form, posts an ad with the adsTop
 * service through the board API, and builds the payment intent from the reply. Robolectric's
 * WebView loads nothing, so runPage plays the page's redirect chain over HTTP and hands each step
 * to the screen's WebViewClient. The tests check the fail and success alerts against the portal's
 * billing record, the error view and retry when the portal is stopped, the confirmation on back,
 * and that a failed subresource leaves the page shown.
 */
package ua.com.britetro.mariupol.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import portal.Portal;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.board.api.BoardAddAdvertRequest;
import ua.com.britetro.mariupol.board.api.BoardAddAdvertResponse;
import ua.com.britetro.mariupol.board.api.BoardGetFormRequest;
import ua.com.britetro.mariupol.board.api.BoardGetFormResponse;
import ua.com.britetro.mariupol.board.model.AddAdvertResponseModel;
import ua.com.britetro.mariupol.board.model.BoardAddAdvertRequestForm;
import ua.com.britetro.mariupol.board.model.BoardAddFormModel;
import ua.com.britetro.mariupol.board.model.payments.AdsService;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPaymentActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * Posts a board ad with the "top" service, as BoardAdditionFragment sends it, by the sample user
     * olga, and gives the payment screen's intent as the fragment builds it.
     */
    private static Intent paymentIntentOfAPaidAd() {
        Context context = RuntimeEnvironment.getApplication();
        // Signing in first lets the form that AuthManager creates below carry that user.
        PortalData.signIn("1", "Ольга Коваленко", "b7d41e0c9a2f4c1e8d3a5f6b0c2e4a19");

        // The form reply supplies the session id, categories and payment services that the post
        // needs.
        BoardAddFormModel formModel = ((BoardGetFormResponse) new BoardGetFormRequest().executeRequest()).getResult();
        BoardAddAdvertRequestForm form = BoardAddAdvertRequestForm.create(AuthManager.getInstance(context));
        form.setAdvertTitle("Продам велосипед");
        form.setAdvertText("Почти новый");
        form.setContactPhone("+380501112233");
        // The ad goes into the first id of the first category the form offers.
        form.setCategoriesId(new ArrayList<>(Arrays.asList(formModel.getCategories().get(0).getFirst())));
        form.setSessionId(formModel.getSessionId());
        // Each service named adsTop is added with its first tariff. If none matches, the ad is
        // unpaid and the assertion after the post fails.
        for (AdsService service : formModel.getPaymentService().getServiceList()) {
            if ("adsTop".equals(service.getAdsTypeName())) {
                form.addPaymentType(service, service.getTariffList().get(0).getId());
            }
        }
        AddAdvertResponseModel model = ((BoardAddAdvertResponse) new BoardAddAdvertRequest(form).executeRequest())
                .getResponseModel();
        assertTrue(model.isPaidAdvert());
        // The sum is a fixed label. The other extras, including extra_payment_url, come from the
        // reply's payment bundle.
        return new Intent(context, WebPaymentActivity.class)
                .putExtra("extra_payment_sum", "30 грн")
                .putExtras(model.toPaymentBundle());
    }

    /**
     * What a WebView's engine does with the page last asked for: the client hears the load start, a
     * redirect of the page's server is offered to the client's shouldOverrideUrlLoading and followed
     * only when the client lets it, and a page that can't be reached goes to onReceivedError.
     */
    private static void runPage(WebView webView) {
        ShadowWebView shadow = shadowOf(webView);
        WebViewClient client = shadow.getWebViewClient();
        String url = shadow.getLastLoadedUrl();
        // Each pass handles one URL: it reports the start, asks the server without following
        // redirects, and keeps the Location of any 3xx. For example, a 302 to X gives next = X: if
        // the client claims X, the loop stops; otherwise it loads X. A 200 leaves next null, so
        // onPageFinished fires and the loop ends.
        while (url != null) {
            client.onPageStarted(webView, url, null);
            String next = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setInstanceFollowRedirects(false);
                // Integer division maps every 3xx code, such as 302 or 307, to 3.
                if (connection.getResponseCode() / 100 == 3) {
                    next = connection.getHeaderField("Location");
                }
                connection.disconnect();
            } catch (IOException e) {
                // A connection failure is reported with a null request and null error. next stays
                // null, so onPageFinished still follows for that URL.
                client.onReceivedError(webView, null, null);
            }
            if (next != null && client.shouldOverrideUrlLoading(webView, next)) {
                // When the client takes the redirect itself, nothing further is loaded.
                return;
            }
            if (next == null) {
                client.onPageFinished(webView, url);
            }
            url = next;
        }
    }

    private static MaterialDialog shownAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog exists and is showing; the cast then assumes it is a
        // MaterialDialog.
        assertTrue(dialog != null && dialog.isShowing());
        return (MaterialDialog) dialog;
    }

    @Test
    public void paymentPageEndsOnTheFailPageUntilTheBillingSaysPaid() throws Exception {
        Portal portal = PortalData.startWithSample(folder.getRoot());
        Intent intent = paymentIntentOfAPaidAd();

        Activity unpaid = Host.start(intent).get();
        WebView webView = unpaid.findViewById(R.id.web_view);
        // On start, the screen loads the payment URL carried in the intent.
        assertEquals(intent.getStringExtra("extra_payment_url"), shadowOf(webView).getLastLoadedUrl());
        runPage(webView);
        MaterialDialog alert = shownAlert();
        assertEquals(unpaid.getString(R.string.payment_fail), alert.getContentView().getText().toString());
        // The negative button closes the alert and finishes the screen.
        alert.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(unpaid.isFinishing());

        // The post created one billing record. Marking its id paid makes the same intent end on
        // the success alert.
        String paymentId = portal.records("billing").get(0).get("id").getAsString();
        portal.setPaid(paymentId);
        Activity paid = Host.start(intent).get();
        runPage(paid.findViewById(R.id.web_view));
        alert = shownAlert();
        assertEquals(paid.getString(R.string.payment_success), alert.getContentView().getText().toString());
        alert.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(paid.isFinishing());
    }

    @Test
    public void backAsksBeforeLeavingAndAnUnreachablePageOffersRetry() throws Exception {
        Portal portal = PortalData.startWithSample(folder.getRoot());
        Intent intent = paymentIntentOfAPaidAd();
        Activity activity = Host.start(intent).get();
        WebView webView = activity.findViewById(R.id.web_view);

        // With the portal stopped, the first connection fails and runPage reports onReceivedError.
        portal.stop();
        runPage(webView);
        View error = activity.findViewById(R.id.view_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        assertTrue(Host.texts(error).contains(activity.getString(R.string.server_error)));
        activity.findViewById(R.id.btn_try_again).performClick();
        // Retry reloads the WebView exactly once.
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        activity.onBackPressed();
        MaterialDialog alert = shownAlert();
        assertEquals(activity.getString(R.string.dialog_cancel_title_message), alert.getContentView().getText().toString());
        // The negative button keeps the screen; the positive one, pressed after the second back,
        // finishes it.
        alert.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        shownAlert().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPictureThatFailsLeavesThePaymentPageShown() throws Exception {
        PortalData.startWithSample(folder.getRoot());
        Activity activity = Host.start(paymentIntentOfAPaidAd()).get();
        WebView webView = activity.findViewById(R.id.web_view);
        // A request for a subresource: isForMainFrame is false and there are no headers.
        WebResourceRequest picture = new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse("https://www.city-portal.example/favicon.ico");
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
        // The error argument is null; only the request tells the client that the failure was not
        // the main page.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, picture, null);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_error).getVisibility());
    }
}
