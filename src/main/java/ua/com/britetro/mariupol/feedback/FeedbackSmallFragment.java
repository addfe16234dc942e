/*
 * Shows a short preview of the feedback for one item, requesting a limit of 5 entries. It adds one
 * inflated row per entry into a LinearLayout instead of using a list. Loads run through
 * executeAsync with this fragment as the callback. A load starts when the view is created with no
 * data, and again on each OnUpdateCommentsEvent received while the fragment is registered on the
 * bus between onViewCreated and onDestroyView. The fragment is also the listener for its rows.
 * Image taps open the gallery, reply requests open the write-comment dialog, and parent-comment
 * taps open a details dialog.
 */
package ua.com.britetro.mariupol.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFourStatesFragment;
import ua.com.britetro.mariupol.comments.CommentDetailsDialog;
import ua.com.britetro.mariupol.comments.WriteCommentDialogActivity;
import ua.com.britetro.mariupol.comments.events.OnUpdateCommentsEvent;
import ua.com.britetro.mariupol.comments.models.CommentModel;
import ua.com.britetro.mariupol.comments.models.GetCommentsRequestForm;
import ua.com.britetro.mariupol.comments.models.PostCommentsRequestForm;
import ua.com.britetro.mariupol.common.GalleryActivity;
import ua.com.britetro.mariupol.common.PhotoAdapter;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.feedback.api.GetFeedbackRequest;
import ua.com.britetro.mariupol.feedback.api.GetFeedbackResponse;
import ua.com.britetro.mariupol.feedback.models.FeedbackEntity;
import ua.com.britetro.mariupol.feedback.viewholders.CommentViewHolder;
import ua.com.britetro.mariupol.feedback.viewholders.FeedbackViewHolder;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.BusProvider;

@InjectContent(R.layout.fragment_comments_small)
public class FeedbackSmallFragment extends BaseFourStatesFragment implements
        LoaderTaskCallback, CommentViewHolder.ICommentsViewHolderListener,
        PhotoAdapter.OnImageClickListener {

    public static final String ARG_ID = "id";
    public static final String ARG_PAGE_TYPE = "page_type";

    /**
     * Static, so every instance shares one value. Each onCreate that has a base activity
     * overwrites it from the settings, and it is passed to the comment details dialog.
     */
    private static int mCommentFontSize;

    @Arg(ARG_ID) @State(ARG_ID) private String mId;
    @Arg(ARG_PAGE_TYPE) @State(ARG_PAGE_TYPE) private String mPageType;

    @State("data") private ArrayList<FeedbackEntity> mData;
    @State("form") private GetCommentsRequestForm mForm;

    private LinearLayout mMainContainer;

    public static FeedbackSmallFragment getInstance(String id, String pageType) {
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putString(ARG_PAGE_TYPE, pageType);
        final FeedbackSmallFragment fragment = new FeedbackSmallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mData == null) {
            mData = new ArrayList<>();
        }

        if (mForm == null) {
            mForm = new GetCommentsRequestForm();
            mForm.setItemId(mId);
            mForm.setPageType(mPageType);
            // The limit is set only when the form is first created, so a form restored from saved
            // state keeps whatever it held.
            mForm.setLimit(5);
        }
        if (getBaseActivity() != null) {
            mCommentFontSize = getBaseActivity().getSettings().getCommentsFontSize();
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (mainView != null) {
            // Clearing the layout transition turns off the animation of child views being added
            // and removed in the main view.
            mainView.setLayoutTransition(null);
        }

        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The retry button is hidden, and onRetryClick does nothing in this fragment.
        getRetryButton().setVisibility(View.GONE);
        // Registration here is paired with unregistration in onDestroyView, so bus events reach
        // this fragment only while its views exist.
        BusProvider.getInstance().register(this);
        mMainContainer = ButterKnife.findById(view, R.id.comments_container);

        initLoadingBackground();

        // Data that survived recreation is drawn at once without a new request.
        if (mData.isEmpty()) {
            executeAsync(this);
        } else {
            fillUI();
        }

    }

    private void initLoadingBackground() {
        if (mLoadingLayout == null) {
            return;
        }
        mLoadingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
    }

    @Override public void onDestroyView() {
        super.onDestroyView();

        BusProvider.getInstance().unregister(this);
    }

    @Override public void onPreExecute() {
        showLoading();
    }

    @Override public BaseApiResponse runTaskBody() {
        final GetFeedbackRequest request = new GetFeedbackRequest(mForm);

        return request.executeRequest();
    }

    @Override public void onTaskFinish(BaseApiResponse response) {
        if (!isAdded()) {
            return;
        }

        GetFeedbackResponse resp = (GetFeedbackResponse) response;
        // Only a non-empty result replaces mData and redraws. An empty list leaves the earlier
        // rows in place.
        if (!resp.getResult().isEmpty()) {
            RTListUtil.replace(mData, resp.getResult());
            fillUI();
            showContent();
        }
    }

    @Override public void onTaskFinishWithError(int error, Throwable t) {
        if (!isAdded()) {
            return;
        }
        // EMPTY_DATA_ERROR - the server returned an empty list
        if (error == BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
            showError(getString(R.string.no_feedbacks));
        } else {
            showError(getErrorMessage(error));
        }
    }

    private void fillUI() {
        // Existing rows are removed first, so repeat calls after a reload don't duplicate entries.
        mMainContainer.removeAllViews();

        for (FeedbackEntity element : mData) {
            // Feedback entries get a feedback row that also reports image clicks to this fragment.
            // Other entries get a comment row. Both are inflated without attaching to the
            // container, so addView attaches each one exactly once.
            if (element.isFeedback()) {
                FeedbackViewHolder holder = new FeedbackViewHolder(getBaseActivity(),
                        LayoutInflater.from(getContext())
                                .inflate(R.layout.item_feedback, mMainContainer, false), this, this);

                mMainContainer.addView(holder.bindView(element));
            } else {
                CommentViewHolder holder = new CommentViewHolder(getBaseActivity(),
                        LayoutInflater.from(getContext()).inflate(R.layout.item_comments,
                                mMainContainer, false), this);

                mMainContainer.addView(holder.bindView(element));
            }
        }
    }

    @Override public void onRetryClick() {

    }

    /**
     * Opens the gallery with the image list and the tapped index under the keys images and
     * image_selected.
     */
    @Override public void onImageClick(final ArrayList<String> images, final int position) {
        Intent intent = new Intent(getContext(), GalleryActivity.class);
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("image_selected", position);

        startActivity(intent);
    }

    @Subscribe public void onUpdateComments(OnUpdateCommentsEvent event) {
        // The event is ignored while the fragment is detached. Otherwise the preview is reloaded
        // with the same form.
        if (!isAdded()) {
            return;
        }
        executeAsync(this);
    }

    /**
     * Builds a comment form from this item's id and page type, the auth manager and the comment
     * being replied to. Nothing happens without a base activity.
     */
    @Override public void showWriteCommentsDialog(CommentModel childComment) {
        if (getBaseActivity() == null) {
            return;
        }

        final PostCommentsRequestForm postCommentsRequestForm =
                PostCommentsRequestForm.create(mId, mPageType, AuthManager.getInstance(getContext()),
                        childComment);
        WriteCommentDialogActivity.newInstance(getBaseActivity(), postCommentsRequestForm);
    }

    @Override public void showFullParentCommentDialog(final CommentModel parentComment) {
        // The dialog is skipped when there is no comment or no base activity to show it in.
        if (parentComment == null || getBaseActivity() == null) {
            return;
        }

        getBaseActivity().showDialog(CommentDetailsDialog.newInstance(parentComment, mCommentFontSize));
    }
}
