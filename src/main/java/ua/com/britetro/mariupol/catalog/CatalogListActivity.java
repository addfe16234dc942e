/*
 * Hosts a tabbed pager for one catalog category with three pages, built by getItem: the full list,
 * the location-based list and the map. The category ids and the catalog type come from the
 * launching intent and are passed to every page. The activity remembers which page is selected
 * across recreation and tells the pages when they become visible to the user. Back and home
 * presses are posted on the bus, so the visible page decides whether to finish. The answer from
 * the location settings dialog is forwarded to the pages as a bus event.
 */
package ua.com.britetro.mariupol.catalog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import butterknife.BindView;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.ViewPagerItem;
import ua.com.britetro.mariupol.catalog.categories.BaseCategoriesFragment;
import ua.com.britetro.mariupol.catalog.details.CatalogDetailsActivity;
import ua.com.britetro.mariupol.catalog.events.OnBackPressedEvent;
import ua.com.britetro.mariupol.catalog.events.OnLocationSettingsStatusChangedEvent;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.catalog.search.CatalogSearchActivity;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.framework.utils.UIController;

public class CatalogListActivity extends CISBaseActivity implements ViewPager.OnPageChangeListener, BaseCatalogListFragment.OnCatalogListFragmentListener {

	@BindView(R.id.view_pager)
	protected ViewPager mPager;

	@BindView(R.id.tabs)
	protected TabLayout mTabs;

	@BindView(R.id.toolbar)
	protected Toolbar toolbar;

	private String mCategoryId;
	private String mSubCategoryId;
	/**
	 * Request code used by the geo list page to start the settings dialog. onActivityResult
	 * matches it.
	 */
	protected static final int REQUEST_CHECK_SETTINGS = 2994;

	private CatalogPagerAdapter mAdapter;
	/**
	 * Index of the page the user sees. It is restored from the saved state in onCreate and saved
	 * again in onSaveInstanceState.
	 */
	private int mSelectedPosition = 0;
	/**
	 * Tab titles. Their count also sets the adapter's page count, so this array has to be loaded
	 * before fillUI attaches the adapter.
	 */
	private static String[] mTabsItem;
	private BaseCategoriesFragment.CatalogType mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_view_pager);
		injectViews();
		initToolbar(toolbar);

		mCategoryId = getIntent().getStringExtra("cat_id");
		mSubCategoryId = getIntent().getStringExtra("sub_cat_id");
		mType = (BaseCategoriesFragment.CatalogType) getIntent().getSerializableExtra("type");
		mTabsItem = getResources().getStringArray(R.array.catalog_tabs_names);

		setTitle(getTitleForType());

		sendAnalytics();
		mAdapter = new CatalogPagerAdapter(getSupportFragmentManager());
		if (savedInstanceState != null) {
			// Without saved state the pager opens on page 0.
			mSelectedPosition = savedInstanceState.getInt("selected_position", 0);
		}
		fillUI();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selected_position", mSelectedPosition);
	}

	private void sendAnalytics() {
		// The screen name puts mType's string in place of %1$s. The event also carries the
		// category id as its label.
		sendGAScreen(String.format("Android/%1$s_list_screen", mType.toString()));
		sendGAEvent("View", String.format("Android/%1$s_list_screen", mType.toString()), mCategoryId);
	}

	private String getTitleForType() {
		switch (mType) {
			case CATALOG:
				return getString(R.string.title_company);
			case LEISURE:
				return getString(R.string.title_leisure);
			case SHOPPING:
				return getString(R.string.title_shopping);
			default:
				// Catalog types not listed here give a null title.
				return null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search_item, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Home is routed like Back, through the bus to the visible page.
			BusProvider.getInstance().post(new OnBackPressedEvent());
			return true;
		} else if (item.getItemId() == R.id.news_search) {
			onStartCatalogSearch();
			return true;
		} else return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu is prepared, including after supportInvalidateOptionsMenu, so
		// the action icons are coloured again.
		UIController.colorizeToolbarActions(toolbar, R.color.black);
		return super.onPrepareOptionsMenu(menu);
	}

	private void fillUI() {
		mTabs.setTabMode(TabLayout.MODE_FIXED);
		mPager.setAdapter(mAdapter);
		mPager.addOnPageChangeListener(this);

		mTabs.setupWithViewPager(mPager);
		mPager.setPageMargin(4);
		// A limit of 2 keeps up to two pages on each side alive, so with three tabs every page
		// stays in the adapter's register.
		mPager.setOffscreenPageLimit(2);

		// Jumps to the restored page without animation.
		mPager.setCurrentItem(mSelectedPosition, false);
	}

	@Override
	public void onPageSelected(int position) {
		// Lookups are made only after the adapter has instantiated pages. The new page is marked
		// visible, and the one it replaces is marked hidden. For example, going from 0 to 2 marks
		// page 2 visible, page 0 hidden and sets mSelectedPosition to 2.
		if (mAdapter.hasRegisteredFragments()) {
			((ViewPagerItem) mAdapter.getRegisteredFragment(position)).setUserVisibility(true);
			if (mSelectedPosition != position) {
				((ViewPagerItem) mAdapter.getRegisteredFragment(mSelectedPosition)).setUserVisibility(false);
				mSelectedPosition = position;
			}
		}
		// Lets the pages rebuild their menu items for the new selection.
		supportInvalidateOptionsMenu();
	}

	@Override
	public void onItemSelected(CatalogModel item) {
		startActivity(new Intent(this, CatalogDetailsActivity.class).putExtra("selected", item));
	}

	public void onStartCatalogSearch() {
		startActivity(new Intent(this, CatalogSearchActivity.class));
	}

	public void onStartCatalogSearch(String tag) {
		final Intent intent = new Intent(this, CatalogSearchActivity.class);
		intent.putExtra("tag", tag);
		startActivity(intent);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Only OK and CANCELED are forwarded to the pages as enabled or disabled. Other result
			// codes are ignored.
			case REQUEST_CHECK_SETTINGS:
				switch (resultCode) {
					case Activity.RESULT_OK:
						postEvent(new OnLocationSettingsStatusChangedEvent(true));
						break;
					case Activity.RESULT_CANCELED:
						postEvent(new OnLocationSettingsStatusChangedEvent(false));
						break;
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// The default finish is replaced by a bus event. The visible page's subscriber finishes
		// the activity.
		BusProvider.getInstance().post(new OnBackPressedEvent());
	}

	public class CatalogPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Maps positions to live page fragments. Entries are added in instantiateItem and removed
		 * in destroyItem.
		 */
		private SparseArray<Fragment> registeredFragments = new SparseArray<>();
		public CatalogPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mTabsItem.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTabsItem[position];
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case 0:
					return CatalogFullListFragment.getInstance(mCategoryId, mSubCategoryId);
				case 1:
					return CatalogGeoListFragment.getInstance(mCategoryId, mSubCategoryId);
				case 2:
					return CatalogMapFragment.getInstance(mCategoryId, mSubCategoryId);
				default:
					// Positions outside 0 to 2 give no fragment.
					return null;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final Fragment fragment = (Fragment) super.instantiateItem(container, position);
			registeredFragments.put(position, fragment);
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The entry is removed before the base class destroys the page, so the register never
			// points at a page that has been removed.
			registeredFragments.remove(position);
			super.destroyItem(container, position, object);
		}

		public Fragment getRegisteredFragment(int position) {
			return registeredFragments.get(position);
		}

		public boolean hasRegisteredFragments() {
			return registeredFragments != null && (registeredFragments.size() > 0);
		}
	}
}
