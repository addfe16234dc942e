/*
 * Displays a string passed in the intent on a screen with a toolbar. onCreate sets the layout,
 * binds the views, sets up the toolbar and title, then renders the EXTRA_DATA string as HTML, with
 * CR-LF line breaks turned into HTML breaks. The home button closes the screen, and the toolbar
 * icons are tinted black whenever the menu is prepared.
 */
package ua.com.britetro.mariupol.common;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.framework.utils.UIController;

public class CopyTextActivity extends BaseActivity {

    /**
     * Intent extra key whose string value is displayed; a missing or empty value leaves the text
     * view as inflated.
     */
    public static final String EXTRA_DATA = "extra_data";

    @BindView(R.id.content_container)
    protected LinearLayout mContentContainer;
    @BindView(R.id.text)
    protected TextView mTextLabel;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    private String mCopyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_layout_copy);
        // Binding must follow setContentView so the ids exist, and must come before any use of the
        // bound views.
        injectViews();
        initToolbar(mToolbar);

        setTitle(getString(R.string.copy_title));

        if (getIntent() != null && getIntent().hasExtra(EXTRA_DATA)) {
            mCopyText = getIntent().getStringExtra(EXTRA_DATA);
        }
        if (!TextUtils.isEmpty(mCopyText)) {
            // Each run of CR-LF pairs, together with the whitespace around them, becomes one
            // double <br/>, because HTML rendering would otherwise drop the line breaks:
            // "a\r\n\r\nb" turns into "a<br/><br/>b". A lone LF is not matched and collapses to a
            // space.
            mTextLabel.setText(Html.fromHtml(mCopyText.replaceAll("(\\r(\\s)*\\n(\\s)*)+", "<br/><br/>")));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button simply ends the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Tints the toolbar action icons black each time the menu is prepared, so items shown
        // later are tinted as well.
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
        return super.onPrepareOptionsMenu(menu);
    }
}
