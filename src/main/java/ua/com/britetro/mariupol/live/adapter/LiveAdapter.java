/*
 * Feeds a RecyclerView with LiveEntity posts, inflating item_live rows and filling each row's post
 * image, avatar, author name, date, text, like count and comment count. The constructor computes
 * the avatar and post-image pixel sizes and a placeholder once, and every ViewHolder reads them
 * when it binds. Each bind stores the entity as the tag of the three buttons. A later click reads
 * the entity back from the tapped view and passes it to the matching OnLiveEntityListener
 * callback.
 */
package ua.com.britetro.mariupol.live.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.live.model.LiveEntity;
import ua.com.britetro.mariupol.utils.ui.CircleTransform;

public class LiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the entity behind a tapped row button: share, like or comments.
     */
    public interface OnLiveEntityListener {
        void onOpenComments(LiveEntity entity);

        void onShare(LiveEntity entity);
        void onLike(LiveEntity entity);
    }

    /**
     * One static circle transform is shared by all avatar loads, across every adapter instance.
     */
    private static final CircleTransform TRANSFORM = new CircleTransform();
    protected List<LiveEntity> dataCollection;
    protected Context context;
    private OnLiveEntityListener mListener;
    /**
     * size is the square pixel size for avatars and imageSize the square size for post images;
     * both are set once in the constructor.
     */
    private int size, imageSize;
    protected Drawable mPlaceholder;

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image) ImageView mImage;
        @BindView(R.id.lenta_user_pic) ImageView mUserPic;
        @BindView(R.id.lenta_user_name) TextView mUserName;
        @BindView(R.id.lenta_user_date) TextView mDate;
        @BindView(R.id.lenta_text) TextView mText;

        @BindView(R.id.lenta_like_btn) Button mLikeButton;
        @BindView(R.id.lenta_comments_btn) Button mCommentsButton;
        @BindView(R.id.lenta_share_btn) View mShareButton;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null entity returns before anything is set, so the reused row keeps the previous
         * item's content.
         */
        public void BindView(LiveEntity entity) {

            if (entity == null) {
                return;
            }

            // Posts without an image URL show the white placeholder directly. Posts with a URL
            // load through Picasso, which uses the same placeholder while loading and on error,
            // scaled and cropped to imageSize square.
            if (!TextUtils.isEmpty(entity.getImage())) {
                Picasso.get().load(entity.getImage())
                        .error(mPlaceholder)
                        .placeholder(mPlaceholder)
                        .resize(imageSize, imageSize)
                        .centerCrop()
                        .into(mImage);
            } else {
                mImage.setImageDrawable(mPlaceholder);
            }

            mUserName.setText(entity.getUserName());
            mDate.setText(entity.getFormattedDate());
            // The text view's state follows whether the post has any text.
            UIController.switchViewState(mText, !TextUtils.isEmpty(entity.getText()));
            mText.setText(entity.getText());

            if (!TextUtils.isEmpty(entity.getUserPhoto())) {
                Picasso.get().load(entity.getUserPhoto())
                        .resize(size, size)
                        .centerCrop()
                        .placeholder(R.drawable.ic_user)
                        .error(R.drawable.ic_user)
                        .transform(TRANSFORM)
                        .into(mUserPic);
            } else {
                // Holders are reused, so a pending avatar load from an earlier row is cancelled
                // here; otherwise it could finish later and overwrite the default icon with
                // another user's photo.
                Picasso.get().cancelRequest(mUserPic);
                mUserPic.setImageResource(R.drawable.ic_user);
            }

            // The tags carry the entity to onClick; every bind overwrites them, so a recycled
            // button always points at the row's current entity.
            mShareButton.setTag(entity);
            mLikeButton.setTag(entity);
            mCommentsButton.setTag(entity);

            mLikeButton.setText(entity.getLikesCount());
            // The liked or unliked icon goes on the left; the zeros leave the top, right and
            // bottom drawables empty.
            mLikeButton.setCompoundDrawablesWithIntrinsicBounds( entity.isLiked() ? R.drawable.ic_liked : R.drawable.ic_unliked, 0, 0, 0);
            mCommentsButton.setText(Integer.toString(entity.getCommentsCount()));
        }

        @OnClick({R.id.lenta_share_btn, R.id.lenta_like_btn, R.id.lenta_comments_btn})
        void onClick(View view) {
            // A button that was never bound has no tag, and without a listener the click is
            // ignored.
            LiveEntity entity = (LiveEntity) view.getTag();
            if (entity == null || mListener == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.lenta_share_btn:
                    mListener.onShare(entity);
                    break;
                case R.id.lenta_like_btn:
                    mListener.onLike(entity);
                    break;
                case R.id.lenta_comments_btn:
                    mListener.onOpenComments(entity);
                    break;
            }
        }
    }

    public LiveAdapter(Context context, List<LiveEntity> dataCollection, OnLiveEntityListener listener) {
        this.dataCollection = dataCollection;
        this.context = context;
        this.mListener = listener;
        // Converts 28 with RTDevice.px2dp and truncates the result to an int, giving the avatar's
        // resize target.
        this.size = (int) RTDevice.px2dp(context, 28);

        // Screen width minus px2dp(18), truncated to an int; the same value gives a square
        // placeholder and the square resize for post images.
        this.imageSize = (int) (ScreenParams.getScreenWidth(context) - RTDevice.px2dp(context, 18));
        this.mPlaceholder = PlaceHolders.whiteRect(this.imageSize, imageSize);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return dataCollection != null ? dataCollection.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_live, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((ViewHolder) viewHolder).BindView(dataCollection.get(i));
    }

    @Override
    public long getItemId(int position) {
        // The entity id string must parse as a long; Long.parseLong throws NumberFormatException
        // for a null or non-numeric id.
        return Long.parseLong(dataCollection.get(position).getId());
    }
}
