/*
 * Builds a seven-day strip of weather tabs and hosts one page per day in a ViewPager. When the
 * view is created and the list is empty, generateWeatherData fills mWeatherData with TabItem
 * pairs: a display title and a Unix-seconds timestamp. The inner adapter uses the titles for the
 * tabs and passes each timestamp to a per-day fragment, either the tablet or the phone variant.
 * The adapter records live page fragments by position, so onPageSelected can switch user
 * visibility between the new page and the one selected before. The static TODAY, TOMORROW and
 * CALENDAR are shared by every instance and are rewritten on each generation.
 */
package ua.com.britetro.mariupol.weather;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.ViewPagerItem;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.DateFormatter;
import ua.com.britetro.mariupol.weather.model.TabItem;

@InjectLayout(R.layout.fragment_view_pager) public class WeatherRootFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener {

    /**
     * TODAY and TOMORROW are set to the current instant each time the daily list is generated.
     * CALENDAR is shared and is reset from TODAY before each use.
     */
    private static final Calendar CALENDAR = Calendar.getInstance();
    private static final Date TODAY = new Date();
    private static final Date TOMORROW;

    static{
        CALENDAR.setTime(TODAY);
        CALENDAR.add(Calendar.DAY_OF_WEEK, 1);
        TOMORROW = CALENDAR.getTime();
    }

    /**
     * Index of the page last reported by onPageSelected. fillUI moves the pager back to it, and
     * onPageSelected uses the old value to find the page to hide.
     */
    @State("selected_position") private int mSelectedPosition = 0;
    @BindView(R.id.toolbar) protected Toolbar mToolbar;
    @BindView(R.id.view_pager) protected ViewPager mViewPager;
    @BindView(R.id.tabs) protected TabLayout mTabs;
    WeatherPagerAdapter mAdapter;

    @State("weather_data")
    ArrayList<TabItem/*<title, api_time_param>*/> mWeatherData;

    public static WeatherRootFragment getInstance(){
        return new WeatherRootFragment();
    }

    @Override public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        ((CISBaseActivity) getActivity()).sendGAScreen("Android/weather_screen");

        // mWeatherData may already hold entries here, since the field carries a @State key. An
        // empty list is created only while it is still null, so onViewCreated can call isEmpty
        // without a null check.
        if(mWeatherData == null){
            mWeatherData = new ArrayList<>();
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        initToolbar(mToolbar, true);
        // Generation appends to the list, so it runs only when the list is empty. Without this
        // check, a second view creation would add seven more tabs.
        if(mWeatherData.isEmpty()){
            generateWeatherData();
        }
        mAdapter = new WeatherPagerAdapter(getChildFragmentManager());
        fillUI();
    }

    public void fillUI(){
        mViewPager.setAdapter(mAdapter);
        mTabs.setupWithViewPager(mViewPager);
        // The listener is added only after setCurrentItem, so restoring the position here does not
        // trigger onPageSelected.
        mViewPager.setCurrentItem(mSelectedPosition);
        mViewPager.setPageMargin(4);
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * Generate daily list here.
     */
    private void generateWeatherData(){
        // TODAY is first moved to the current instant so the labels and timestamps match the
        // moment of generation. TOMORROW is then recomputed from it so that formatDate's
        // exact-millisecond comparisons can match.
        TODAY.setTime(System.currentTimeMillis());
        CALENDAR.setTime(TODAY);
        CALENDAR.add(Calendar.DAY_OF_WEEK, 1);
        TOMORROW.setTime(CALENDAR.getTimeInMillis());
        for(int i = 0; i < 7; i++){
            // CALENDAR is reset to TODAY on every pass because add accumulates. Offsetting by i
            // from the same base gives day 0 exactly the TODAY instant and day 1 exactly the
            // TOMORROW instant.
            CALENDAR.setTime(TODAY);
            CALENDAR.add(Calendar.DAY_OF_WEEK, i);
            // The second value is whole seconds. For example, 86400123 ms becomes "86400", because
            // integer division drops the remainder.
            mWeatherData.add(new TabItem(formatDate(CALENDAR.getTime()), Long.toString(CALENDAR.getTime().getTime()/1000)));
        }
    }

    private String formatDate(Date date){
        // Date.equals compares milliseconds, so only the dates built from the same TODAY base
        // match here. Every other date falls through to the full-month-name format.
        if(TODAY.equals(date)){
            return getResources().getString(R.string.today);
        }

        if(TOMORROW.equals(date)){
            return getResources().getString(R.string.tomorrow);
        }

        return DateFormatter.formatDateWithFullMonthName(date, null);
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){

    }

    @Override public void onPageSelected(int position){
        ((ViewPagerItem) mAdapter.getRegisteredFragment(position)).setUserVisibility(true);
        if(mSelectedPosition != position){
            ((ViewPagerItem) mAdapter.getRegisteredFragment(mSelectedPosition)).setUserVisibility(false);
            mSelectedPosition = position;
        }
    }

    @Override public void onPageScrollStateChanged(int state){

    }

    @Override public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // On tablets, the tab for the pager's current page is selected again after the
        // configuration change.
        if(isTablet()){
            mTabs.getTabAt(mViewPager.getCurrentItem()).select();
        }
    }

    class WeatherPagerAdapter extends FragmentStatePagerAdapter{
        /**
         * Maps each position to the fragment currently attached for it. instantiateItem adds
         * entries and destroyItem removes them, so the map holds only pages the base adapter keeps
         * live.
         */
        private SparseArray<Fragment> registeredFragments = new SparseArray<>();

        public WeatherPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override public Object instantiateItem(ViewGroup container, int position){
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override public Fragment getItem(int position){
            // Both variants receive the timestamp string from the TabItem, and only the phone
            // variant also receives the position.
            if(isTablet()){
                return WeatherTabletFragment.getInstance(mWeatherData.get(position).second);
            }else{
                return WeatherFragment.getInstance(mWeatherData.get(position).second, position);
            }
        }

        @Override public int getCount(){
            return mWeatherData.size();
        }

        @Override public CharSequence getPageTitle(int position){
            return mWeatherData.get(position).first;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object){
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position){
            return registeredFragments.get(position);
        }
    }
}
