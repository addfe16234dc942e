/*
 * Lists the child categories of one parent category and reports taps to the hosting activity.
 * getInstance stores the catalog type and parent id as arguments, which onCreate reads back. When
 * the view is created, rows already in mData are shown at once; otherwise executeAsync starts a
 * load whose callbacks show loading, query the data controller by type, and then fill the list or
 * show an error. The fragment posts OnShouldCloseSubCategoryEvent with true when attached and
 * false when detached.
 */
package ua.com.britetro.mariupol.catalog.categories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFourStatesFragment;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.catalog.events.OnShouldCloseSubCategoryEvent;
import ua.com.britetro.mariupol.data.CatalogDataController;
import ua.com.britetro.mariupol.framework.async.DataBaseLoaderCallback;
import ua.com.britetro.mariupol.framework.async.DataBaseResultWrapper;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.splash.models.ISubCategory;

@InjectContent(R.layout.layout_list_view)
public class SubCategoriesListFragment extends BaseFourStatesFragment implements DataBaseLoaderCallback, AdapterView.OnItemClickListener {

    /**
     * Filled by Injector.inject in onCreate, so it is set before runTaskBody queries it.
     */
    @Inject @Named("CatalogDataController") CatalogDataController mCatalogDataController;

    private ListView mListView;
    private SubCategoriesAdapter mAdapter;
    /**
     * One list object shared by the adapter, the click handler and the load result, so the adapter
     * always reads from this field.
     */
    private List<ISubCategory> mData;
    /**
     * Stays null when the activity does not implement OnCategoriesListener, and is cleared on
     * detach; taps are ignored while it is null.
     */
    private OnCategoriesListener mListener;

    private String mParentId;
    private BaseCategoriesFragment.CatalogType mType;

    /**
     * The keys "type" and "id" must match the ones read in onCreate. Creating the fragment without
     * this factory leaves getArguments() null, and onCreate then throws.
     */
    public static SubCategoriesListFragment getInstance(final BaseCategoriesFragment.CatalogType type, final String categoryId) {
        final Bundle args = new Bundle();
        args.putSerializable("type", type);
        args.putString("id", categoryId);

        final SubCategoriesListFragment fragment = new SubCategoriesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate( final Bundle savedInstanceState ){
        super.onCreate(savedInstanceState);
        Injector.inject(this);
        // A new list is made only when none exists, so rows already held by this object are kept.
        if(mData == null) {
            mData = new ArrayList<>();
        }

        mType = (BaseCategoriesFragment.CatalogType)getArguments().getSerializable("type");
        mParentId = getArguments().getString("id");
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        if(activity instanceof OnCategoriesListener) {
            mListener = (OnCategoriesListener)activity;
        }
        // Paired with the false event in onDetach, so subscribers can tell whether a sub-category
        // list is attached.
        postEvent(new OnShouldCloseSubCategoryEvent(true));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        postEvent(new OnShouldCloseSubCategoryEvent(false));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container, final @Nullable Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // mListView is assigned only when the base class returns a view.
        if(view != null) {
            mListView = (ListView)view.findViewById(R.id.list_view);
        }
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rows kept from an earlier load are shown without querying again.
        if(!RTListUtil.isEmpty(mData)) {
            displayCategories();
        } else {
            loadCategories();
        }
    }

    private void loadCategories() {
        executeAsync(this);
    }

    private void displayCategories() {
        // The adapter is created once and attached with the click listener to each new list
        // view; later calls only refresh the rows.
        if(mAdapter == null) {
            mAdapter = new SubCategoriesAdapter();
        }
        if(mListView.getAdapter() != mAdapter) {
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
        }
        mAdapter.notifyDataSetChanged();
        showContent();
    }

    @Override
    public void onRetryClick() {
        loadCategories();
    }

    @Override
    public void onPreExecute() {
        showLoading();
    }

    @Override
    public DataBaseResultWrapper runTaskBody() {
        final SubCategoriesResult result = new SubCategoriesResult();
        try {
            // The catalog type picks the query; for example LEISURE with parent id "5" calls
            // findAllLeisureSubCategory("5"). A null mType makes the switch throw, which the catch
            // below turns into an incomplete result.
            switch (mType) {
                case CATALOG:
                    result.setResult(mCatalogDataController.findAllCatalogSubCategories(mParentId));
                    break;
                case SHOPPING:
                    result.setResult(mCatalogDataController.findAllShoppingSubCategory(mParentId));
                    break;
                case LEISURE:
                    result.setResult(mCatalogDataController.findAllLeisureSubCategory(mParentId));
                    break;
                default:
                    result.setComplete(false);
                    break;

            }
        } catch ( final Throwable e ){
            // Any failure leaves the result list null and the complete flag false.
            result.setComplete(false);
        }
        return result;
    }

    @Override
    public void onTaskFinish(DataBaseResultWrapper pResultWrapper) {
        if(mData != null) {
            // The cast relies on runTaskBody, which only returns a SubCategoriesResult.
            RTListUtil.replace(mData, ((SubCategoriesResult)pResultWrapper).getResult());
            displayCategories();
        }
    }

    @Override
    public void onTaskFinishWithError() {
        showError(getString(R.string.internal_error));
    }

    @Override
    public void onItemClick( final AdapterView<?> parent, final View view, final int position, final long id ){
        // Checking the position against mData keeps the get below inside the list, and without a
        // listener the tap does nothing.
        if(RTListUtil.isSafePosition(mData, position) && mListener != null) {
            final ISubCategory category = mData.get(position);
            // The parent id comes from the tapped item, not from mParentId.
            mListener.onCategorySelected(category.getParentId(), category.getCategoryId(), mType);
        }
    }

    private class SubCategoriesResult extends DataBaseResultWrapper {

        private List<ISubCategory> result;

        public List<ISubCategory> getResult() {
            return result;
        }

        /**
         * Only a non-empty list sets complete to true; a null or empty list leaves the flag as it
         * was.
         */
        public void setResult(List<ISubCategory> result) {
            this.result = result;
            if(!RTListUtil.isEmpty(result)) {
                setComplete(true);
            }
        }
    }

    private class SubCategoriesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero rows while mData is null.
            return mData != null ? mData.size() : 0;
        }

        @Override
        public ISubCategory getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so an id does not identify a category once the list is
            // refilled.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final ISubCategory item = getItem(position);
            ViewHolder holder;
            // A row is inflated only when the list view has none to recycle; its holder is kept in
            // the view tag so reused rows skip findViewById.
            if(convertView == null) {
                convertView = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_catalog_sub_category, parent, false);
                holder = new ViewHolder();

                holder.title = (TextView)convertView.findViewById(R.id.title);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            holder.title.setText(item.getCategoryName());

            return convertView;
        }

        private class ViewHolder {
            TextView title;
        }
    }

    /**
     * Implemented by the hosting activity to receive the parent id, category id and catalog type
     * of a tapped row.
     */
    public interface OnCategoriesListener {
        void onCategorySelected(final String parentCategory, final String category, final BaseCategoriesFragment.CatalogType type);
    }
}
