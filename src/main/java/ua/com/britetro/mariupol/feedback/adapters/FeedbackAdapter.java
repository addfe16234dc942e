/*
 * Shows a mixed list of entries in a RecyclerView, drawing each entry either as a feedback card or
 * as a comment row according to its isFeedback flag. getItemViewType picks the type for a
 * position, onCreateViewHolder inflates the matching layout and builds the holder with the shared
 * listeners, and onBindViewHolder recomputes the same type to cast the holder and bind the entity.
 * The list passed in is kept by reference, so changes made to it by the caller show up in the
 * rows.
 */
package ua.com.britetro.mariupol.feedback.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.common.PhotoAdapter;
import ua.com.britetro.mariupol.feedback.models.FeedbackEntity;
import ua.com.britetro.mariupol.feedback.viewholders.CommentViewHolder;
import ua.com.britetro.mariupol.feedback.viewholders.FeedbackViewHolder;

public class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on when creating and binding
     * holders, so the two values must stay distinct.
     */
    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_FEEDBACK = 1;
    private List<FeedbackEntity> dataCollection;
    private CommentViewHolder.ICommentsViewHolderListener mCommentsViewHolderListener;
    private PhotoAdapter.OnImageClickListener mImageClickListener;
    protected BaseActivity context;

    public FeedbackAdapter(BaseActivity context,
                           List<FeedbackEntity> dataCollection,
                           CommentViewHolder.ICommentsViewHolderListener commentsViewHolderListener,
                           PhotoAdapter.OnImageClickListener imageClickListener) {
        this.dataCollection = dataCollection;
        this.context = context;
        this.mImageClickListener = imageClickListener;
        this.mCommentsViewHolderListener = commentsViewHolderListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return dataCollection != null ? dataCollection.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case TYPE_COMMENT: {
                // attachToRoot is false because the RecyclerView attaches the view itself, and the
                // parent is passed only so the layout params resolve.
                View view = LayoutInflater.from(context).inflate(R.layout.item_comments, parent, false);
                viewHolder = new CommentViewHolder(context, view, mCommentsViewHolderListener);
                break;
            }
            case TYPE_FEEDBACK: {
                // Feedback holders get both the comments listener and the image click listener,
                // while comment holders get only the comments listener.
                viewHolder = new FeedbackViewHolder(context,
                        LayoutInflater.from(context).inflate(R.layout.item_feedback, parent, false),
                        mCommentsViewHolderListener,
                        mImageClickListener);
                break;
            }
            default:
                viewHolder = null;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type comes from the same entity that chose the holder in onCreateViewHolder, so each
        // cast matches the holder class built for that type.
        switch (getItemViewType(position)) {
            case TYPE_COMMENT: {
                ((CommentViewHolder) holder).bindView(dataCollection.get(position));
                break;
            }
            case TYPE_FEEDBACK: {
                ((FeedbackViewHolder) holder).bindView(dataCollection.get(position));
                break;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The string id is parsed as a number, so an id of "42" becomes 42L.
        return Long.parseLong(dataCollection.get(position).getId());
    }

    @Override
    public int getItemViewType(int position) {
        // Entities flagged as feedback map to TYPE_FEEDBACK (1), and every other entity maps to
        // TYPE_COMMENT (0).
        return dataCollection.get(position).isFeedback() ? TYPE_FEEDBACK : TYPE_COMMENT;
    }
}
