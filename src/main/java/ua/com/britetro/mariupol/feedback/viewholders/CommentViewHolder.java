/*
 * Shows one feedback row in a RecyclerView: author, date, linkified text and a round avatar, plus
 * an optional quoted parent comment and an underlined reply link. The constructor computes sizes
 * once from the activity and its settings. bindView then fills every view for the item and stores
 * it, so the two click handlers can pass it, or its parent, to the listener. Because holders are
 * reused for other items, each binding branch sets the avatar and the parent visibility
 * explicitly.
 */
package ua.com.britetro.mariupol.feedback.viewholders;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.comments.models.CommentModel;
import ua.com.britetro.mariupol.feedback.models.FeedbackEntity;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.utils.span.ViewUtils;
import ua.com.britetro.mariupol.utils.ui.CircleTransform;

public class CommentViewHolder extends RecyclerView.ViewHolder {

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

    private FeedbackEntity mFeedback;
    /**
     * These sizes are computed once per holder, so a change to the font-size setting only reaches
     * holders created after it.
     */
    private int userImageSize;
    private CircleTransform TRANSFORM;
    private int mCommentFontSize;
    private int mParentCommentFontSize;
    private ICommentsViewHolderListener mListener;

    public CommentViewHolder(BaseActivity activity, View itemView, ICommentsViewHolderListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        TRANSFORM = new CircleTransform();
        userImageSize = (int) RTDevice.px2dp(activity, 28);
        mCommentFontSize = activity.getSettings().getCommentsFontSize();
        // The parent comment text is smaller: the setting minus RTDevice.px2dp(activity, 3),
        // truncated to int. For example, a setting of 42 and a conversion result of 9 give 33.
        mParentCommentFontSize = (int) (mCommentFontSize - RTDevice.px2dp(activity, 3));

        mListener = listener;
    }

    public View bindView(FeedbackEntity feedbackEntity) {
        mFeedback = feedbackEntity;
        mUserName.setText(feedbackEntity.getUserName());
        mDate.setText(feedbackEntity.getFormattedDate());
        mText.setText(feedbackEntity.getFormattedText());
        // Linkify finds matches of ViewUtils.webURL, filtered by ViewUtils.urlFilter, and the
        // LinkMovementMethod set next is what makes those link spans respond to taps.
        Linkify.addLinks(mText, ViewUtils.webURL, null, null, ViewUtils.urlFilter);
        mText.setMovementMethod(LinkMovementMethod.getInstance());
        // Sizes are applied in pixels (COMPLEX_UNIT_PX), and the date is drawn smaller by
        // RTDevice.px2dp of 2.
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommentFontSize);
        mUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommentFontSize);
        mDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommentFontSize - RTDevice.px2dp(mDate.getContext(), 2));

        // Loads the avatar scaled and cropped to a userImageSize square and made round by
        // CircleTransform, showing the person icon while loading and on error.
        if (!TextUtils.isEmpty(feedbackEntity.getPhotoUrl())) {
            Picasso.get().load(feedbackEntity.getPhotoUrl())
                    .resize(userImageSize, userImageSize)
                    .centerCrop()
                    .placeholder(R.drawable.ic_person)
                    .error(R.drawable.ic_person)
                    .transform(TRANSFORM)
                    .into(mUserPic);
        } else {
            // Setting the icon explicitly replaces a picture left over from an earlier item bound
            // to this reused holder.
            mUserPic.setImageResource(R.drawable.ic_person);
        }

        if (feedbackEntity.hasParentComment()) {
            bindParentCommentView(feedbackEntity.getParentComment());
            UIController.showView(mParentCommentContainer);
        } else {
            // Hiding is needed for the same reason: a reused holder may still be showing an
            // earlier item's parent.
            UIController.hideView(mParentCommentContainer);
        }

        // OR-ing keeps the existing paint flags, and repeating this on every bind gives the same
        // result.
        mReplyButton.setPaintFlags(mReplyButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        return itemView;
    }

    /**
     * Does nothing before the first bind, without a listener, or when the item has no parent.
     */
    @OnClick(R.id.parent_comment_inner_container)
    void onParentCommentClick() {
        if (mListener != null && mFeedback != null && mFeedback.getParentComment() != null)
            mListener.showFullParentCommentDialog(mFeedback.getParentComment());
    }

    @OnClick(R.id.reply_btn)
    void onReplyClick() {
        if (mListener != null && mFeedback != null) mListener.showWriteCommentsDialog(mFeedback);
    }

    /**
     * Mirrors bindView for the quoted parent, using the smaller parent font size and the same
     * avatar size and transform.
     */
    private void bindParentCommentView(CommentModel parentComment) {
        mParentCommentUserName.setText(parentComment.getUserName());
        mParentCommentDate.setText(parentComment.getFormattedDate());
        mParentCommentText.setText(parentComment.getFormattedText());
        mParentCommentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mParentCommentFontSize);
        mParentCommentUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mParentCommentFontSize);
        mParentCommentDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, mParentCommentFontSize - RTDevice.px2dp(mParentCommentDate.getContext(), 2));

        if (!TextUtils.isEmpty(parentComment.getPhotoUrl())) {
            Picasso.get().load(parentComment.getPhotoUrl())
                    .resize(userImageSize, userImageSize)
                    .centerCrop()
                    .placeholder(R.drawable.ic_person)
                    .error(R.drawable.ic_person)
                    .transform(TRANSFORM)
                    .into(mParentCommentUserPic);
        } else {
            mParentCommentUserPic.setImageResource(R.drawable.ic_person);
        }
    }

    public View getView() {
        return itemView;
    }

    /**
     * Implemented by the owner of the list; the holder only forwards the tapped item or its
     * parent.
     */
    public interface ICommentsViewHolderListener {
        void showFullParentCommentDialog(CommentModel parentComment);

        void showWriteCommentsDialog(CommentModel comment);
    }
}
