/*
 * Hosts a tabbed pager of news lists under a collapsing app bar. onViewCreated loads the tab names
 * and tab ids from resources into static arrays, builds the pager adapter on the child fragment
 * manager, and then calls fillUI to connect the pager, the tabs and an app bar offset listener.
 * The adapter keeps a map of the page fragments that are currently alive. onPageSelected uses that
 * map to switch user visibility from the old page to the new one, and re-expands the app bar if it
 * was collapsed. Menu clicks go to the host activity's listener, and bus events adjust the toolbar
 * or the app bar.
 */
package ua.com.britetro.mariupol.news;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.squareup.otto.Subscribe;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.ViewPagerItem;
import ua.com.britetro.mariupol.base.events.OnHideSearchEvent;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.news.event.OnExpandAppBarEvent;

@InjectLayout(R.layout.fragment_view_pager_moving_toolbar)
public class NewsRootFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Bundle key under which mSelectedPosition is saved and restored.
     */
    private static final String SAVED_POSITION = "saved_position";
    /**
     * Both arrays are static, so every instance shares them, and onViewCreated refills them. The
     * adapter indexes both by page position and takes its count from the names array, so the ids
     * array needs at least as many entries.
     */
    private static String[] mNewsTabsId;
    private static String[] mNewsTabsItem;

    /**
     * Starts from the "selected" argument that getInstance(int) writes, or 0, and is restored from
     * saved state. fillUI opens the pager on this tab, and onPageSelected keeps it current.
     */
    @Arg("selected")
    @State(SAVED_POSITION)
    private int mSelectedPosition = 0;

    @BindView(R.id.view_pager)
    protected ViewPager mNewsPager;

    @BindView(R.id.tabs)
    protected TabLayout mTabs;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.collapsing_toolbar_layout)
    protected CollapsingToolbarLayout mToolbarLayout;

    @BindView(R.id.app_bar)
    protected AppBarLayout mAppBarLayout;

    /**
     * Last app bar offset reported by the listener in fillUI: 0 when fully expanded and negative
     * while collapsing.
     */
    private int mCurrentToolbarOffset;
    /**
     * Set only when the attached activity implements the interface, and cleared in onDestroy. With
     * a null listener, the search and offer menu items do nothing here.
     */
    private OnNewsRootFragmentListener mListener;
    private NewsPagerAdapter mAdapter;

    public interface OnNewsRootFragmentListener {
        void onStartNewsSearch();

        void startOfferNews();
    }

    public NewsRootFragment() {
        super();
    }

    public static NewsRootFragment getInstance() {
        return new NewsRootFragment();
    }

    /**
     * Stores the tab under "selected", the key the mSelectedPosition field reads; for example,
     * getInstance(2) opens on the third tab.
     */
    public static NewsRootFragment getInstance(int selectedTab) {
        NewsRootFragment newsRootFragment = new NewsRootFragment();
        Bundle args = new Bundle();
        args.putInt("selected", selectedTab);
        newsRootFragment.setArguments(args);
        return newsRootFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((CISBaseActivity) getActivity()).sendGAScreen("Android/news_screen");
        setHasOptionsMenu(true);
        initToolbar(toolbar, true);
        UIController.colorizeToolbarActions(toolbar, R.color.black);

        // Loaded before the adapter is created and attached, because getCount and getPageTitle
        // read these arrays.
        mNewsTabsItem = getResources().getStringArray(R.array.news_tabs_names);
        mNewsTabsId = getResources().getStringArray(R.array.news_tabs_ids);
        mAdapter = new NewsPagerAdapter(getChildFragmentManager());


        // Must run after mAdapter is assigned; otherwise the pager would get a null adapter.
        fillUI();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already in the menu, so only the news menu items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_news_root, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Re-applies the black tint every time the menu is prepared, so freshly inflated action
        // items get it too.
        UIController.colorizeToolbarActions(toolbar, R.color.black);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two checks are independent, and the method always returns the superclass result, so
        // the click is never marked as consumed here.
        if (item.getItemId() == R.id.news_search && mListener != null) {
            mListener.onStartNewsSearch();
        }
        if (item.getItemId() == R.id.news_offer && mListener != null) {
            mListener.startOfferNews();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof NewsRootFragment.OnNewsRootFragmentListener) {
            mListener = (OnNewsRootFragmentListener) activity;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener = null;
    }

    public void fillUI() {
        // The adapter is set before setupWithViewPager, so the tabs take their titles from
        // getPageTitle.
        mNewsPager.setAdapter(mAdapter);
        mNewsPager.addOnPageChangeListener(this);

        mTabs.setupWithViewPager(mNewsPager);
        mTabs.setTabTextColors(Color.BLACK, ContextCompat.getColor(getActivity(), R.color.material_green_main));
        mTabs.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color.material_green_main));

        mNewsPager.setPageMargin(4);
        // Keeps up to six pages on each side of the current one alive, so with seven tabs all
        // fragments stay in the adapter's registered map.
        mNewsPager.setOffscreenPageLimit(6);
        mNewsPager.setCurrentItem(mSelectedPosition, false);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The offset callback can still fire after the fragment is detached, so it is
                // ignored then.
                if (!isAdded()) {
                    return;
                }
                mCurrentToolbarOffset = offset;

            }
        });
    }

    /**
     * Builds each page from its tab id, its position and the tablet flag. Subclasses can override
     * this to supply other pages.
     */
    protected NewsFragment getFragmentForPager(String newsTabId, int position) {
        return NewsFragment.getInstance(newsTabId, position, isTablet());
    }

    /**
     * NewsSearchFragment posts this event after a tablet layout change. It is ignored while the
     * fragment is detached.
     */
    @Subscribe
    public void onExpandAppBar(OnExpandAppBarEvent event) {
        if (isAdded()) {
            mAppBarLayout.setExpanded(true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Until the pager has created any page the map is empty, and nothing changes.
        if (mAdapter.hasRegisteredFragments()) {
            ((ViewPagerItem) mAdapter.getRegisteredFragment(position)).setUserVisibility(true);
            // Example: the selected page is 0 and the user swipes to 1. Page 1 becomes visible,
            // page 0 is hidden, mSelectedPosition becomes 1, and an offset such as -120 triggers a
            // re-expand. Selecting the same page only re-marks it visible.
            if (mSelectedPosition != position) {
                ((ViewPagerItem) mAdapter.getRegisteredFragment(mSelectedPosition)).setUserVisibility(false);
                this.mSelectedPosition = position;
                if (mCurrentToolbarOffset < 0) {
                    mAppBarLayout.setExpanded(true);
                }
            }
        }
    }

    /**
     * After a search layout elsewhere closes, this restores the toolbar and invalidates the menu,
     * so onCreateOptionsMenu inflates the news menu again.
     */
    @Subscribe
    public void hideSearchLayout(OnHideSearchEvent event) {
        if (!isAdded()) {
            return;
        }
        initToolbar(toolbar, true);
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * A state-saving pager adapter that also mirrors the live page fragments in a SparseArray
     * keyed by position.
     */
    private class NewsPagerAdapter extends FragmentStatePagerAdapter {

        private SparseArray<Fragment> registeredFragments = new SparseArray<>();

        NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mNewsTabsItem.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mNewsTabsItem[position];
        }

        @Override
        public Fragment getItem(int position) {
            return getFragmentForPager(mNewsTabsId[position], position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either a restored fragment or a new one from getItem, and both are
            // recorded for onPageSelected.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The entry is removed before super destroys the page, so the map only holds live
            // pages.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }

        boolean hasRegisteredFragments() {
            return registeredFragments != null && registeredFragments.size() > 0;
        }
    }
}
