/*
 * Hosts the feed screen: a ViewPager with one LiveFragment per tab, tab titles from a string
 * array, a collapsing toolbar and a floating add button. A click on the button is posted as
 * OnActionButtonClickEvent for the feed to handle, and OnLoadFinishedEvent from the feed makes the
 * button visible. On each page change, it tells the pages which one the user sees, toggles the
 * button for that page and expands the app bar if it was collapsed. The pager adapter keeps a map
 * from position to live page, so these lookups reach the actual fragment instances.
 */
package ua.com.britetro.mariupol.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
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
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.ViewPagerItem;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.live.events.OnActionButtonClickEvent;
import ua.com.britetro.mariupol.live.events.OnLoadFinishedEvent;

@InjectLayout(R.layout.fragment_view_pager_moving_toolbar_fab)
public class LiveRootFragment extends BaseFragment implements ViewPager.OnPageChangeListener{

    private static final String SAVED_POSITION = "saved_position";
    /**
     * Tab titles, read in onViewCreated before the adapter is built; their count sets the number
     * of pages.
     */
    private static String[] mLiveTabsItem;

    @BindView(R.id.view_pager)
    protected ViewPager mPager;
    @BindView(R.id.tabs)
    protected TabLayout mTabs;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.add_button)
    protected FloatingActionButton mActionButton;
    @BindView(R.id.collapsing_toolbar_layout)
    protected CollapsingToolbarLayout mToolbarLayout;
    @BindView(R.id.app_bar)
    protected AppBarLayout mAppBarLayout;

    private LivePagerAdapter mAdapter;

    @State(SAVED_POSITION)
    private int mSelectedPosition = 0;

    /**
     * Last app bar offset; a negative value means the toolbar is at least partly collapsed.
     */
    private int mCurrentToolbarOffset;

    public static LiveRootFragment getInstance() {
        return new LiveRootFragment();
    }


    /**
     * Position 0 yields the full feed and 1 the user's feed; any other position gives null.
     */
    protected LiveFragment getFragmentForPager(int position) {
        return LiveFragment.getInstance(position);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((CISBaseActivity) getActivity()).sendGAScreen("live_screen");

        // Registers for the options menu, which onCreateOptionsMenu clears before the base class
        // adds to it.
        setHasOptionsMenu(true);
        initToolbar(toolbar, true);

        mLiveTabsItem = getResources().getStringArray(R.array.tape_tabs_item);
        // The child fragment manager ties the pages to this fragment rather than to the activity.
        mAdapter = new LivePagerAdapter(getChildFragmentManager());

        fillUI();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void fillUI() {
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(this);
        mTabs.setupWithViewPager(mPager);
        mPager.setPageMargin(4);
        // With a limit of 2, both tabs stay alive off screen, so switching tabs keeps their loaded
        // lists.
        mPager.setOffscreenPageLimit(2);
        // Passing false jumps to the saved tab without the slide animation.
        mPager.setCurrentItem(mSelectedPosition, false);

        mTabs.setTabMode(TabLayout.MODE_FIXED);
        mActionButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_add_post));

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Offset updates that arrive after detachment are ignored.
                if (!isAdded()) {
                    return;
                }
                mCurrentToolbarOffset = offset;
            }
        });
    }

    @OnClick(R.id.add_button)
    void OnActionClick() {
        // The click is broadcast; FullLiveFragment subscribes and chooses between adding a post
        // and authorization.
        postEvent(new OnActionButtonClickEvent());
    }

    @Subscribe
    public void showActionButton(OnLoadFinishedEvent event) {
        if (!isAdded()) {
            return;
        }
        mActionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {

        // Before any page has been instantiated, there is nothing to notify, so the call does
        // nothing.
        if (mAdapter.hasRegisteredFragments()) {
            ((ViewPagerItem) mAdapter.getRegisteredFragment(position))
                    .setUserVisibility(true);

            // The button is toggled once the page has finished its first load, or at once for the
            // user's feed. switchViewState gets a flag that is true only for the full feed.
            if (((LiveFragment) mAdapter.getRegisteredFragment(position)).isFinishedFirstLoading()
                    || mAdapter.getRegisteredFragment(position) instanceof MyLiveFragment) {
                UIController.switchViewState(mActionButton,
                        mAdapter.getRegisteredFragment(position) instanceof FullLiveFragment);
            }
            if (UIController.isVisible(mActionButton)) {
                mActionButton.show();
            }
            // On a real change, the previously selected page is told it is no longer visible, so
            // it stops showing alerts and posting load events, and a collapsed app bar is expanded
            // again.
            if (mSelectedPosition != position) {
                ((ViewPagerItem) mAdapter.getRegisteredFragment(mSelectedPosition)).setUserVisibility(false);
                mSelectedPosition = position;

                if (mCurrentToolbarOffset < 0) {
                    mAppBarLayout.setExpanded(true);
                }
            }
        }
    }
    @Override public void onPageScrollStateChanged(int state) {

    }


    public class LivePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps positions to the fragments the pager has created; it is filled in instantiateItem
         * and emptied in destroyItem, since FragmentStatePagerAdapter offers no public lookup by
         * position.
         */
        private SparseArray<Fragment> registeredFragments = new SparseArray<>();

        public LivePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mLiveTabsItem.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mLiveTabsItem[position];
        }

        @Override
        public Fragment getItem(int position) {
            return getFragmentForPager(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may hand back a fragment the manager restored instead of calling
            // getItem, so the map is filled here to cover both cases.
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

        public boolean hasRegisteredFragments() {
            // True once at least one page has been instantiated.
            return registeredFragments != null && registeredFragments.size() > 0;
        }
    }
}
