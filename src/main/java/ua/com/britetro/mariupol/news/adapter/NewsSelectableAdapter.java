/*
 * Adds removal and multi-select to the simple news adapter, using the inherited dataCollection and
 * context. Selected items are kept in their own list; each bind shades selected rows grey and
 * gives others the white selector. Every selection change redraws the whole list, while removal
 * animates a single row.
 */
package ua.com.britetro.mariupol.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.ISelectable;
import ua.com.britetro.mariupol.news.models.News;

public class NewsSelectableAdapter extends NewsSimpleAdapter implements ISelectable<News> {

    /**
     * Can hold duplicates: setSelected adds without checking, so selecting an item twice counts 2,
     * and setUnselected removes one occurrence.
     */
    private List<News> selectedList = new ArrayList<>();

    public NewsSelectableAdapter(Context context, List<News> data) {
        super(context, data);
    }

    public void removeItem(News news) {
        // Matches by News.equals and removes the first equal entry.
        if (!RTListUtil.isEmpty(dataCollection) && dataCollection.contains(news)) {
            int index = dataCollection.indexOf(news);
            dataCollection.remove(index);
            // Only the removed row is animated rather than redrawing everything.
            notifyItemRemoved(index);
        }
    }

    @Override
    public void setSelected(News data) {
        selectedList.add(data);
        notifyDataSetChanged();
    }

    @Override
    public void setUnselected(News data) {
        selectedList.remove(data);
        notifyDataSetChanged();
    }

    @Override
    public boolean isSelected(News data) {
        return selectedList != null && selectedList.contains(data);
    }

    @Override
    public void clear() {
        selectedList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int selectionCount() {
        if (selectedList != null) {
            return selectedList.size();
        } else {
            return 0;
        }
    }

    @Override
    public List<News> getSelected() {
        // Returns the live list, so changes by the caller alter the adapter's selection.
        return selectedList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same large-image layout.
        return new SelectableViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news_large_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SelectableViewHolder) holder).BindView(dataCollection.get(position));
    }

    class SelectableViewHolder extends NewsSimpleAdapter.ViewHolder {

        SelectableViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void BindView(News data) {
            super.BindView(data);
            // Selection is checked by equals, so an equal News object shows as selected even if it
            // is a different instance.
            if (selectedList.contains(data)) {
                container.setBackgroundColor(context.getResources().getColor(R.color.light_grey));
            } else {
                container.setBackgroundResource(R.drawable.white_selector);
            }
        }
    }
}
