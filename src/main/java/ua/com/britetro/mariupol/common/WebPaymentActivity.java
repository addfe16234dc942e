/*
 * Runs a web payment in a WebView and turns its redirects into an outcome. onCreate reads the
 * payment, success and fail URLs and the sum from intent extras, sets up the WebView and loads the
 * payment URL. The WebViewClient switches between the loading, error and content views. It
 * intercepts any URL that starts with the success or fail prefix, sends an analytics event, and
 * shows a dialog that finishes the activity. The mIsErrorReceived flag, shared by the callbacks,
 * keeps a failed load from being replaced by content when the page finishes.
 */
package ua.com.britetro.mariupol.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.widget.common.TextView;

public class WebPaymentActivity extends CISBaseActivity {

    @BindView(R.id.web_view)
    WebView mWebView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.view_error)
    View mErrorView;

    @BindView(R.id.error_title)
    TextView mErrorTitle;

    @BindView(R.id.view_loading)
    View mLoadingView;

    private String mPaymentUrl;
    private String mFailUrl;
    private String mSuccessUrl;
    private String mPaymentSum;

    private boolean mIsErrorReceived;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_payment);

        // Views must be bound before the toolbar and WebView are configured, and processPayment
        // must run last because it loads the URL.
        injectViews();
        initToolbar(mToolbar);
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
        initPaymentData();
        initWebView();
        processPayment();
    }

    private void initPaymentData() {
        mPaymentUrl = getIntent().getStringExtra("extra_payment_url");
        mFailUrl = getIntent().getStringExtra("extra_fail_url");
        mSuccessUrl = getIntent().getStringExtra("extra_success_url");
        // The sum is passed as the label of each payment analytics event.
        mPaymentSum = getIntent().getStringExtra("extra_payment_sum");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back, including the toolbar home button, asks for confirmation first. Only the positive
        // choice logs a cancel event and closes the screen; the negative choice keeps the payment
        // page open.
        showAlert(getString(R.string.dialog_cancel_title_message), new BaseActivity.OnAlertClickListener() {
            @Override
            public void onClickPositive() {
                sendGAEvent("Payment_Cancel", "Android/Payment", mPaymentSum);
                WebPaymentActivity.super.onBackPressed();
            }

            @Override
            public void onClickNegative() {
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setClickable(true);
        // A scale of 0 leaves the initial zoom to the WebView default, which together with wide
        // viewport and overview mode fits the page to the screen width.
        mWebView.setInitialScale(0);
        // processPayment replaces this plain client with mWebViewClient before any URL is loaded.
        mWebView.setWebViewClient(new WebViewClient());
    }

    private void processPayment() {
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.loadUrl(mPaymentUrl);
    }

    private final WebViewClient mWebViewClient = new WebViewClient() {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failures of sub-resources such as images or scripts are ignored; only a main-frame
            // failure shows the error view.
            if (request != null && !request.isForMainFrame()) {
                return;
            }
            mIsErrorReceived = true;
            showErrorLayout(getString(R.string.server_error));
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This older callback carries no frame information, so every error it reports switches
            // to the error view.
            mIsErrorReceived = true;
            showErrorLayout(getString(R.string.server_error));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new page start clears the error flag, so a retry begins from the loading state.
            mIsErrorReceived = false;
            showLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the success or fail URL itself; other
            // URLs load normally.
            return processUrl(url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // onPageFinished also fires after a failed load, and the flag keeps the error view
            // showing.
            if (!mIsErrorReceived) {
                showContent();
            }
        }
    };

    private void showLoading() {
        hideView(mWebView);
        hideView(mErrorView);
        showView(mLoadingView);
    }

    private void showErrorLayout(String message) {
        hideView(mWebView);
        hideView(mLoadingView);
        showView(mErrorView);
        mErrorTitle.setText(message);
    }

    private void showContent() {
        hideView(mLoadingView);
        hideView(mErrorView);
        showView(mWebView);
    }

    @OnClick(R.id.btn_try_again)
    void onTryAgainClick(View view) {
        if (mWebView != null) {
            // Reloading triggers onPageStarted, which resets the error flag and shows the loading
            // view.
            mWebView.reload();
        }
    }

    private boolean processUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // This is a prefix match: with success prefix "pay/ok", the URL "pay/ok?order=7" counts as
        // success. Success is checked first, so a URL that matches both prefixes is treated as
        // success.
        if (url.startsWith(mSuccessUrl)) {
            processSuccessResult();
            return true;

        } else if (url.startsWith(mFailUrl)) {
            processFailResult();
            return true;
        }

        return false;
    }

    private void processSuccessResult() {
        sendGAEvent("Payment_Success", "Android/Payment", mPaymentSum);

        // All three content views are hidden so that only the result dialog is visible, and the
        // activity finishes when the dialog is acknowledged.
        hideView(mWebView);
        hideView(mLoadingView);
        hideView(mErrorView);

        showAlert(getString(R.string.payment_success), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                finish();
            }
        });
    }

    private void processFailResult() {
        sendGAEvent("Payment_Fail", "Android/Payment", mPaymentSum);

        // Same sequence as on success, but with the fail event and message.
        hideView(mWebView);
        hideView(mLoadingView);
        hideView(mErrorView);

        showAlert(getString(R.string.payment_fail), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                finish();
            }
        });
    }
}
