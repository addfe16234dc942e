/*
 * Shows a single news list selected by mPalma, backed by a local news store and a paged network
 * request. onViewCreated first chooses a paging policy, then either shows data already held or
 * starts a load, showing stored news at once when there is any. runTaskBody writes each successful
 * result into storage, replacing or adding by mCurrentAction, and onTaskFinish or
 * onTaskFinishWithError update the adapter and load-more state. The "commented" and "top" lists
 * never offer load more. Bus events reload on a URL change, handle banner clicks and refresh
 * banners.
 */
package ua.com.britetro.mariupol.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Subscribe;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.cisnative.OnNativeBannerClickEvent;
import ua.com.britetro.mariupol.banners.events.OnBannersLoadedSuccessEvent;
import ua.com.britetro.mariupol.banners.model.Banner;
import ua.com.britetro.mariupol.banners.teaser.OnTeaserBannerClickEvent;
import ua.com.britetro.mariupol.board.BoardDetailsActivity;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.news.adapter.NewsSimpleAdapter;
import ua.com.britetro.mariupol.news.api.NewsRequest;
import ua.com.britetro.mariupol.news.api.NewsResponse;
import ua.com.britetro.mariupol.news.models.News;
import ua.com.britetro.mariupol.settings.event.OnUrlChangeEvent;

public class NewsPalmaFragment extends NewsFragment implements WowRecyclerView.ItemClickSupport.OnItemClickListener {

  /**
   * Decides whether this list may page at all; YES and NO are the two fixed answers, one of which
   * initPagingPolicy assigns.
   */
  private interface PagingPolicy {

    PagingPolicy YES = new PagingPolicy() {
      @Override
      public boolean shouldLoadNextPage() {
        return true;
      }
    };

    PagingPolicy NO = new PagingPolicy() {
      @Override
      public boolean shouldLoadNextPage() {
        return false;
      }
    };

    boolean shouldLoadNextPage();
  }

  /**
   * Set in onViewCreated before any load is started, and read each time load more is enabled.
   */
  private PagingPolicy mPagingPolicy;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initPagingPolicy();
    initAdapter();

    if (mData != null && !mData.isEmpty()) {
      updateUI();
      // Load more needs both the policy and pages left, e.g. mPage 1 of mMaxPages 4 on the "top"
      // list still leaves it off.
      setLoadMoreEnable(mPagingPolicy.shouldLoadNextPage() && mPage < mMaxPages);
    } else {
      // Any stored news is shown at once while the request runs. If the table is empty,
      // ACTION_LOAD_NEW makes the result replace the stored news.
      if (mNewsDataController.isNewsTableEmpty(mPalma)) {
        mCurrentAction = Const.ACTION_LOAD_NEW;
      } else {
        loadFromDataBase();
      }
      executeAsync(this);
    }
  }

  private void initPagingPolicy() {
    // Names are compared case-insensitively; any other value of mPalma, null included, allows
    // paging.
    mPagingPolicy = ("commented".equalsIgnoreCase(mPalma) || "top".equalsIgnoreCase(mPalma))
        ? PagingPolicy.NO : PagingPolicy.YES;
  }

  @Override
  public BaseApiResponse runTaskBody() {
    // The page sent comes from mPage, which onTaskFinishWithError steps back after a failed load
    // more.
    requestForm.setPage(mPage);
    NewsResponse response = (NewsResponse) new NewsRequest(requestForm).executeRequest();

    try {
      // Only a non-null, error-free result is stored. ACTION_LOAD_NEW and ACTION_LOAD_REFRESH
      // replace the stored news and others add unique items. A failure while storing is attached to
      // the response.
      if (response.getResult() != null && !response.isResponseWithError()) {
        // ACTION_LOAD_NEW and ACTION_LOAD_REFRESH replace stored news; otherwise append
        if (mCurrentAction == Const.ACTION_LOAD_NEW || mCurrentAction == Const.ACTION_LOAD_REFRESH) {
          mNewsDataController.putNews(mPalma, response.getResult());
        } else {
          mNewsDataController.addUniqueNews(mPalma, response.getResult());
        }
      }

    } catch (Throwable e) {
      response.setError(e);
      writeLog("ERROR " + e);
    }

    return response;
  }

  @Override
  public void onTaskFinish(BaseApiResponse result) {
    if (!isAdded()) {
      return;
    }

    // Any action other than ACTION_LOAD_MORE replaces the list, refreshes the page limit and
    // scrolls to the top. ACTION_LOAD_MORE appends the page.
    if (mCurrentAction != Const.ACTION_LOAD_MORE) {
      NewsResponse resp = (NewsResponse) result;
      mMaxPages = resp.getPagesLimit();
      if (mAdapter != null) {
        ((NewsSimpleAdapter) mAdapter).replaceItems(resp.getResult());
      }
      getList().scrollToPosition(0);

    } else if (mAdapter != null) {
      ((NewsSimpleAdapter) mAdapter).addItems((((NewsResponse) result).getResult()));
    }

    // As in onViewCreated, the policy must allow paging, e.g. mMaxPages 3 on the "commented" list
    // leaves load more off.
    if (mCurrentAction == Const.ACTION_LOAD_NEW) {
      setLoadMoreEnable(mPagingPolicy.shouldLoadNextPage() && mMaxPages > 1);
    } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
      setLoadMoreEnable(mPagingPolicy.shouldLoadNextPage() && mMaxPages > 1);
      onRefreshComplete();
    } else {
      hideLoadMore();
      // Load more is closed once the last page has arrived, e.g. mPage 4 of mMaxPages 4.
      if (mPage == mMaxPages) setLoadMoreEnable(false);
    }

    updateUI();
  }

  @Override
  public void onTaskFinishWithError(int errorCode, Throwable err) {
    if (!isAdded()) {
      return;
    }
    // A failed load more steps mPage back and stops further paging; a failed refresh ends the
    // refresh state.
    switch (mCurrentAction) {
      case Const.ACTION_LOAD_MORE:
        mPage--;
        setLoadMoreEnable(false);
        break;
      case Const.ACTION_LOAD_REFRESH:
        onRefreshComplete();
        break;
    }

    // With nothing stored, EMPTY_DATA_ERROR shows the empty state and any other code shows an
    // error. Otherwise the stored news is shown again, with an alert only when visible.
    if (mNewsDataController.isNewsTableEmpty(mPalma)) {
      if (errorCode != BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
        showError(getErrorMessage(errorCode));
      } else {
        showEmpty();
      }
    } else {
      loadFromDataBase();
      if (mIsVisibleForUser) {
        showAlert(getErrorMessage(errorCode));
      }
    }
  }

  @Override
  protected void updateUI() {
    showContent();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Banners are reset once the view is gone, while initAdapter reuses the adapter whenever
    // mAdapter is still set.
    if (mAdapter != null) {
      ((NewsSimpleAdapter) mAdapter).resetBanners();
    }
  }

  private void initAdapter() {
    // Builds the adapter over mData and attaches the click listener only while mAdapter is null.
    if (mAdapter == null) {
      setAdapter(new NewsSimpleAdapter(getActivity(), mData));
      WowRecyclerView.ItemClickSupport.addTo(getList()).setOnItemClickListener(this);
    }
  }

  @Override
  public void onItemClicked(RecyclerView recyclerView, int position, View v) {
    if (mAdapter != null) {
      // Positions for which getItemIfNews returns null are ignored, as is any click while no
      // listener is set.
      News item = ((NewsSimpleAdapter) mAdapter).getItemIfNews(position);
      if (mListener != null && item != null) {
        mListener.onNewsItemClick(item);
      }
    }
  }

  @Subscribe
  public void onUrlChanged(OnUrlChangeEvent callback) {
    // A changed URL starts a full reload that replaces the list.
    if (isAdded()) {
      mCurrentAction = Const.ACTION_LOAD_NEW;
      executeAsync(this);
    }
  }

  @Subscribe
  public void onNativeBannerClick(OnNativeBannerClickEvent event) {
    // Clicks are handled only while this fragment is added, resumed and visible to the user.
    if (!isAdded() || !mIsVisibleForUser || !isResumed()) return;

    if (event == null || event.getBanner() == null) return;

    final Banner banner = event.getBanner();

    if (mActivity != null) {
      mActivity.sendGAEvent("Banner_click", "Android/news_screen", Long.toString(banner.getId()));
    }

    // When shouldGiveAChoice is true, all contacts are listed; a picked entry opens a site if it
    // matches the web URL pattern, else dials if it matches the phone pattern, then the dialog
    // closes. Otherwise a web URL is preferred over a phone number.
    if (banner.shouldGiveAChoice()) {
      mActivity.showListDialog(getString(R.string.chose_action), banner.getAllContacts(), new MaterialDialog.ListCallback() {
        @Override
        public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
          if (Patterns.WEB_URL.matcher(charSequence).matches()) {
            mActivity.onOpenWebSite(charSequence.toString());
          } else if (Patterns.PHONE.matcher(charSequence).matches()) {
            mActivity.onCallNumber(charSequence.toString());
          }
          materialDialog.cancel();
        }
      });
    } else if (!TextUtils.isEmpty(banner.getWebUrl())) {
      mActivity.onOpenWebSite(banner.getWebUrl());
    } else if (!TextUtils.isEmpty(banner.getPhone())) {
      mActivity.onCallNumber(banner.getPhone());
    }
  }

  @Subscribe
  public void onTeaserBannerClick(OnTeaserBannerClickEvent event) {
    if (!isAdded() || !mIsVisibleForUser || !isResumed()) return;

    if (event == null || event.getBanner() == null) return;

    final BoardModel banner = event.getBanner();

    if (mActivity != null) {
      mActivity.sendGAEvent("Teaser_banner_click", "Android/news_screen", banner.getId());
    }

    // The board model is passed to the details screen under the extra key "model".
    startActivity(new Intent(getActivity(), BoardDetailsActivity.class).putExtra("model", banner));
  }

  @Subscribe
  public void onBannersLoaded(OnBannersLoadedSuccessEvent event) {
    // Asks the adapter to redraw its banners once they have loaded.
    if (isAdded() && mAdapter != null) {
      ((NewsSimpleAdapter) mAdapter).invalidateBanners();
    }
  }
}
