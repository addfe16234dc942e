/*
 * A screen listing estate adverts, built on EstateBaseFragment, which holds the request form, the
 * list, the adapter and the loading. The options menu opens the filter screen with the current
 * form. The empty-state button leads to the same add action as the host's action button. Methods
 * marked with Otto's @Subscribe react to outside events: a new filter form or a URL change reloads
 * from the first page, banner clicks are logged and opened, and a banners-loaded event refreshes
 * the banner rows.
 */
package ua.com.britetro.mariupol.estate;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.squareup.otto.Subscribe;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.MainActivity;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.admob.OnAdMobBannerClickEvent;
import ua.com.britetro.mariupol.banners.events.OnBannersLoadedSuccessEvent;
import ua.com.britetro.mariupol.banners.teaser.OnTeaserBannerClickEvent;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.board.BoardDetailsActivity;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.estate.adapter.EstateAdapter;
import ua.com.britetro.mariupol.estate.event.OnUpdateFromFilterEvent;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.settings.event.OnUrlChangeEvent;

/**
 * Estate list screen opened from the drawer. The toolbar filter opens EstateFilterActivity with the
 * current request form, and the action button adds an advert (signed-in users only).
 */
public class EstateFragment extends EstateBaseFragment {

    public static EstateFragment getInstance() {
        return new EstateFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's menu callbacks below are never called, so the filter item
        // would not appear or respond.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_estate, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // This runs each time the menu is prepared, so items inflated since the last time are
        // tinted black too.
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.estate_filter) {
            // The filter screen opens with the criteria already in use.
            Intent intent = new Intent(getActivity(), EstateFilterActivity.class);
            intent.putExtra("request_form", mRequestForm);
            startActivity(intent);
        }
        // The base class still gets every item, including the filter one handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An existing adapter is kept when the view is recreated, so the rows already in
        // mEstateList stay in the list.
        initAdapter();
    }

    @Override
    protected void updateUI() {
        showContent();
    }

    @Override
    protected void inflateCustom(LayoutInflater inflater) {
        mEmptyLayout = inflater.inflate(R.layout.layout_empty_fab, null);
        FloatingActionButton btn = (FloatingActionButton) mEmptyLayout.findViewById(R.id.fab);
        btn.setImageResource(R.drawable.ic_add_white);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty-state button follows the same rules as the action button, so
                // signed-out users get the alert here too.
                onActionClick(view);
            }
        });
    }

    private void initAdapter() {
        // The adapter is built around mEstateList, the list the base class loads into.
        if (mAdapter == null) {
            setAdapter(new EstateAdapter(getActivity(), mEstateList));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On tablets the row picks its price field by orientation, so every row is bound again.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onListItemClick(int position) {
        // Banner rows give null and open nothing.
        if (mAdapter != null && ((EstateAdapter) mAdapter).getItemIfEstate(position) != null) {
            Intent intent = new Intent(getActivity(), EstateDetailsActivity.class);
            intent.putExtra("model", ((EstateAdapter) mAdapter).getItemIfEstate(position));
            startActivity(intent);
        }
    }

    @Subscribe
    public void updateFromFilter(OnUpdateFromFilterEvent event) {
        // An event can arrive while the fragment is not attached to an activity. In that case
        // nothing is reloaded and the form is not changed.
        if (!isAdded()) {
            return;
        }

        if (event != null) {
            // The form is replaced before loading starts, so both the reload and the next filter
            // screen use the new criteria.
            mRequestForm = event.getRequestForm();
            // A new filter form restarts loading from the first page.
            mCurrentAction = Const.ACTION_LOAD_NEW;
            executeAsync(EstateFragment.this);
        }
    }

    @Override
    protected void onActionClick(View view) {
        // Signed-out users get an alert, and confirming it starts authorization; the host is
        // MainActivity.
        if (!getApp().getAuthManager().isUserAuth()) {
            showAlert(getString(R.string.board_no_authorized), new BaseActivity.OnAlertClickListener() {
                @Override
                public void onClickPositive() {
                    // The alert can be answered after the fragment has left its activity, and then
                    // there is no host to start authorization.
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).startAuthorizationForEstate();
                    }
                }

                @Override
                public void onClickNegative() {

                }
            });
        } else {
            // Signed-in users go straight to the host's listener, with no alert.
            mListener.onEstateActionButtonClick();
        }
    }

    @Subscribe
    public void onUrlChanged(OnUrlChangeEvent event) {
        if (isAdded()) {
            // Unlike a filter change, the current form is kept. Only the list is reloaded from its
            // first page.
            mCurrentAction = Const.ACTION_LOAD_NEW;
            executeAsync(EstateFragment.this);
        }
    }

    @Subscribe
    public void onAdMobBannerClick(OnAdMobBannerClickEvent event) {
        // Requiring the resumed state means only the fragment on screen logs the click. An
        // attached fragment that is not in the foreground ignores it.
        if (isAdded() && isResumed()) {
            ((CISBaseActivity) getActivity()).sendGAEvent(
                    "Ad_Mob_banner_click",
                    "Android/estate_screen",
                    null);
        }
    }

    @Subscribe
    public void onTeaserBannerClick(OnTeaserBannerClickEvent event) {
        // The same foreground check applies here, so only the visible screen logs the click and
        // opens the banner.
        if (!isAdded() || !isResumed()) {
            return;
        }
        if (event != null && event.getBanner() != null) {
            BoardModel banner = event.getBanner();
            // Without an activity reference the click is not logged, but the banner's details
            // still open.
            if (mActivity != null) {
                mActivity.sendGAEvent("Teaser_banner_click",
                        "Android/estate_screen",
                        banner.getId());
            }
            startActivity(new Intent(getActivity(), BoardDetailsActivity.class)
                    .putExtra("model", banner));
        }
    }

    @Subscribe
    public void onBannersLoaded(OnBannersLoadedSuccessEvent event) {
        // Before the view has built an adapter there are no banner rows to refresh, so the event
        // is dropped.
        if (isAdded() && mAdapter != null) {
            ((EstateAdapter) mAdapter).invalidateBanners();
        }
    }
}
