/*
 * Shows a flat list of search results in a RecyclerView, where each entry is a section header, a
 * "more" entry or an ordinary searchable result. getItemViewType picks the row kind from the
 * entry's runtime class, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * passes the entry to that holder's bind. The adapter keeps its own list. The constructor and
 * replaceData refill it from the caller's list, and replaceData also redraws every row.
 */
package ua.com.britetro.mariupol.main.search;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.Locale;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.main.search.models.Header;
import ua.com.britetro.mariupol.main.search.models.ISearchable;
import ua.com.britetro.mariupol.main.search.models.More;
import ua.com.britetro.mariupol.utils.ui.CircleTransform;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.VH> {
    /**
     * These view-type codes are returned by getItemViewType and matched in onCreateViewHolder, and
     * the code relies only on their being distinct.
     */
    private static final int TYPE_HEADER = 11;
    private static final int TYPE_MORE = 12;
    private static final int TYPE_SEARCHABLE = 13;
    /**
     * The list is created here and refilled through RTListUtil.replace instead of being
     * reassigned, so the field is never null.
     */
    private ArrayList<ISearchable> data = new ArrayList<>();

    public SearchAdapter(ArrayList<ISearchable> newData) {
        RTListUtil.replace(data, newData);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_header, parent, false));
            case TYPE_MORE:
                return new MoreVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_more, parent, false));
            // TYPE_SEARCHABLE, and any code not matched above, gets the searchable row layout.
            default:
                return new SearchableVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_serchable, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The holder was created for this position's view type, so the casts inside HeaderVH and
        // MoreVH receive a Header or a More entry respectively.
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header is tested before More, and an entry that matches neither becomes a searchable
        // row.
        if (data.get(position) instanceof Header) return TYPE_HEADER;
        if (data.get(position) instanceof More) return TYPE_MORE;
        return TYPE_SEARCHABLE;
    }

    public void replaceData(ArrayList<ISearchable> newData) {
        RTListUtil.replace(data, newData);
        // No per-item difference is computed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the slot and not the item, and after
        // replaceData the same id can refer to a different entry.
        return position;
    }

    abstract static class VH extends RecyclerView.ViewHolder {
        public VH(View itemView) {
            super(itemView);
            // Binding in the base constructor fills the subclass's @BindView fields before any
            // bind call can run.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each subclass renders one ISearchable entry into the views it has bound.
         */
        abstract void bind(ISearchable data);
    }

    static class SearchableVH extends VH {
        @BindView(R.id.search_title)
        TextView title;
        @BindView(R.id.search_summary)
        TextView summary;
        @BindView(R.id.search_image)
        ImageView image;

        public SearchableVH(View itemView) {
            super(itemView);
        }

        @Override
        void bind(ISearchable data) {
            title.setText(data.getSearchTitle());
            summary.setText(data.getSearchSummary());
            // With an icon URL, the image is loaded at a square size, center-cropped and passed
            // through CircleTransform. Without one, any pending load on this recycled view is
            // cancelled and the image is cleared, so an icon left from an earlier row does not
            // stay visible.
            if (!TextUtils.isEmpty(data.getSearchIconUrl())) {
                // The side length is RTDevice.px2dp of 60 for this view's context, truncated to an
                // int.
                int size = (int) RTDevice.px2dp(image.getContext(), 60F);
                Picasso.get().load(data.getSearchIconUrl())
                        .resize(size, size).centerCrop()
                        .transform(new CircleTransform())
                        .into(image);
            } else {
                Picasso.get().cancelRequest(image);
                image.setImageDrawable(null);
            }
        }
    }

    static class HeaderVH extends VH {
        @BindView(R.id.search_title)
        TextView title;

        public HeaderVH(View itemView) {
            super(itemView);
        }

        @Override
        void bind(ISearchable data) {
            String headerName;
            // The cast relies on getItemViewType sending only Header entries to this holder. Each
            // listed type maps to its own string resource, and any other type shows
            // search_vacancies.
            switch (((Header) data).getType()) {
                case ADS:
                    headerName = title.getContext().getString(R.string.search_board);
                    break;
                case AFISHA:
                    headerName = title.getContext().getString(R.string.search_afisha);
                    break;
                case CATALOG:
                    headerName = title.getContext().getString(R.string.search_catalog);
                    break;
                case NEWS:
                    headerName = title.getContext().getString(R.string.search_news);
                    break;
                case RESUME:
                    headerName = title.getContext().getString(R.string.search_resume);
                    break;
                default:
                    headerName = title.getContext().getString(R.string.search_vacancies);
                    break;
            }

            title.setText(headerName);
        }
    }

    static class MoreVH extends VH {
        @BindView(R.id.search_title)
        TextView title;

        public MoreVH(View itemView) {
            super(itemView);
        }

        @Override
        void bind(ISearchable data) {
            More more = (More) data;
            String moreTitle;
            // The type-to-resource mapping matches HeaderVH, but here each resource is a format
            // string filled with more.getCount() in the default locale. For example, a NEWS entry
            // with a count of 25 puts 25 into the search_in_news string.
            switch (more.getType()) {
                case ADS:
                    moreTitle = String.format(Locale.getDefault(), title.getContext().getString(R.string.search_in_board), more.getCount());
                    break;
                case AFISHA:
                    moreTitle = String.format(Locale.getDefault(), title.getContext().getString(R.string.search_in_afisha), more.getCount());
                    break;
                case CATALOG:
                    moreTitle = String.format(Locale.getDefault(), title.getContext().getString(R.string.search_in_catalog), more.getCount());
                    break;
                case NEWS:
                    moreTitle = String.format(Locale.getDefault(), title.getContext().getString(R.string.search_in_news), more.getCount());
                    break;
                case RESUME:
                    moreTitle = String.format(Locale.getDefault(), title.getContext().getString(R.string.search_in_resume), more.getCount());
                    break;
                default:
                    moreTitle = String.format(Locale.getDefault(), title.getContext().getString(R.string.search_in_vacancies), more.getCount());
                    break;
            }

            title.setText(moreTitle);
        }
    }
}
