/*
 * Loads one event's full details by id and shows them in a four-state layout that switches between
 * loading, empty, error and content views. EventViewFactory picks the content view from the event
 * type and device size. onViewCreated either builds that view from a model already held or
 * restored from saved state, or starts the async request; the request's callbacks then fill mModel
 * and build the view, or show the empty or error state. mModel drives the options menu, saving and
 * sharing, and user actions go to the host activity through the two interfaces at the end. Share
 * choices and posted comments arrive as otto bus events.
 */
package ua.com.britetro.mariupol.events.details;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.base.events.OnBottomDialogElementSelectedEvent;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.comments.events.OnUpdateCommentsEvent;
import ua.com.britetro.mariupol.common.BottomSheetDialog.BottomSheetDialog;
import ua.com.britetro.mariupol.common.BottomSheetDialog.DialogShareElementsProvider;
import ua.com.britetro.mariupol.events.api.GetFullEventRequest;
import ua.com.britetro.mariupol.events.api.GetFullEventResponse;
import ua.com.britetro.mariupol.events.model.CinemaEventModel;
import ua.com.britetro.mariupol.events.model.EventSimpleModel;
import ua.com.britetro.mariupol.events.model.IEventModel;
import ua.com.britetro.mariupol.events.model.OtherEventModel;
import ua.com.britetro.mariupol.events.utils.EventViewFactory;
import ua.com.britetro.mariupol.events.views.AbstractEventDetailsView;
import ua.com.britetro.mariupol.events.views.EventTabletCinemaDetailsView;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.fourstatelayout.FourStateLayout;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.UIController;

@InjectContent(R.layout.layout_four_state)
public class EventDetailsFragment extends BaseFragment implements LoaderTaskCallback {

	@Arg("model_id")
	@State("model_id")
	protected String mModelId;

	@Arg("event_type")
	@State("event_type")
	protected String mEventType;

	@Arg("date")
	@State("date")
	private Date mSelectedDate;

	protected TextView mErrorTitle;

	protected AbstractEventDetailsView mView;
	private FourStateLayout mRoot;
	private Button mRetryButton;

	/**
	 * Null until the request succeeds or saved state restores it. Menu building, saving and
	 * sharing each check it before casting it to EventSimpleModel.
	 */
	private IEventModel mModel;
	/**
	 * Set only when the host activity implements the interface; while it is null, share choices
	 * are ignored.
	 */
	private EventDetailsFragmentInteraction mListener;

	public static EventDetailsFragment getInstance(String modelId, String eventType, Date selectedDate) {
		EventDetailsFragment fragment = new EventDetailsFragment();
		Bundle args = new Bundle();
		args.putString("model_id", modelId);
		args.putString("event_type", eventType);
		args.putSerializable("date", selectedDate);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof EventDetailsFragmentInteraction) {
			mListener = (EventDetailsFragmentInteraction) activity;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_events_details, menu);
		// Until a model exists, neither share nor sessions is offered.
		if (mModel == null) {
			menu.findItem(R.id.share).setVisible(false);
			menu.findItem(R.id.sessions).setVisible(false);
		} else {
			menu.findItem(R.id.share).setVisible(true);
			// The sessions item appears only for cinema events on phones; on tablets it stays
			// hidden.
			if (((EventSimpleModel) mModel).isCinemaModel() && !isTablet()) {
				menu.findItem(R.id.sessions).setVisible(true);
			} else {
				menu.findItem(R.id.sessions).setVisible(false);
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.sessions:
				Intent intent = new Intent(getActivity(), CinemaSessionsActivity.class);
				intent.putExtra("event_short_model", (EventSimpleModel) mModel);
				intent.putExtra("date", mSelectedDate);
				startActivity(intent);
				break;
			case R.id.share:
				// Shows the share options in a bottom sheet; onShareDialogItemSelected handles the
				// SHARE_LINK and SHARE_CONTENT ids from DialogShareElementsProvider.
				BottomSheetDialog.newInstances(DialogShareElementsProvider.getInstance(App.getContext().getString(R.string.share_event)).getElementsList(), getFragmentManager());
				break;
			case android.R.id.home:
				// A detached fragment has no activity to finish, so the call is skipped.
				if (isAdded()) {
					getActivity().finish();
				}
				break;
		}

		// Every item, whether handled or not, also goes to the superclass, and the superclass's
		// result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = (FourStateLayout) inflater.inflate(R.layout.layout_four_state, null);
		View emptyLayout = inflater.inflate(R.layout.layout_empty_toolbar, null);
		View errorLayout = inflater.inflate(R.layout.layout_error_toolbar, null);
		View loadingLayout = inflater.inflate(R.layout.layout_loading_toolbar, null);

		// The details view is chosen and attached to the activity and the child fragment manager
		// before initFourStates inflates its layout as the content state.
		mView = EventViewFactory.getViewByType(mEventType, isTablet());
		mView.onAttach(getActivity(), getChildFragmentManager());
		mRetryButton = (Button) errorLayout.findViewById(R.id.btn_try_again);
		mErrorTitle = (TextView) errorLayout.findViewById(R.id.error_title);
		// The state index saved under "tag" is applied before the four layouts are installed.
		if (savedInstanceState != null) {
			mRoot.initDefaultState(savedInstanceState.getInt("tag"));
		}

		mRoot.initFourStates(mView.inflate(mActivity), loadingLayout, emptyLayout, errorLayout);
		mRetryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry runs the same load again, and onPreExecute switches back to the loading
				// state first.
				executeAsync(EventDetailsFragment.this);
			}
		});
		return mRoot;
	}

	/**
	 * Each of the loading, empty and error states shows its layout, sets up the toolbar found by
	 * toolbar_loading with black actions, and sets the Events title.
	 */
	protected void showLoading() {
		mRoot.showLoading();
		Toolbar toolbar = ButterKnife.findById(mRoot, R.id.toolbar_loading);
		initToolbar(toolbar);
		UIController.colorizeToolbarActions(toolbar, R.color.black);
		mActivity.setTitle(getString(R.string.title_events));
	}

	protected void showEmpty() {
		mRoot.showEmpty();
		Toolbar toolbar = ButterKnife.findById(mRoot, R.id.toolbar_loading);
		initToolbar(toolbar);
		UIController.colorizeToolbarActions(toolbar, R.color.black);
		mActivity.setTitle(getString(R.string.title_events));
	}

	protected void showError(String errorMessage) {
		mErrorTitle.setText(errorMessage);
		mRoot.showError();
		Toolbar toolbar = ButterKnife.findById(mRoot, R.id.toolbar_loading);
		initToolbar(toolbar);
		UIController.colorizeToolbarActions(toolbar, R.color.black);
		mActivity.setTitle(getString(R.string.title_events));
	}

	/**
	 * Show content
	 * For phones -> parallax behavior (different colors of toolbar icons)
	 * For tablets -> toolbar without text, white icons
	 * For other events on tablets -> black colored toolbar icons without text
	 */
	protected void showContent() {
		final Toolbar toolbar = ButterKnife.findById(mRoot, R.id.toolbar_content);
		initToolbar(toolbar);
		mActivity.setTitle(getString(R.string.title_events));
		CollapsingToolbarLayout toolbarLayout = ButterKnife.findById(mRoot, R.id.collapsing_toolbar);
		AppBarLayout appBarLayout = ButterKnife.findById(mRoot, R.id.app_bar);
		if (toolbarLayout != null) {
			toolbarLayout.setTitle(getString(R.string.title_events));
			if (!isTablet()) {
				initCollapsingToolbarIconColorChange(toolbarLayout, appBarLayout, toolbar);
			} else {
				initCollapsingToolbarIconColorChangeWithoutTitle(toolbarLayout, appBarLayout, toolbar);
			}
		}
		// Rebuilding the menu reruns onCreateOptionsMenu, which now sees mModel and shows share
		// and, where it applies, sessions.
		if (getActivity() != null) {
			getActivity().supportInvalidateOptionsMenu();
		}
		// Toolbar icons are colorized on the next pass of the message loop
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// The posted task runs later, when the fragment may already be detached.
				if (isAdded()) {
					// Only non-cinema events on tablets get black icons; cinema events on tablets
					// and every event on phones get white icons.
					if (isTablet() && mModel != null && mModel instanceof OtherEventModel) {
						UIController.colorizeToolbarActions(toolbar, R.color.black);
					} else {
						UIController.colorizeToolbarActions(toolbar, R.color.white_color);
					}
				}
			}
		});
		mRoot.showContent();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (savedInstanceState != null) {
			mModel = (IEventModel) savedInstanceState.getParcelable("model");
		}
		// When a model is at hand, the view is built at once with no request; without one, the
		// load starts.
		if (mModel != null) {
			buildView();
			showContent();
		} else {
			executeAsync(this);
		}
	}

	private void buildView() {
		// The tablet cinema view must receive the selected date before build.
		if (isTablet() && mView instanceof EventTabletCinemaDetailsView) {
			((EventTabletCinemaDetailsView) mView).setSelectedDate(mSelectedDate);
		}
		mView.build(mModel);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mModel != null && outState != null) {
			// The parcelable is cast to its concrete class as chosen by isCinemaModel; any
			// non-cinema model is treated as OtherEventModel.
			if (((EventSimpleModel) mModel).isCinemaModel()) {
				outState.putParcelable("model", (CinemaEventModel) mModel);
			} else {
				outState.putParcelable("model", (OtherEventModel) mModel);
			}
		}
	}

	@Override
	public void onPreExecute() {
		showLoading();
	}

	@Override
	public BaseApiResponse runTaskBody() {
		// Runs the full-event request for mModelId and hands its response back to the task
		// callbacks.
		return new GetFullEventRequest(mModelId).executeRequest();
	}

	@Override
	public void onTaskFinish(BaseApiResponse result) {
		// The fragment may be detached by the time the task finishes, so no views are touched
		// then.
		if (!isAdded()) {
			return;
		}
		if (result != null) {
			GetFullEventResponse response = (GetFullEventResponse) result;
			// Content is built only when the response carries a model.
			if (response.getResult() != null) {
				mModel = response.getResult();
				buildView();
				showContent();
			}
		}
	}

	@Override
	public void onTaskFinishWithError(int errorCode, Throwable th) {
		if (!isAdded()) {
			return;
		}
		// EMPTY_DATA_ERROR means the server returned no data
		if (errorCode == BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
			showEmpty();
		} else {
			// Any other code shows the text that getErrorMessage gives for it in the error layout,
			// next to the retry button.
			showError(getErrorMessage(errorCode));
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The details view is released and set to null together with the fragment's view. This is
		// why the bus handlers check isResumed or mView before using it.
		if (mView != null) {
			mView.onDestroyView();
		}
		mView = null;
	}

	@Subscribe
	public void onShareDialogItemSelected(OnBottomDialogElementSelectedEvent event) {
		// Events that arrive while the fragment is not resumed are dropped, so mView is present
		// when SHARE_CONTENT asks it for an icon.
		if (!isResumed()) {
			return;
		}
		switch (event.getId()) {
			// SHARE_LINK shares text only. SHARE_CONTENT also attaches the view's icon.
			case DialogShareElementsProvider.SHARE_LINK:
				if (mListener != null && mModel != null) {
					mListener.onShare(((EventSimpleModel) mModel).getShareText(), null);
				}
				break;
			case DialogShareElementsProvider.SHARE_CONTENT:
				if (mListener != null && mModel != null) {
					mListener.onShare(((EventSimpleModel) mModel).getShareText(), mView.getIcon());
				}
				break;

		}
	}

	/**
	 * Event, which says that comment was posted
	 */
	@Subscribe
	public void onCommentAdded(OnUpdateCommentsEvent event) {
		// After a comment is posted, asks the details view to show its comments view, but only if
		// the fragment is attached and the view still exists.
		if (isAdded() && mView != null) {
			mView.showCommentsView();
		}
	}

	/**
	 * Communication with parent Activity for phones
	 */
	public interface EventDetailsFragmentInteraction {

		/**
		 * EventDetailsActivity implements these by starting the matching screen, dialog or share.
		 */
		void onOpenVideo(String url);

		void onShare(String text, Bitmap imageToShare);

		void onPlaceSectionClick(CatalogModel catalogModel);

		void onOpenAllComments(String modelId);

		void onWriteComment(String modelId);
	}

	/**
	 * Communication with parent Activity for tablets
	 */
	public interface EventDetailsTabletInteraction extends EventDetailsFragmentInteraction {

		/**
		 * Tablets add opening the gallery at the given image index.
		 */
		void onOpenGallery(ArrayList<String> images, int position);
	}
}
