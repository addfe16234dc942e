/*
 * Lets the user add a board advert and passes the chosen images to the hosted
 * BoardAdditionFragment as posted events. The fragment calls onShowSelectionFragment with a
 * prompt. On Marshmallow and later, the prompt is held in mMessage while write permission for
 * external storage is checked, and the permission callbacks resume or stop the flow.
 * onStartImageSelection then offers camera or gallery through ImagePicker. onActivityResult turns
 * the picker's result into an OnNewImageSelectedEvent or an OnFewImagesSelectedEvent.
 */
package ua.com.britetro.mariupol.board;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

public class BoardAdditionActivity extends SingleFragmentActivity implements BoardAdditionFragment.BoardAdditionalFragmentInteraction,
                                                                             PermissionListener {

    /**
     * Holds the prompt between the permission check and onPermissionGranted, because the
     * permission callbacks do not carry it.
     */
    private String mMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendGAScreen("Android/adding_advert_screen");
    }

    @Override
    public Fragment createFragment() {
        return BoardAdditionFragment.getInstance();
    }

    private void sendSelectionEvent(String path) {
        postEvent(new OnNewImageSelectedEvent(path));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 82: single image picked, 83: several images picked
        if (requestCode == ImagePicker.REQUEST_CODE_SELECT_IMAGE) {
            // A cancelled or failed pick posts nothing. Both branches read the picked URIs from
            // the "result_uri" extra.
            if (resultCode == RESULT_OK) {
                sendSelectionEvent(data.getParcelableExtra("result_uri").toString());
            }
        } else if (requestCode == ImagePicker.REQUEST_CODE_SELECT_IMAGES) {
            if (resultCode == RESULT_OK) {
                ArrayList<Uri> list = data.getParcelableArrayListExtra("result_uri");
                postEvent(new OnFewImagesSelectedEvent(list));
            }
        }
    }

    @Override
    public void onShowSelectionFragment(String message) {
        // Below Marshmallow, storage permission is granted at install, so the dialog opens at
        // once.
        if (VersionUtils.isMarshmallow()) {
            this.mMessage = message;
            Permissions.getInstance()
                       .checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, this);
            return;
        }
        onStartImageSelection(message);
    }

    private void onStartImageSelection(String message) {
        showAlert(message, getString(R.string.camera), getString(R.string.gallery), new BaseActivity.OnAlertClickListener() {
            @Override
            public void onClickPositive() {
                // On Jelly Bean and later the gallery path requests several images; on older
                // versions it requests a single gallery image.
                if (VersionUtils.isJellyBean()) {
                    ImagePicker.requestMultipleImages(BoardAdditionActivity.this);
                } else {
                    ImagePicker.requestImage(BoardAdditionActivity.this, Sources.GALLERY);
                }
            }

            @Override
            public void onClickNegative() {
                ImagePicker.requestImage(BoardAdditionActivity.this, Sources.CAMERA);
            }
        });
    }

    @Override
    public void onPermissionGranted(String permissionName) {
        onStartImageSelection(mMessage);
    }

    @Override
    public void onPermissionDenied(String permissionName) {
        // On denial only a toast appears: no dialog opens and mMessage keeps its value.
        showToast(getString(R.string.error_no_access));
    }

    @Override
    public void onPermissionRationaleShouldBeShown(String permissionName, PermissionToken token) {
        // The request continues without showing the user any rationale.
        token.continuePermissionRequest();
    }
}
