/*
 * Hosts one news details fragment and acts as its OnNewsDetailsListener and as a
 * DialogInteractionListener. onCreate reads the launching intent to set either a ready model or a
 * news id and to choose how back navigation behaves; createFragment relies on those fields and
 * prefers a loading fragment when an id is known. The listener callbacks turn fragment requests
 * into activity starts, shares and dialogs.
 */
package ua.com.britetro.mariupol.news.details;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import ua.com.britetro.mariupol.ApiManager;
import ua.com.britetro.mariupol.MainActivity;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.SingleFragmentActivity;
import ua.com.britetro.mariupol.base.events.OnConfigurationChangedEvent;
import ua.com.britetro.mariupol.comments.CommentsListActivity;
import ua.com.britetro.mariupol.comments.DialogInteractionListener;
import ua.com.britetro.mariupol.comments.WriteCommentDialogActivity;
import ua.com.britetro.mariupol.comments.models.PostCommentsRequestForm;
import ua.com.britetro.mariupol.common.CopyTextActivity;
import ua.com.britetro.mariupol.common.GalleryActivity;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.news.models.News;
import ua.com.britetro.mariupol.news.utils.NewsUriParser;
import ua.com.britetro.mariupol.utils.Logger;

public class NewsDetailsActivity extends SingleFragmentActivity implements
                                                               AbstractNewsDetailsFragment.OnNewsDetailsListener,
        DialogInteractionListener {

    private String mNewsId;
    private News mModel;

    private BackPressingStrategy mStrategy;

    /**
     * Used when the screen is entered from outside, via deep link, notification or widget: back
     * reopens MainActivity with StartMain set, clearing any activities above an existing
     * MainActivity, then finishes this one.
     */
    private final BackPressingStrategy TOP = new BackPressingStrategy() {
        public void onBackPress() {
            Intent intent = new Intent(NewsDetailsActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("StartMain", true);
            startActivity(intent);
            finish();
        }
        public String toString() { return "{Top}"; }
    };

    /**
     * Used when opened from inside the app: back keeps the default behavior and returns to the
     * previous screen.
     */
    private final BackPressingStrategy STACK = new BackPressingStrategy() {
        public void onBackPress() {
            NewsDetailsActivity.super.onBackPressed();
        }
        public String toString() { return "{Stack}"; }
    };

    @Override
    public Fragment createFragment() {
        // An id takes priority over a model; with neither, the activity shows a toast, finishes
        // and returns no fragment.
        if (!TextUtils.isEmpty(mNewsId)) {
            return AbstractNewsDetailsFragment.createLoadingFragment(mNewsId);
        } else if (mModel != null) {
            return AbstractNewsDetailsFragment.createViewFragment(mModel);
        } else {
            showToast(getString(R.string.cannot_open));
            Logger.d("Unknown situation in news details");
            finish();
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait; tablets may rotate.
        if(!isTablet()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        sendGAScreen("Android/news_details_screen");
        setTitle(getString(R.string.title_news));

        // Branches are checked in this order and the first match wins, so an intent carrying both
        // selected and id is treated as an in-app open. selected and app_id use STACK; external
        // deep links, notification ids and the widget's model use TOP.
        if (getIntent().hasExtra("selected")) {
            mModel = (News) getIntent().getParcelableExtra("selected");
            mStrategy = STACK;
            sendGAEvent("View_from_application", "Android/news_details_screen", mModel.getId());
        } else if (getIntent().getData() != null && NewsUriParser.isValidUri(getIntent().getData())) { // Deep Link
            mNewsId = NewsUriParser.parse(getIntent().getData());
            mStrategy = TOP;
            sendGAEvent("View_from_deep_link", "Android/news_details_screen", mNewsId);
        } else if (getIntent().hasExtra("id")) {
            mNewsId = getIntent().getStringExtra("id");
            mStrategy = TOP;
            sendGAEvent("View_from_notification", "Android/news_details_screen", mNewsId);
        } else if (getIntent().hasExtra("app_id")) {
            mNewsId = getIntent().getStringExtra("app_id");
            mStrategy = STACK;
            sendGAEvent("View_from_app_deep_link", "Android/news_details_screen", mNewsId);
        } else if (getIntent().hasExtra("model")) { //widget
            mModel = (News) getIntent().getParcelableExtra("model");
            mStrategy = TOP;
            sendGAEvent("View_from_widget", "Android/news_details_screen",
                    mModel.getId());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button follows the same strategy as the hardware back key.
            mStrategy.onBackPress();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the orientation from the new configuration is forwarded, as an event.
        postEvent(new OnConfigurationChangedEvent(newConfig.orientation));
    }

    @Override
    public void onBackPressed() {
        mStrategy.onBackPress();
    }

    @Override
    public void onOpenGallery(ArrayList<String> array, int position) {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putStringArrayListExtra("images", array);
        intent.putExtra("image_selected", position);
        startActivity(intent);
    }

    @Override
    public void onOpenVideo(String videoId) {
        onSendYouTubeIntent(videoId);
    }

    @Override
    public void onWriteComment(String id) {
        // The comment form is tagged with the NEWS page type, the same one onOpenAllComments
        // passes, and with the app's auth manager.
        WriteCommentDialogActivity.newInstance(this,
                PostCommentsRequestForm.create(
                        id, ApiManager.Comments.PageType.NEWS.toString(),
                        getApp().getAuthManager()));
    }

    @Override
    public void onOpenAllComments(String id) {
        Intent intent = new Intent(this, CommentsListActivity.class);

        intent.putExtra("id", id);
        intent.putExtra("page_type", ApiManager.Comments.PageType.NEWS.toString());

        startActivity(intent);
    }


    @Override
    public void onOpenNewsDetailsDeepLink(String newsId) {
        Intent intent = new Intent(this, NewsDetailsActivity.class);
        // Links inside an article open a new NewsDetailsActivity with the id under app_id, which
        // onCreate maps to the STACK strategy so back keeps the default behavior.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("app_id", newsId);
        startActivity(intent);
    }

    @Override
    public void onShare(String url, Bitmap image) {
        // A null image, as sent for SHARE_LINK, selects the text-only share.
        if (image == null) {
            share(url);
        } else {
            share(url, image);
        }
    }

    @Override
    public void onStartCopy(String text) {
        // Empty or null text starts nothing.
        if (!TextUtils.isEmpty(text)) {
            Intent intent = new Intent(this, CopyTextActivity.class);
            intent.putExtra("extra_data", text);
            startActivity(intent);
        }
    }

    @Override
    public void showError(int message, int code) {
        // Only CONNECTION_ERROR appends the error text for that code to the message.
        if (code == BaseApiResponse.ErrorCodes.CONNECTION_ERROR) {
            // The result is the message, a colon, a line break, then the connection error text.
            showAlert(String.format("%s: \n%s", getString(message), getErrorMessage(code)));
        } else {
            showAlert(getString(message));
        }
    }

    @Override
    public void showAlert(int message) {
        showAlert(getString(message));
    }

    @Override
    public void showToast(int message) {
        showToast(getString(message));
    }

    @Override
    public MaterialDialog showProgress() {
        // The no-argument progress dialog always shows the sending text.
        return showProgress(getString(R.string.sending));
    }

    /**
     * Implemented only by TOP and STACK; their toString values label which one is active.
     */
    private interface BackPressingStrategy {
        void onBackPress();
    }
}
