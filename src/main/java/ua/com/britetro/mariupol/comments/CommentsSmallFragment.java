/*
 * Shows a short list of the latest comments for one item, requested with a limit of 5, and builds
 * it as plain row views inside a LinearLayout rather than through an adapter. Loading uses the
 * same async callback as the full list: onPreExecute shows the loader, runTaskBody sends mForm,
 * and a non-empty result replaces mData and redraws every row. Each row gets its own ViewHolder,
 * which binds a CommentModel, its optional parent comment and the font and avatar sizes kept in
 * static fields, and turns taps into the comment writer or a parent comment dialog. While the view
 * exists, the fragment listens on the bus for OnUpdateCommentsEvent and reloads.
 */
package ua.com.britetro.mariupol.comments;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.BaseFourStatesFragment;
import ua.com.britetro.mariupol.comments.api.GetCommentsRequest;
import ua.com.britetro.mariupol.comments.api.GetCommentsResponse;
import ua.com.britetro.mariupol.comments.events.OnUpdateCommentsEvent;
import ua.com.britetro.mariupol.comments.models.CommentModel;
import ua.com.britetro.mariupol.comments.models.GetCommentsRequestForm;
import ua.com.britetro.mariupol.comments.models.PostCommentsRequestForm;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.utils.span.ViewUtils;
import ua.com.britetro.mariupol.utils.ui.CircleTransform;

@InjectContent(R.layout.fragment_comments_small)
public class CommentsSmallFragment extends BaseFourStatesFragment implements LoaderTaskCallback {
    public static final String ARG_ID = "id";
    public static final String ARG_PAGE_TYPE = "page_type";

    /**
     * Static, so these sizes are shared by every instance and read by each ViewHolder; onCreate
     * sets them.
     */
    private static int mCommentFontSize;
    private static int mParentCommentFontSize;
    private static int mPhotoSize;
    private static final CircleTransform TRANSFORM = new CircleTransform();

    @Arg(ARG_ID)
    @State(ARG_ID)
    private String mId;

    @Arg(ARG_PAGE_TYPE)
    @State(ARG_PAGE_TYPE)
    private String mPageType;

    /**
     * Kept in saved state, so a recreated view redraws the comments without a request.
     */
    @State("data")
    private ArrayList<CommentModel> mData;
    @State("form")
    private GetCommentsRequestForm mForm;

    private LinearLayout mMainContainer;

    public static CommentsSmallFragment getInstance(String id, String pageType) {
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putString(ARG_PAGE_TYPE, pageType);
        CommentsSmallFragment fragment = new CommentsSmallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mData == null) {
            mData = new ArrayList<>();
        }

        if (mForm == null) {
            mForm = new GetCommentsRequestForm();
            mForm.setItemId(mId);
            mForm.setPageType(mPageType);
            // Only a new form gets the limit of 5; a form restored from state keeps its own.
            mForm.setLimit(5);
        }

        // Size, in the unit px2dp returns, that Picasso resizes every avatar to.
        mPhotoSize = (int) RTDevice.px2dp(getApp(), 28.0F);

        // Without a BaseActivity the font sizes keep their earlier values, which stay 0 until some
        // instance sets them; 0 leaves the layout's text sizes in place.
        if (getBaseActivity() != null) {
            mCommentFontSize = getBaseActivity().getSettings().getCommentsFontSize();
            // Parent comments use a smaller size; if the setting is 42 and px2dp gives 9 for 3,
            // parent text is 33.
            mParentCommentFontSize = (int) (mCommentFontSize - RTDevice.px2dp(getBaseActivity(), 3.0F));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (mainView != null) {
            //disable layout change animations
            mainView.setLayoutTransition(null);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hidden because onRetryClick does nothing here, so the error state shows text only.
        getRetryButton().setVisibility(View.GONE);

        // Paired with unregister in onDestroyView, so events reach the fragment only while its
        // view exists.
        BusProvider.getInstance().register(this);

        // fillUI adds the comment rows to this container.
        mMainContainer = ButterKnife.findById(view, R.id.comments_container);

        initLoadingBackground();

        // An empty list means nothing was restored, so a request is made; otherwise restored
        // comments are drawn directly.
        if (mData.isEmpty()) {
            executeAsync(this);
        } else {
            fillUI();
        }
    }

    private void initLoadingBackground() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onPreExecute() {
        showLoading();
    }

    @Override
    public BaseApiResponse runTaskBody() {
        return new GetCommentsRequest(mForm).executeRequest();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onTaskFinish(BaseApiResponse response) {
        // A response that arrives after detaching is dropped.
        if (!isAdded()) {
            return;
        }

        GetCommentsResponse commentsResponse = (GetCommentsResponse) response;

        // An empty result leaves mData and the rows as they were.
        if (!commentsResponse.getResult().isEmpty()) {
            RTListUtil.replace(mData, commentsResponse.getResult());
            fillUI();
            showContent();
        }
    }

    @Override
    public void onTaskFinishWithError(int errorCode, Throwable ex) {
        if (!isAdded()) {
            return;
        }

        // EMPTY_DATA_ERROR - no comments
        if (errorCode != BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
            // EMPTY_DATA_ERROR also goes to the error state, showing the no-comments text.
            showError(getErrorMessage(errorCode));
        } else {
            showError(getString(R.string.no_comments));
        }
    }

    @Override
    public void onRetryClick() {
        //do nothing
    }

    private void fillUI() {
        // Old rows are removed first, so a reload does not duplicate comments.
        mMainContainer.removeAllViews();
        for (CommentModel model : mData) {
            // Each comment gets a newly inflated row and holder; holders are not reused.
            ViewHolder holder = new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_comments, null));
            mMainContainer.addView(holder.BindView(model, mActivity));
        }
    }

    @Subscribe
    public void onUpdateComments(OnUpdateCommentsEvent event) {
        // Events can arrive while the fragment is not added; then no request is made.
        if (!isAdded()) {
            return;
        }
        executeAsync(this);
    }

    private void showWriteCommentsDialog(CommentModel model) {
        // Without a BaseActivity there is nothing to start the writer from, so the tap is ignored.
        if (getBaseActivity() == null) {
            return;
        }

        // The tapped comment goes into the form together with this item's id, page type and the
        // current AuthManager.
        PostCommentsRequestForm form = PostCommentsRequestForm.create(mId, mPageType, AuthManager.getInstance(getContext()), model);
        WriteCommentDialogActivity.newInstance(getBaseActivity(), form);
    }

    private void showFullParentCommentDialog(CommentModel model) {
        if (model == null || getBaseActivity() == null) {
            return;
        }

        // The dialog gets the full comment font size, not the smaller parent size.
        getBaseActivity().showDialog(CommentDetailsDialog.newInstance(model, mCommentFontSize));
    }

    /**
     * Binds one comment row and keeps its model so the click handlers know which comment was
     * tapped.
     */
    class ViewHolder {
        private View contentView;
        private CommentModel mCommentModel;

        @BindView(R.id.comments_user_pic)
        ImageView mUserPic;
        @BindView(R.id.comments_user_name)
        TextView mUserName;
        @BindView(R.id.comments_user_date)
        TextView mDate;
        @BindView(R.id.comments_text)
        TextView mText;

        @BindView(R.id.parent_comment_container)
        View mParentCommentContainer;
        @BindView(R.id.comments_parent_user_pic)
        ImageView mParentCommentUserPic;
        @BindView(R.id.comments_parent_user_name)
        TextView mParentCommentUserName;
        @BindView(R.id.comments_parent_user_date)
        TextView mParentCommentDate;
        @BindView(R.id.comments_parent_text)
        TextView mParentCommentText;

        @BindView(R.id.reply_btn)
        TextView mReplyButton;

        ViewHolder(View contentView) {
            ButterKnife.bind(this, contentView);
            this.contentView = contentView;
        }

        /**
         * Fills the row from the model and returns the inflated view for the container.
         */
        public View BindView(CommentModel model, BaseActivity context) {
            mCommentModel = model;

            mUserName.setText(model.getUserName());
            mDate.setText(model.getFormattedDate());
            mText.setText(model.getFormattedText());
            // Text matching the ViewUtils pattern and filter becomes links; the movement method
            // below makes them respond to taps.
            Linkify.addLinks(mText, ViewUtils.webURL, null, null, ViewUtils.urlFilter);
            mText.setMovementMethod(LinkMovementMethod.getInstance());

            // Sizes apply only once a font size was read; the date is made px2dp(2) smaller than
            // the text.
            if (mCommentFontSize != 0) {
                mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommentFontSize);
                mUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommentFontSize);
                mDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommentFontSize - RTDevice.px2dp(context, 2.0F));
            }

            // With no photo URL the avatar stays as the layout defines it. Otherwise Picasso shows
            // ic_person while loading or on failure, and crops the image to a square before the
            // circle transform.
            if (!TextUtils.isEmpty(model.getPhotoUrl())) {
                Picasso.get().load(model.getPhotoUrl())
                        .resize(mPhotoSize, mPhotoSize)
                        .centerCrop()
                        .placeholder(R.drawable.ic_person)
                        .error(R.drawable.ic_person)
                        .transform(TRANSFORM)
                        .into(mUserPic);
            }

            // Rows without a parent hide the parent block, so only the comment itself shows.
            if (model.hasParentComment()) {
                bindParentCommentView(model.getParentComment(), context);
                UIController.showView(mParentCommentContainer);
            } else {
                UIController.hideView(mParentCommentContainer);
            }

            // The OR keeps the existing paint flags and adds the underline.
            mReplyButton.setPaintFlags(mReplyButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            return contentView;
        }

        private void bindParentCommentView(CommentModel model, Context context) {
            mParentCommentUserName.setText(model.getUserName());
            mParentCommentDate.setText(model.getFormattedDate());
            mParentCommentText.setText(model.getFormattedText());

            if (mParentCommentFontSize != 0) {
                mParentCommentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mParentCommentFontSize);
                mParentCommentUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mParentCommentFontSize);
                mParentCommentDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, mParentCommentFontSize - RTDevice.px2dp(context, 2.0F));
            }

            // Unlike the main avatar, a missing parent photo URL sets ic_person explicitly.
            if (!TextUtils.isEmpty(model.getPhotoUrl())) {
                Picasso.get().load(model.getPhotoUrl())
                        .resize(mPhotoSize, mPhotoSize)
                        .centerCrop()
                        .placeholder(R.drawable.ic_person)
                        .error(R.drawable.ic_person)
                        .transform(TRANSFORM)
                        .into(mParentCommentUserPic);
            } else {
                mParentCommentUserPic.setImageResource(R.drawable.ic_person);
            }
        }

        @OnClick(R.id.parent_comment_inner_container)
        void onParentCommentClick() {
            // Ignores taps on a row whose model or parent comment is missing.
            if (mCommentModel == null || mCommentModel.getParentComment() == null) {
                return;
            }

            showFullParentCommentDialog(mCommentModel.getParentComment());
        }

        @OnClick(R.id.reply_btn)
        void onReplyClick() {
            if (mCommentModel == null) {
                return;
            }

            showWriteCommentsDialog(mCommentModel);
        }
    }
}
