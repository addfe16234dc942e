/*
 * Shows the user's favorite reference entries in a list and lets the user delete some of them
 * through an action mode. dataBaseLoaderCallback reads the favorites from the injected
 * ReferenceDataController. It copies them into mReferenceData, which is the same list the adapter
 * displays, and updateUI builds the adapter once and after that only notifies it. An
 * OnUpdateFavoritesEvent triggers a reload. A long click opens the action mode and selects the
 * item. While isInActionMode is set, taps toggle the selection instead of opening details, and the
 * delete action removes the selected items from storage and from the list.
 */
package ua.com.britetro.mariupol.reference;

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
import ua.com.britetro.mariupol.data.ReferenceDataController;
import ua.com.britetro.mariupol.framework.async.DataBaseLoaderCallback;
import ua.com.britetro.mariupol.framework.async.DataBaseResultWrapper;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.news.event.OnUpdateFavoritesEvent;
import ua.com.britetro.mariupol.reference.adapter.ReferenceSelectableAdapter;
import ua.com.britetro.mariupol.reference.model.ReferenceModel;

@InjectContent(R.layout.layout_wow_recycler_view)
public class ReferenceFavoritesFragment extends BaseFourStatesFragment
        implements WowRecyclerView.ItemClickSupport.OnItemClickListener, WowRecyclerView.ItemClickSupport.OnItemLongClickListener {

    protected WowRecyclerView mList;
    /**
     * Set by Injector.inject in onCreate. It must be set before any load runs, because every
     * callback below calls it.
     */
    @Inject @Named("ReferenceDataController")
    ReferenceDataController mReferenceDataController;
    private ReferenceSelectableAdapter mAdapter;
    /**
     * Created once and then only changed in place. The adapter keeps this same list, so assigning
     * a new list here would leave the adapter showing the old one.
     */
    private ArrayList<ReferenceModel> mReferenceData;
    /**
     * Set to true when the action mode is created. Cleared when an action item is clicked, or when
     * the mode is closed without a tag.
     */
    private boolean isInActionMode = false;

    private DataBaseLoaderCallback dataBaseLoaderCallback = new DataBaseLoaderCallback() {
        @Override
        public void onPreExecute() {
            // The loading screen appears only before the first adapter exists. Reloads triggered
            // by events keep the current content on screen.
            if (mAdapter == null) {
                showLoading();
            }
        }

        @Override
        public DataBaseResultWrapper runTaskBody() {
            // Any throwable from the controller is reported only as an incomplete result. The
            // exception itself is not passed on.
            ResultWrapper resultWrapper = new ResultWrapper();
            try {
                resultWrapper.setResult(mReferenceDataController.getFavoritesReference());
                resultWrapper.setComplete(true);
            } catch (Throwable throwable) {
                resultWrapper.setComplete(false);
            }
            return resultWrapper;
        }

        @Override
        public void onTaskFinish(DataBaseResultWrapper result) {
            if (!isAdded()) {
                return;
            }
            // A null or empty result leaves mReferenceData and the screen unchanged. The empty
            // state appears only if the controller also reports an empty table. For example, if an
            // event reloads and returns no rows while the table is empty, showEmpty runs; if the
            // table is not empty, nothing changes.
            if (mReferenceData == null || ((ResultWrapper) result).getResult() == null || ((ResultWrapper) result).getResult().isEmpty()) {
                if (mReferenceDataController.isReferenceTableEmpty()) {
                    showEmpty(getString(R.string.no_ref_favorites));
                }
            } else {
                // The list is filled in place so the adapter, which holds the same list, sees the
                // new rows.
                RTListUtil.replace(mReferenceData, ((ResultWrapper) result).getResult());
                updateUI();
            }
        }

        @Override
        public void onTaskFinishWithError() {
            if (!isAdded()) {
                return;
            }
            // A failed load is shown as no favorites when the table is empty. Otherwise it is
            // shown as a download error.
            if (mReferenceDataController.isReferenceTableEmpty()) {
                showEmpty(getString(R.string.no_ref_favorites));
            } else {
                showEmpty(getString(R.string.downloading_error));
            }
        }
    };

    public static ReferenceFavoritesFragment getInstance() {
        return new ReferenceFavoritesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.inject(this);

        // Created only when absent, so a retained list, and any adapter built on it, is kept.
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
        getActivity().setTitle(getString(R.string.favorites_ref_title));
        // A load runs each time the view is created. Existing data stays until a non-empty result
        // replaces it.
        executeAsync(dataBaseLoaderCallback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home button closes the whole host activity, not just this fragment.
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
        // Recolors the toolbar action icons each time the menu is prepared.
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    @Override
    public void onRetryClick() {
    }

    /**
     * The first call builds the adapter, layout manager and click listeners, and later calls only
     * refresh the rows. This keeps the listeners from being attached twice.
     */
    private void updateUI() {
        if (mAdapter == null) {
            mAdapter = new ReferenceSelectableAdapter(mReferenceData, getActivity());
            mAdapter.setHasStableIds(true);
            mList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mList.setAdapter(mAdapter);
            WowRecyclerView.ItemClickSupport.addTo(mList)
                    .setOnItemClickListener(this)
                    .setOnItemLongClickListener(this);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        showContent();
    }

    @Subscribe
    public void updateFavorites(OnUpdateFavoritesEvent event) {
        if (!isAdded()) {
            return;
        }
        executeAsync(dataBaseLoaderCallback);
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        if (isInActionMode) {
            // The position is checked against the list first, so a tap on a row that has just been
            // removed is ignored.
            if (RTListUtil.isSafePosition(mReferenceData, position)) {
                if (mAdapter.isSelected(mReferenceData.get(position))) {
                    // The last selected item cannot be cleared by a tap. With one item selected,
                    // tapping it does nothing; with two selected, tapping one unselects it.
                    if (mAdapter.selectionCount() > 1) {
                        mAdapter.setUnselected(mReferenceData.get(position));
                    }
                } else {
                    mAdapter.setSelected(mReferenceData.get(position));
                }
            }
        } else {
            // Outside action mode, a tap opens the details screen with the tapped model in the
            // "model" extra.
            Intent intent = new Intent(getActivity(), ReferenceDetailsActivity.class);
            intent.putExtra("model", mReferenceData.get(position));
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
        // A long click only starts the mode and selects the row when no mode is active. During the
        // mode it does nothing.
        if (!isInActionMode) {
            startActionMode(mActionModeCallback);
            mAdapter.setSelected(mReferenceData.get(position));
        }
        return false;
    }

    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.menu_fave_action_mode, menu);
            // This screen hides the update action from the shared action menu.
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
            // The selection is read first. The tag true then tells onDestroyActionMode that an
            // action item closed the mode, so it skips its own clearing.
            isInActionMode = false;
            List<ReferenceModel> selected = mAdapter.getSelected();
            actionMode.setTag(true);
            actionMode.finish();

            if (menuItem.getItemId() == R.id.menu_delete) {
                // Each selected item is deleted from favorites storage and then removed from the
                // shown list, in that order.
                for (ReferenceModel item : selected) {
                    mReferenceDataController.deleteReferenceFromFavorites(item);
                    mReferenceData.remove(item);
                }

                // When no favorites remain, the empty state replaces the list. Otherwise the
                // selection is cleared and the rows are redrawn without the deleted items.
                if (mReferenceDataController.isReferenceTableEmpty()) {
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
            // A mode closed without an action item, for example by back or the done button, has no
            // tag. In that case the selection and the mode flag are reset here.
            if (actionMode.getTag() == null || !((boolean) actionMode.getTag())) {
                if (mAdapter != null) {
                    isInActionMode = false;
                    mAdapter.clear();
                }
            }
        }
    };

    /**
     * Carries the favorites list from runTaskBody to onTaskFinish, which casts the result back to
     * this type.
     */
    class ResultWrapper extends DataBaseResultWrapper {

        private List<ReferenceModel> result;

        public List<ReferenceModel> getResult() {
            return result;
        }

        public void setResult(List<ReferenceModel> result) {
            this.result = result;
        }
    }
}
