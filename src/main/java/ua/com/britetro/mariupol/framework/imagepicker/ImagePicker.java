/*
 * Starts HiddenActivity for a result, to pick one image, several images or a file, and passes the
 * request in intent extras. The caller's onActivityResult tells the three kinds of request apart
 * by their request codes.
 */
package ua.com.britetro.mariupol.framework.imagepicker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

public class ImagePicker {

	public static final String RESULT_KEY = "result_uri";

	public static final int REQUEST_CODE_SELECT_IMAGE = 82;
	public static final int REQUEST_CODE_SELECT_IMAGES = 83;
	public static final int REQUEST_CODE_SELECT_FILE = 84;

	public static void requestFile(@NonNull Activity activity) {
		startFilePickHiddenActivity(activity);
	}

	public static void requestImage(@NonNull Activity activity, Sources source) {
		// The source travels as its ordinal (CAMERA 0, GALLERY 1), so reordering Sources changes
		// the value sent.
		startImagePickHiddenActivity(activity, source.ordinal(), false);
	}

	@TargetApi(18)
	public static void requestMultipleImages(@NonNull Activity activity) {
		// Multiple selection always uses the gallery source.
		startImagePickHiddenActivity(activity, Sources.GALLERY.ordinal(), true);
	}

	private static void startImagePickHiddenActivity(Activity activity, int source, boolean isMultipleImages) {
		Intent intent = new Intent(activity, HiddenActivity.class);
		intent.putExtra("allow_multiple_images", isMultipleImages);
		intent.putExtra("image_source", source);
		intent.putExtra("extra_choose_code", 100);
		// Request code 83 when multiple images are allowed, otherwise 82.
		activity.startActivityForResult(intent, isMultipleImages ? REQUEST_CODE_SELECT_IMAGES : REQUEST_CODE_SELECT_IMAGE);
	}

	private static void startFilePickHiddenActivity(Activity activity) {
		Intent intent = new Intent(activity, HiddenActivity.class);
		// File requests carry choose code 102, image requests 100.
		intent.putExtra("extra_choose_code", 102);
		activity.startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
	}
}
