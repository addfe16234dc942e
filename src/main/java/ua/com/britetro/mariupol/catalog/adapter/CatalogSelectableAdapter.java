/*
 * Adds multi-selection to the catalog list adapter, keeping the chosen models in a list. Each
 * select, unselect or clear call refreshes every row. The row holder runs the base binding and
 * then paints selected items light grey and the others with the white selector. Membership relies
 * on the models' equals through List.contains and remove.
 */
package ua.com.britetro.mariupol.catalog.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.ISelectable;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;

public class CatalogSelectableAdapter extends CatalogAdapter implements ISelectable<CatalogModel> {

    /**
     * Duplicates are not filtered. Selecting the same item twice adds it twice, and one
     * setUnselected removes only one copy, so the item still counts as selected.
     */
    private List<CatalogModel> selectedList = new ArrayList<>();

    public CatalogSelectableAdapter(ArrayList<CatalogModel> data, Context context) {
        super(data, context);
    }

    @Override
    public void setSelected(CatalogModel selectedItem) {
        selectedList.add(selectedItem);
        notifyDataSetChanged();
    }

    @Override
    public void setUnselected(CatalogModel unselectedItem) {
        selectedList.remove(unselectedItem);
        notifyDataSetChanged();
    }

    @Override
    public boolean isSelected(CatalogModel selectedItem) {
        return selectedList != null ? selectedList.contains(selectedItem) : false;
    }

    @Override
    public void clear() {
        selectedList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int selectionCount() {
        return selectedList != null ? selectedList.size() : 0;
    }

    @Override
    public List<CatalogModel> getSelected() {
        // Returns the live list itself, so a caller that edits it changes the selection without
        // any row refresh.
        return selectedList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectableViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_catalog_2, parent, false));
    }


    /**
     * The cast holds because onCreateViewHolder here creates only SelectableViewHolder rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SelectableViewHolder) holder).BindView(mData.get(position));
    }

    class SelectableViewHolder extends CatalogAdapter.ViewHolder {

        public SelectableViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void BindView(CatalogModel item) {
            super.BindView(item);
            // Both branches set a background, so a recycled row never keeps the grey of an item it
            // showed before.
            if (selectedList.contains(item)) {
                mContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_grey));
            } else {
                mContainer.setBackgroundResource(R.drawable.white_selector);
            }
        }
    }
}
