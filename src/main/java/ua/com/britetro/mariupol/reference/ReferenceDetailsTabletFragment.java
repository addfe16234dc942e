/*
 * Shows one reference entry, passed in as the "model" argument, in a tablet layout: a title, rows
 * for addresses and work time, a call button and a favorites toggle in the toolbar menu.
 * onViewCreated calls fillUI, which builds TitleValueView rows into mInfoViewContainer and then
 * hands them to buildInfoForConfiguration to place in the vertical container. Address rows that
 * the model can map open SimpleMapActivity. The call button goes through the host activity's
 * interaction listener, and the favorite toggle goes through a ReferenceFavoritesController
 * created in onCreate. Toolbar action icons are recolored black after menu preparation, item
 * selection, resume and UI fill.
 */
package ua.com.britetro.mariupol.reference;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitHelper;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.common.map.SimpleMapActivity;
import ua.com.britetro.mariupol.common.models.GeoPoint;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.news.event.OnUpdateFavoritesEvent;
import ua.com.britetro.mariupol.reference.model.ReferenceModel;
import ua.com.britetro.mariupol.reference.utils.ReferenceFavoritesController;
import ua.com.britetro.mariupol.widget.FaveButton;
import ua.com.britetro.mariupol.widget.TitleValueView;

/**
 * Use the {@link ReferenceDetailsTabletFragment#getInstance} factory method to
 * create an instance of this fragment for Tablet.
 */
@InjectLayout(R.layout.fragment_reference_details_tablet)
public class ReferenceDetailsTabletFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.ref_title_text_view)
    protected TextView mTitleTextView;
    @BindView(R.id.vertical_container)
    protected LinearLayout mVerticalContainer;
    @BindView(R.id.horizontal_container)
    protected LinearLayout mHorizontalContainer;
    @BindView(R.id.vertical_container_1)
    protected LinearLayout mFirstPartContainer;
    @BindView(R.id.vertical_container_2)
    protected LinearLayout mSecondPartContainer;
    @BindView(R.id.phone_button)
    protected FloatingActionButton mPhoneButton;
    @BindView(R.id.description)
    protected TextView mDescriptionTextView;

    @BindView(R.id.coordinator_layout)
    protected CoordinatorLayout mMainLayout;

    /**
     * The entry being shown, filled from the "model" key; every use below first checks it for
     * null, except the click handlers, which exist only when it was non-null.
     */
    @State("model")
    @Arg("model")
    protected ReferenceModel mModel;

    /**
     * Rebuilt as a fresh one-element list on each map row click.
     */
    private List<GeoPoint> mGeoPointList;
    private ReferenceFavoritesController mController;
    /**
     * Rows built by fillUI in display order: addresses first, then work time.
     */
    private List<TitleValueView> mInfoViewContainer = new ArrayList<>();
    /**
     * Stays null when the host activity does not implement the interaction interface, and phone
     * button clicks then do nothing.
     */
    private ReferenceDetailsFragment.ReferenceDetailsFragmentInteraction mListener;

    public static ReferenceDetailsTabletFragment getInstance(ReferenceModel model) {
        ReferenceDetailsTabletFragment fragment = new ReferenceDetailsTabletFragment();
        Bundle args = new Bundle();
        args.putParcelable("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Created here so it exists before onCreateOptionsMenu and mFaveListener query it.
        mController = new ReferenceFavoritesController(mActivity);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast is made only after this check, so a host without the interface leaves mListener
        // null rather than throwing.
        if (activity instanceof ReferenceDetailsFragment.ReferenceDetailsFragmentInteraction) {
            mListener = (ReferenceDetailsFragment.ReferenceDetailsFragmentInteraction) activity;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_reference_details, menu);
        MenuItem item = menu.findItem(R.id.favorites);
        // With no model the favorites item is hidden; otherwise its FaveButton starts selected
        // when the controller already holds the model.
        if (mModel != null) {
            FaveButton actionView = (FaveButton) item.getActionView();
            actionView.setOnFaveClickListener(mFaveListener);
            actionView.setSelected(mController.isFavorite(mModel));
            actionView.setColorFilter(getContext().getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        } else {
            item.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The isAdded check keeps getActivity from being called on a detached fragment; the
        // toolbar recolor below still runs for every item.
        if (item.getItemId() == android.R.id.home && isAdded()) {
            getActivity().finish();
        }
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar(mToolbar, false);
        fillUI();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Rebuilds the info area from mInfoViewContainer, always into the vertical container, with the
     * horizontal container hidden.
     */
    private void buildInfoForConfiguration(int orientation) {
        // For example, a model with no non-empty address and no work time yields an empty list, so
        // both containers are hidden.
        if (RTListUtil.isEmpty(mInfoViewContainer)) {
            mVerticalContainer.setVisibility(View.GONE);
            mHorizontalContainer.setVisibility(View.GONE);
            return;
        }

        // Rows are detached before being re-added, since Android throws when a view that already
        // has a parent is added again.
        mFirstPartContainer.removeAllViews();
        mSecondPartContainer.removeAllViews();
        mVerticalContainer.removeAllViews();

        mHorizontalContainer.setVisibility(View.GONE);
        mVerticalContainer.setVisibility(View.VISIBLE);
        for (TitleValueView value : mInfoViewContainer) {
            mVerticalContainer.addView(value);
        }

    }

    private void fillUI() {
        // Cleared first so that a recreated view does not get rows from an earlier fill appended a
        // second time.
        mInfoViewContainer.clear();
        if (mModel != null) {

            if (!TextUtils.isEmpty(mModel.getName())) {
                AutofitHelper.create(mTitleTextView);
                mTitleTextView.setText(mModel.getName());
            }

            if (mModel.withAddress()) {
                // Each non-empty address key becomes one row. For example, with two addresses
                // where only the first is valid for the map, the first becomes a clickable "show
                // on map" row and the second a plain address row.
                for (String model : mModel.getAddressMap().keySet()) {
                    if (!TextUtils.isEmpty(model)) {
                        if (mModel.isValidDataForMap(model)) {
                            mInfoViewContainer.add(addSection(getString(R.string.show_on_map), model,
                                    R.drawable.ic_location_dark, true));
                        } else {
                            mInfoViewContainer.add(addSection(getString(R.string.section_address), model,
                                    R.drawable.ic_location_dark, false));
                        }

                    }
                }
            }

            if (!TextUtils.isEmpty(mModel.getWorkTime())) {
                mInfoViewContainer.add(addSection(getString(R.string.section_work_time), mModel.getWorkTime(),
                        R.drawable.ic_clock_dark, false));
            }

            // The click hands the model's phone list for a dialog to the host listener.
            if (mModel.withPhones()) {
                mPhoneButton.setVisibility(View.VISIBLE);
                mPhoneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onCallButtonClick(mModel.getPhonesForDialog());
                        }
                    }
                });
            } else {
                // Without phones the button is taken out of the coordinator layout entirely rather
                // than hidden.
                mMainLayout.removeView(mPhoneButton);
            }

            // Runs only when a model is present; with a null model the containers keep their
            // layout defaults.
            buildInfoForConfiguration(getActivity().getResources().getConfiguration().orientation);
        }

        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    /**
     * Builds one row with an icon, title, value and divider. When clickable, a tap opens the map
     * for the given address value, which is final so the click handler can capture it.
     */
    private TitleValueView addSection(String title, final String value, int image, boolean clickable) {
        TitleValueView titleValueView = new TitleValueView(getActivity());
        titleValueView.setBackground(getResources().getDrawable(R.drawable.white_selector));
        titleValueView.setIconImage(image);
        titleValueView.setTitle(title);
        titleValueView.setValue(value);
        titleValueView.setShowDivider(true);
        if (clickable) {
            titleValueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGeoPointList = new ArrayList<>();
                    mGeoPointList.add(mModel.createDataForMap(value));
                    Intent intent = new Intent(getActivity(), SimpleMapActivity.class);
                    // The cast holds because mGeoPointList was just created as an ArrayList.
                    intent.putParcelableArrayListExtra("geo_points", (ArrayList<? extends Parcelable>) mGeoPointList);
                    startActivity(intent);
                }
            });
        }
        return titleValueView;
    }

    /**
     * Decides between add and remove by asking the controller for the model's current state, not
     * by the status argument, then shows a success or failure toast.
     */
    private FaveButton.OnFaveClickListener mFaveListener = new FaveButton.OnFaveClickListener() {
        @Override
        public void onClick(View view, boolean status) {
            if (mController.isFavorite(mModel)) {
                if (mController.remove(mModel)) {
                    showToast(getString(R.string.fav_ref_del_success));
                } else {
                    showToast(getString(R.string.fav_ref_del_fail));
                }
            } else {
                if (mController.add(mModel)) {
                    showToast(getString(R.string.fav_ref_add_success));
                } else {
                    showToast(getString(R.string.fav_ref_add_fail));
                }
            }
            // Posted after every toggle attempt, whether the add or remove succeeded or not.
            postEvent(new OnUpdateFavoritesEvent());
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }
}
