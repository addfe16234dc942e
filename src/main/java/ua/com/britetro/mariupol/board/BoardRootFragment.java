/*
 * Board screen with one tab per category, each tab holding a BoardFragment. The tab titles and ids
 * come from two string arrays into static fields before fillUI builds the pager, and the adapter
 * indexes both arrays by page position. The adapter records the live fragment for each page, so
 * page changes can mark the new page visible and the previous one hidden. The selected page
 * survives recreation through @State. The search menu item is forwarded to the host activity, and
 * an Otto event restores the toolbar when search closes.
 */
package ua.com.britetro.mariupol.board;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.squareup.otto.Subscribe;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.ViewPagerItem;
import ua.com.britetro.mariupol.base.events.OnHideSearchEvent;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.UIController;

@InjectLayout(R.layout.fragment_view_pager)
public class BoardRootFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Static and shared by every instance. It is filled in onViewCreated before fillUI, because
     * the adapter reads it for the count and the titles. The two arrays are indexed by the same
     * position, so they must line up.
     */
    private static String[] sBoardTabsItem;

    private static String[] sBoardTabsId;

    /**
     * Saved under "selected_position" so that a recreated view reopens on the same tab.
     */
    @State("selected_position")
    private int mSelectedPosition = 0;

    /**
     * Set only when the host activity implements BoardRootFragmentInteraction, and cleared in
     * onDetach.
     */
    private BoardRootFragmentInteraction mListener;
    private BoardPagerAdapter mAdapter;

    @BindView(R.id.tabs)
    protected TabLayout mTabs;

    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    @BindView(R.id.container)
    LinearLayout mContainer;

    @BindView(R.id.app_bar)
    AppBarLayout mAppBarLayout;

    public interface BoardRootFragmentInteraction {
        void onStartBoardSearch();
    }

    public static BoardRootFragment getInstance() {
        return new BoardRootFragment();
    }

    public BoardRootFragment() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
        initToolbar(mToolbar, true);
        ((CISBaseActivity) getActivity()).sendGAScreen("Android/board_screen");
        sBoardTabsItem = getResources().getStringArray(R.array.board_tabs_names);
        sBoardTabsId = getResources().getStringArray(R.array.boards_tabs_ids);
        fillUI();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BoardRootFragmentInteraction) {
            mListener = (BoardRootFragmentInteraction) activity;
        }
    }

    public void fillUI() {
        if (mAdapter == null) {
            // The adapter is created once and reused if the view is recreated. It uses the child
            // fragment manager, so the tab fragments belong to this fragment.
            mAdapter = new BoardPagerAdapter(getChildFragmentManager());
        }
        mViewPager.setAdapter(mAdapter);
        mTabs.setupWithViewPager(mViewPager);
        mTabs.setTabsFromPagerAdapter(mAdapter);
        // The saved tab is restored before this fragment is added as the page listener, so the
        // restore itself does not trigger onPageSelected.
        mViewPager.setCurrentItem(mSelectedPosition);
        mViewPager.setPageMargin(4);
        mViewPager.addOnPageChangeListener(this);
        // Keeps up to two pages on each side alive, so they stay in registeredFragments while off
        // screen.
        mViewPager.setOffscreenPageLimit(2);
        mTabs.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ((ViewPagerItem) mAdapter.getRegisteredFragment(position)).setUserVisibility(true);

        // For example, moving from tab 0 to tab 2 marks fragment 2 visible, marks fragment 0
        // hidden and stores 2. Reselecting the current page only repeats the visible call.
        if (mSelectedPosition != position) {
            ((ViewPagerItem) mAdapter.getRegisteredFragment(mSelectedPosition)).setUserVisibility(false);
            mSelectedPosition = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_item, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs after super, so the freshly inflated action icons are tinted black.
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item reaches the listener, and the result is always whatever super
        // returns.
        if (item.getItemId() == R.id.news_search) {
            mListener.onStartBoardSearch();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Otto may deliver the event while the fragment is detached, hence the guard. Re-running
     * initToolbar and invalidating the menu brings the search item back.
     */
    @Subscribe
    public void hideSearchLayout(OnHideSearchEvent e) {
        if (!isAdded()) {
            return;
        }
        initToolbar(mToolbar, true);
        getActivity().supportInvalidateOptionsMenu();
    }

    class BoardPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps a page position to its live fragment. Entries are added in instantiateItem and
         * removed in destroyItem, so a page that has been destroyed gives null.
         */
        private SparseArray<Fragment> registeredFragments = new SparseArray<>();

        public BoardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The page's category id and position from sBoardTabsId are passed into the new
            // BoardFragment.
            return BoardFragment.getInstance(sBoardTabsId[position], position);
        }

        @Override
        public int getCount() {
            return sBoardTabsItem.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return sBoardTabsItem[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a fragment restored from saved state rather than one from getItem,
            // so registration happens here, where both cases pass through.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }
    }
}
