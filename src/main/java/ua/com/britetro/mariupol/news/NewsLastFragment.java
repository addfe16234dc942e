/*
 * Shows a news list that the user can filter by category from an options submenu, backed by a
 * local news store and a paged network request. onCreate builds the category list with
 * NewsCategory.getLast() first and picks the selected category. onViewCreated then either shows
 * data already held or starts a load with executeAsync(this). runTaskBody writes each successful
 * result into storage, replacing or adding by mCurrentAction, and onTaskFinish or
 * onTaskFinishWithError update the adapter, load-more state and selected category. Bus events
 * reload on a URL change, handle banner clicks by opening a site, dialing or showing board
 * details, and refresh banners.
 */
package ua.com.britetro.mariupol.news;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.admob.OnAdMobBannerClickEvent;
import ua.com.britetro.mariupol.banners.cisnative.OnNativeBannerClickEvent;
import ua.com.britetro.mariupol.banners.events.OnBannersLoadedSuccessEvent;
import ua.com.britetro.mariupol.banners.model.Banner;
import ua.com.britetro.mariupol.banners.teaser.OnTeaserBannerClickEvent;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.board.BoardDetailsActivity;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.news.adapter.NewsMultiAdapter;
import ua.com.britetro.mariupol.news.api.NewsRequest;
import ua.com.britetro.mariupol.news.api.NewsResponse;
import ua.com.britetro.mariupol.news.models.News;
import ua.com.britetro.mariupol.settings.event.OnUrlChangeEvent;
import ua.com.britetro.mariupol.splash.models.NewsCategory;

public class NewsLastFragment extends NewsFragment implements WowRecyclerView.ItemClickSupport.OnItemClickListener {

  /**
   * Group id shared by every category item in the submenu, so onOptionsItemSelected can tell a
   * category pick from any other menu item.
   */
  private static final int CATEGORIES_GROUP_ID = 1011101;

  @State("categories")
  private ArrayList<NewsCategory> mCategoryList;
  /**
   * Id of the category whose news is on screen; it changes only in onTaskFinish, while requestForm
   * carries a pending choice.
   */
  @State("selected_category")
  private String mSelectedCategory;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate runs, so any use of the flag during that call already sees true.
    mIsVisibleForUser = true;
    super.onCreate(savedInstanceState);

    mNewsDataController.deleteOldTablesIfExist();

    // Only when nothing was restored are categories read from storage, with NewsCategory.getLast()
    // inserted at index 0 so it heads the submenu and becomes the default below.
    if (mCategoryList == null && mNewsDataController != null) {
      mCategoryList = new ArrayList<>();
      mCategoryList.addAll(mNewsDataController.findAllNewsCategory());
      mCategoryList.add(0, NewsCategory.getLast());
    }

    // With no restored selection, the entry at index 0 becomes the selected category.
    if (TextUtils.isEmpty(mSelectedCategory)) {
      mSelectedCategory = mCategoryList.get(0).getCategoryId();
    }

    // Without this, onCreateOptionsMenu would not be called for this fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The form must carry the category before the first load below is started.
    requestForm.setCategory(mSelectedCategory);

    initAdapter();

    // With items already present they are shown as is, and load more stays on only while pages
    // remain, e.g. mPage 2 of mMaxPages 5 keeps it on.
    if (mData != null && !mData.isEmpty()) {
      updateUI();
      setLoadMoreEnable(mPage < mMaxPages);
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

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The submenu is rebuilt whenever the menu is recreated; updateUI calls invalidateOptionsMenu
    // so the bold marker follows mSelectedCategory.
    SubMenu subMenu = menu.addSubMenu(getString(R.string.chose_cat));
    subMenu.getItem().setIcon(getResources().getDrawable(R.drawable.ic_categories));
    subMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    for (NewsCategory category : mCategoryList) {
      // Each category id is parsed as the item id, so ids must be numeric strings;
      // onOptionsItemSelected turns the item id back into a string for the request.
      subMenu.add(CATEGORIES_GROUP_ID, Integer.parseInt(category.getCategoryId()), 0, buildMenuTitle(category));
    }
    // Category items are hidden while the fragment is not visible to the user.
    subMenu.setGroupVisible(CATEGORIES_GROUP_ID, mIsVisibleForUser);
    super.onCreateOptionsMenu(menu, inflater);
  }

  /**
   * Bolds the whole name of the selected category, with ids compared case-insensitively; other
   * categories keep the plain name.
   */
  private CharSequence buildMenuTitle(NewsCategory category) {
    if (category.getCategoryId().equalsIgnoreCase(mSelectedCategory)) {
      Spannable spanRange = new SpannableString(category.getCategoryName());
      spanRange.setSpan(new StyleSpan(Typeface.BOLD), 0, category.getCategoryName().length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      return spanRange;
    }
    return category.getCategoryName();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // A category pick starts a load that replaces the list; mSelectedCategory is only updated in
    // onTaskFinish, and onTaskFinishWithError puts the previous category back into requestForm.
    if (item.getGroupId() == CATEGORIES_GROUP_ID) {
      mCurrentAction = Const.ACTION_LOAD_NEW;
      requestForm.setCategory(Integer.toString(item.getItemId()));
      executeAsync(this);
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public BaseApiResponse runTaskBody() {
    // The page sent comes from mPage, which onTaskFinishWithError steps back after a failed load
    // more.
    requestForm.setPage(mPage);
    NewsResponse response = (NewsResponse) new NewsRequest(requestForm).executeRequest();

    // A throw while storing is attached to the response as its error instead of escaping, so a
    // response is still returned.
    try {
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

    // The request succeeded, so the category it used becomes the selected one and is shown in bold
    // once updateUI rebuilds the menu.
    mSelectedCategory = requestForm.getCategory();

    // Any action other than ACTION_LOAD_MORE replaces the list, refreshes the page limit and
    // scrolls to the top. ACTION_LOAD_MORE appends the page.
    if (mCurrentAction != Const.ACTION_LOAD_MORE) {
      NewsResponse resp = (NewsResponse) result;
      mMaxPages = resp.getPagesLimit();
      if (mAdapter != null) {
        ((NewsMultiAdapter) mAdapter).replaceItems(resp.getResult());
      }
      getList().scrollToPosition(0);
    } else if (mAdapter != null) {
      ((NewsMultiAdapter) mAdapter).addItems((((NewsResponse) result).getResult()));
    }

    // After a new or refreshed load, load more is offered only with more than one page; after load
    // more, it is turned off on the last page, e.g. mPage 3 of mMaxPages 3.
    if (mCurrentAction == Const.ACTION_LOAD_NEW) {
      setLoadMoreEnable(mMaxPages > 1);
    } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
      setLoadMoreEnable(mMaxPages > 1);
      onRefreshComplete();
    } else {
      hideLoadMore();
      if (mPage == mMaxPages) setLoadMoreEnable(false);
    }

    updateUI();
  }

  @Override
  public void onTaskFinishWithError(int errorCode, Throwable err) {
    if (!isAdded()) {
      return;
    }
    // Restores the category of the list on screen, so a failed category switch leaves the form
    // matching what is shown.
    requestForm.setCategory(mSelectedCategory);
    switch (mCurrentAction) {
      case Const.ACTION_LOAD_MORE:
        // Steps mPage back by one and stops further load more after a page fails.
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
    // Rebuilds the options menu so the category submenu shows the current selection and
    // visibility.
    if (getActivity() != null) getActivity().invalidateOptionsMenu();
    showContent();
  }

  /**
   * Builds the adapter over mData and attaches the click listener only while mAdapter is null, so
   * an existing adapter is reused.
   */
  protected void initAdapter() {
    if (mAdapter == null) {
      setAdapter(new NewsMultiAdapter(getActivity(), mData));
      WowRecyclerView.ItemClickSupport.addTo(getList()).setOnItemClickListener(this);
    }
  }

  @Override
  public void onItemClicked(RecyclerView recyclerView, int position, View v) {
    if (mAdapter != null) {
      // Positions for which getItemIfNews returns null are ignored, as is any click while no
      // listener is set.
      News item = ((NewsMultiAdapter) mAdapter).getItemIfNews(position);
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
    // matches the web URL pattern, else dials if it matches the phone pattern, and the dialog is
    // then closed. Otherwise a web URL is preferred over a phone number.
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

  @Override
  public void onDestroyView() {
    // Banners are reset once the view is gone, while initAdapter reuses the adapter whenever
    // mAdapter is still set.
    super.onDestroyView();
    if (mAdapter != null) {
      ((NewsMultiAdapter) mAdapter).resetBanners();
    }
  }

  @Subscribe
  public void onAdMobBannerClick(OnAdMobBannerClickEvent event) {
    // AdMob clicks are logged without the visibility check that the other banner handlers apply.
    if (isAdded() && isResumed()) {
      ((CISBaseActivity) getActivity()).sendGAEvent("Ad_Mob_banner_click", "Android/news_screen", null);
    }
  }

  @Subscribe
  public void onBannersLoaded(OnBannersLoadedSuccessEvent event) {
    // Asks the adapter to redraw its banners once they have loaded.
    if (isAdded() && mAdapter != null) {
      ((NewsMultiAdapter) mAdapter).invalidateBanners();
    }
  }
}
