/*
 * Shows the auto listing in a list backed by AutoAdapter and reacts to toolbar menu actions and
 * Otto bus events. The filter menu item passes the current mRequestForm to AutoFilterActivity. A
 * filter update or URL change event sets the action to Const.ACTION_LOAD_NEW and calls
 * executeAsync to reload. List taps open AutoDetailsActivity only for rows that hold an auto. A
 * banners-loaded event makes the adapter rebuild its banner rows. The empty-state button needs a
 * signed-in user before it forwards to the listener; otherwise it offers authorization through
 * MainActivity.
 */
package ua.com.britetro.mariupol.auto;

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
import ua.com.britetro.mariupol.auto.adapter.AutoAdapter;
import ua.com.britetro.mariupol.auto.event.OnUpdateFromFilterEvent;
import ua.com.britetro.mariupol.banners.admob.OnAdMobBannerClickEvent;
import ua.com.britetro.mariupol.banners.events.OnBannersLoadedSuccessEvent;
import ua.com.britetro.mariupol.banners.teaser.OnTeaserBannerClickEvent;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.board.BoardDetailsActivity;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.settings.event.OnUrlChangeEvent;

public class AutoFragment extends AutoBaseFragment {

    /**
     * Takes no arguments and puts none in the fragment's bundle.
     */
    public static AutoFragment getInstance() {
        AutoFragment f = new AutoFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the framework never calls onCreateOptionsMenu, and the filter item
        // would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_auto, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs on each menu preparation so newly inflated action icons are also tinted black.
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.auto_filter) {
            Intent intent = new Intent(getActivity(), AutoFilterActivity.class);
            // Hands the active filter to the filter screen under the key request_form.
            intent.putExtra("request_form", mRequestForm);
            startActivity(intent);
        }
        // Every item, the filter item included, falls through to the base handler, and its return
        // value decides whether the selection counts as consumed.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initAdapter builds the adapter only when none exists yet.
        initAdapter();
    }

    @Override
    protected void updateUI() {
        // This override always shows the content state once data is ready, without choosing
        // between empty and error here.
        showContent();
    }

    @Override
    protected void inflateCustom(LayoutInflater inflater) {
        // Inflated with no parent; its floating button runs the same onActionClick as the
        // fragment's action.
        mEmptyLayout = inflater.inflate(R.layout.layout_empty_fab, null);
        FloatingActionButton btn = (FloatingActionButton) mEmptyLayout.findViewById(R.id.fab);
        btn.setImageResource(R.drawable.ic_add_white);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onActionClick(view);
            }
        });

    }

    private void initAdapter() {
        if (mAdapter == null) {
            // The adapter wraps the fragment's own mAutoList object, so its add, replace and
            // banner methods change that same list in place.
            mAdapter = new AutoAdapter(getActivity(), mAutoList);
            setAdapter(mAdapter);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rebinding every row after rotation matters because ViewHolder.BindView reads the
        // orientation to pick which price view a tablet uses.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onListItemClick(int position) {

        // getItemIfAuto returns null for banner entries, and for out-of-range positions when
        // banners are active, so tapping those rows does nothing.
        if (mAdapter != null && ((AutoAdapter) mAdapter).getItemIfAuto(position) != null) {
            Intent intent = new Intent(getActivity(), AutoDetailsActivity.class);
            intent.putExtra("model", ((AutoAdapter) mAdapter).getItemIfAuto(position));
            startActivity(intent);
        }
    }


    @Subscribe
    public void updateFromFilter(OnUpdateFromFilterEvent event) {

        // Events that arrive while the fragment is not attached are dropped.
        if (!isAdded())
            return;

        if (event != null) {
            // Stores the new filter, marks the load as Const.ACTION_LOAD_NEW, then starts the
            // async load with this fragment as the callback.
            mRequestForm = event.getRequestForm();
            mCurrentAction = Const.ACTION_LOAD_NEW;
            executeAsync(AutoFragment.this);
        }
    }

    @Override
    protected void onActionClick(View view) {
        // A guest gets an alert whose positive button starts the auto-specific authorization in
        // MainActivity; the negative button does nothing further.
        if (!getApp().getAuthManager().isUserAuth()) {
            showAlert(getString(R.string.board_no_authorized), new BaseActivity.OnAlertClickListener() {
                @Override
                public void onClickPositive() {
                    // The cast assumes the host activity is a MainActivity.
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).startAuthorizationForAuto();
                    }
                }

                @Override
                public void onClickNegative() {

                }
            });
        } else {
            // mListener comes from the base class and must be set by now, or this call throws a
            // NullPointerException.
            mListener.onAutoActionButtonClick();
        }
    }

    @Subscribe
    public void onUrlChanged(OnUrlChangeEvent event) {
        if (isAdded()) {
            // A changed URL reloads from scratch and keeps the current mRequestForm.
            mCurrentAction = Const.ACTION_LOAD_NEW;
            executeAsync(AutoFragment.this);
        }
    }

    @Subscribe
    public void onAdMobBannerClick(OnAdMobBannerClickEvent event) {
        // The click is reported only while this fragment is resumed, so it is not counted for the
        // auto screen while that screen is in the background.
        if (isAdded() && isResumed()) {
            ((CISBaseActivity)getActivity()).sendGAEvent(
                    "Ad_Mob_banner_click",
                    "Android/auto_screen",
                    null);
        }
    }

    @Subscribe
    public void onTeaserBannerClick(OnTeaserBannerClickEvent event) {
        if (isAdded()) {
            if (!isResumed()) return;
            if (event != null && event.getBanner() != null) {
                BoardModel banner = event.getBanner();
                // Logging needs mActivity, but opening the banner below happens whether or not the
                // click was logged.
                if(mActivity != null) {
                    mActivity.sendGAEvent("Teaser_banner_click",
                            "Android/auto_screen",
                            banner.getId());
                }
                // A teaser banner is a BoardModel, so it opens in the board details screen, not
                // the auto one.
                startActivity(new Intent(getActivity(), BoardDetailsActivity.class)
                        .putExtra("model", banner));
            }
        }
    }

    @Subscribe
    public void onBannersLoaded(OnBannersLoadedSuccessEvent event) {
        if (isAdded()) {
            if (mAdapter != null) {
                ((AutoAdapter) mAdapter).invalidateBanners();
            }
        }
    }

}
