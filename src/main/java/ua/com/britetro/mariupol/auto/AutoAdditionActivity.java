/*
 * Hosts the fragment for adding an auto entry and runs image picking for it. When the fragment
 * asks for selection on Marshmallow or later, the activity first checks the write-external-storage
 * permission and keeps the prompt in mMessage until a permission callback arrives. Earlier
 * versions open the chooser straight away. The chooser alert starts either a gallery pick or a
 * camera capture, and onActivityResult posts the picked URI, or list of URIs, as an event.
 */
package ua.com.britetro.mariupol.auto;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.SingleFragmentActivity;
import ua.com.britetro.mariupol.base.events.OnFewImagesSelectedEvent;
import ua.com.britetro.mariupol.base.permissions.PermissionListener;
import ua.com.britetro.mariupol.base.permissions.PermissionToken;
import ua.com.britetro.mariupol.base.permissions.Permissions;
import ua.com.britetro.mariupol.base.permissions.VersionUtils;
import ua.com.britetro.mariupol.framework.imagepicker.ImagePicker;
import ua.com.britetro.mariupol.framework.imagepicker.Sources;
import ua.com.britetro.mariupol.live.events.OnNewImageSelectedEvent;

/**
 * Fragments container for add new auto case
 */

public class AutoAdditionActivity extends SingleFragmentActivity implements AutoAdditionFragment.AutoAdditionalFragmentInteraction,
        PermissionListener {

    /**
     * Holds the prompt text between the permission check and onPermissionGranted, whose callback
     * carries no message; it is written only on the Marshmallow path.
     */
    private String mMessage;

    @Override
    public Fragment createFragment() {
        return AutoAdditionFragment.newInstance();
    }

    @Override
    public void onShowSelectionFragment(String message) {
        // Runtime permission checks exist only from Marshmallow, so older versions skip straight
        // to the chooser with the message passed directly.
        if (VersionUtils.isMarshmallow()) {
            mMessage = message;
            Permissions.getInstance().checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    this);
        } else {
            onStartImageSelection(message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // single image picked
            case ImagePicker.REQUEST_CODE_SELECT_IMAGE:
                // Any result other than RESULT_OK, such as a cancelled pick, posts no event.
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getParcelableExtra("result_uri");
                    sendSelectionEvent(uri.toString());
                }
                break;

            // several images picked
            case ImagePicker.REQUEST_CODE_SELECT_IMAGES:
                if (resultCode == RESULT_OK) {
                    // The multi-pick result is read from the same "result_uri" key as the single
                    // case, but as a list.
                    ArrayList<Uri> mTemp = data.getParcelableArrayListExtra("result_uri");
                    postEvent(new OnFewImagesSelectedEvent(mTemp));
                }
        }
    }

    private void sendSelectionEvent(String originalUri) {
        postEvent(new OnNewImageSelectedEvent(originalUri));
    }

    private void onStartImageSelection(String message) {
        showAlert(message, getString(R.string.camera), getString(R.string.gallery), new BaseActivity.OnAlertClickListener() {
            @Override
            public void onClickPositive() {
                // Jelly Bean and later can request several images at once; older versions get a
                // single gallery pick.
                if (VersionUtils.isJellyBean()) {
                    ImagePicker.requestMultipleImages(AutoAdditionActivity.this);
                } else {
                    ImagePicker.requestImage(AutoAdditionActivity.this, Sources.GALLERY);
                }
            }

            @Override
            public void onClickNegative() {
                // The negative choice always captures one image from the camera, whatever the
                // version.
                ImagePicker.requestImage(AutoAdditionActivity.this, Sources.CAMERA);
            }
        });
    }

    @Override
    public void onPermissionGranted(String permission) {
        // Resumes the flow paused in onShowSelectionFragment, using the stored prompt.
        onStartImageSelection(mMessage);
    }

    @Override
    public void onPermissionDenied(String permission) {
        // On denial the chooser is never shown; the user only sees the no-access toast.
        showToast(getString(R.string.error_no_access));
    }

    @Override
    public void onPermissionRationaleShouldBeShown(String permission, PermissionToken token) {
        // Continues the request without showing the user an explanation first.
        token.continuePermissionRequest();
    }

}
