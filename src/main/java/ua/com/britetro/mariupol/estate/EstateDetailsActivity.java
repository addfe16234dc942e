/*
 * Detail screen for one estate listing, given as a parcelable under "model". It picks the tablet
 * or phone details fragment and reports screen and click events to analytics. It also handles the
 * fragment's requests: the image gallery, email, a phone chooser and sharing.
 */
package ua.com.britetro.mariupol.estate;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.ArrayList;

import ua.com.britetro.mariupol.base.SingleFragmentActivity;
import ua.com.britetro.mariupol.common.GalleryActivity;
import ua.com.britetro.mariupol.estate.model.EstateModel;

public class EstateDetailsActivity extends SingleFragmentActivity
        implements EstateDetailsFragment.EstateDetailsFragmentInteraction {

    private EstateModel mModel;

    @Override
    public Fragment createFragment() {
        return isTablet() ? EstateTabletDetailsFragment.getInstance(mModel) :
                EstateDetailsFragment.getInstance(mModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are kept in portrait, while tablets may rotate.
        if (!isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mModel = getIntent().getParcelableExtra("model");

        sendGAScreen("Android/estate_details_screen");
        // The listing's number is used as the analytics event label, so a missing "model" extra
        // would throw here.
        sendGAEvent("View", "Android/estate_details_screen", mModel.getNumber());
    }

    @Override
    public void onImageClick(ArrayList<String> images, int position) {
        Intent intent = new Intent(this, GalleryActivity.class);
        // The extra keys "images" and "image_selected" must match the ones GalleryActivity reads.
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("image_selected", position);
        startActivity(intent);
    }

    @Override
    public void onEmailSectionClick(String email) {
        // An address that does not look like an email is ignored without any feedback, and such
        // clicks are not tracked.
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            sendGAEvent("Click", "Android/estate_details_screen", "Email");
            onWriteEmail(email);
        }
    }

    @Override
    public void onPhoneButtonClick(String[] phones) {
        sendGAEvent("Click", "Android/estate_details_screen", "Phones");
        showPhonesDialog(phones);
    }

    @Override
    public void onShare(String link, Bitmap bitmap) {
        // Nothing is shared without a link. The bitmap is optional, and when it is null only the
        // link is shared.
        if (!TextUtils.isEmpty(link)) {
            if (bitmap != null) {
                share(link, bitmap);
            } else {
                share(link);
            }
        }
    }
}
