/*
 * Runs the job board screen: a tabbed ViewPager of JobFragment pages, a toolbar spinner of job
 * types, a search menu action and a floating add button. onCreate loads four string arrays into
 * static fields, and the pager adapter and spinner read those fields later, so they must be filled
 * before onViewCreated calls fillUI. A spinner pick is posted as an OnSpinnerSelectedEvent
 * carrying the job type id. The search action and the add button go to the host activity through
 * JobRootFragmentInteraction. Page changes switch user visibility on the pages the adapter has
 * registered, and mSelectedPosition records which page was shown last.
 */
package ua.com.britetro.mariupol.job;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;

import com.squareup.otto.Subscribe;

import ua.com.britetro.mariupol.ApiManager;
import ua.com.britetro.mariupol.MainActivity;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.ViewPagerItem;
import ua.com.britetro.mariupol.base.events.OnHideSearchEvent;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.job.event.OnSpinnerSelectedEvent;

/**
 * The layout must contain every view id bound below, because JobRootFragment_ViewBinding looks
 * each one up as required.
 */
@InjectLayout(R.layout.fragment_view_pager_with_spinner_toolbar)
public class JobRootFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;

    @BindView(R.id.tabs)
    protected TabLayout mTabs;

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    @BindView(R.id.add_button)
    protected FloatingActionButton mAddButton;

    @BindView(R.id.container)
    protected LinearLayout mContainer;

    /**
     * Filled from the "position" argument and also tagged as state under the same key.
     */
    @Arg("position")
    @State("position")
    protected int mPositionInPager;

    @BindView(R.id.spinner_toolbar)
    protected Spinner mToolbarSpinner;

    private JobPagerAdapter mPagerAdapter;

    private JobRootFragmentInteraction mListener;

    /**
     * Tab names and tab ids are parallel arrays indexed by pager position. Every onCreate reloads
     * them from resources.
     */
    private static String[] sJobTabsItem;
    private static String[] sJobTabsId;

    /**
     * Spinner names and type ids are also parallel: the spinner shows the name at an index, and
     * the listener and search action send the id at that same index.
     */
    private static String[] sJobTypesName;
    private static String[] sJobTypesId;

    /**
     * Index of the page last reported as visible. fillUI restores the pager to it, and
     * onPageSelected uses it to find the page to hide.
     */
    @State("selected_position")
    private int mSelectedPosition = 0;

    private ArrayAdapter<String> mSpinnerAdapter;

    public static JobRootFragment getInstance() {
        return new JobRootFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is not invoked, and the search item
        // never appears.
        setHasOptionsMenu(true);
        ((CISBaseActivity) getActivity()).sendGAScreen("Android/job_screen");
        // Loaded here, before the view exists, because fillUI and the adapter index into these
        // arrays as soon as the view is built.
        sJobTabsItem = getResources().getStringArray(R.array.board_tabs_names);
        sJobTabsId = getResources().getStringArray(R.array.boards_tabs_ids);

        sJobTypesName = getResources().getStringArray(R.array.job_type_names);
        sJobTypesId = getResources().getStringArray(R.array.job_type_ids);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mListener stays null unless the host implements the interface, yet the add button and
        // the search action both call it.
        if (activity instanceof JobRootFragmentInteraction) {
            mListener = (JobRootFragmentInteraction) activity;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears the activity title; the toolbar shows the job type spinner in its place.
        initToolbar(mToolbar, true);
        getActivity().setTitle(null);
        fillUI();
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionButtonClick();
            }
        });
    }

    private void onActionButtonClick() {
        // A user who is not signed in gets an alert instead. Its positive button starts
        // authorization through the host cast to MainActivity.
        if (!getApp().getAuthManager().isUserAuth()) {
            showAlert(getString(R.string.board_no_authorized), new BaseActivity.OnAlertClickListener() {
                @Override
                public void onClickPositive() {
                    // The alert can be answered after the fragment has detached, so the activity
                    // is checked first.
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).startAuthorizationForJob();
                    }
                }

                @Override
                public void onClickNegative() {
                    // NOP
                }
            });
        } else {
            mListener.onJobActionButtonClick();
        }
    }

    private void fillUI() {
        // The adapter outlives the view. When the view is recreated, the same adapter is attached
        // to the new ViewPager.
        if (mPagerAdapter == null) {
            mPagerAdapter = new JobPagerAdapter(getChildFragmentManager());
        }

        mViewPager.setAdapter(mPagerAdapter);
        // Builds one tab for each adapter page, using getPageTitle for the labels.
        mTabs.setupWithViewPager(mViewPager);
        // Returns the pager to the last selected page after the view is recreated.
        mViewPager.setCurrentItem(mSelectedPosition);
        mViewPager.setPageMargin(4);
        mViewPager.addOnPageChangeListener(this);
        // Keeps two pages on each side of the current one alive, so their fragments stay in the
        // adapter's registered set.
        mViewPager.setOffscreenPageLimit(2);
        mTabs.setTabMode(TabLayout.MODE_FIXED);
        initToolbarSpinner();
    }

    private void initToolbarSpinner() {

        // Built once and reused, so a rebuilt view gets the same job type list.
        if (mSpinnerAdapter == null) {
            mSpinnerAdapter = new ArrayAdapter<>(
                    getActivity(), R.layout.item_spinner, android.R.id.text1, sJobTypesName);
            mSpinnerAdapter.setDropDownViewResource(R.layout.item_spinner);
        }
        mToolbarSpinner.setAdapter(mSpinnerAdapter);
        // Resets the spinner to the first job type without animation each time the view is built.
        mToolbarSpinner.setSelection(0, false);
        mToolbarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Posts the type id, not the display name. For example, a pick at index 1 sends
                // sJobTypesId[1].
                postEvent(new OnSpinnerSelectedEvent(sJobTypesId[position]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // NOP;
            }
        });
    }

    @Subscribe
    public void hideSearchLayout(OnHideSearchEvent event) {
        // The bus can deliver after the fragment is detached, and the lines below need
        // getActivity.
        if (!isAdded()) {
            return;
        }
        initToolbar(mToolbar, true);
        // Rebuilding the menu brings the search item back and runs onPrepareOptionsMenu, which
        // recolours the icons.
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_item, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.news_search) {
            // Hands the host the id of the job type now chosen in the spinner, so the search is
            // scoped to it.
            mListener.onStartJobSearch(sJobTypesId[mToolbarSpinner.getSelectedItemPosition()]);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Recolours the toolbar action icons black every time the menu is prepared.
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * A FragmentStatePagerAdapter that also records each live page in registeredFragments, so
     * onPageSelected can reach the fragment at a position. An entry exists only between
     * instantiateItem and destroyItem for that position.
     */
    class JobPagerAdapter extends FragmentStatePagerAdapter {

        private SparseArray<Fragment> registeredFragments = new SparseArray<>();

        public JobPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The tab id decides the section, matched without regard to case. A tab id of "LAST"
            // gives LAST_FREE, and any other id, such as "top", gives PAID. The position is passed
            // on as well.
            return JobFragment.getInstance(sJobTabsId[position].equalsIgnoreCase("last")
                    ? ApiManager.Job.SectionType.LAST_FREE.toString()
                    : ApiManager.Job.SectionType.PAID.toString(), position);
        }

        @Override
        public int getCount() {
            // The page count follows the names array, so the ids array must be at least as long.
            return sJobTabsItem.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return sJobTabsItem[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns either a restored fragment or a new one from getItem. Either
            // way it is recorded under its position.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropped from the map before the superclass removes it, so a destroyed page can no
            // longer be looked up.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // NOP
    }

    /**
     * Marks the new page visible. If it differs from the last one, it hides the old page and
     * stores the new index; moving from 0 to 1, for example, sets page 1 visible, sets page 0
     * hidden, and makes mSelectedPosition 1. Registered pages must implement ViewPagerItem.
     */
    @Override
    public void onPageSelected(int position) {
        ((ViewPagerItem)mPagerAdapter.getRegisteredFragment(position)).setUserVisibility(true);
        if (mSelectedPosition != position) {
            ((ViewPagerItem)mPagerAdapter.getRegisteredFragment(mSelectedPosition)).setUserVisibility(false);
            mSelectedPosition = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // NOP
    }

    /**
     * Must be implemented by the host activity: it handles the add button for signed-in users and
     * starts a search for a job type id.
     */
    public interface JobRootFragmentInteraction {
        void onJobActionButtonClick();
        void onStartJobSearch(String jobType);
    }
}
