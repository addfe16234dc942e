/*
 * Shows a searchable list of ReferenceModel results. A query, either typed or arriving as an
 * OnSearchQuerySubmitEvent, is stored in a ReferenceRequestForm and handed to executeAsync with
 * this fragment as the LoaderTaskCallback. runTaskBody sends the request, and onTaskFinish or
 * onTaskFinishWithError decides between the list, an empty view and an error. Results go into
 * mReferenceData, which is the same list object the ReferenceAdapter reads. That list is also
 * saved to and restored from CisCache under cacheKey, so onViewCreated can redraw it without a new
 * request.
 */
package ua.com.britetro.mariupol.reference;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.google.gson.reflect.TypeToken;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseSearchFragment;
import ua.com.britetro.mariupol.base.events.OnSearchQuerySubmitEvent;
import ua.com.britetro.mariupol.data.cache.CacheDataWrapper;
import ua.com.britetro.mariupol.data.cache.CisCache;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.RestoreCache;
import ua.com.britetro.mariupol.framework.injector.SaveCache;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.reference.adapter.ReferenceAdapter;
import ua.com.britetro.mariupol.reference.api.ReferenceRequest;
import ua.com.britetro.mariupol.reference.api.ReferenceResponse;
import ua.com.britetro.mariupol.reference.model.ReferenceModel;
import ua.com.britetro.mariupol.reference.model.ReferenceRequestForm;

public class ReferenceSearchFragment extends BaseSearchFragment implements LoaderTaskCallback,
    WowRecyclerView.ItemClickSupport.OnItemClickListener{

  /**
   * Gson TypeToken for ArrayList<ReferenceModel>, needed because generic types are erased at
   * runtime; restoreCache uses it to turn the cached wrapper back into a typed list.
   */
  private static final Type DATA_TYPE = new TypeToken<ArrayList<ReferenceModel>>(){}.getType();
  @State("cache_key")
  protected String cacheKey;
  private ReferenceAdapter mAdapter;
  /**
   * The single list instance shared with the adapter. It is passed to RTListUtil.replace rather
   * than reassigned, and the adapter holding the same reference is then refreshed.
   */
  private ArrayList<ReferenceModel> mReferenceData;
  private ReferenceRequestForm mRequestForm;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // These checks only fill in defaults, so values already restored from state or cache are kept.
    if (cacheKey == null) {
      cacheKey = ReferenceSearchFragment.class.getSimpleName();
    }
    if (mReferenceData == null) {
      mReferenceData = new ArrayList<>();
    }
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Paging and pull-to-refresh are switched off here; loadNextPage and onRefresh are empty.
    setLoadMoreEnable(false);
    mRefreshLayout.setEnabled(false);
    // Restored data is drawn directly. With no data, a remembered query is re-submitted; with no
    // query either, the start-search prompt is shown.
    if (mReferenceData.isEmpty()) {
      if (TextUtils.isEmpty(mQuery)) {
        showStartSearchTitle();
      } else {
        onQueryTextSubmit(mQuery);
      }
    } else {
      updateUI();
    }
  }

  private void updateUI() {
    // The first call creates the adapter, layout manager and click support. Later calls only
    // notify, because the adapter already reads mReferenceData.
    if (mAdapter == null) {
      mAdapter = new ReferenceAdapter(mReferenceData, getActivity());
      mAdapter.setHasStableIds(true);
      LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
      mList.setLayoutManager(layoutManager);
      mList.setAdapter(mAdapter);
      WowRecyclerView.ItemClickSupport.addTo(mList).setOnItemClickListener(this);
    } else {
      mAdapter.notifyDataSetChanged();
    }
    showContent();
  }

  public static ReferenceSearchFragment getInstance() {

    return new ReferenceSearchFragment();
  }

  @Override protected void onQuerySubmit(String query) {
    // One form is reused and only its query is changed, so onRetryClick re-runs the last submitted
    // query.
    if (mRequestForm == null) {
      mRequestForm = new ReferenceRequestForm(query);
    } else {
      mRequestForm.setSearchQuery(query);
    }
    executeAsync(this);
  }

  @Subscribe public void onSearchQuerySubmit(OnSearchQuerySubmitEvent event) {
    // Events can arrive while the fragment is detached. setQuery runs before submitting so the
    // stored mQuery matches the request.
    if (!isAdded()) {
      return;
    }
    setQuery(event.getQuery());
    onQuerySubmit(event.getQuery());
  }

  @Override public void loadNextPage() {

  }

  @Override public void onRefresh() {

  }

  @Override public void onPreExecute() {
    showLoading();
  }

  @Override public BaseApiResponse runTaskBody() {
    // Builds the request from mRequestForm, which onQuerySubmit must have set before executeAsync
    // is called.
    ReferenceRequest request = new ReferenceRequest(mRequestForm);
    return request.executeRequest();
  }

  @Override public void onTaskFinish(BaseApiResponse output) {
    // The result may arrive after the fragment is detached, and getString and the view calls need
    // it attached.
    if (!isAdded()) {
      return;
    }
    // A null response or null result leaves the list as it was.
    if (output != null && ((ReferenceResponse) output).getResult() != null) {
      RTListUtil.replace(mReferenceData, ((ReferenceResponse) output).getResult());
      updateUI();
    } else if (mReferenceData.isEmpty()) {
      showEmpty(getString(R.string.empty_error));
    } else {
      showContent();
    }
  }

  @Override public void onTaskFinishWithError(int errorCode, Throwable exception) {
    if (!isAdded()) {
      return;
    }
    // With nothing on screen, the failure replaces the content with an error or empty view. With
    // data already shown, the list stays and the message appears as an alert.
    if (mReferenceData.isEmpty()) {
      // EMPTY_DATA_ERROR is shown as an empty result rather than an error
      if (errorCode != BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
        showError(getErrorMessage(errorCode));
      } else {
        showEmpty(getString(R.string.empty_error));
      }
    } else {
      showContent();
      showAlert(getErrorMessage(errorCode));
    }
  }

  @Override public void onRetryClick() {
    executeAsync(this);
  }

  @Override public void onItemClicked(RecyclerView recyclerView, int position, View v) {
    Intent intent = new Intent(getActivity(), ReferenceDetailsActivity.class);
    // The position indexes mReferenceData directly; this matches the adapter's rows because both
    // use the same list.
    intent.putExtra("model", mReferenceData.get(position));
    startActivity(intent);
  }

  @SaveCache public void saveCache() {
    CisCache.getInstance().put(cacheKey, CacheDataWrapper.from(cacheKey, mReferenceData));
  }

  @Override @RestoreCache public void restoreCache() {
    // The list is refilled only when the cache holds an entry under cacheKey; otherwise it is left
    // unchanged.
    if (!CisCache.getInstance().isEmpty(cacheKey)) {
      if (mReferenceData == null) {
        mReferenceData = new ArrayList<>();
      }
      RTListUtil.replace(mReferenceData, (List) CisCache.getInstance()
          .get(cacheKey)
          .to(DATA_TYPE));
    }
  }
}
