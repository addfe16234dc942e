/*
 * Displays an HTML string from the launching intent in a WebView under the app toolbar. The
 * toolbar's up arrow closes the screen.
 */
package ua.com.britetro.mariupol.catalog.api;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;

/**
 * Shows a piece of HTML markup, passed under "extra_data", in a full-screen WebView. Links open
 * inside the same WebView.
 */
public class SimpleWebViewActivity extends BaseActivity {

    /**
     * Callers put a String under this key. Any other type reads as null, and the page stays blank.
     */
    public static final String EXTRA_DATA = "extra_data";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web_view);
        initToolbar((Toolbar) findViewById(R.id.toolbar));

        mWebView = (WebView) findViewById(R.id.web_view);
        // JavaScript is enabled so that scripts inside the passed markup can run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());

        // Without the extra the page stays blank.
        String html = getIntent() != null ? getIntent().getStringExtra(EXTRA_DATA) : null;
        if (!TextUtils.isEmpty(html)) {
            // With no base URL, relative links and images in the markup have nothing to resolve
            // against. The last null sets no history URL.
            mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reports android.R.id.home and simply finishes this activity.
        // Every other item is passed on to BaseActivity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
