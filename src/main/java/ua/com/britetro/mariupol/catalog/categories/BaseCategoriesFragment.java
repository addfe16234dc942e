/*
 * Hosts a two-level category browser in a tabbed ViewPager. Page 0 is the top-level list for the
 * subclass's catalog type, and selecting a category appends a second page of its sub-categories.
 * mTitles and mFragments are parallel lists that the inner adapter reads for page count, titles
 * and pages, so they are always changed together. When the user is back on page 0 and scrolling
 * settles, the second page is removed. The search and favorites toolbar items are forwarded to the
 * host activity when it implements OnCatalogCategoriesFragmentListener.
 */
package ua.com.britetro.mariupol.catalog.categories;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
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

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;
import ua.com.britetro.mariupol.splash.models.ICategory;

@InjectLayout(R.layout.fragment_view_pager)
public abstract class BaseCategoriesFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.view_pager)
    protected ViewPager mPager;
    @BindView(R.id.tabs)
    protected TabLayout mTabs;

    private CategoriesAdapter mAdapter;
    private List<Fragment> mFragments;
    private OnCatalogCategoriesFragmentListener mListener;
    private ArrayList<String> mTitles;

    /**
     * The subclass picks this value through getType. It is passed to both the root list and the
     * sub-category list so they query matching data.
     */
    public enum CatalogType {
        CATALOG,
        SHOPPING,
        LEISURE
    }

    public abstract CatalogType getType();

    public abstract void sendGAScreen();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses cast getActivity() here, which works because a fragment is already attached
        // by the time onCreate runs.
        sendGAScreen();
        // The lists belong to the fragment instance rather than its view, so pages added later
        // survive a rebuilt view. Index 0 is the fixed top-level page, and nothing ever removes
        // it.
        if (mTitles == null) {
            mTitles = new ArrayList<>();
            mTitles.add(getString(R.string.select_categories));
        }

        if (mFragments == null) {
            mFragments = new ArrayList<>();
            mFragments.add(CategoriesListFragment.getInstance(getType()));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);
        initToolbar(toolbar, true);

        // A new adapter is built on the child fragment manager for each view, so page fragments
        // follow this fragment's lifecycle.
        mAdapter = new CategoriesAdapter(getChildFragmentManager());

        fillUI();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The listener is optional. If the activity does not implement it, search and favorites
        // fall through to the default handling.
        if (activity instanceof OnCatalogCategoriesFragmentListener) {
            mListener = (OnCatalogCategoriesFragmentListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Existing items are cleared first so that items from the activity or earlier inflations
        // are not duplicated.
        menu.clear();
        inflater.inflate(R.menu.menu_reference_root, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True is returned only when a listener handled the item. Otherwise the superclass
        // decides.
        if (item.getItemId() == R.id.search) {
            if (mListener != null) {
                mListener.onStartCatalogSearch();
                return true;
            }
        } else if (item.getItemId() == R.id.favorites) {
            if (mListener != null) {
                mListener.onStartCatalogFavorites();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    public void fillUI() {
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(this);
        mTabs.setupWithViewPager(mPager);
        // The margin is 4 pixels between pages. An offscreen limit of 2 keeps both pages alive,
        // and page 0 is shown without animation.
        mPager.setPageMargin(4);
        mPager.setOffscreenPageLimit(2);
        mPager.setCurrentItem(0, false);
    }

    /**
     * This expects only the root page to be present. The new page becomes index 1 and the pager
     * animates to it, giving, for example, titles [root title, selected name] and fragments [root
     * list, sub-category list].
     */
    protected void invalidateForSelectedCategory(ICategory category) {
        mTitles.add(category.getCategoryName());
        mFragments.add(SubCategoriesListFragment.getInstance(getType(), category.getCategoryId()));
        mAdapter.notifyDataSetChanged();

        mPager.setCurrentItem(1, true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Waiting for IDLE avoids removing a page in the middle of a swipe. The size check skips
        // work when only the root page exists.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (mPager.getCurrentItem() == 0 && mTitles.size() > 1) {
                // Posting delays the change until this scroll callback has returned, so the
                // adapter's data is not altered while the pager is dispatching.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mTitles.remove(1);
                        mFragments.remove(1);
                        // The tab is removed by hand, and notifyDataSetChanged then makes the
                        // pager ask getItemPosition, which drops the removed fragment.
                        mTabs.removeTabAt(1);

                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * This only animates back to page 0. The sub-category page is removed later, once scrolling
     * reaches IDLE in onPageScrollStateChanged.
     */
    protected void onCloseSubCategories() {
        mPager.setCurrentItem(0, true);
    }

    public class CategoriesAdapter extends FragmentStatePagerAdapter {

        public CategoriesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public int getItemPosition(Object object) {
            if (mFragments.contains((Fragment) object)) {
                return mFragments.indexOf(object);
            } else {
                return POSITION_NONE;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
