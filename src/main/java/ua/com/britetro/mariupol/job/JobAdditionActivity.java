/*
 * Hosts either the vacancy or the resume form, chosen from the intent's type extra, and handles
 * the form's request to attach images. On Marshmallow and later it first asks for the
 * external-storage write permission and carries on from the permission callbacks. It then offers
 * camera or gallery, and picker results come back through onActivityResult and are posted as
 * events.
 */
package ua.com.britetro.mariupol.job;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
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

public class JobAdditionActivity extends SingleFragmentActivity implements JobVacancyAdditionFragment.JobAdditionalFragmentInteraction, PermissionListener {

    public static final String KEY_TYPE = "type";

    /**
     * Holds the prompt text between the permission request and onPermissionGranted, which needs it
     * to show the dialog.
     */
    private String mMessage;


    @Override
    public Fragment createFragment() {
        // The intent must carry KEY_TYPE. A value equal to the vacancy string, ignoring case,
        // gives the vacancy form, and any other value gives the resume form.
        return getIntent().getStringExtra(KEY_TYPE).equalsIgnoreCase(getString(R.string.vacancy)) ?
                JobVacancyAdditionFragment.newInstance() :
                JobResumeAdditionFragment.newInstance();
    }

    @Override
    public void onShowSelectionFragment(String message) {
        // Before Marshmallow permissions are granted at install time, so the dialog opens at once.
        if (VersionUtils.isMarshmallow()) {
            mMessage = message;
            Permissions.getInstance().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, this);
        } else {
            onStartImageSelection(message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 82: single image picked, 83: several images picked
        if (requestCode == ImagePicker.REQUEST_CODE_SELECT_IMAGE) {
            if (resultCode == RESULT_OK) {
                // A single pick arrives as one parcelable Uri under result_uri and is posted in
                // string form; a cancelled pick posts nothing.
                sendSelectionEvent(data.getParcelableExtra("result_uri").toString());
            }
        } else if (requestCode == ImagePicker.REQUEST_CODE_SELECT_IMAGES){
            if (resultCode == RESULT_OK) {
                // Multiple picks arrive as a Uri list under the same key and are posted together
                // in one event.
                ArrayList<Uri> resultUries = data.getParcelableArrayListExtra("result_uri");
                postEvent(new OnFewImagesSelectedEvent(resultUries));
            }
        }
    }

    private void sendSelectionEvent(String uriStr) {
        postEvent(new OnNewImageSelectedEvent(uriStr));
    }

    private void onStartImageSelection(String message) {
        showAlert(message, getString(R.string.camera), getString(R.string.gallery), new BaseActivity.OnAlertClickListener() {
            @Override
            public void onClickPositive() {
                // The positive button means gallery: multi-selection from Jelly Bean on, and a
                // single gallery image before that.
                if (VersionUtils.isJellyBean()) {
                    ImagePicker.requestMultipleImages(JobAdditionActivity.this);
                } else {
                    ImagePicker.requestImage(JobAdditionActivity.this, Sources.GALLERY);
                }
            }

            @Override
            public void onClickNegative() {
                ImagePicker.requestImage(JobAdditionActivity.this, Sources.CAMERA);
            }
        });
    }

    @Override
    public void onPermissionGranted(String permission) {
        onStartImageSelection(mMessage);
    }

    @Override
    public void onPermissionDenied(String permission) {
        showToast(getString(R.string.error_no_access));
    }

    @Override
    public void onPermissionRationaleShouldBeShown(String permission, PermissionToken token) {
        // The rationale step is skipped and the system permission request goes ahead directly.
        token.continuePermissionRequest();
    }

}
