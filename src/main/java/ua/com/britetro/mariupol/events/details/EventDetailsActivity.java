/*
 * Hosts EventDetailsFragment and carries out the actions that it and the comment dialog request:
 * playing video, sharing, opening place details, the feedback list, the feedback form and the
 * gallery, and showing alerts, toasts and progress. onCreate reads the event id and type from the
 * launching intent, locks phones to portrait, and reports the screen and the event to analytics.
 * createFragment passes those two values, plus the intent's "date" extra, on to the fragment.
 */
package ua.com.britetro.mariupol.events.details;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Date;

import ua.com.britetro.mariupol.ApiManager;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.SingleFragmentActivity;
import ua.com.britetro.mariupol.catalog.details.CatalogDetailsActivity;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.comments.WriteCommentsDialog;
import ua.com.britetro.mariupol.common.GalleryActivity;
import ua.com.britetro.mariupol.feedback.FeedbackListActivity;
import ua.com.britetro.mariupol.feedback.WriteFeedbackDialogActivity;
import ua.com.britetro.mariupol.feedback.models.PostFeedbackRequestForm;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;

public class EventDetailsActivity extends SingleFragmentActivity implements EventDetailsFragment.EventDetailsFragmentInteraction,
		EventDetailsFragment.EventDetailsTabletInteraction, WriteCommentsDialog.DialogInteractionListener {

	private String mModelId;
	private String mEventType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Phones are locked to portrait; tablets keep their orientation unchanged.
		if (!isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		mModelId = getIntent().getStringExtra("model_id");
		mEventType = getIntent().getStringExtra("event_type");
		sendGAScreen("Android/events_details_screen");
		// The analytics label joins type and id, so type "cinema" and id "42" give "cinema / 42".
		sendGAEvent("View", "Android/events_details_screen", String.format("%s / %s", mEventType, mModelId));
	}

	@Override
	public Fragment createFragment() {
		return EventDetailsFragment.getInstance(mModelId, mEventType, (Date) getIntent().getSerializableExtra("date"));
	}

	@Override
	public void onOpenVideo(String url) {
		sendGAEvent("Click", "Android/events_details_screen", "Video");
		onSendYouTubeIntent(url);
	}

	@Override
	public void onShare(String text, Bitmap imageToShare) {
		// A null bitmap, which the fragment sends for link sharing, falls back to a text-only
		// share.
		if (imageToShare != null) {
			share(text, imageToShare);
		} else {
			share(text);
		}
	}

	@Override
	public void onPlaceSectionClick(CatalogModel model) {
		startActivity(new Intent(this, CatalogDetailsActivity.class).putExtra("selected", model));
	}

	@Override
	public void onOpenAllComments(String modelId) {
		Intent intent = new Intent(this, FeedbackListActivity.class);
		intent.putExtra("id", modelId);
		// The feedback list and the feedback form both receive the EVENTS page type as a string,
		// together with this event's id.
		intent.putExtra("page_type", ApiManager.Feedback.PageType.EVENTS.toString());
		startActivity(intent);
	}

	@Override
	public void onWriteComment(String modelId) {
		WriteFeedbackDialogActivity.newInstance(this, PostFeedbackRequestForm.create(modelId, ApiManager.Feedback.PageType.EVENTS.toString()));
	}

	@Override
	public void onOpenGallery(ArrayList<String> images, int selectedPosition) {
		Intent intent = new Intent(this, GalleryActivity.class);
		intent.putStringArrayListExtra("images", images);
		intent.putExtra("image_selected", selectedPosition);
		startActivity(intent);
	}

	@Override
	public void showAlert(int resMsgId) {
		showAlert(getString(resMsgId));
	}

	@Override
	public void showToast(int resMsgId) {
		showToast(getString(resMsgId));
	}

	@Override
	public MaterialDialog showProgress() {
		// The progress text is fixed to R.string.sending, and the dialog is returned to the
		// caller.
		return showProgress(getString(R.string.sending));
	}

	@Override
	public void showError(int messageResId, int apiErrorCode) {
		String message = getString(messageResId);
		// CONNECTION_ERROR carries an extra server message worth showing
		if (apiErrorCode == BaseApiResponse.ErrorCodes.CONNECTION_ERROR) {
			// For example, the message "Error" yields "Error: ", then a line break, then the text
			// that getErrorMessage gives for the code.
			showAlert(String.format("%s: \n%s", message, getErrorMessage(apiErrorCode)));
		} else {
			showAlert(message);
		}
	}
}
