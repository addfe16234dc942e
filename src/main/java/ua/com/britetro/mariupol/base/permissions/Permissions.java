package ua.com.britetro.mariupol.base.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for run-time permissions through the resumed activity, which BaseActivity registers in
 * onResume, unregisters in onPause and whose onRequestPermissionsResult it forwards here.
 * A permission already granted is reported at once. A check made while no activity is registered
 * waits until the next one registers. Several checks of one permission while its system dialog is
 * open share that dialog's answer.
 */
public class Permissions {

	private static final int FIRST_REQUEST_CODE = 0x5000;
	private static final int LAST_REQUEST_CODE = 0x5fff;

	private static final Permissions INSTANCE = new Permissions();

	private Activity mActivity;
	private int mNextRequestCode = FIRST_REQUEST_CODE;
	private final SparseArray<Request> mRequestsInFlight = new SparseArray<>();
	private final List<Request> mWaitingForActivity = new ArrayList<>();

	private Permissions() {
	}

	public static Permissions getInstance() {
		return INSTANCE;
	}

	public void registerActivity(Activity activity) {
		mActivity = activity;
		if (!mWaitingForActivity.isEmpty()) {
			List<Request> waiting = new ArrayList<>(mWaitingForActivity);
			mWaitingForActivity.clear();
			for (Request request : waiting) {
				for (PermissionListener listener : request.listeners) {
					checkPermission(request.permission, listener);
				}
			}
		}
	}

	public void unregisterActivity() {
		mActivity = null;
	}

	/**
	 * Tells the listener whether the permission is granted, asking the user first when needed. When
	 * the system advises explaining the request, the listener gets a token to go on or cancel
	 * (cancelling reports the permission denied).
	 */
	public void checkPermission(final String permission, final PermissionListener listener) {
		if (mActivity == null) {
			findOrAdd(mWaitingForActivity, permission).listeners.add(listener);
			return;
		}
		if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
			listener.onPermissionGranted(permission);
			return;
		}
		for (int i = 0; i < mRequestsInFlight.size(); i++) {
			Request request = mRequestsInFlight.valueAt(i);
			if (request.permission.equals(permission)) {
				request.listeners.add(listener);
				return;
			}
		}
		if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
			listener.onPermissionRationaleShouldBeShown(permission, new PermissionToken() {
				@Override
				public void continuePermissionRequest() {
					requestPermission(permission, listener);
				}

				@Override
				public void cancelPermissionRequest() {
					listener.onPermissionDenied(permission);
				}
			});
		} else {
			requestPermission(permission, listener);
		}
	}

	/**
	 * Reports the user's answer to the listeners of the matching request. An empty result (the
	 * dialog was dismissed) counts as denied. Codes of requests not made here are ignored.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Request request = mRequestsInFlight.get(requestCode);
		if (request == null) {
			return;
		}
		mRequestsInFlight.remove(requestCode);

		boolean granted = false;
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			if (request.permission.equals(permissions[i])) {
				granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
			}
		}
		for (PermissionListener listener : request.listeners) {
			if (granted) {
				listener.onPermissionGranted(request.permission);
			} else {
				listener.onPermissionDenied(request.permission);
			}
		}
	}

	private void requestPermission(String permission, PermissionListener listener) {
		if (mActivity == null) {
			findOrAdd(mWaitingForActivity, permission).listeners.add(listener);
			return;
		}
		int requestCode = mNextRequestCode;
		mNextRequestCode = mNextRequestCode == LAST_REQUEST_CODE ? FIRST_REQUEST_CODE : mNextRequestCode + 1;

		Request request = new Request(permission);
		request.listeners.add(listener);
		mRequestsInFlight.put(requestCode, request);
		ActivityCompat.requestPermissions(mActivity, new String[]{permission}, requestCode);
	}

	private static Request findOrAdd(List<Request> requests, String permission) {
		for (Request request : requests) {
			if (request.permission.equals(permission)) {
				return request;
			}
		}
		Request request = new Request(permission);
		requests.add(request);
		return request;
	}

	private static class Request {
		final String permission;
		final List<PermissionListener> listeners = new ArrayList<>();

		Request(String permission) {
			this.permission = permission;
		}
	}
}
