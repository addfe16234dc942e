/*
 * Loads and lists the cinema sessions of one event for one day. onCreate builds an
 * EventsRequestForm from the event id and the chosen date, falling back to today. onViewCreated
 * either shows the held list or starts a GetCinemaSessionsRequest through executeAsync, and the
 * task callbacks switch among loading, content, empty and error states. Through
 * CinemaSessionFragmentListener the hosting activity opens a calendar, and setNewDataSelected
 * restarts the load for the picked date. The session list is saved to and restored from CisCache
 * under cacheKey.
 */
package ua.com.britetro.mariupol.events.details;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFourStatesFragment;
import ua.com.britetro.mariupol.data.cache.CacheDataWrapper;
import ua.com.britetro.mariupol.data.cache.CisCache;
import ua.com.britetro.mariupol.events.adapter.EventsCinemaSessionsAdapter;
import ua.com.britetro.mariupol.events.api.GetCinemaSessionsRequest;
import ua.com.britetro.mariupol.events.api.GetCinemaSessionsResponse;
import ua.com.britetro.mariupol.events.model.CinemaSessionModel;
import ua.com.britetro.mariupol.events.model.EventSimpleModel;
import ua.com.britetro.mariupol.events.model.EventsRequestForm;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.injector.RestoreCache;
import ua.com.britetro.mariupol.framework.injector.SaveCache;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.DateFormatter;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.widget.calendar.SimpleMonthAdapter;

@InjectContent(R.layout.fragment_cinema_sessions)
public class CinemaSessionsFragment extends BaseFourStatesFragment implements LoaderTaskCallback {
    public static CinemaSessionsFragment getInstance(EventSimpleModel shortModel, Date date) {
        CinemaSessionsFragment fragment = new CinemaSessionsFragment();
        Bundle args = new Bundle();
        args.putParcelable("event_short_model", shortModel);
        args.putSerializable("date", date);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Key of the CisCache entry; it defaults to the class simple name, so each instance using the
     * default shares one cache slot.
     */
    @State("cache_key")
    protected String cacheKey;

    @Arg("event_short_model")
    @State("event_short_model")
    protected EventSimpleModel mShortModel;

    @Arg("date")
    @State("date")
    protected Date mSelectedDate;

    @State("request_form")
    protected EventsRequestForm mRequestForm;

    protected LinearLayout mContainer;

    protected RecyclerView mList;

    /**
     * Single list instance bound to the adapter; loads and restores replace its contents in place
     * instead of reassigning it, so the adapter keeps seeing current sessions.
     */
    protected List<CinemaSessionModel> mData;

    private EventsCinemaSessionsAdapter mAdapter;

    /**
     * Full generic type handed to the cache wrapper so the cached sessions come back as an
     * ArrayList of CinemaSessionModel.
     */
    protected static final Type DATA_TYPE = new TypeToken<ArrayList<CinemaSessionModel>>() {
    }.getType();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Each default is filled only when the field is still null, so values already set on the
        // fields before this point are kept.
        if (cacheKey == null) {
            cacheKey = CinemaSessionsFragment.class.getSimpleName();
        }

        if (mRequestForm == null) {
            mRequestForm = new EventsRequestForm();
        }
        // The event id is set on every creation, also on a form that was already present, so the
        // request targets the event that was passed in.
        if (mShortModel != null) {
            mRequestForm.setEventId(mShortModel.getId());
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // With no date, the form picks today and the field copies it back, keeping mSelectedDate
        // and the form's date equal from here on.
        if (mSelectedDate == null) {
            mRequestForm.setTodayDate();
            mSelectedDate = mRequestForm.getDate();
        } else {
            mRequestForm.setDate(mSelectedDate);
        }
    }

    private CinemaSessionFragmentListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is optional; if the activity does not implement it, the calendar menu item
        // does nothing.
        if (activity instanceof CinemaSessionFragmentListener) {
            mListener = (CinemaSessionFragmentListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The calendar action is added only on phones, so on tablets this menu offers no
        // R.id.calendar item.
        if (!isTablet()) {
            inflater.inflate(R.menu.menu_calendar, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.calendar && mListener != null) {
            mListener.onCalendarButtonClick(mSelectedDate);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);

        // Views are looked up only when the base class returned a layout; fillUI uses mList, so it
        // depends on this running first.
        if (ret != null) {
            mList = (RecyclerView) ret.findViewById(R.id.list);
            mContainer = (LinearLayout) ret.findViewById(R.id.container);
        }

        return ret;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(DateFormatter.formatDateWithFullMonthNameAndYear(mSelectedDate, null));
        // Data already held, for example after restoreCache, is shown at once without a request;
        // only an empty list starts a load.
        if (mData.isEmpty()) {
            executeAsync(this);
        } else {
            fillUI();
            showContent();
        }
    }

    protected void fillUI() {
        if (mAdapter == null) {
            // The adapter is built once around mData; later calls only notify it, which works
            // because mData is refilled in place. The activity is cast to the click listener, so
            // the host must implement EventsCinemaSessionsAdapter.OnPlaceClickListener.
            mAdapter = new EventsCinemaSessionsAdapter(mData, getActivity(), (EventsCinemaSessionsAdapter.OnPlaceClickListener) getActivity());
            mAdapter.setHasStableIds(true);
            mList.setLayoutManager(new LinearLayoutManager(mActivity));
            mList.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPreExecute() {
        showLoading();
    }

    @Override
    public BaseApiResponse runTaskBody() {
        // Uses the current mRequestForm, so a date set by setNewDataSelected before executeAsync
        // is the one requested.
        GetCinemaSessionsRequest request = new GetCinemaSessionsRequest(mRequestForm);
        return request.executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse response) {
        // Results that arrive after the fragment was removed are dropped, since getString and the
        // state views need an attached fragment.
        if (!isAdded()) return;

        if (response != null) {
            GetCinemaSessionsResponse rsp = ((GetCinemaSessionsResponse) response);
            // A null or empty list shows the empty state and leaves mData as it was.
            if (!RTListUtil.isEmpty(rsp.getResult())) {
                RTListUtil.replace(mData, rsp.getResult());
                fillUI();
                showContent();
            } else {
                showEmpty(getString(R.string.no_sessions_2));
            }
        } else {
            showEmpty(getString(R.string.no_sessions_2));
        }
    }

    @Override
    public void onTaskFinishWithError(int errorCode, Throwable error) {
        if (!isAdded()) return;
        // With nothing loaded, the error replaces the content, and EMPTY_DATA_ERROR shows the empty
        // state instead. With data present, an alert is shown and the old list stays visible.
        if (mData.isEmpty()) {
            // EMPTY_DATA_ERROR: no data available
            if (errorCode == BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
                showEmpty(getString(R.string.no_sessions_2));
            } else {
                showError(getErrorMessage(errorCode));
            }
        } else {
            showAlert(getErrorMessage(errorCode));
            showContent();
        }
    }

    public void setNewDataSelected(SimpleMonthAdapter.CalendarDay selected) {
        // Does nothing for a null day or for the date already shown, so picking the same day again
        // does not reload.
        if (selected != null && selected.getDate() != null && !mSelectedDate.equals(selected.getDate())) {
            mSelectedDate = selected.getDate();
            getActivity().setTitle(DateFormatter.formatDateWithFullMonthNameAndYear(mSelectedDate, null));
            if (mRequestForm != null) {
                mRequestForm.setDate(mSelectedDate);
                // The old list is cleared and the adapter notified before loading, so the previous
                // day's sessions disappear, and a failed load then takes the empty-list branch of
                // onTaskFinishWithError.
                mData.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                executeAsync(this);
            }
        }
    }

    @Override
    public void onRetryClick() {
        executeAsync(this);
    }

    @SaveCache
    public void saveCache() {
        // Stores the current list under cacheKey; with the shared default key, a later instance
        // can restore these sessions.
        CisCache.getInstance().put(cacheKey, CacheDataWrapper.from(cacheKey, mData));
    }

    @Override
    @RestoreCache
    public void restoreCache() {
        // Only a non-empty cache entry touches mData; the list is created first because the field
        // may still be null here.
        if (!CisCache.getInstance().isEmpty(cacheKey)) {
            if (mData == null) {
                mData = new ArrayList<CinemaSessionModel>();
            }
            if (!CisCache.getInstance().isEmpty(cacheKey)) {
                CacheDataWrapper wrapper = CisCache.getInstance().get(cacheKey);
                // Contents are replaced in place so an adapter already bound to mData shows the
                // restored sessions.
                RTListUtil.replace(mData, (List<CinemaSessionModel>) wrapper.to(DATA_TYPE));
            }
        }
    }

    public interface CinemaSessionFragmentListener {
        void onCalendarButtonClick(Date date);

    }

}
