package ua.com.britetro.mariupol.framework.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.R;

/**
 * RecyclerView with header views, a load-more footer and paging.
 * The adapter given to setAdapter is wrapped: header views come first, then the adapter's items,
 * then the progress footer while the list is refreshing. Positions passed to isHeaderView and
 * isRefreshingView are positions in the wrapped list.
 * When the list scrolls to within the threshold of its end and the pager agrees, the list shows
 * the footer and asks the pager for the next page; setRefreshing(false) hides the footer again.
 */
public class WowRecyclerView extends RecyclerView {

    private static final int VIEW_TYPE_PROGRESS = Integer.MIN_VALUE;
    private static final int VIEW_TYPE_HEADER_FIRST = Integer.MIN_VALUE + 1;

    private final List<View> mHeaders = new ArrayList<>();
    /**
     * View type of each header, in the same order as mHeaders. Every added header gets a new type,
     * so a recycled holder is never given to another header.
     */
    private final List<Integer> mHeaderTypes = new ArrayList<>();
    private int mNextHeaderType = VIEW_TYPE_HEADER_FIRST;

    private WrapperAdapter mWrapperAdapter;
    private Pager mPager;
    private int mProgressViewLayout;
    private int mThreshold = 1;
    private boolean mRefreshing;
    private boolean mLoadPosted;

    public interface Pager {
        boolean shouldLoad();

        void loadNextPage();
    }

    public WowRecyclerView(Context context) {
        super(context);
    }

    public WowRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WowRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapperAdapter != null) {
            mWrapperAdapter.release();
        }
        mWrapperAdapter = adapter != null ? new WrapperAdapter(adapter) : null;
        super.setAdapter(mWrapperAdapter);
    }

    /**
     * The list is always laid out by a LinearLayoutManager or a GridLayoutManager.
     */
    @Override
    public LinearLayoutManager getLayoutManager() {
        return (LinearLayoutManager) super.getLayoutManager();
    }

    public void setPager(Pager pager) {
        mPager = pager;
    }

    /**
     * Layout inflated as the footer while the next page loads.
     */
    public void setProgressView(int layoutRes) {
        mProgressViewLayout = layoutRes;
    }

    /**
     * Number of items left below the last visible one at which the next page is requested.
     */
    public void setThreshold(int threshold) {
        mThreshold = threshold;
    }

    /**
     * Shows or hides the load-more footer. While it shows, no further page is requested.
     */
    public void setRefreshing(final boolean refreshing) {
        if (isComputingLayout()) {
            // The adapter may not change in the middle of a layout pass; apply it right after.
            post(new Runnable() {
                @Override
                public void run() {
                    setRefreshing(refreshing);
                }
            });
            return;
        }
        if (mRefreshing == refreshing) return;
        boolean hadFooter = hasProgressView();
        mRefreshing = refreshing;
        boolean hasFooter = hasProgressView();
        if (mWrapperAdapter != null && hadFooter != hasFooter) {
            if (hasFooter) {
                mWrapperAdapter.notifyItemInserted(mWrapperAdapter.getItemCount() - 1);
            } else {
                mWrapperAdapter.notifyItemRemoved(mWrapperAdapter.getItemCount());
            }
        }
    }

    public boolean isRefreshingView(int position) {
        return hasProgressView() && mWrapperAdapter != null
                && position == mWrapperAdapter.getItemCount() - 1;
    }

    public boolean isHeaderView(int position) {
        return position >= 0 && position < mHeaders.size();
    }

    public void addHeaderView(View view) {
        mHeaders.add(view);
        mHeaderTypes.add(mNextHeaderType++);
        if (mWrapperAdapter != null) {
            mWrapperAdapter.notifyItemInserted(mHeaders.size() - 1);
        }
    }

    /**
     * The first header view, or null when there is none.
     */
    public View getHeaderView() {
        return mHeaders.isEmpty() ? null : mHeaders.get(0);
    }

    public List<View> getHeadersView() {
        return mHeaders;
    }

    /**
     * Removes the first header view.
     */
    public void removeHeaderView() {
        if (!mHeaders.isEmpty()) {
            removeHeaderAt(0);
        }
    }

    public void removeHeaderView(View view) {
        int index = mHeaders.indexOf(view);
        if (index >= 0) {
            removeHeaderAt(index);
        }
    }

    public void removeAllHeadersView() {
        int count = mHeaders.size();
        mHeaders.clear();
        mHeaderTypes.clear();
        if (mWrapperAdapter != null && count > 0) {
            mWrapperAdapter.notifyItemRangeRemoved(0, count);
        }
    }

    private void removeHeaderAt(int index) {
        mHeaders.remove(index);
        mHeaderTypes.remove(index);
        if (mWrapperAdapter != null) {
            mWrapperAdapter.notifyItemRemoved(index);
        }
    }

    private boolean hasProgressView() {
        return mRefreshing && mProgressViewLayout != 0;
    }

    /**
     * True for the views this list adds itself: headers and the progress footer.
     */
    private boolean isOwnView(View view) {
        ViewHolder holder = getChildViewHolder(view);
        return holder instanceof FixedViewHolder;
    }

    /**
     * Maps a position in the wrapped list to a position in the user's adapter.
     */
    private int toAdapterPosition(int position) {
        return position - mHeaders.size();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        checkLoadNextPage();
    }

    private void checkLoadNextPage() {
        if (mPager == null || mWrapperAdapter == null || mRefreshing || mLoadPosted) return;
        LayoutManager layoutManager = super.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) return;
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (lastVisible == NO_POSITION) return;
        int itemsBelow = mWrapperAdapter.getItemCount() - 1 - lastVisible;
        if (itemsBelow <= mThreshold && mPager.shouldLoad()) {
            // Scroll callbacks can come during a layout pass; the footer is added after it.
            mLoadPosted = true;
            post(mLoadNextPage);
        }
    }

    private final Runnable mLoadNextPage = new Runnable() {
        @Override
        public void run() {
            mLoadPosted = false;
            if (mPager != null && !mRefreshing && mPager.shouldLoad()) {
                setRefreshing(true);
                mPager.loadNextPage();
            }
        }
    };

    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Puts the header views before and the progress footer after the items of the user's adapter,
     * and passes the adapter's changes on with the header offset.
     */
    private class WrapperAdapter extends Adapter<ViewHolder> {

        private final Adapter mAdapter;

        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + mHeaders.size() + i, toPosition + mHeaders.size() + i);
                }
            }
        };

        WrapperAdapter(Adapter adapter) {
            mAdapter = adapter;
            setHasStableIds(adapter.hasStableIds());
            mAdapter.registerAdapterDataObserver(mObserver);
        }

        void release() {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }

        @Override
        public int getItemCount() {
            return mHeaders.size() + mAdapter.getItemCount() + (hasProgressView() ? 1 : 0);
        }

        private boolean isFooter(int position) {
            return hasProgressView() && position == getItemCount() - 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeaderView(position)) return mHeaderTypes.get(position);
            if (isFooter(position)) return VIEW_TYPE_PROGRESS;
            return mAdapter.getItemViewType(toAdapterPosition(position));
        }

        @Override
        public long getItemId(int position) {
            if (isHeaderView(position)) return Long.MIN_VALUE + 1 + (mHeaderTypes.get(position) - VIEW_TYPE_HEADER_FIRST);
            if (isFooter(position)) return Long.MIN_VALUE;
            return mAdapter.getItemId(toAdapterPosition(position));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_PROGRESS) {
                View progress = LayoutInflater.from(parent.getContext()).inflate(mProgressViewLayout, parent, false);
                return new FixedViewHolder(progress);
            }
            int headerIndex = mHeaderTypes.indexOf(viewType);
            if (headerIndex >= 0) {
                View header = mHeaders.get(headerIndex);
                if (header.getLayoutParams() == null) {
                    // Header views are usually inflated without a parent; they take the list's width.
                    header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new FixedViewHolder(header);
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!(holder instanceof FixedViewHolder)) {
                mAdapter.onBindViewHolder(holder, toAdapterPosition(position));
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!(holder instanceof FixedViewHolder)) {
                mAdapter.onBindViewHolder(holder, toAdapterPosition(position), payloads);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                mAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                return mAdapter.onFailedToRecycleView(holder);
            }
            return false;
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                mAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                mAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /**
     * Item clicks for any RecyclerView. The position given to the listeners is the position in the
     * user's adapter: on a WowRecyclerView the header views are not counted, and clicks on headers
     * and on the progress footer are not reported (a header keeps its own click listener).
     */
    public static class ItemClickSupport {
        private final RecyclerView mRecyclerView;
        private OnItemClickListener mOnItemClickListener;
        private OnItemLongClickListener mOnItemLongClickListener;

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = getPosition(v);
                    if (position != NO_POSITION) {
                        mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
                    }
                }
            }
        };

        private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    int position = getPosition(v);
                    if (position != NO_POSITION) {
                        return mOnItemLongClickListener.onItemLongClicked(mRecyclerView, position, v);
                    }
                }
                return false;
            }
        };

        private OnChildAttachStateChangeListener mAttachListener = new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (mRecyclerView instanceof WowRecyclerView && ((WowRecyclerView) mRecyclerView).isOwnView(view)) {
                    return;
                }
                if (mOnItemClickListener != null) {
                    view.setOnClickListener(mOnClickListener);
                }
                if (mOnItemLongClickListener != null) {
                    view.setOnLongClickListener(mOnLongClickListener);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        };

        private ItemClickSupport(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
            mRecyclerView.setTag(R.id.item_click_support, this);
            mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
        }

        /**
         * Returns the support already attached to the list, or attaches a new one.
         */
        public static ItemClickSupport addTo(RecyclerView view) {
            ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
            if (support == null) {
                support = new ItemClickSupport(view);
            }
            return support;
        }

        public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
            attachToVisibleChildren();
            return this;
        }

        public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
            mOnItemLongClickListener = listener;
            attachToVisibleChildren();
            return this;
        }

        /**
         * Children already on screen were attached before the listener was set.
         */
        private void attachToVisibleChildren() {
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                mAttachListener.onChildViewAttachedToWindow(mRecyclerView.getChildAt(i));
            }
        }

        private int getPosition(View v) {
            int position = mRecyclerView.getChildAdapterPosition(v);
            if (position == NO_POSITION) return NO_POSITION;
            if (mRecyclerView instanceof WowRecyclerView) {
                WowRecyclerView list = (WowRecyclerView) mRecyclerView;
                if (list.isHeaderView(position) || list.isRefreshingView(position)) return NO_POSITION;
                return list.toAdapterPosition(position);
            }
            return position;
        }

        public interface OnItemClickListener {
            void onItemClicked(RecyclerView recyclerView, int position, View v);
        }

        public interface OnItemLongClickListener {
            boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
        }
    }
}
