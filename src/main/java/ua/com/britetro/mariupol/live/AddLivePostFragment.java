/*
 * Lets the user pick a photo, check its size, crop it square and send it with optional text as a
 * new live post. A path argument or a picker event starts a Picasso load into LivePostImageTarget.
 * That target rejects images smaller than Const.BITMAP_MIN_SIZE on either side; otherwise it keeps
 * the full bitmap in mOriginal and a square crop in mCropped. The popup menu asks the host,
 * through AddLivePostFragmentListener, for a new selection or the cropper, and the crop result
 * replaces mCropped. Sending runs this fragment as a LoaderTaskCallback: it shows a progress
 * dialog, builds the request from mCropped and the text, then closes the screen and posts
 * OnUpdateLiveEvent.
 */
package ua.com.britetro.mariupol.live;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.imagepicker.ImageConverter;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.live.api.PostLentaRequest;
import ua.com.britetro.mariupol.live.events.OnCropFinishedEvent;
import ua.com.britetro.mariupol.live.events.OnNewImageSelectedEvent;
import ua.com.britetro.mariupol.live.events.OnUpdateLiveEvent;
import ua.com.britetro.mariupol.utils.ui.SquareCrop;

/**
 * Fragment for sending new live post
 */
@InjectLayout(R.layout.fragment_add_live_post)
public class AddLivePostFragment extends BaseFragment implements LoaderTaskCallback {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.main_image)
    ImageView mMainImage;

    @BindView(R.id.main_image_action)
    ImageButton mMainImageAction;

    @BindView(R.id.progress)
    View mProgress;

    @BindView(R.id.error_image)
    View mErrorImage;

    @BindView(R.id.text)
    EditText mTextInput;

    /**
     * Picasso keeps only a weak reference to a Target. Holding it in this field, and as the image
     * view's tag, keeps the load callbacks from being lost.
     */
    private LivePostImageTarget mTarget = new LivePostImageTarget();

    /**
     * Marked with Arg and State under the same "path" key that getInstance writes. A null or empty
     * value means no photo is loaded when the view is created.
     */
    @Arg("path")
    @State("path")
    private String mPhotoPath;

    private MaterialDialog mProgressDialog;

    private PopupMenu mMainImagePopup;

    /**
     * mOriginal is the full validated bitmap that the crop screen starts from. mCropped is what is
     * displayed and sent, and sending is refused while it is null.
     */
    private Bitmap mOriginal;
    private Bitmap mCropped;

    private AddLivePostFragmentListener mListener;

    /**
     * Factory method
     *
     * @param path Image path
     * @return Instance of fragment
     */
    public static AddLivePostFragment getInstance(String path) {

        AddLivePostFragment fragment = new AddLivePostFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        initToolbar(mToolbar);
        mToolbar.setTitle(getString(R.string.add_post));
        mMainImage.setTag(mTarget);

        // Side of the square image view in pixels: the display width minus RTDevice.px2dp for 16,
        // truncated to int. For example, if the subtraction gives 1074.5, both width and height
        // become 1074.
        int imageSize = (int) (getDisplayWidth() - RTDevice.px2dp(getActivity(), 16.0F));

        mMainImage.getLayoutParams().width = imageSize;
        mMainImage.getLayoutParams().height = imageSize;

        mMainImagePopup = new PopupMenu(getActivity(), mMainImageAction);
        mMainImagePopup.inflate(R.menu.menu_live_image_action);
        mMainImagePopup.setOnMenuItemClickListener(mActionClickListener);

        // With no bitmaps in memory, the photo is loaded from mPhotoPath if one exists. When
        // bitmaps survive in this instance while its view is rebuilt, the cropped one is shown
        // directly without a new load.
        if (mCropped == null && mOriginal == null) {
            if (!TextUtils.isEmpty(mPhotoPath)) {
                loadPhoto();
            }
        } else {
            mMainImage.setImageBitmap(mCropped);
            hideView(mProgress);
            hideView(mErrorImage);
            showView(mMainImage);
            showView(mMainImageAction);
        }

        hideKeyboard();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement the listener leaves mListener null. Every callback site
        // checks for this, so asking for a new image or a crop then does nothing.
        if (activity instanceof AddLivePostFragmentListener) {
            mListener = (AddLivePostFragmentListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that events arriving after detachment do not call into the old activity.
        mListener = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_send, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.send) {
            sendPost();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.main_image_action) void onShowImageAction() {
        if (mMainImagePopup != null) {
            mMainImagePopup.show();
        }
    }

    private void loadPhoto() {
        // With centerInside and onlyScaleDown, images larger than 800 on a side shrink to fit
        // 800x800 and keep their aspect ratio, while smaller ones are left as they are. For
        // example, 1600x1200 becomes 800x600 and 500x400 stays 500x400. The result goes to
        // mTarget.
        Picasso.get().load(Uri.parse(mPhotoPath))
              .resize(800, 800)
              .centerInside()
              .onlyScaleDown()
              .into(mTarget);
    }

    @Override
    public void onPreExecute() {

        // Without an attached activity, no progress dialog is created.
        if (mActivity == null) {
            return;
        }

        mProgressDialog = mActivity.showProgress(getString(R.string.sending));
    }

    @Override
    public BaseApiResponse runTaskBody() {

        // Empty input becomes an empty string, so a post without text is still sent.
        String text = !TextUtils.isEmpty(mTextInput.getText()) ? mTextInput.getText().toString() : "";
        // Builds the post from the current cropped bitmap, the text and the stored user token. The
        // response is then passed to onTaskFinish or onTaskFinishWithError.
        return new PostLentaRequest(mCropped, text, AuthManager.getInstance(getActivity()).getUserToken()).executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse result) {
        // On success the host activity closes and OnUpdateLiveEvent tells subscribers that a post
        // was added.
        mProgressDialog.dismiss();

        if (mActivity != null) {
            mActivity.finish();
        }

        postEvent(new OnUpdateLiveEvent());
    }

    @Override
    public void onTaskFinishWithError(int errorCode, Throwable throwable) {
        // On failure the screen stays open with the text and image intact, and the error code is
        // turned into the message shown.
        mProgressDialog.dismiss();
        showAlert(getErrorMessage(errorCode));
    }

    private boolean isCorrectBitmap(Bitmap bitmap) {

        if (bitmap == null) {
            return false;
        }
        // Passes when both sides reach 450. A 450x100 bitmap, 449x449 and null
        // fail.
        return bitmap.getWidth() >= Const.BITMAP_MIN_SIZE && bitmap.getHeight() >= Const.BITMAP_MIN_SIZE;
    }

    private void sendPost() {

        // mCropped exists only after a valid load or a crop, so a rejected or failed image stops
        // here with an alert instead of starting the task.
        if (mCropped == null) {
            showAlert(getString(R.string.error_not_valid_photo));
            return;
        }

        executeAsync(this);
    }

    @Subscribe
    public void onNewImageSelected(final OnNewImageSelectedEvent event) {

        // Events that arrive while the fragment is not added are dropped, so no views are touched.
        if (!isAdded()) {
            return;
        }

        // A new pick overwrites the path and starts a load. mCropped is replaced only if that load
        // passes the size check.
        mPhotoPath = event.getImagePath();
        loadPhoto();
    }

    @Subscribe
    public void onCropFinished(OnCropFinishedEvent event) {

        if (!isAdded()) {
            return;
        }
        // The crop screen's byte array replaces mCropped but not mOriginal, so cropping again
        // starts from the uncropped image.
        mCropped = ImageConverter.blobToBitmap(event.getBlob());
        mMainImage.setImageBitmap(mCropped);
    }

    /**
     * Simple callbacks interface for communication with parent activity
     */
    public interface AddLivePostFragmentListener {
        /**
         * Asks the host to offer a camera or gallery choice, using the given text as the prompt.
         */
        void onShowSelectionDialog(String message);
        /**
         * Asks the host to open the crop screen for this bitmap.
         */
        void onStartCrop(Bitmap originalImage);
    }

    /**
     * Simple implementation of picasso target for photo loading
     */
    private class LivePostImageTarget implements Target {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            // An undersized bitmap is not kept. The progress and the image are hidden, the error
            // image is shown, and the host is asked to offer a new choice with the minimum size
            // filled in for both sides of the message.
            if (!isCorrectBitmap(bitmap)) {
                hideView(mProgress);
                invisible(mMainImage);
                hideView(mMainImageAction);
                showView(mErrorImage);
                if (mListener != null) {
                    mListener.onShowSelectionDialog(getString(R.string.error_small_photo,
                                                              Integer.toString(Const.BITMAP_MIN_SIZE),
                                                              Integer.toString(Const.BITMAP_MIN_SIZE)));
                }
                return;
            }

            mOriginal = bitmap;
            // The automatic square crop from SquareCrop is shown until the user crops by hand.
            // mOriginal keeps the full image for the cropper.
            mCropped = SquareCrop.crop(bitmap);
            mMainImage.setImageBitmap(mCropped);
            showView(mMainImage);
            showView(mMainImageAction);
            hideView(mProgress);
            hideView(mErrorImage);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            hideView(mProgress);
            invisible(mMainImage);
            hideView(mMainImageAction);
            showView(mErrorImage);
            if (mListener != null) {
                mListener.onShowSelectionDialog(getString(R.string.image_loading_error));
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // While the load is running, the progress view is the only one of the four that is
            // shown.
            invisible(mMainImage);
            hideView(mMainImageAction);
            hideView(mErrorImage);
            showView(mProgress);
        }
    }

    private PopupMenu.OnMenuItemClickListener mActionClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {

            // add_other asks the host for a fresh selection, and crop hands it mOriginal to crop.
            switch (item.getItemId()) {
                case R.id.add_other:
                    if (mListener != null) {
                        mListener.onShowSelectionDialog(getString(R.string.select_picture));
                    }
                    break;

                case R.id.crop:
                    if (mListener != null) {
                        mListener.onStartCrop(mOriginal);
                    }
                    break;
            }

            return false;
        }
    };
}
