/*
 * Base list screen for paged events. It keeps a request form, a page counter and an action code,
 * runs a request off the main thread through executeAsync, and merges each result into the event
 * list before subclasses redraw in updateUI. The action code set before each executeAsync call
 * decides how onPreExecute moves the page and whether onTaskFinish replaces or extends the list.
 * The options menu offers a category submenu, a calendar and an offer action, and it is rebuilt
 * after each success so the chosen category shows in bold. The list is cached under cacheKey and
 * read back through the annotated save and restore hooks.
 */
package ua.com.britetro.mariupol.events;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.common.BannerDataProvider;
import ua.com.britetro.mariupol.banners.common.BannerSectionTypes;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.BaseFABListFragment;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.common.CalendarDialog;
import ua.com.britetro.mariupol.common.CalendarFragment;
import ua.com.britetro.mariupol.data.EventsDataController;
import ua.com.britetro.mariupol.data.cache.CacheDataWrapper;
import ua.com.britetro.mariupol.data.cache.CisCache;
import ua.com.britetro.mariupol.events.adapter.EventsAdapter;
import ua.com.britetro.mariupol.events.api.GetEventsRequest;
import ua.com.britetro.mariupol.events.api.GetEventsResponse;
import ua.com.britetro.mariupol.events.model.EventSimpleModel;
import ua.com.britetro.mariupol.events.model.EventsRequestForm;
import ua.com.britetro.mariupol.events.utils.EventsTabletPositionHelper;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.RestoreCache;
import ua.com.britetro.mariupol.framework.injector.SaveCache;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.splash.models.EventsCategory;
import ua.com.britetro.mariupol.utils.ui.SpacesItemDecoration;
import ua.com.britetro.mariupol.widget.calendar.SimpleMonthAdapter;

public abstract class EventsBaseFragment extends BaseFABListFragment
        implements LoaderTaskCallback, WowRecyclerView.ItemClickSupport.OnItemClickListener, CalendarFragment.CalendarFragmentListener {

    /**
     * Set during Injector.inject in onCreate; onCreate checks it for null before reading
     * categories from it.
     */
    @Inject
    @Named("EventsDataController")
    EventsDataController mEventsDataController;
    /**
     * Holds the page, date and category sent with each request; date and category are copied into
     * the selected fields only on success, and a failure rolls the form back from them.
     */
    @State("request_form")
    protected EventsRequestForm mRequestForm;
    protected List<EventSimpleModel> mEventsList;
    // ACTION_LOAD_NEW - initial load, ACTION_LOAD_MORE - load more, ACTION_LOAD_REFRESH - refresh
    @State("current_action")
    protected int mCurrentAction;
    /**
     * Page count from the last successful response; load more stays enabled while mPage is below
     * it.
     */
    @State("max_pages")
    protected int mMaxPages;
    @State("page")
    protected int mPage;

    /**
     * Category and date of the last request that returned events; they mark the bold menu entry
     * and the day the calendar opens on.
     */
    @State("selected_category")
    protected String mSelectedCategoryId;
    @State("selected_date")
    protected Date mSelectedDate;
    /**
     * Source of the category submenu; index 0 is an added "all" entry with id -100, built in
     * onCreate and not part of the saved state.
     */
    private List<EventsCategory> mCategoryList;
    /**
     * Marks category items so onOptionsItemSelected can tell them from toolbar actions; their item
     * ids are the parsed category ids.
     */
    private static final int CATEGORIES_GROUP_ID = 1011101;
    private EventFragmentInteractionListener mListener;
    /**
     * Gson type used to read the cached list back as an ArrayList of EventSimpleModel.
     */
    private static final Type DATA_TYPE = new TypeToken<ArrayList<EventSimpleModel>>() {}.getType();
    /**
     * Span count of the tablet grid, read from resources in initTabletList and again on each
     * configuration change.
     */
    private int columns;
    private SpacesItemDecoration spacesItemDecoration;

    /**
     * Key of the event list in CisCache; when nothing was restored or set before onCreate, it
     * defaults to this base class's simple name.
     */
    @State("cache_key")
    protected String cacheKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.inject(this);
        if (cacheKey == null) {
            cacheKey = EventsBaseFragment.class.getSimpleName();
        }
        ((CISBaseActivity) getActivity()).sendGAScreen("Android/events_screen");
        if (mEventsList == null) {
            mEventsList = new ArrayList<>();
        }
        if (mRequestForm == null) {
            mRequestForm = new EventsRequestForm();
        }
        // On first creation the form date is set to today and remembered as the selected date; a
        // restored date is kept as it is.
        if (mSelectedDate == null) {
            mRequestForm.setTodayDate();
            mSelectedDate = mRequestForm.getDate();
        }
        if (mCategoryList == null && mEventsDataController != null) {
            mCategoryList = new ArrayList<>();
            mCategoryList.addAll(mEventsDataController.findAllEventsCategories());
            EventsCategory category = new EventsCategory();
            category.setCategoryName(getString(R.string.all));
            category.setCategoryId("-100");
            mCategoryList.add(0, category);
        }
        // Falls back to the first entry's id, which is the "all" entry, -100.
        if (TextUtils.isEmpty(mSelectedCategoryId)) {
            mSelectedCategoryId = mCategoryList.get(0).getCategoryId();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof EventFragmentInteractionListener) {
            mListener = (EventFragmentInteractionListener) activity;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableToolbar(true, true);
        // A restored or cached list is shown at once with no request, and paging is re-enabled
        // from the saved counters; otherwise a first load starts.
        if (mEventsList == null || mEventsList.isEmpty()) {
            mCurrentAction = Const.ACTION_LOAD_NEW;
            executeAsync(this);
        } else {
            setLoadMoreEnable(mPage < mMaxPages);
            updateUI();
        }
        setEnableActionButton(false);
        // Keeps the form's category equal to the selected one.
        mRequestForm.setCategoryId(mSelectedCategoryId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_events, menu);

        // Calendar, offer and category actions stay hidden until at least one event is loaded.
        if (RTListUtil.isEmpty(mEventsList)) {
            menu.findItem(R.id.calendar).setVisible(false);
            menu.findItem(R.id.offer_event).setVisible(false);
        } else {
            menu.findItem(R.id.offer_event).setVisible(true);
            menu.findItem(R.id.calendar).setVisible(true);

            SubMenu subMenu = menu.addSubMenu(getString(R.string.chose_cat));
            subMenu.getItem().setIcon(getResources().getDrawable(R.drawable.ic_categories));
            subMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // Each category id must parse as an int because it becomes the menu item id; the "all"
            // entry gives -100.
            for (EventsCategory category : mCategoryList) {
                subMenu.add(CATEGORIES_GROUP_ID,
                        Integer.parseInt(category.getCategoryId()), 0, buildMenuTitle(category));
            }
            subMenu.setGroupVisible(CATEGORIES_GROUP_ID, true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    private CharSequence buildMenuTitle(EventsCategory category) {
        // The selected category is bolded over its full name; ids are compared ignoring case.
        if (category.getCategoryId().equalsIgnoreCase(mSelectedCategoryId)) {
            SpannableString spannable = new SpannableString(category.getCategoryName());
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, category.getCategoryName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannable;
        } else {
            return category.getCategoryName();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A category pick changes only the form; mSelectedCategoryId follows once the new request
        // returns events. The call still passes on to super.
        if(item.getGroupId() == CATEGORIES_GROUP_ID) {
            mCurrentAction = Const.ACTION_LOAD_NEW;
            mRequestForm.setCategoryId(Integer.toString(item.getItemId()));
            executeAsync(this);
        } else if (item.getItemId() == R.id.calendar) {
            // Tablets show the calendar as a dialog and phones in sub_container; both open on the
            // last successfully loaded date.
            if (isTablet()) {
                ((BaseActivity) getActivity()).showDialog(CalendarDialog.newInstance(mSelectedDate, this));
            } else {
                ((BaseActivity) getActivity()).showCalendarInLayout(R.id.sub_container, mSelectedDate, this, true);
            }
        } else if (item.getItemId() == R.id.offer_event) {
            if(mListener != null) {
                mListener.startOfferEvent();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initList() {
        if (isTablet()) {
            initTabletList();
        } else {
            initPhoneList();
        }
    }

    private void initPhoneList() {
        GridLayoutManager llm = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        llm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // The phone grid has two columns; the first item spans both when event banners
                // exist, and so does the load-more row.
                return i == 0 && BannerDataProvider.hasBanners(BannerSectionTypes.EVENT)
                        || mList.isRefreshingView(i) ? 2 : 1;
            }
        });
        mList.setLayoutManager(llm);
        mList.setItemAnimator(null);
        mList.setPager(this);
        mList.setHasFixedSize(true);
        mList.setProgressView(R.layout.load_more_layout);
        mList.setThreshold(1);
        WowRecyclerView.ItemClickSupport.addTo(mList)
                .setOnItemClickListener(this);
    }

    @Override
    public void onPreExecute() {
        // A new load or a refresh resets to page 1; load more steps the page first, so from page 2
        // it asks for page 3.
        if (mCurrentAction == Const.ACTION_LOAD_NEW) {
            mPage = 1;
            showLoading();
        } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
            mPage = 1;
        } else {
            mPage++;
        }
    }

    @Override
    public BaseApiResponse runTaskBody() {
        // Runs off the main thread and sends the page chosen in onPreExecute.
        mRequestForm.setPage(mPage);
        GetEventsRequest request = new GetEventsRequest(mRequestForm);
        return request.executeRequest();
    }

    @Override
    public void onTaskFinish(final BaseApiResponse result) {
        // Results that arrive after the fragment is detached are dropped.
        if (!isAdded()) {
            return;
        }

        if (result != null) {
            final GetEventsResponse data = (GetEventsResponse) result;
            // An empty result updates nothing.
            if (!data.getResult().isEmpty()) {
                mMaxPages = data.getPagesLimit();
                if (mCurrentAction == Const.ACTION_LOAD_NEW) {
                    // A new load replaces the list and jumps to the top; load more appends only
                    // items not yet present; refresh replaces the list and ends the refresh
                    // indicator.
                    RTListUtil.replace(mEventsList, data.getResult());
                    getList().scrollToPosition(0);
                } else if (mCurrentAction == Const.ACTION_LOAD_MORE) {
                    RTListUtil.addUnique(mEventsList, data.getResult());
                    hideLoadMore();
                } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
                    RTListUtil.replace(mEventsList, data.getResult());
                    getList().scrollToPosition(0);
                    onRefreshComplete();
                }

                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }

                // With 3 pages, page 3 turns paging off and page 2 keeps it on.
                setLoadMoreEnable(mPage < mMaxPages);

                // Only here do the form's date and category become the selection, so a later
                // failure can roll the form back to them.
                mSelectedDate = mRequestForm.getDate();
                mSelectedCategoryId = mRequestForm.getCategoryId();
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }

                updateUI();
            }
        }
    }

    @Override
    public void onTaskFinishWithError(int errorCode, Throwable t) {
        if (!isAdded()) {
            return;
        }

        // A failed load more undoes the page step from onPreExecute and stops paging; a failed
        // refresh ends the refresh indicator.
        switch (mCurrentAction) {
            case Const.ACTION_LOAD_MORE:
                mPage--;
                setLoadMoreEnable(false);
                break;
            case Const.ACTION_LOAD_REFRESH:
                onRefreshComplete();
                break;
        }

        // With nothing to show, the screen switches to the empty or error state; when events are
        // already loaded they stay, and an alert reports the error.
        if (mEventsList.isEmpty()) {
            // EMPTY_DATA_ERROR - the server returned no events
            if (errorCode == BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
                showEmpty();
            } else {
                showError(getErrorMessage(errorCode));
            }
        } else {
            showAlert(getErrorMessage(errorCode));
            showContent();
        }

        // Rolls the form back to the last successful date and category, so the next request
        // matches what is on screen.
        mRequestForm.setDate(mSelectedDate);
        mRequestForm.setCategoryId(mSelectedCategoryId);
    }

    protected abstract void updateUI();

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        onListItemClick(position);
    }

    @Override
    public void onRefresh() {
        mCurrentAction = Const.ACTION_LOAD_REFRESH;
        executeAsync(this);
    }

    @Override
    public void onRetryClick() {
        mCurrentAction = Const.ACTION_LOAD_NEW;
        executeAsync(this);
    }

    @Override
    public void loadNextPage() {
        mCurrentAction = Const.ACTION_LOAD_MORE;
        executeAsync(this);
    }

    @Override
    public void onDayOfMonthSelected(SimpleMonthAdapter.CalendarDay day) {
        // The calendar is hidden whatever is picked; a request starts only for a day that has a
        // date.
        if (mActivity != null) {
            mActivity.hideCalendar();
        }

        if(day != null && day.getDate() != null) {
            // Only the form gets the date; mSelectedDate changes once this load succeeds.
            mRequestForm.setDate(day.getDate());
            mCurrentAction = Const.ACTION_LOAD_NEW;
            executeAsync(this);
        }
    }

    public interface EventFragmentInteractionListener {
        void startOfferEvent();
    }

    /**
     * Date ranges are not used by this screen, so the callback does nothing.
     */
    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {

    }

    protected abstract void onListItemClick(int position);

    @SaveCache
    public void saveCache() {
        // Stores the current list under cacheKey for restoreCache to read back.
        CisCache.getInstance().put(cacheKey, CacheDataWrapper.from(cacheKey, mEventsList));
    }

    @Override
    @RestoreCache
    public void restoreCache() {
        // The list is replaced only when the cache holds an entry for this key, and onViewCreated
        // then shows it without a request.
        if (!CisCache.getInstance().isEmpty(cacheKey)) {
            if(mEventsList == null) {
                mEventsList = new ArrayList<>();
            }
            if(!CisCache.getInstance().isEmpty(cacheKey)) {
                RTListUtil.replace(mEventsList, (List) CisCache.getInstance().get(cacheKey).to(DATA_TYPE));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeTabletConfiguration();
    }

    protected void changeTabletConfiguration() {
        if (isTablet()) {
            // Reloads the column count, drops the header view, lets the adapter rebuild for the
            // new count, and sets the span count before redrawing.
            columns = getResources().getInteger(R.integer.events_columns);
            mList.getLayoutManager().removeView(mList.getHeaderView());
            mList.removeHeaderView();
            invalidateAdapter();
            ((GridLayoutManager) mList.getLayoutManager()).setSpanCount(columns);
            updateUI();
        }
    }

    private void invalidateAdapter() {
        // Only an EventsAdapter receives the column count; other adapters are left as they are.
        if (mAdapter instanceof EventsAdapter) {
            ((EventsAdapter) mAdapter).invalidate(columns);
        }
    }

    private void initTabletList() {
        columns = getResources().getInteger(R.integer.events_columns);
        final GridLayoutManager llm = getTabletLayoutManager();

        // The spacing decoration is added only once per instance, because each added decoration
        // would add its own gaps.
        if(spacesItemDecoration == null) {
            spacesItemDecoration = new SpacesItemDecoration((int)RTDevice.px2dp(getActivity(), 4));
            mList.addItemDecoration(spacesItemDecoration);
        }

        mList.setLayoutManager(llm);
        mList.setItemAnimator(null);
        mList.setPager(this);
        mList.setHasFixedSize(true);
        mList.setProgressView(R.layout.load_more_layout);
        mList.setThreshold(1);
        WowRecyclerView.ItemClickSupport.addTo(mList)
                .setOnItemClickListener(this);
    }

    private GridLayoutManager getTabletLayoutManager() {
        GridLayoutManager llm = new GridLayoutManager(getActivity(), columns, GridLayoutManager.VERTICAL, false);
        llm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // The banner row at index 0 and the load-more row take the full width.
                if(i == 0 && BannerDataProvider.hasNativeBanners(BannerSectionTypes.EVENT_TABLET)) {
                    return columns;
                }
                if(mList.isRefreshingView(i)) {
                    return columns;
                }

                // The index is shifted past the banner. With more than two columns, an item that
                // EventsTabletPositionHelper reports as a top position spans two columns; with a
                // banner and 3 columns, index 4 is checked as position 3.
                int position = BannerDataProvider.hasNativeBanners(BannerSectionTypes.EVENT_TABLET) ? i - 1 : i;
                int spanSize = 1;
                if(columns > 2 && i > 0 && EventsTabletPositionHelper.isTopPosition(position, columns)) {
                    spanSize = 2;
                }

                return spanSize;
            }
        });
        return llm;
    }
}
