/*
 * Shows the details of one BoardModel passed in the "model" extra, using a tablet or phone
 * fragment. It handles the fragment's requests for sharing, email, calls and opening images. Back
 * and the Up button both go through mStrategy, which onCreate picks from the "deep_link" extra.
 * When the screen was opened from a deep link, leaving it goes to MainActivity; otherwise it
 * follows the normal back stack.
 */
package ua.com.britetro.mariupol.board;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import ua.com.britetro.mariupol.MainActivity;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.SingleFragmentActivity;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.common.GalleryActivity;

public class BoardDetailsActivity extends SingleFragmentActivity implements BoardDetailsFragment.BoardDetailsFragmentInteraction {

    private BoardModel mModel;

    /**
     * A single back action shared by the system back button and the toolbar home item.
     */
    private interface BackPressingStrategy {
        void onBackPress();
    }

    private BackPressingStrategy mStrategy;

    /**
     * Brings MainActivity to the front, clearing the activities above it, passes "StartMain" and
     * finishes this screen, so leaving a deep-linked view lands in MainActivity.
     */
    private final BackPressingStrategy TOP = new BackPressingStrategy() {
        @Override
        public void onBackPress() {
            final Intent intent = new Intent(BoardDetailsActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("StartMain", true);
            startActivity(intent);
            BoardDetailsActivity.this.finish();
        }

        @Override
        public String toString() {
            return "{Top}";
        }
    };

    /**
     * Calls the superclass onBackPressed directly, because this class's own onBackPressed only
     * calls the strategy again.
     */
    private final BackPressingStrategy STACK = new BackPressingStrategy() {
        @Override
        public void onBackPress() {
            BoardDetailsActivity.super.onBackPressed();
        }

        @Override
        public String toString() {
            return "{Stack}";
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait; tablets keep free rotation.
        if (!isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.mModel = getIntent().getParcelableExtra("model");
        final boolean isDeepLink = getIntent().getBooleanExtra("deep_link", false);
        this.mStrategy = isDeepLink ? TOP : STACK;
        sendGAScreen("Android/board_details_screen");
        // The analytics event name separates deep-link views from normal ones and carries the
        // advert id.
        sendGAEvent(isDeepLink ? "View_from_deep_link" : "View", "Android/board_details_screen",
                    mModel.getId());
    }

    @Override
    public Fragment createFragment() {
        return isTablet() ? BoardTabletDetailsFragment.getInstance(mModel) : BoardDetailsFragment.getInstance(mModel);
    }

    @Override
    public void onShare(String url, Bitmap imageToShare) {
        // Nothing is shared without a URL, and the image is attached only when one is given.
        if (!TextUtils.isEmpty(url)) {
            if (imageToShare != null) {
                share(url, imageToShare);
            } else {
                share(url);
            }
        }
    }

    @Override
    public void onBoardSectionClick(String text) {
        // Only text that matches the email-address pattern triggers an action; other section text
        // is ignored.
        if (Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            sendGAEvent("Click", "Android/board_details_screen", "Email");
            onWriteEmail(text);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
        case android.R.id.home:
            mStrategy.onBackPress();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        mStrategy.onBackPress();
    }

    @Override
    public void onBoardPhoneButtonClick(final String[] phones) {
        sendGAEvent("Click", "Android/board_details_screen", "Phones");
        // Several numbers open a chooser dialog and call the one picked; a single number is called
        // directly.
        if (phones.length > 1) {
            showListDialog(getString(R.string.chose_number), phones, new MaterialDialog.ListCallback() {

                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    onCallNumber(phones[which]);
                }
            });
        } else {
            onCallNumber(phones[0]);
        }
    }

    @Override
    public void onImageClick(ArrayList<String> images, int position) {
        Intent intent = new Intent(BoardDetailsActivity.this, GalleryActivity.class);
        // Passes the whole image list plus the tapped index, so the gallery opens at that image.
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("image_selected", position);
        startActivity(intent);
    }
}
