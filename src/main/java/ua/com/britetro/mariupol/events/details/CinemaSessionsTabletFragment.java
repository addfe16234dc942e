/*
 * Shows a cinema event's sessions on tablets by reusing CinemaSessionsFragment. It replaces the
 * parent's list setup with an EventsCinemaTabletAdapter in a vertical RecyclerView and removes the
 * container background and list padding. Place clicks from the adapter come back through onClick,
 * which opens the catalog details screen for that place.
 */
package ua.com.britetro.mariupol.events.details;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import java.util.Date;

import ua.com.britetro.mariupol.catalog.details.CatalogDetailsActivity;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.events.adapter.EventsCinemaTabletAdapter;
import ua.com.britetro.mariupol.events.model.EventSimpleModel;

public class CinemaSessionsTabletFragment extends CinemaSessionsFragment
		implements EventsCinemaTabletAdapter.OnPlaceClickListener {

	private EventsCinemaTabletAdapter mAdapter;

	/**
	 * Stores the event under "event_short_model" and the date under "date", the same keys
	 * EventDetailsFragment uses as extras when it starts CinemaSessionsActivity.
	 */
	public static CinemaSessionsTabletFragment getInstance(EventSimpleModel data, Date selectedDate) {
		CinemaSessionsTabletFragment fragment = new CinemaSessionsTabletFragment();
		Bundle args = new Bundle();
		args.putParcelable("event_short_model", data);
		args.putSerializable("date", selectedDate);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mContainer.setBackgroundDrawable(null);
		mList.setPadding(0, 0, 0, 0);
	}

	@Override
	protected void fillUI() {
		// The adapter is created on the first fill only; later fills just tell it to redraw.
		if (mAdapter == null) {
			mAdapter = new EventsCinemaTabletAdapter(mData, getActivity(), this);
			mAdapter.setHasStableIds(true);
			mList.setLayoutManager(new LinearLayoutManager(mActivity));
			mList.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The adapter is null until fillUI has run, so a configuration change before the first
		// fill is ignored.
		if (mAdapter != null) {
			mAdapter.invalidate();
		}
	}

	@Override
	public void onRetryClick() {
	}

	@Override
	public void onClick(String placeId, String isCommentedStatus) {
		// Both values must be non-empty. The flag is true only for "1" in any case, so "1" gives
		// true and "0" or "yes" gives false.
		if (!TextUtils.isEmpty(placeId) && !TextUtils.isEmpty(isCommentedStatus)) {
			CatalogModel model = new CatalogModel();
			model.setIsCommented(isCommentedStatus.equalsIgnoreCase("1"));
			model.setId(placeId);
			startActivity(new Intent(getActivity(), CatalogDetailsActivity.class).putExtra("selected", model));
		}
	}
}
