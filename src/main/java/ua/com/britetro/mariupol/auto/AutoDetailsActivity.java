/*
 * Shows one AutoEntity taken from the "model" extra, using a tablet or a phone fragment, and
 * carries out that fragment's requests: opening the gallery, writing email, listing phones and
 * sharing. The back button and the toolbar home button both go through mStrategy, which is chosen
 * once in onCreate. After a deep-link launch, TOP returns to MainActivity; otherwise STACK
 * performs normal back navigation.
 */
package ua.com.britetro.mariupol.auto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;

import java.util.ArrayList;

import ua.com.britetro.mariupol.MainActivity;
import ua.com.britetro.mariupol.auto.model.AutoEntity;
import ua.com.britetro.mariupol.base.SingleFragmentActivity;
import ua.com.britetro.mariupol.common.GalleryActivity;

public class AutoDetailsActivity extends SingleFragmentActivity implements AutoDetailsFragment.AutoDetailsFragmentInteraction {
    private final BackPressingStrategy TOP = new BackPressingStrategy() {
        @Override
        public void onBackPress() {
            Intent intent = new Intent(AutoDetailsActivity.this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and closes the activities
            // above it, and finish then removes this screen as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("StartMain", true);
            startActivity(intent);
            finish();
        }

        @Override
        public String toString() {
            return "{Top}";
        }
    };
    private final BackPressingStrategy STACK = new BackPressingStrategy() {
        @Override
        public void onBackPress() {
            // Calls the superclass handler directly, because this class's onBackPressed delegates
            // to the strategy and would otherwise recurse.
            AutoDetailsActivity.super.onBackPressed();
        }

        @Override
        public String toString() {
            return "{Stack}";
        }
    };
    private AutoEntity mModel;
    private BackPressingStrategy mStrategy;

    @Override
    public Fragment createFragment() {
        if (isTablet()) {
            return AutoDetailsTabletFragment.getInstance(mModel);
        }
        return AutoDetailsFragment.getInstance(mModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mModel = getIntent().getParcelableExtra("model");

        // A missing flag counts as a normal launch, so STACK is chosen.
        boolean deepLink = getIntent().getBooleanExtra("deep_link", false);

        mStrategy = deepLink ? TOP : STACK;

        sendGAScreen("Android/auto_details_screen");
        // Reads the order number from mModel, so the "model" extra must be present.
        sendGAEvent(deepLink ? "View_from_deep_link" : "View", "Android/auto_details_screen", mModel.getOrderNumber());
    }

    @Override
    public void onImageClick(ArrayList<String> images, int selectedIndex) {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("image_selected", selectedIndex);
        startActivity(intent);
    }

    @Override
    public void onSectionClick(String url) {
        // Only strings matching Android's email pattern are acted on; any other url is ignored,
        // and no event is sent.
        boolean validMail = Patterns.EMAIL_ADDRESS.matcher(url).matches();

        if (validMail) {
            sendGAEvent("Click", "Android/auto_details_screen", "Email");

            onWriteEmail(url);
        }
    }

    @Override
    public void onPhoneButtonClick(String[] phones) {
        // The click event is sent even when there are no phones; the dialog opens only for a
        // non-empty array.
        sendGAEvent("Click", "Android/auto_details_screen", "Phones");

        if (phones != null && phones.length > 0) {
            showPhonesDialog(phones);
        }
    }

    @Override
    public void onShare(String content, Bitmap img) {
        // Null or empty content shares nothing; the image is optional and only chooses which share
        // call is used.
        if (!TextUtils.isEmpty(content)) {
            if (img != null) {
                share(content, img);
            } else {
                share(content);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow follows the same strategy as the back button.
        if (item.getItemId() == android.R.id.home) {
            mStrategy.onBackPress();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        mStrategy.onBackPress();
    }

    private interface BackPressingStrategy {
        void onBackPress();
    }
}
