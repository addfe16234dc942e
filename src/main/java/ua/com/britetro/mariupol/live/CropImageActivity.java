/*
 * Shows the image passed in the "image" extra in a SimpleCropView cropper locked to a 1:1 frame,
 * lets the user rotate it, and returns the crop as the "cropped" byte array. onCreate binds the
 * views before the toolbar, cropper settings and bitmap are applied, since these use the bound
 * fields. A crop smaller than Const.BITMAP_MIN_SIZE on either side is refused with an alert, and
 * the screen stays open. Only a valid crop ends with RESULT_OK; closing through the home button
 * sets no result, which the caller ignores.
 */
package ua.com.britetro.mariupol.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.isseiaoki.simplecropview.CropImageView;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.framework.imagepicker.ImageConverter;

/**
 * Crop image activity
 * <p>
 * Crop image to square using Simple Crop view library
 */
public class CropImageActivity extends CISBaseActivity {

    @BindView(R.id.crop_image_view)
    CropImageView mCropImageView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop_image);
        sendGAScreen("add_new_lenta_post_crop_image_screen");
        // Views must be bound here, before initToolbar and initCropper use mToolbar and
        // mCropImageView.
        injectViews();
        initToolbar(mToolbar);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initCropper();

        Bitmap bitmap = ImageConverter.blobToBitmap(getIntent().getByteArrayExtra("image"));

        // When decoding gives null, the cropper is left without an image.
        if (bitmap != null) {
            mCropImageView.setImageBitmap(bitmap);
        }

        setTitle(getString(R.string.title_edit_image));
    }

    private void initCropper() {

        mCropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        mCropImageView.setBackgroundColor(getResources().getColor(R.color.black));
        // The 1:1 ratio makes every crop square, which matches the square image the add-post
        // screen shows.
        mCropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);
        mCropImageView.setFrameColor(Color.WHITE);
        mCropImageView.setHandleColor(getResources().getColor(R.color.material_green_main));
        mCropImageView.setGuideColor(Color.WHITE);
        mCropImageView.setHandleSizeInDp(8);
        // This minimum is in dp, while onCrop checks the bitmap's pixel size, so the result is
        // still checked there.
        mCropImageView.setMinFrameSizeInDp(450);
        // The frame starts at full scale over the image.
        mCropImageView.setInitialFrameScale(1f);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.crop_rotate) void onCropRotateClick() {
        // Each tap turns the image a further 90 degrees.
        mCropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
    }

    @OnClick(R.id.crop_done) void onCrop() {
        Bitmap cropped = mCropImageView.getCroppedBitmap();

        // Refuses a null crop or one with either side below Const.BITMAP_MIN_SIZE.
        if (!isCorrectBitmap(cropped)) {
            showAlert(getString(R.string.error_small_photo,
                                Integer.toString(Const.BITMAP_MIN_SIZE),
                                Integer.toString(Const.BITMAP_MIN_SIZE)));
            return;
        }

        Intent intent = new Intent();
        // Encoded with ImageConverter and the argument 100, the same call the posting activity
        // uses to send the image here.
        intent.putExtra("cropped", ImageConverter.bitmapToBlob(cropped, 100));
        setResult(RESULT_OK, intent);
        finish();
    }

    private boolean isCorrectBitmap(Bitmap bitmap) {

        if (bitmap == null) {
            return false;
        }
        // Same rule as the fragment: both sides of at least 450 pass, and null fails.
        return bitmap.getWidth() >= Const.BITMAP_MIN_SIZE && bitmap.getHeight() >= Const.BITMAP_MIN_SIZE;
    }
}
