/*
 * Hosts the feedback list screen for one item. It reads the id and page type from the launching
 * intent and reports a screen name built from the page type. It then hands both values to the list
 * fragment it creates. On phones the screen is locked to portrait, and the toolbar home action
 * closes it.
 */
package ua.com.britetro.mariupol.feedback;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.SingleFragmentActivity;

public class FeedbackListActivity extends SingleFragmentActivity {

    private String mId;
    private String mPageType;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setTitle(getString(R.string.feedback));

        mId = getIntent().getStringExtra(FeedbackListFragment.ARG_ID);
        mPageType = getIntent().getStringExtra(FeedbackListFragment.ARG_PAGE_TYPE);

        // String.format prints a missing page type as the text null, so an intent without that
        // extra still yields a screen name.
        sendGAScreen(String.format("Android/feedback_screen_%s", mPageType));

    }

    /**
     * Only the home action is handled here, and it finishes the activity. Every other item goes to
     * the base class.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override public Fragment createFragment() {
        return FeedbackListFragment.getInstance(mId, mPageType);
    }

}
