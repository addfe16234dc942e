/*
 * Lists the reference entries of one category or area item, which arrives in the fragment
 * arguments, and opens the details screen when an entry is tapped. onCreate builds the request
 * form and a cache key from that item. onViewCreated then fetches through the LoaderTaskCallback
 * methods this class implements, or shows data it already has. mReferenceData is the one list the
 * adapter reads, so fetch results and cache restores replace its contents in place. saveCache and
 * restoreCache store and reload that list in CisCache under cacheKey. When a restore fills the
 * list before onViewCreated, no fetch is made.
 */
package ua.com.britetro.mariupol.reference;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFourStatesFragment;
import ua.com.britetro.mariupol.data.cache.CacheDataWrapper;
import ua.com.britetro.mariupol.data.cache.CisCache;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.base.AbstractModel;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.injector.RestoreCache;
import ua.com.britetro.mariupol.framework.injector.SaveCache;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.reference.adapter.ReferenceAdapter;
import ua.com.britetro.mariupol.reference.api.ReferenceRequest;
import ua.com.britetro.mariupol.reference.api.ReferenceResponse;
import ua.com.britetro.mariupol.reference.model.ReferenceItem;
import ua.com.britetro.mariupol.reference.model.ReferenceModel;
import ua.com.britetro.mariupol.reference.model.ReferenceRequestForm;

@InjectContent(R.layout.layout_wow_recycler_view)
public class ReferenceListFragment extends BaseFourStatesFragment implements LoaderTaskCallback, WowRecyclerView.ItemClickSupport.OnItemClickListener {
    /**
     * The Gson type keeps the generic element type, so cached data converts back to a list of
     * ReferenceModel rather than plain maps.
     */
    private static final Type DATA_TYPE = new TypeToken<ArrayList<ReferenceModel>>() {
    }.getType();
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    private WowRecyclerView mList;

    @State("cache_key")
    protected String cacheKey;

    private ReferenceAdapter mAdapter;

    private ArrayList<ReferenceModel> mReferenceData;

    private ReferenceRequestForm mRequestForm;
    @State("toolbar_title")
    private String mTitle;
    private ReferenceItem mReferenceItem;


    /**
     * The model must be a ReferenceItem, because onCreate reads the "item" argument back into a
     * ReferenceItem field and needs it to be non-null.
     */
    public static ReferenceListFragment getInstance(AbstractModel model) {
        ReferenceListFragment listFragment = new ReferenceListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", model);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The item is read only once, so an item that is already set is not replaced.
        if (getArguments() != null && mReferenceItem == null) {
            mReferenceItem = getArguments().getParcelable("item");
        }

        if (mRequestForm == null) {
            // The form uses the item's runtime class and id. Without the "item" argument, this
            // line fails on a null item.
            mRequestForm = new ReferenceRequestForm(mReferenceItem.getClass(), mReferenceItem.getItemId());
        }

        // Without a restored key, the key names the category or area item, so each item has its
        // own cache entry.
        if (cacheKey == null) {
            // For an item whose class is named Area and whose id is 12, the key is
            // ReferenceListFragmentArea12.
            cacheKey = String.format("%s%s%s", ReferenceListFragment.class.getSimpleName(),
                    mReferenceItem.getClass().getSimpleName(), mReferenceItem.getItemId());
        }

        if (mReferenceData == null) {
            mReferenceData = new ArrayList<>();
        }

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            mList = (WowRecyclerView) view.findViewById(R.id.list);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableToolbar(true, false);
        setToolbarTitle();

        // An empty list triggers a fetch. A list that is already filled, for example from the
        // cache, is shown directly.
        if (RTListUtil.isEmpty(mReferenceData)) {
            executeAsync(this);
        } else {
            updateUI();
        }
    }

    private void setToolbarTitle() {
        // A saved title takes priority. The item name is used only when no title was kept.
        if (TextUtils.isEmpty(mTitle) && mReferenceItem != null) {
            mTitle = mReferenceItem.getItemName();
        }
        getActivity().setTitle(mTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            if (isAdded()) {
                getActivity().finish();
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    @Override
    public void onRetryClick() {
        // A retry repeats the same request with the form built in onCreate.
        executeAsync(this);
    }

    @Override
    public void onPreExecute() {
        // Unlike the favorites screen, every fetch shows the loading state, including a retry over
        // content already shown.
        showLoading();
    }

    @Override
    public BaseApiResponse runTaskBody() {
        return new ReferenceRequest(mRequestForm).executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse result) {
        if (!isAdded()) {
            return;
        }
        // A null response or a null result leaves the list as it was.
        if (result != null) {
            ReferenceResponse response = (ReferenceResponse) result;
            if (response.getResult() != null) {
                // The result replaces the list contents in place, so the adapter built on this
                // list stays valid.
                RTListUtil.replace(mReferenceData, response.getResult());
                updateUI();
                return;
            }
        }
        // For example, a null result with an empty list shows the empty state, and with earlier
        // items present it shows those items again.
        if (RTListUtil.isEmpty(mReferenceData)) {
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    public void onTaskFinishWithError(int errorCode, Throwable throwable) {
        if (!isAdded()) {
            return;
        }
        // With nothing on screen, EMPTY_DATA_ERROR shows the empty state and any other code shows
        // the error screen. If data is already shown, the error becomes an alert and the content
        // stays.
        if (RTListUtil.isEmpty(mReferenceData)) {
            if (errorCode == BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
                showEmpty();
            } else {
                showError(getErrorMessage(errorCode));
            }
        } else {
            showAlert(getErrorMessage(errorCode));
            showContent();
        }
    }

    /**
     * The first call creates the adapter and the click listener, and later calls only notify it.
     * Either way the content state is shown.
     */
    private void updateUI() {
        if (mAdapter == null) {
            mAdapter = new ReferenceAdapter(mReferenceData, getActivity());
            mAdapter.setHasStableIds(true);
            mList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mList.setAdapter(mAdapter);
            WowRecyclerView.ItemClickSupport.addTo(mList)
                    .setOnItemClickListener(this);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        showContent();
    }

    @SaveCache
    public void saveCache() {
        // Stores the whole current list under this item's key, so each category or area keeps its
        // own entry.
        CisCache.getInstance()
                .put(
                        cacheKey, CacheDataWrapper.from(cacheKey, mReferenceData)
                );
    }

    @RestoreCache
    @Override
    public void restoreCache() {
        // With no cached entry for the key, the list is left as it is.
        if (!CisCache.getInstance().isEmpty(cacheKey)) {

            // The list may not exist yet if the restore runs before onCreate, so it is created
            // here.
            if (mReferenceData == null) {
                mReferenceData = new ArrayList<>();
            }

            RTListUtil.replace(
                    mReferenceData,
                    (List<ReferenceModel>) CisCache
                            .getInstance()
                            .get(cacheKey)
                            .to(DATA_TYPE)
            );
        }
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // Opens details for the tapped row, passing its model in the "model" extra.
        Intent intent = new Intent(getActivity(), ReferenceDetailsActivity.class);
        intent.putExtra("model", mReferenceData.get(position));
        startActivity(intent);
    }
}
