/*
 * Main photoreport list, built on PhotoBaseFragment. A place picked through OnPlaceSelectedEvent
 * filters the list, and the filter_clear menu item removes the filter; both restart from page 1
 * and refresh the menu so the clear item shows only while a filter is set. An OnUrlChangeEvent
 * also restarts the load. Item clicks and the place search go to the hosting activity through
 * PhotoFragmentInteraction, and banner events are logged or passed on to the adapter.
 */
package ua.com.britetro.mariupol.photoreports;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.squareup.otto.Subscribe;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.admob.OnAdMobBannerClickEvent;
import ua.com.britetro.mariupol.banners.events.OnBannersLoadedSuccessEvent;
import ua.com.britetro.mariupol.banners.teaser.OnTeaserBannerClickEvent;
import ua.com.britetro.mariupol.board.BoardDetailsActivity;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.photoreports.adapter.PhotoAdapter;
import ua.com.britetro.mariupol.photoreports.event.OnPlaceSelectedEvent;
import ua.com.britetro.mariupol.photoreports.model.PhotoreportModel;
import ua.com.britetro.mariupol.settings.event.OnUrlChangeEvent;

public class PhotoFragment extends PhotoBaseFragment {

    /**
     * Set only when the activity implements the interface and cleared in onDetach; while it is
     * null, clicks and place search do nothing.
     */
    private PhotoFragmentInteraction mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof PhotoFragmentInteraction) {
            mListener = (PhotoFragmentInteraction) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the active filter's place as the title again after recreation.
        if (!TextUtils.isEmpty(mRequestForm.getPlaceName())) getActivity().setTitle(mRequestForm.getPlaceName());
        // The adapter wraps the shared mPhotoreports list, so the items loaded or restored in the
        // base class appear in it.
        initAdapter();
    }

    public static PhotoFragment getInstance() {
        return new PhotoFragment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_photoreports, menu);
        MenuItem clearText = menu.findItem(R.id.filter_clear);
        // The clear item is visible only while a place name is set; supportInvalidateOptionsMenu
        // in the filter methods makes this run again.
        if (!TextUtils.isEmpty(mRequestForm.getPlaceName())) clearText.setVisible(true);
        else clearText.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.filter_clear:
                clearFilter();
                break;
            case R.id.photo_places:
                if (mListener != null) mListener.startSearchInPlaces();
                break;
        }
        // Handled items still fall through to super, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void updateUI() {
        // Items already reach the adapter through replaceItems or addItems in the base class, so
        // only the content view has to be shown.
        showContent();
    }

    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new PhotoAdapter(getActivity(), mPhotoreports);
            setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void updateWithFilter(OnPlaceSelectedEvent event) {
        // Name and id are set together, then the action becomes a fresh load from page 1 with the
        // full-screen loader.
        mRequestForm.setPlaceName(event.getModel().getName());
        mRequestForm.setPlaceId(event.getModel().getId());
        mCurrentAction = Const.ACTION_LOAD_NEW;
        mToolbar.setTitle(event.getModel().getName());
        getActivity().supportInvalidateOptionsMenu();
        executeAsync(this);
    }

    private void clearFilter() {
        mToolbar.setTitle(R.string.title_photo);
        // Empty strings count as no filter, since the name is checked with TextUtils.isEmpty.
        mRequestForm.setPlaceName("");
        mRequestForm.setPlaceId("");
        getActivity().supportInvalidateOptionsMenu();
        mCurrentAction = Const.ACTION_LOAD_NEW;
        executeAsync(this);
    }

    @Override
    protected void onListItemClick(int position) {
        // getItemIfPhotoreport gives null for rows that are not photoreports, and those clicks are
        // ignored.
        PhotoreportModel model = ((PhotoAdapter) mAdapter).getItemIfPhotoreport(position);
        if (mListener != null && model != null) mListener.onPhotoreportItemClick(model);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Subscribe
    public void onUrlChanged(OnUrlChangeEvent event) {
        // The event can arrive while the fragment is detached, and then no load is started.
        if (isAdded()) {
            mCurrentAction = Const.ACTION_LOAD_NEW;
            executeAsync(this);
        }
    }

    @Subscribe
    public void onAdMobBannerClick(OnAdMobBannerClickEvent event) {
        // Logs only while the fragment is added and resumed.
        if (isAdded() && isResumed() && mActivity != null)
            mActivity.sendGAEvent("Ad_Mob_banner_click", "Android/photoreports_screen", null);
    }

    @Subscribe
    public void onTeaserBannerClick(OnTeaserBannerClickEvent event) {
        if (!isAdded() || !isResumed()) return;
        if (event != null && event.getBanner() != null) {
            // The clicked banner's model is logged by id and opened in BoardDetailsActivity under
            // "model".
            BoardModel model = event.getBanner();
            if (mActivity != null)
                mActivity.sendGAEvent("Teaser_banner_click", "Android/photoreports_screen", model.getId());
            startActivity(new Intent(getActivity(), BoardDetailsActivity.class)
                    .putExtra("model", model));
        }
    }

    @Subscribe
    public void onBannersLoaded(OnBannersLoadedSuccessEvent event) {
        // Lets the adapter rebuild its banner rows once banners have loaded.
        if (isAdded() && mAdapter != null) ((PhotoAdapter) mAdapter).invalidateBanners();
    }

    /**
     * Implemented by the hosting activity to open a chosen photoreport and to start the place
     * search.
     */
    public interface PhotoFragmentInteraction {
        void onPhotoreportItemClick(PhotoreportModel model);

        void startSearchInPlaces();
    }
}
