/*
 * Screen that holds EstateAdditionFragment and runs its image picking. When the fragment asks for
 * images, on Marshmallow and later the activity first checks storage write permission; the message
 * is kept in mMessage until the permission callback arrives. A dialog then opens ImagePicker for
 * the gallery or the camera. Results come back in onActivityResult and are posted as events, one
 * for a single image and one for a list of images.
 */
package ua.com.britetro.mariupol.estate;

import android.content.Intent;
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

public class EstateAdditionActivity extends SingleFragmentActivity
        implements EstateAdditionFragment.EstateAdditionalFragmentInteraction, PermissionListener {

    /**
     * Holds the dialog message while the runtime permission check runs, so onPermissionGranted can
     * show the same text later.
     */
    private String mMessage;

    @Override
    public Fragment createFragment() {
        return EstateAdditionFragment.newInstance();
    }

    @Override
    public void onShowSelectionFragment(String message) {
        // From Marshmallow on, storage access needs a runtime grant, so the dialog only opens from
        // onPermissionGranted. Earlier versions go straight to the dialog.
        if (VersionUtils.isMarshmallow()) {
            mMessage = message;
            Permissions.getInstance().checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, this);
        } else {
            onStartImageSelection(message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 82: single image picked, 83: several images picked
        if (requestCode == ImagePicker.REQUEST_CODE_SELECT_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The parcelable URI is turned into a String before posting. A RESULT_OK with no
                // "result_uri" extra would make toString throw.
                sendSelectionEvent(data.getParcelableExtra("result_uri").toString());
            }
        } else if (requestCode == ImagePicker.REQUEST_CODE_SELECT_IMAGES) {
            if (resultCode == RESULT_OK) {
                // A raw list of whatever parcelables sit under "result_uri", passed on unchanged.
                ArrayList uriList = data.getParcelableArrayListExtra("result_uri");
                postEvent(new OnFewImagesSelectedEvent(uriList));
            }
        }
    }

    private void sendSelectionEvent(String message) {
        postEvent(new OnNewImageSelectedEvent(message));
    }

    private void onStartImageSelection(String message) {
        // The positive callback opens the gallery, and the negative one opens the camera.
        showAlert(message, getString(R.string.camera), getString(R.string.gallery), new BaseActivity.OnAlertClickListener() {
            @Override
            public void onClickPositive() {
                // Picking several images at once is only offered from Jelly Bean up. Older
                // versions get the single-image gallery picker.
                if (VersionUtils.isJellyBean()) {
                    ImagePicker.requestMultipleImages(EstateAdditionActivity.this);
                } else {
                    ImagePicker.requestImage(EstateAdditionActivity.this, Sources.GALLERY);
                }
            }

            @Override
            public void onClickNegative() {
                ImagePicker.requestImage(EstateAdditionActivity.this, Sources.CAMERA);
            }
        });
    }

    @Override
    public void onPermissionGranted(String permission) {
        // Uses the message stored by onShowSelectionFragment. If that method never ran, this is
        // null.
        onStartImageSelection(mMessage);
    }

    @Override
    public void onPermissionDenied(String permission) {
        // On denial no dialog opens, so the user sees only the toast.
        showToast(getString(R.string.error_no_access));
    }

    @Override
    public void onPermissionRationaleShouldBeShown(String permission, PermissionToken token) {
        // Goes on with the system request straight away, without showing any rationale.
        token.continuePermissionRequest();
    }
}
