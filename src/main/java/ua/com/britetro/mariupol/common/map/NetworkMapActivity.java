/*
 * Map screen that loads its points from the network. onCreate reads a MapRequestForm from the
 * intent extra REQUEST_FORM, and addMarkersToMap starts the async task. onPreExecute shows a
 * progress dialog, runTaskBody executes MapRequest, and onTaskFinish or onTaskFinishWithError
 * dismisses the dialog, then shows either the markers or an error alert.
 */
package ua.com.britetro.mariupol.common.map;

import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.common.api.IMapResponse;
import ua.com.britetro.mariupol.common.api.MapRequest;
import ua.com.britetro.mariupol.common.models.MapRequestForm;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;

public class NetworkMapActivity extends SimpleMapActivity implements LoaderTaskCallback {

	public static final String REQUEST_FORM = "request_form";

	private MaterialDialog mProgress;
	private MapRequestForm mRequestForm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ensures a list exists for onTaskFinish to fill in place via RTListUtil.replace.
		if (RTListUtil.isEmpty(mGeoPointList)) {
			mGeoPointList = new ArrayList<>();
		}
		mRequestForm = (MapRequestForm) getIntent().getParcelableExtra(REQUEST_FORM);
	}

	@Override
	protected void addMarkersToMap() {
		if (mRequestForm == null) {
			showAlert(getString(R.string.internal_error));
			return;
		}
		executeAsync(this);
	}

	@Override
	public void onPreExecute() {
		mProgress = showProgress(getString(R.string.loading));
	}

	@Override
	public BaseApiResponse runTaskBody() {
		return new MapRequest(mRequestForm).executeRequest();
	}

	@Override
	public void onTaskFinish(BaseApiResponse result) {
		// Skips UI work once the activity is closing.
		if (isFinishing()) {
			return;
		}
		// Results that are not IMapResponse leave the list unchanged, but the markers are still
		// redrawn.
		if(result instanceof IMapResponse){
			RTListUtil.replace(mGeoPointList, ((IMapResponse)result).getGeoPoints());
		}
		mProgress.dismiss();
		showMarkers();
	}

	@Override
	public void onTaskFinishWithError(int code, Throwable exception) {
		if (isFinishing()) {
			return;
		}
		mProgress.dismiss();
		showAlert(getErrorMessage(code));
	}

}
