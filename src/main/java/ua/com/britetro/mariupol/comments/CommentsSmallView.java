/*
 * Shows a short list of comments for one item inside a details screen and opens dialogs to reply
 * to a comment or to read a quoted parent comment. build reads the page type and item id from the
 * bundle, prepares the request form and font sizes, sets up the state views and starts a
 * background load. The view is its own LoaderTaskCallback: onPreExecute shows the loading view,
 * runTaskBody fetches the comments, and onTaskFinish or onTaskFinishWithError switches to content
 * or to an error. Each comment becomes an inflated row bound by the inner ViewHolder, which reads
 * the static sizes that prepareData sets. An OnUpdateCommentsEvent, when delivered, repeats the
 * load.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.views.AbstractDetailsView;
import ua.com.britetro.mariupol.comments.api.GetCommentsRequest;
import ua.com.britetro.mariupol.comments.api.GetCommentsResponse;
import ua.com.britetro.mariupol.comments.events.OnUpdateCommentsEvent;
import ua.com.britetro.mariupol.comments.models.CommentModel;
import ua.com.britetro.mariupol.comments.models.GetCommentsRequestForm;
import ua.com.britetro.mariupol.comments.models.PostCommentsRequestForm;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.framework.async.BackgroundTasksController;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.utils.span.ViewUtils;
import ua.com.britetro.mariupol.utils.ui.CircleTransform;
import ua.com.britetro.mariupol.widget.common.TextView;

@InjectContent(R.layout.view_comments_small)
public class CommentsSmallView extends AbstractDetailsView<Bundle> implements LoaderTaskCallback {
    /**
     * One CircleTransform is shared by every avatar request in every row.
     */
    private static final CircleTransform TRANSFORM = new CircleTransform();
    /**
     * These fields are static, so all instances share the sizes and each call to prepareData
     * overwrites them. The inner ViewHolder reads them when it binds a row.
     */
    private static int mUserImageSize;
    private static int mCommentFontSize;
    private static int mParentCommentFontSize;

    /**
     * Keys expected in the bundle passed to build.
     */
    public static final String ARG_PAGE_TYPE = "page_type";
    public static final String ARG_ID = "id";
    @BindView(R.id.content)
    LinearLayout mMainContainer;

    @BindView(R.id.view_loading)
    View mLoading;
    @BindView(R.id.view_error)
    View mError;
    @BindView(R.id.error_title)
    TextView mErrorTitle;
    @BindView(R.id.btn_try_again)
    View mTryAgain;

    private GetCommentsRequestForm mForm;
    private String mPageType;
    private String mId;

    /**
     * Comments currently shown; fillUI builds one row per element, in list order.
     */
    private ArrayList<CommentModel> mData;

    /**
     * The order matters: readData must set mPageType and mId before prepareData copies them into
     * the form, and prepareData and initUI must finish before loadData shows any state view.
     */
    @Override
    public void build(Bundle savedState) {
        readData(savedState);
        prepareData();
        initUI();
        loadData();
    }

    private void readData(Bundle savedState) {
        // A missing key leaves the field null, and that null is copied into the request form.
        mPageType = savedState.getString(ARG_PAGE_TYPE);
        mId = savedState.getString(ARG_ID);
    }


    /**
     * An existing list and form are kept, so a second build keeps the first item id and page type
     * in the form.
     */
    private void prepareData() {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (mForm == null) {
            mForm = new GetCommentsRequestForm();
            mForm.setItemId(mId);
            mForm.setPageType(mPageType);
            // Each request asks for a limit of 5 comments.
            mForm.setLimit(5);
        }
        // This uses App.getContext, so the avatar size is set even when getContext returns null.
        mUserImageSize = (int) RTDevice.px2dp(App.getContext(), 28);
        if (getContext() != null) {
            // Both font sizes are read only when getContext is available. Otherwise they keep
            // their previous values, which start at zero, and zero makes the rows keep the
            // layout's text sizes.
            mCommentFontSize = getContext().getSettings().getCommentsFontSize();
            // Parent comments are drawn smaller. For example, with a setting of 42 and px2dp
            // returning 2.0 for 3, the parent size is (int)(42 - 2.0) = 40.
            mParentCommentFontSize = (int) (mCommentFontSize - RTDevice.px2dp(getContext(), 3f));
        }
    }

    private void initUI() {
        // The try-again button stays hidden in the error state.
        UIController.hideView(mTryAgain);
        mLoading.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        mError.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    private void loadData() {
        // Each load creates a new controller. The controller calls onPreExecute, then runTaskBody,
        // then onTaskFinish or onTaskFinishWithError on this view.
        executeAsync(this);
    }

    @Override
    public void onPreExecute() {
        showLoading();
    }

    @Override
    public BaseApiResponse runTaskBody() {
        // onTaskFinish casts the result to GetCommentsResponse, so this must stay a
        // GetCommentsRequest.
        return new GetCommentsRequest(mForm).executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse result) {
        // Results that arrive after the hosting activity has started finishing are dropped, so
        // views of a closing screen are not touched.
        if (getContext().isFinishing()) {
            return;
        }
        final GetCommentsResponse response = (GetCommentsResponse) result;
        // A non-empty result replaces mData and rebuilds the rows. An empty one leaves the list
        // and the currently shown state as they are.
        if (!response.getResult().isEmpty()) {
            RTListUtil.replace(mData, response.getResult());
            fillUI();
            showContent();
        }
    }

    @Override
    public void onTaskFinishWithError(int errorCode, Throwable ex) {
        if (getContext().isFinishing()) {
            return;
        }
        // EMPTY_DATA_ERROR: no comments available
        if (errorCode == BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
            showError(getString(R.string.no_comments));
        } else {
            // Other codes are turned into text by the hosting activity, which must be a
            // CISBaseActivity for this cast to succeed.
            showError(((CISBaseActivity) getContext()).getErrorMessage(errorCode));
        }
    }

    private void fillUI() {
        // Old rows are removed first, so a reload does not append duplicates.
        mMainContainer.removeAllViews();
        ViewHolder viewHolder;
        for (CommentModel commentModel : mData) {
            // Each comment gets a freshly inflated item_comments row and its own holder. The row
            // is inflated without a parent, so addView gives it the container's default layout
            // params.
            viewHolder = new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_comments, null));
            mMainContainer.addView(viewHolder.BindView(commentModel, getContext()));
        }
    }

    @Subscribe
    public void onUpdateComments(OnUpdateCommentsEvent event) {
        if (getContext().isFinishing()) {
            return;
        }
        loadData();
    }

    //--------------------------------------------UI
    class ViewHolder {
        @BindView(R.id.comments_user_pic)
        ImageView mUserPic;
        @BindView(R.id.comments_user_name)
        TextView mUserName;
        @BindView(R.id.comments_user_date)
        android.widget.TextView mDate;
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

        private View contentView;

        /**
         * The comment last bound by BindView. Both click handlers read it and do nothing while it
         * is null.
         */
        private CommentModel mCommentModel;

        /**
         * Binds the annotated fields from contentView and keeps the view so BindView can return
         * it. The holder is an inner class, so its click handlers can call the enclosing view's
         * dialog methods.
         */
        ViewHolder(View contentView) {
            ButterKnife.bind(this, contentView);
            this.contentView = contentView;
        }

        public View BindView(CommentModel item, final BaseActivity context) {
            // Stored before anything else so the click handlers act on this comment.
            mCommentModel = item;

            mUserName.setText(item.getUserName());
            mDate.setText(item.getFormattedDate());
            mText.setText(item.getFormattedText());
            // Turns text matching ViewUtils.webURL into links, passing each match through
            // ViewUtils.urlFilter. The movement method on the next line makes those links respond
            // to taps.
            Linkify.addLinks(mText, ViewUtils.webURL, null, null, ViewUtils.urlFilter);
            mText.setMovementMethod(LinkMovementMethod.getInstance());

            //set font size
            if (mCommentFontSize != 0) {
                // Sizes are set in raw pixels. The date uses the comment size minus px2dp(context,
                // 2f); for example, 42 minus 2.0 gives 40.
                mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommentFontSize);
                mUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommentFontSize);
                mDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (mCommentFontSize - RTDevice.px2dp(context, 2f)));
            }

            // Rows without a photo URL get the default person icon directly. Otherwise Picasso
            // loads the photo as an mUserImageSize square, crops it to fill and rounds it with
            // TRANSFORM, showing the person icon while loading or on failure.
            if (!TextUtils.isEmpty(item.getPhotoUrl())) {
                Picasso.get()
                        .load(item.getPhotoUrl())
                        .resize(mUserImageSize, mUserImageSize)
                        .centerCrop()
                        .placeholder(R.drawable.ic_person)
                        .error(R.drawable.ic_person)
                        .transform(TRANSFORM)
                        .into(mUserPic);
            } else {
                mUserPic.setImageResource(R.drawable.ic_person);
            }

            // The container's visibility is set in both branches, so it always matches the current
            // item.
            if (item.hasParentComment()) {
                bindParentCommentView(item.getParentComment(), context);
                UIController.showView(mParentCommentContainer);
            } else {
                UIController.hideView(mParentCommentContainer);
            }
            // OR-ing in the underline flag keeps the paint's other flags.
            mReplyButton.setPaintFlags(mReplyButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            return contentView;
        }

        /**
         * Follows the same steps as the main comment, but uses the smaller parent font size and
         * the parent's avatar view.
         */
        private void bindParentCommentView(CommentModel item, Context context) {
            mParentCommentUserName.setText(item.getUserName());
            mParentCommentDate.setText(item.getFormattedDate());
            mParentCommentText.setText(item.getFormattedText());

            //set font size
            if (mParentCommentFontSize != 0) {
                mParentCommentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mParentCommentFontSize);
                mParentCommentUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mParentCommentFontSize);
                mParentCommentDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (mParentCommentFontSize - RTDevice.px2dp(context, 2f)));
            }

            if (!TextUtils.isEmpty(item.getPhotoUrl())) {
                Picasso.get()
                        .load(item.getPhotoUrl())
                        .resize(mUserImageSize, mUserImageSize)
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
            if (mCommentModel != null && mCommentModel.getParentComment() != null) {
                showFullParentCommentDialog(mCommentModel.getParentComment());
            }
        }

        @OnClick(R.id.reply_btn)
        void onReplyClick() {
            if (mCommentModel != null) {
                showWriteCommentsDialog(mCommentModel);
            }
        }
    }

    //--------------------------------------------UI
    private void executeAsync(LoaderTaskCallback callback) {
        BackgroundTasksController controller = new BackgroundTasksController();
        controller.executeAsync(callback);
    }

    /**
     * Each of the three state methods hides the other two views, so exactly one of content,
     * loading and error is visible.
     */
    private void showLoading() {
        UIController.hideViews(mMainContainer, mError);
        UIController.showView(mLoading);
    }

    private void showContent() {
        UIController.hideViews(mError, mLoading);
        UIController.showView(mMainContainer);
    }

    private void showError(String errorText) {
        UIController.hideViews(mMainContainer, mLoading);
        UIController.showView(mError);
        // The text is set only when the title view is bound.
        if (mErrorTitle != null) {
            mErrorTitle.setText(errorText);
        }
    }

    // Show the dialog to write comments
    private void showWriteCommentsDialog(CommentModel comment) {
        if (getContext() == null) {
            return;
        }
        // The form carries this view's item id and page type, the auth state and the comment being
        // replied to. WriteCommentDialogActivity reads it back from its intent.
        PostCommentsRequestForm form = PostCommentsRequestForm.create(mId, mPageType, AuthManager.getInstance(getContext()), comment);
        WriteCommentDialogActivity.newInstance(getContext(), form);
    }

    private void showFullParentCommentDialog(CommentModel comment) {
        if (comment == null || getContext() == null) {
            return;
        }
        // The dialog receives the current comment font size along with the comment.
        getContext().showDialog(CommentDetailsDialog.newInstance(comment, mCommentFontSize));
    }
}
