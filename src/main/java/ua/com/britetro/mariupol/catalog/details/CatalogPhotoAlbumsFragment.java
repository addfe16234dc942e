/*
 * Lists the photo albums of one catalog item, as a grid on tablets and as the base list otherwise.
 * When the view is created, data that is already held (for example from restoreCache) is shown
 * right away; otherwise an async load starts. That load runs through the LoaderTaskCallback
 * methods: onPreExecute, runTaskBody, then onTaskFinish or onTaskFinishWithError. mCurrentAction
 * records whether a load is an initial load or a pull-to-refresh, and this decides how loading and
 * errors are shown. The adapter displays mData; a cache entry per item id saves and restores it,
 * and item taps go to the host activity when it implements the listener.
 */
package ua.com.britetro.mariupol.catalog.details;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseListFragment;
import ua.com.britetro.mariupol.base.ViewPagerItem;
import ua.com.britetro.mariupol.catalog.adapter.CatalogAlbumsAdapter;
import ua.com.britetro.mariupol.catalog.api.GetCatalogAlbumsRequest;
import ua.com.britetro.mariupol.catalog.api.GetCatalogAlbumsResponse;
import ua.com.britetro.mariupol.data.cache.CacheDataWrapper;
import ua.com.britetro.mariupol.data.cache.CisCache;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.RestoreCache;
import ua.com.britetro.mariupol.framework.injector.SaveCache;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.photoreports.model.PhotoreportModel;
import ua.com.britetro.mariupol.utils.ui.SpacesItemDecoration;

public class CatalogPhotoAlbumsFragment extends BaseListFragment implements
    ViewPagerItem, WowRecyclerView.ItemClickSupport.OnItemClickListener, LoaderTaskCallback {

  @Arg("id")
  @State("id")
  private String mCatalogItemId;

  /**
   * This flag is set through setUserVisibility; load errors raise an alert over existing content
   * only while it is true.
   */
  @State("is_visible")
  protected boolean mIsVisibleForUser = false;

  // ACTION_LOAD_NEW = initial load, ACTION_LOAD_REFRESH = pull-to-refresh
  @State("current_action")
  protected int mCurrentAction;

  /**
   * The adapter receives this list once, when it is created; later loads and restores update it
   * through RTListUtil.replace rather than assigning the field again.
   */
  protected ArrayList<PhotoreportModel> mData;

  private OnCatalogPhotoAlbumsFragmentListener mListener;
  private SpacesItemDecoration spacesItemDecoration;
  private int columns;
  /**
   * This Gson type token lets cached data be read back as ArrayList<PhotoreportModel>.
   */
  private static final Type DATA_TYPE = new TypeToken<ArrayList<PhotoreportModel>>(){}.getType();

  /**
   * Holds the first visible item while the grid changes its column count.
   */
  @State("scroll_position")
  private int scrollPosition;

  public static CatalogPhotoAlbumsFragment getInstance(String id) {
    CatalogPhotoAlbumsFragment fragment = new CatalogPhotoAlbumsFragment();
    Bundle args = new Bundle();
    args.putString("id", id);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // restoreCache may already have filled mData, so a new list is created only when it is still
    // null.
    if (mData == null) mData = new ArrayList<>();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The listener is set only when the activity implements the interface; otherwise album taps
    // are ignored.
    if (activity instanceof OnCatalogPhotoAlbumsFragmentListener) {
      mListener = (OnCatalogPhotoAlbumsFragmentListener) activity;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    enableToolbar(false, false);
    setLoadMoreEnable(false);
    // If data is already present, it is displayed without a network request.
    if (mData != null && !mData.isEmpty()) {
      updateUI();
    } else {
      mCurrentAction = Const.ACTION_LOAD_NEW;
      executeAsync(this);
    }
  }

  @Override
  public void setUserVisibility(boolean visible) {
    mIsVisibleForUser = visible;
  }

  @Override
  public void onRefresh() {
    mCurrentAction = Const.ACTION_LOAD_REFRESH;
    executeAsync(this);
  }

  @Override
  public void onRetryClick() {
    mCurrentAction = Const.ACTION_LOAD_NEW;
    executeAsync(this);
  }

  @Override
  public void onPreExecute() {
    // A refresh already shows its own indicator, so the full loading view appears only for an
    // initial load.
    if (mCurrentAction == Const.ACTION_LOAD_NEW) showLoading();
  }

  @Override
  public BaseApiResponse runTaskBody() {
    return new GetCatalogAlbumsRequest(mCatalogItemId).executeRequest();
  }

  @Override
  public void onTaskFinish(BaseApiResponse response) {
    // The fragment may have been detached while the request ran, and then no views are touched.
    if (!isAdded()) return;

    if (mCurrentAction == Const.ACTION_LOAD_REFRESH) onRefreshComplete();

    // The cast relies on runTaskBody returning the albums response.
    RTListUtil.replace(mData, ((GetCatalogAlbumsResponse) response).getResult());

    // Each album is tagged with the host's full-model URL, or with "no_url" while that model is
    // null.
    if (getActivity() instanceof CatalogDetailsActivity) {
      String nameItem = "no_url";
      if (((CatalogDetailsActivity) getActivity()).getFullModel() != null)
        nameItem = ((CatalogDetailsActivity) getActivity()).getFullModel().getUrl();
      for (PhotoreportModel model : mData) {
        model.setCatalogItemUrl(nameItem);
      }
    }
    // After new data arrives, the list goes back to the top.
    getList().scrollToPosition(0);
    updateUI();
  }

  @Override
  public void onTaskFinishWithError(int code, Throwable err) {
    if (!isAdded()) return;
    if (mCurrentAction == Const.ACTION_LOAD_REFRESH) onRefreshComplete();

    // With no data at all, a full-screen error or the empty message is shown. With data, the old
    // list stays in place and only a visible page shows an alert.
    if (RTListUtil.isEmpty(mData)) {
      // EMPTY_DATA_ERROR means the server returned no albums
      if (code != BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
        showError(getErrorMessage(code));
      } else {
        showEmpty(getString(R.string.no_photos));
      }
    } else if (mIsVisibleForUser) {
      showAlert(getErrorMessage(code));
    }
  }

  protected void updateUI() {
    if (getActivity() != null) getActivity().invalidateOptionsMenu();

    // The adapter and the click support are created only once; later calls just refresh the
    // display.
    if (mAdapter == null) {
      setAdapter(new CatalogAlbumsAdapter(getActivity(), mData));
      WowRecyclerView.ItemClickSupport.addTo(getList()).setOnItemClickListener(this);
    }
    mAdapter.notifyDataSetChanged();
    showContent();
  }

  @Override
  public void loadNextPage() {

  }

  @Override
  public void onItemClicked(RecyclerView recyclerView, int position, View v) {
    // isSafePosition skips positions outside mData.
    if (mListener != null && RTListUtil.isSafePosition(mData, position)) {
      mListener.onAlbumSelected(mData.get(position));
    }
  }

  private String getCacheKey() {
    // The key combines the class name and the catalog item id, so each item has its own cache
    // entry.
    return getClass().getSimpleName() + "_" + mCatalogItemId;
  }

  @SaveCache
  public void saveCache() {
    CisCache.getInstance().put(getCacheKey(), CacheDataWrapper.from(getCacheKey(), mData));
  }

  @Override
  @RestoreCache
  public void restoreCache() {
    // Data is replaced only when a cache entry exists; otherwise mData is left as it is.
    if (!CisCache.getInstance().isEmpty(getCacheKey())) {
      if (mData == null) mData = new ArrayList<>();
      RTListUtil.replace(mData, (List) CisCache.getInstance().get(getCacheKey()).to(DATA_TYPE));
    }
  }

  @Override
  protected void initList() {
    if (isTablet()) {
      initTabletList();
    } else {
      super.initList();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration config) {
    super.onConfigurationChanged(config);
    changeTabletConfiguration();
  }

  protected void changeTabletConfiguration() {
    if (isTablet()) {
      // Order matters here: read the new column count, note the first visible item, resize the
      // adapter, set the span count, rebind, then scroll back. The GridLayoutManager cast holds
      // because initTabletList installed a grid on tablets.
      columns = getResources().getInteger(R.integer.main_columns);
      scrollPosition = ((GridLayoutManager) mList.getLayoutManager()).findFirstVisibleItemPosition();
      invalidateAdapter();
      ((GridLayoutManager) mList.getLayoutManager()).setSpanCount(columns);
      updateUI();
      mList.scrollToPosition(scrollPosition);
    }
  }

  private void invalidateAdapter() {
    if (mAdapter != null && mAdapter instanceof CatalogAlbumsAdapter) {
      ((CatalogAlbumsAdapter) mAdapter).invalidate(columns);
    }
  }

  private void initTabletList() {
    columns = getResources().getInteger(R.integer.main_columns);
    final GridLayoutManager mLayoutManager = getTabletLayoutManager();
    if (spacesItemDecoration == null) {
      // The decoration is added only once, so calling initList again does not double the spacing.
      spacesItemDecoration = new SpacesItemDecoration((int) RTDevice.px2dp(getActivity(), 4));
      mList.addItemDecoration(spacesItemDecoration);
    }
    mList.setLayoutManager(mLayoutManager);
    mList.setItemAnimator(null);
    mList.setPager(this);
    mList.setHasFixedSize(true);
    mList.setProgressView(R.layout.load_more_layout);
    mList.setThreshold(1);
    WowRecyclerView.ItemClickSupport.addTo(mList).setOnItemClickListener(this);
  }

  private GridLayoutManager getTabletLayoutManager() {
    // The grid is created with the column count read just before, in initTabletList.
    final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), columns, GridLayoutManager.VERTICAL, false);
    mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // the loading row spans the full width
        if (mList.isRefreshingView(position)) return columns;
        // Every album cell takes one span, so a row holds `columns` albums.
        return 1;
      }
    });
    return mLayoutManager;
  }

  /**
   * Implemented by the host activity to receive the tapped album.
   */
  public interface OnCatalogPhotoAlbumsFragmentListener {
    void onAlbumSelected(PhotoreportModel model);
  }
}
