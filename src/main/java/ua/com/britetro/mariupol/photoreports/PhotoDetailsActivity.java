/*
 * Hosts one photoreport detail fragment, the tablet or phone variant, built from the "model"
 * parcelable extra. The activity also handles the fragment's callbacks: an image click opens
 * GalleryActivity with the image list and the chosen index, and a share request goes to share with
 * or without a bitmap.
 */
package ua.com.britetro.mariupol.photoreports;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import ua.com.britetro.mariupol.base.SingleFragmentActivity;
import ua.com.britetro.mariupol.common.GalleryActivity;
import ua.com.britetro.mariupol.photoreports.model.PhotoreportModel;

public class PhotoDetailsActivity extends SingleFragmentActivity implements PhotoDetailsFragment.PhotoDetailsFragmentInteraction {


    @Override
    public Fragment createFragment() {
        // Both variants receive the same extra, so callers set "model" once whatever the device.
        if (isTablet())
            return PhotoDetailsTabletFragment.getInstance((PhotoreportModel) getIntent().getParcelableExtra("model"));
        else return PhotoDetailsFragment.getInstance((PhotoreportModel) getIntent().getParcelableExtra("model"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendGAScreen("Android/photo_details_screen");
    }

    @Override
    public void onImageClick(ArrayList<String> images, int position) {
        Intent i = new Intent(this, GalleryActivity.class);
        i.putStringArrayListExtra("images", images);
        i.putExtra("image_selected", position);
        startActivity(i);
    }

    @Override
    public void onPhotoShare(String uri, Bitmap picture) {
        // With no bitmap only the URI is shared.
        if (picture == null) share(uri);
        else share(uri, picture);
    }
}
