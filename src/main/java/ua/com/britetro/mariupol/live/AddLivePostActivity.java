/*
 * Hosts the add-post fragment and launches the two screens it needs: the image picker and the
 * square crop screen. The fragment asks for these through the listener methods, the activity
 * starts them for a result, and onActivityResult turns each result into an event that the fragment
 * picks up. The chosen image path is kept in mPhotoPath across recreation, so a rebuilt fragment
 * reloads the same picture.
 */
package ua.com.britetro.mariupol.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.SingleFragmentActivity;
import ua.com.britetro.mariupol.framework.imagepicker.ImageConverter;
import ua.com.britetro.mariupol.framework.imagepicker.ImagePicker;
import ua.com.britetro.mariupol.framework.imagepicker.Sources;
import ua.com.britetro.mariupol.live.events.OnCropFinishedEvent;
import ua.com.britetro.mariupol.live.events.OnNewImageSelectedEvent;

/**
 * Activity for sending new lenta (ticker) post
 */
public class AddLivePostActivity extends SingleFragmentActivity implements AddLivePostFragment.AddLivePostFragmentListener {

    /**
     * Request code for the crop screen. It must differ from the image picker's code, because
     * onActivityResult tells the two results apart by it.
     */
    public final static int REQUEST_CODE_CROP = 941;

    /**
     * Path or URI string of the picked photo. It starts as the launching intent's "path" extra and
     * is replaced each time the picker returns a new image.
     */
    private String mPhotoPath;


    @Override
    public Fragment createFragment() {
        // Passes the current path to the fragment as its argument, so the fragment starts loading
        // the photo on its own.
        return AddLivePostFragment.getInstance(mPhotoPath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.comments));

        // On first launch the path comes from the caller's intent. After recreation the saved copy
        // is used instead, because it may hold a later selection from the picker.
        if (savedInstanceState == null) {
            mPhotoPath = getIntent().getStringExtra("path");
        } else {
            mPhotoPath = savedInstanceState.getString("path");
        }
        sendGAScreen("add_new_lenta_post_screen");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving under the same "path" key that onCreate reads back lets a newer picker selection
        // survive recreation.
        outState.putString("path", mPhotoPath);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both launched screens report back here and the request code picks the branch. Any result
        // other than RESULT_OK is ignored, so the current image stays in place.
        if (requestCode == ImagePicker.REQUEST_CODE_SELECT_IMAGE) {

            if (resultCode == RESULT_OK) {
                sendSelectionEvent(data.getParcelableExtra("result_uri").toString());
            }
        } else if (requestCode == REQUEST_CODE_CROP) {

            if (resultCode == RESULT_OK) {
                sendCropFinishEvent(data.getByteArrayExtra("cropped"));
            }
        }
    }

    private void sendSelectionEvent(String path) {

        // Stored before posting the event, so a recreation after this point reloads the newly
        // chosen image and not the first one.
        mPhotoPath = path;
        postEvent(new OnNewImageSelectedEvent(path));
    }

    private void sendCropFinishEvent(byte[] blob) {
        postEvent(new OnCropFinishedEvent(blob));
    }

    @Override
    public void onShowSelectionDialog(String message) {

        // The positive button opens the gallery and the negative opens the camera, in the same
        // order as the two button labels passed before the listener.
        showAlert(message, getString(R.string.camera), getString(R.string.gallery), new BaseActivity.OnAlertClickListener() {
            @Override
            public void onClickPositive() {
                ImagePicker.requestImage(AddLivePostActivity.this, Sources.GALLERY);
            }

            @Override
            public void onClickNegative() {
                ImagePicker.requestImage(AddLivePostActivity.this, Sources.CAMERA);
            }
        });
    }

    @Override
    public void onStartCrop(Bitmap originalImage) {

        Intent intent = new Intent(this, CropImageActivity.class);
        // The bitmap reaches the crop screen as a byte array in the "image" extra, encoded by
        // ImageConverter with 100 as its second argument.
        intent.putExtra("image", ImageConverter.bitmapToBlob(originalImage, 100));
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }
}
