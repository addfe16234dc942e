/*
 * Shows a list of comments in a RecyclerView, one row per comment, with author, date, linkified
 * text, an avatar and, when present, a quoted parent comment. The constructor writes the avatar
 * size and font sizes into static fields, so the most recently built adapter sets the sizes for
 * every holder bound afterwards. Rows are inflated from item_comments, their fields are filled by
 * ButterKnife, and BindView copies one comment into them. Taps on reply or on the parent quote
 * look up the comment at the holder's current position and pass it to the listener.
 */
package ua.com.britetro.mariupol.comments.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.comments.models.CommentModel;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.utils.span.ViewUtils;
import ua.com.britetro.mariupol.utils.ui.CircleTransform;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One shared circle transform serves both the author and parent avatars.
     */
    private static final CircleTransform TRANSFORM = new CircleTransform();
    /**
     * These are static and overwritten by every constructor call, so they are not per-adapter
     * settings.
     */
    private static int userImageSize;
    private static int mCommentFontSize;
    private static int mParentCommentFontSize;

    private List<CommentModel> dataCollection;
    protected Context context;
    private ICommentsAdapterListener mListener;

    public CommentsAdapter(Context context, List<CommentModel> dataCollection, ICommentsAdapterListener listener) {
        this.dataCollection = dataCollection;
        this.context = context;
        // The value from RTDevice.px2dp for 28 is later passed to Picasso's resize as the avatar
        // width and height.
        userImageSize = (int) RTDevice.px2dp(context, 28);
        // The font size comes from the user's settings when the context is a BaseActivity;
        // otherwise the default dimension is used, in pixels.
        mCommentFontSize = context instanceof BaseActivity ? ((BaseActivity)context).getSettings().getCommentsFontSize() : context.getResources().getDimensionPixelSize(R.dimen.comment_font_default);
        // The parent text is smaller by the px2dp result for 3, truncated to int; for example, a
        // size of 40 and a px2dp result of 6 gives 34.
        mParentCommentFontSize = (int) (mCommentFontSize - RTDevice.px2dp(context, 3));
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return dataCollection != null ? dataCollection.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comments, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder producing only this holder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.BindView(dataCollection.get(position));
    }

    @Override
    public long getItemId(int position) {
        CommentModel comment = dataCollection.get(position);
        // Ids must be numeric strings, because a non-numeric id makes parseLong throw
        // NumberFormatException.
        return Long.parseLong(comment.getId());
    }

    /**
     * The class is non-static so the click handlers can read the adapter's dataCollection and
     * mListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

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

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.parent_comment_inner_container)
        void onParentCommentClick() {
            // NO_POSITION is returned while the row is being removed or a layout is pending, and a
            // tap at that moment is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            CommentModel comment = dataCollection.get(position);

            // A tap does nothing when there is no listener or the comment has no parent.
            if (mListener != null && comment != null && comment.getParentComment() != null)
                mListener.showFullParentCommentDialog(comment.getParentComment());
        }

        @OnClick(R.id.reply_btn)
        void onReplyClick() {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            CommentModel comment = dataCollection.get(position);

            if (mListener != null && comment != null)
                mListener.showWriteCommentsDialog(comment);
        }

        /**
         * Every view is reset on each call because rows are recycled. Without the explicit hide
         * and the avatar fallback, a row could keep the parent quote or the picture from the
         * comment it showed before.
         */
        public void BindView(CommentModel comment) {
            mUserName.setText(comment.getUserName());
            mDate.setText(comment.getFormattedDate());
            mText.setText(comment.getFormattedText());
            // Links matching ViewUtils.webURL are made clickable after filtering through
            // urlFilter. The LinkMovementMethod is what lets taps on those spans open the links.
            Linkify.addLinks(mText, ViewUtils.webURL, null, null, ViewUtils.urlFilter);
            mText.setMovementMethod(LinkMovementMethod.getInstance());

            // Sizes are in raw pixels; the date is smaller by the px2dp result for 2.
            mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommentFontSize);
            mUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommentFontSize);
            mDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommentFontSize - RTDevice.px2dp(context,2));

            // A null or empty URL sets the default icon directly, so no stale image from a
            // recycled row remains.
            if(!TextUtils.isEmpty(comment.getPhotoUrl())) {
                // The image is scaled to a square of userImageSize, centre-cropped and then made
                // circular. The person icon shows while loading and on failure.
                Picasso.get()
                        .load(comment.getPhotoUrl())
                        .resize(userImageSize, userImageSize)
                        .centerCrop()
                        .placeholder(R.drawable.ic_person)
                        .error(R.drawable.ic_person)
                        .transform(TRANSFORM)
                        .into(mUserPic);
            } else {
                mUserPic.setImageResource(R.drawable.ic_person);
            }

            if (comment.hasParentComment()) {
                bindParentCommentView(comment.getParentComment());
                UIController.showView(mParentCommentContainer);
            } else {
                UIController.hideView(mParentCommentContainer);
            }

            // OR-ing the flag keeps the underline in place, so binding again does not change the
            // result.
            mReplyButton.setPaintFlags(mReplyButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        /**
         * Uses the smaller parent font size but the same avatar handling as the main comment.
         */
        private void bindParentCommentView(CommentModel parentComment) {
            mParentCommentUserName.setText(parentComment.getUserName());
            mParentCommentDate.setText(parentComment.getFormattedDate());
            mParentCommentText.setText(parentComment.getFormattedText());

            mParentCommentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mParentCommentFontSize);
            mParentCommentUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mParentCommentFontSize);
            mParentCommentDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, mParentCommentFontSize - RTDevice.px2dp(context,2));

            if(!TextUtils.isEmpty(parentComment.getPhotoUrl())) {
                Picasso.get()
                        .load(parentComment.getPhotoUrl())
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
    }

    /**
     * Implemented by the host to open the full-parent and write-reply dialogs for the tapped
     * comment.
     */
    public interface ICommentsAdapterListener {
        void showFullParentCommentDialog(CommentModel parentComment);
        void showWriteCommentsDialog(CommentModel comment);
    }
}
