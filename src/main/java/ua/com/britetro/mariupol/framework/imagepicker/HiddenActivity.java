package ua.com.britetro.mariupol.framework.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ua.com.britetro.mariupol.framework.utils.StorageHelper;

/**
 * Invisible activity started by ImagePicker. It opens the camera, the gallery or a file chooser
 * as its extras say, and finishes with the picked Uri under ImagePicker.RESULT_KEY: one Uri, or an
 * ArrayList of Uris when several images were allowed. A cancelled pick finishes with
 * RESULT_CANCELED.
 * The camera writes into a new file of the "photos" storage directory, handed to the camera app
 * through the FileProvider of authority "[package].fileprovider".
 */
public class HiddenActivity extends Activity {

	private static final String EXTRA_IMAGE_SOURCE = "image_source";
	private static final String EXTRA_ALLOW_MULTIPLE_IMAGES = "allow_multiple_images";
	private static final String EXTRA_CHOOSE_CODE = "extra_choose_code";
	private static final String STATE_CAMERA_URI = "camera_uri";
	private static final String STATE_ALLOW_MULTIPLE = "allow_multiple";

	// request codes of the started pickers; 100 and 102 are also the values of extra_choose_code
	private static final int CHOOSE_IMAGE = 100;
	private static final int TAKE_PHOTO = 101;
	private static final int CHOOSE_FILE = 102;

	private Uri mCameraUri;
	private boolean mAllowMultiple;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// recreated while the picker was open: its result is still to come
			mCameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
			mAllowMultiple = savedInstanceState.getBoolean(STATE_ALLOW_MULTIPLE);
			return;
		}
		handleIntent(getIntent());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(STATE_CAMERA_URI, mCameraUri);
		outState.putBoolean(STATE_ALLOW_MULTIPLE, mAllowMultiple);
	}

	private void handleIntent(Intent intent) {
		int chooseCode = intent.getIntExtra(EXTRA_CHOOSE_CODE, CHOOSE_IMAGE);
		Intent pickIntent;
		int requestCode;
		if (chooseCode == CHOOSE_FILE) {
			pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
			pickIntent.setType("*/*");
			pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
			requestCode = CHOOSE_FILE;
		} else {
			Sources source = Sources.values()[intent.getIntExtra(EXTRA_IMAGE_SOURCE, Sources.GALLERY.ordinal())];
			mAllowMultiple = intent.getBooleanExtra(EXTRA_ALLOW_MULTIPLE_IMAGES, false);
			if (source == Sources.CAMERA) {
				mCameraUri = createCameraFileUri();
				pickIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
				pickIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				requestCode = TAKE_PHOTO;
			} else {
				pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
				pickIntent.setType("image/*");
				pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
				if (mAllowMultiple) {
					pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
				}
				requestCode = CHOOSE_IMAGE;
			}
		}
		try {
			startActivityForResult(pickIntent, requestCode);
		} catch (ActivityNotFoundException e) {
			// nothing on the device can pick: same as a cancelled pick
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private Uri createCameraFileUri() {
		File dir = StorageHelper.getExternalStorage("photos");
		String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
		File file = new File(dir, name);
		return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Intent result = new Intent();
		switch (requestCode) {
			case TAKE_PHOTO:
				result.putExtra(ImagePicker.RESULT_KEY, mCameraUri);
				break;
			case CHOOSE_IMAGE:
				if (mAllowMultiple) {
					result.putParcelableArrayListExtra(ImagePicker.RESULT_KEY, getUris(data));
				} else {
					result.putExtra(ImagePicker.RESULT_KEY, data != null ? data.getData() : null);
				}
				break;
			case CHOOSE_FILE:
				result.putExtra(ImagePicker.RESULT_KEY, data != null ? data.getData() : null);
				break;
		}
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * Several picked images come as ClipData; a single one only as the data Uri.
	 */
	private ArrayList<Uri> getUris(Intent data) {
		ArrayList<Uri> uris = new ArrayList<>();
		if (data == null) return uris;
		ClipData clipData = data.getClipData();
		if (clipData != null) {
			for (int i = 0; i < clipData.getItemCount(); i++) {
				uris.add(clipData.getItemAt(i).getUri());
			}
		} else if (data.getData() != null) {
			uris.add(data.getData());
		}
		return uris;
	}
}
