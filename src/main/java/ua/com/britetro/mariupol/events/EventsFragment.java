/*
 * Shows the events list and reacts to bus events. A new request form from the filter screen or a
 * changed URL triggers a fresh load; banner clicks are reported through sendGAEvent and then open
 * a website, a phone call or a board details screen; loaded banners refresh the adapter. The
 * adapter, event list, request form and current action come from EventsBaseFragment. Tapping a row
 * opens event details with the item's id, type and the form's date.
 */
package ua.com.britetro.mariupol.events;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Subscribe;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.admob.OnAdMobBannerClickEvent;
import ua.com.britetro.mariupol.banners.cisnative.OnNativeBannerClickEvent;
import ua.com.britetro.mariupol.banners.events.OnBannersLoadedSuccessEvent;
import ua.com.britetro.mariupol.banners.model.Banner;
import ua.com.britetro.mariupol.banners.teaser.OnTeaserBannerClickEvent;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.board.BoardDetailsActivity;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.events.adapter.EventsAdapter;
import ua.com.britetro.mariupol.events.details.EventDetailsActivity;
import ua.com.britetro.mariupol.events.event.OnUpdateFromFilterEvent;
import ua.com.britetro.mariupol.events.model.EventSimpleModel;
import ua.com.britetro.mariupol.settings.event.OnUrlChangeEvent;

public class EventsFragment extends EventsBaseFragment {

    public static EventsFragment getInstance() {
        return new EventsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    protected void updateUI() {
        // The first call creates the adapter over mEventsList; later calls only notify it, so they
        // show new data only if mEventsList is the same list object the adapter received.
        if (mAdapter == null) {
            mAdapter = new EventsAdapter(getActivity(), mEventsList);
            setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        showContent();
    }

    @Override
    protected void onListItemClick(int position) {
        if (mAdapter == null) return;
        EventSimpleModel item = ((EventsAdapter) mAdapter).getItem(position);
        // Rows with no item or an empty id open nothing.
        if (item == null || TextUtils.isEmpty(item.getId())) return;
        Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
        intent.putExtra("model_id", item.getId());
        intent.putExtra("event_type", item.getType());
        // Passes the date from the current filter form, not from the event item.
        intent.putExtra("date", mRequestForm.getDate());
        startActivity(intent);
    }

    @Override
    protected void onActionClick(View view) {

    }

    @Subscribe
    public void updateFromFilter(OnUpdateFromFilterEvent event) {
        // Events can arrive while the fragment is not added, and then they are dropped.
        if (!isAdded()) return;
        if (event != null) {
            // The form is replaced before the load starts so the async request uses the new
            // filter.
            mRequestForm = event.getRequestForm();
            mCurrentAction = Const.ACTION_LOAD_NEW;
            executeAsync(this);
        }
    }

    @Subscribe
    public void onUrlChanged(OnUrlChangeEvent event) {
        if (!isAdded()) return;
        mCurrentAction = Const.ACTION_LOAD_NEW;
        executeAsync(this);
    }

    @Subscribe
    public void onAdMobBannerClick(OnAdMobBannerClickEvent event) {
        // Counted only while the fragment is resumed, so clicks are reported only for the screen
        // in front.
        if (!isAdded() || !isResumed()) return;
        ((CISBaseActivity) getActivity()).sendGAEvent("Ad_Mob_banner_click",
                "Android/events_screen", null);
    }

    @Subscribe
    public void onNativeBannerClick(OnNativeBannerClickEvent event) {
        if (!isAdded() || !isResumed()) return;
        if (event != null && event.getBanner() != null) {
            Banner banner = event.getBanner();
            if (mActivity != null) {
                mActivity.sendGAEvent("Banner_click",
                        "Android/events_screen", Long.toString(banner.getId()));
            }
            // When the banner offers a choice, each contact is listed; the picked text is matched
            // as a web URL first, then as a phone number, and text matching neither is ignored
            // while the dialog still closes.
            if (banner.shouldGiveAChoice() && mActivity != null) {
                mActivity.showListDialog(getString(R.string.chose_action), banner.getAllContacts(),
                        new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (Patterns.WEB_URL.matcher(text).matches())
                                    mActivity.onOpenWebSite(text.toString());
                                else if (Patterns.PHONE.matcher(text).matches())
                                    mActivity.onCallNumber(text.toString());
                                dialog.cancel();
                            }
                        });
            } else if (!TextUtils.isEmpty(banner.getWebUrl())) {
                mActivity.onOpenWebSite(banner.getWebUrl());
            } else if (!TextUtils.isEmpty(banner.getPhone())) {
                mActivity.onCallNumber(banner.getPhone());
            }
        }
    }

    @Subscribe
    public void onTeaserBannerClick(OnTeaserBannerClickEvent event) {
        if (!isAdded() || !isResumed()) return;
        if (event != null && event.getBanner() != null) {
            BoardModel teaser = event.getBanner();
            if (mActivity != null) {
                mActivity.sendGAEvent("Teaser_banner_click",
                        "Android/events_screen", teaser.getId());
            }
            Intent intent = new Intent(getActivity(), BoardDetailsActivity.class);
            // The whole teaser model is handed to the details screen under "model".
            intent.putExtra("model", teaser);
            startActivity(intent);
        }
    }

    @Subscribe
    public void onBannersLoaded(OnBannersLoadedSuccessEvent event) {
        if (!isAdded()) return;
        // Only an existing adapter is refreshed; banners that arrive before the first data are not
        // applied here.
        if (mAdapter != null) ((EventsAdapter) mAdapter).invalidateBanners();
    }
}
