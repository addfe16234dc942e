/*
 * Lists the user's favorite catalog entries, read from the local database by CatalogDataController
 * on a background task. The list is loaded when the view is created and again on each
 * OnUpdateFavoritesEvent from the bus. A plain click opens the details screen; a long press starts
 * an action mode in which clicks change the selection and the delete action removes the selected
 * entries from the database and the list. isInActionMode is the shared flag that the click
 * handlers and the action-mode callback use to agree on which mode is active.
 */
package ua.com.britetro.mariupol.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFourStatesFragment;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.catalog.adapter.CatalogSelectableAdapter;
import ua.com.britetro.mariupol.catalog.details.CatalogDetailsActivity;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.data.CatalogDataController;
import ua.com.britetro.mariupol.framework.async.DataBaseLoaderCallback;
import ua.com.britetro.mariupol.framework.async.DataBaseResultWrapper;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.news.event.OnUpdateFavoritesEvent;

@InjectContent(R.layout.layout_wow_recycler_view)
public class CatalogFavoritesFragment extends BaseFourStatesFragment implements WowRecyclerView.ItemClickSupport.OnItemClickListener, WowRecyclerView.ItemClickSupport.OnItemLongClickListener {

    /**
     * Filled by Injector.inject in onCreate, from the binding registered under this name.
     */
    @Inject
    @Named("CatalogDataController")
    CatalogDataController mCatalogDataController;

    protected WowRecyclerView mList;

    /**
     * Shared with the adapter by reference, so loaded results are copied into it in place.
     */
    private ArrayList<CatalogModel> mData;

    private CatalogSelectableAdapter mAdapter;

    /**
     * Set when the action mode is created and cleared when an action is picked or the mode is
     * dismissed; decides what a click does.
     */
    private boolean isInActionMode = false;


    public static CatalogFavoritesFragment getInstance() {
        return new CatalogFavoritesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen before any background load reaches mCatalogDataController.
        Injector.inject(this);
        if (mData == null) {
            mData = new ArrayList<>();
        }
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View content = super.onCreateView(inflater, container, savedInstanceState);
        if (content != null) {
            // mList stays null if the base class returns no view.
            mList = (WowRecyclerView) content.findViewById(R.id.list);
        }


        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        enableToolbar(true, false);
        getActivity().setTitle(getString(R.string.favorites_catalog_title));

        // Favorites are read again every time the view is created.
        executeAsync(dataBaseLoaderCallback);

    }


    /*
* * Options menu
*
* */


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home && isAdded()) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    @Override
    public void onRetryClick() {
        // no implement
    }

    private void updateUI() {

        // The adapter and layout manager are set up only on the first result; later results only
        // notify the adapter.
        if (mAdapter == null) {
            mAdapter = new CatalogSelectableAdapter(mData, getActivity());
            mAdapter.setHasStableIds(true);
            mList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mList.setAdapter(mAdapter);
            WowRecyclerView.ItemClickSupport.addTo(mList).setOnItemClickListener(this).setOnItemLongClickListener(this);

        } else {
            mAdapter.notifyDataSetChanged();
        }
        showContent();
    }

    // Receive bus events


    @Subscribe
    public void updateFavorites(OnUpdateFavoritesEvent event) {
        // Events that arrive while the fragment is not added are ignored.
        if (isAdded()) {
            executeAsync(dataBaseLoaderCallback);
        }
    }

    private DataBaseLoaderCallback dataBaseLoaderCallback = new DataBaseLoaderCallback() {
        @Override
        public void onPreExecute() {
            showLoading();
        }

        @Override
        public DataBaseResultWrapper runTaskBody() {
            // Any Throwable from the query is caught and recorded as setComplete(false), so
            // nothing is thrown out of runTaskBody.
            ResultWrapper wrapper = new ResultWrapper();

            try {
                wrapper.setResult(mCatalogDataController.getFavoritesCatalogModels());
                wrapper.setComplete(true);
            } catch (Throwable e) {
                wrapper.setComplete(false);
            }

            return wrapper;

        }

        @Override
        public void onTaskFinish(DataBaseResultWrapper response) {
            if (!isAdded()) {
                return;
            }
            // A null or empty result leaves mData as it is, and the empty message appears only
            // when isCatalogTableEmpty reports true.
            if (mData != null && !RTListUtil.isEmpty(((ResultWrapper) response).getResult())) {
                RTListUtil.replace(mData, ((ResultWrapper) response).getResult());
                updateUI();
            } else {

                if (mCatalogDataController.isCatalogTableEmpty()) {
                    showEmpty(getString(R.string.no_ref_favorites));
                }
            }

        }

        @Override
        public void onTaskFinishWithError() {
            if (!isAdded()) {
                return;
            }
            // The message depends on the table: with no favorites stored the error reads as an
            // empty list; otherwise it reads as a download error.
            if (mCatalogDataController.isCatalogTableEmpty()) {
                showEmpty(getString(R.string.no_ref_favorites));
            } else {
                showEmpty(getString(R.string.downloading_error));
            }
        }
    };

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // In action mode a click toggles selection, but the last selected item cannot be
        // unselected: with selectionCount 1, clicking it changes nothing.
        if (isInActionMode) {
            if (RTListUtil.isSafePosition(mData, position)) {
                if (mAdapter.isSelected(mData.get(position))) {
                    if (mAdapter.selectionCount() > 1) {
                        mAdapter.setUnselected(mData.get(position));
                    }
                } else {
                    mAdapter.setSelected(mData.get(position));
                }
            }
        } else {
            // Outside action mode the clicked model is passed to the details screen as the
            // "selected_primary" extra.
            if (RTListUtil.isSafePosition(mData, position)) {
                Intent detailsIntent = new Intent(getActivity(), CatalogDetailsActivity.class);
                detailsIntent.putExtra("selected_primary", mData.get(position));
                startActivity(detailsIntent);
            }
        }

    }

    @Override
    public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
        // The action mode is started before selecting, and onCreateActionMode sets isInActionMode;
        // returning false reports the long click as not consumed.
        if (!isInActionMode) {
            startActionMode(mActionModeCallback);
            mAdapter.setSelected(mData.get(position));
        }
        return false;
    }

    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.menu_fave_action_mode, menu);
            // The update entry in the shared menu is hidden in this screen.
            menu.findItem(R.id.menu_update).setVisible(false);
            isInActionMode = true;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            // The selection is read before finish, and the true tag tells onDestroyActionMode that
            // the mode ended through an action, so it does not clear the selection.
            isInActionMode = false;
            List<CatalogModel> value_selected = mAdapter.getSelected();
            actionMode.setTag(true);
            actionMode.finish();
            if (menuItem.getItemId() == R.id.menu_delete) {
                // Each selected entry leaves both the database and mData; afterwards the empty
                // state is shown if no favorites are left, otherwise the selection is cleared and
                // the list redrawn.
                for (CatalogModel model : value_selected) {
                    mCatalogDataController.deleteCatalogModelFromFavorites(model);
                    mData.remove(model);
                }
                if (mCatalogDataController.isCatalogTableEmpty()) {
                    showEmpty(getString(R.string.no_ref_favorites));
                } else {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }

            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // A null or false tag means the mode was dismissed without an action, so the flag and
            // the selection are reset here.
            if ((actionMode.getTag() == null || !(Boolean) (actionMode.getTag()))) {
                if (mAdapter != null) {
                    isInActionMode = false;
                    mAdapter.clear();
                }
            }
        }
    };


    /**
     * Carries the loaded favorites from runTaskBody to onTaskFinish.
     */
    class ResultWrapper extends DataBaseResultWrapper {

        private List<CatalogModel> result;

        public ResultWrapper() {
        }

        public List<CatalogModel> getResult() {
            return result;
        }

        public void setResult(List<CatalogModel> result) {
            this.result = result;
        }
    }

}
