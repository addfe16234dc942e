/*
 * Hosts the reference section: a toolbar with search and favorites actions, and tabs over a
 * ViewPager whose pages are ReferenceFragment instances. onViewCreated loads the tab titles into
 * the static sReferenceTabsItem before fillUI attaches the pager adapter. The adapter takes both
 * its page count and its titles from that array. The menu actions are forwarded to the host
 * activity through ReferenceRootFragmentInteraction, but only when the activity implements it. An
 * OnHideSearchEvent resets the toolbar and rebuilds the menu.
 */
package ua.com.britetro.mariupol.reference;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.squareup.otto.Subscribe;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.events.OnHideSearchEvent;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.UIController;

@InjectLayout(R.layout.fragment_view_pager)
public class ReferenceRootFragment extends BaseFragment {

    /**
     * Static, so it is shared by every instance. It is reassigned in each onViewCreated and must
     * be set before the pager adapter reads its length or titles.
     */
    private static String[] sReferenceTabsItem;

    @BindView(R.id.app_bar)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.container)
    LinearLayout mContainer;

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    @BindView(R.id.tabs)
    protected TabLayout mTabs;

    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;

    @State("selected_position")
    private int mSelectedPosition = 0;
    private ReferencePagerAdapter mAdapter;
    private ReferenceRootFragmentInteraction mListener;

    public static ReferenceRootFragment getInstance() {
        return new ReferenceRootFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement the interface leaves mListener null, so the search
        // and favorites items then do nothing.
        if (activity instanceof ReferenceRootFragmentInteraction) {
            mListener = (ReferenceRootFragmentInteraction) activity;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        initToolbar(mToolbar, true);
        ((CISBaseActivity) getActivity()).sendGAScreen("Android/reference_screen");

        sReferenceTabsItem = getResources().getStringArray(R.array.reference_tabs_item);

        fillUI();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_reference_root, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                if (mListener != null) {
                    mListener.onStartReferenceSearch();
                }
                break;
            case R.id.favorites:
                if (mListener != null) {
                    mListener.onStartReferenceFavorites();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    private void fillUI() {
        if (mAdapter == null) {
            // The adapter survives view recreation. It uses the child fragment manager, so the
            // pages belong to this fragment.
            mAdapter = new ReferencePagerAdapter(getChildFragmentManager());
        }

        mViewPager.setAdapter(mAdapter);
        mTabs.setupWithViewPager(mViewPager);
        mTabs.setTabsFromPagerAdapter(mAdapter);
        // Restores the saved page after the adapter and tabs are connected.
        mViewPager.setCurrentItem(mSelectedPosition);

        mViewPager.setPageMargin(4);
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        mViewPager.setOffscreenPageLimit(2);
        mTabs.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so menu clicks never reach an activity that has gone.
        mListener = null;
    }

    @Subscribe
    public void hideSearchLayout(OnHideSearchEvent event) {
        if (!isAdded()) {
            return;
        }
        initToolbar(mToolbar, true);
        // Invalidating the menu makes it be created and prepared again, which also reapplies the
        // black action colors.
        getActivity().supportInvalidateOptionsMenu();
    }

    public interface ReferenceRootFragmentInteraction {
        void onStartReferenceSearch();

        void onStartReferenceFavorites();
    }

    class ReferencePagerAdapter extends FragmentStatePagerAdapter {

        public ReferencePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 shows categories and every other page shows areas. With two titles, tab 0 is
            // categories and tab 1 is areas.
            return ReferenceFragment.getInstance(
                    position == 0 ?
                            ReferenceFragment.ContentType.CATEGORIES : ReferenceFragment.ContentType.AREAS
            );
        }

        @Override
        public int getCount() {
            // The page count is the number of titles loaded from the reference_tabs_item array.
            return sReferenceTabsItem.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return sReferenceTabsItem[position];
        }

    }

}
