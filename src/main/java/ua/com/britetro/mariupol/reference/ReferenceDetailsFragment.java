/*
 * Details screen for one ReferenceModel: it puts the name in a collapsing toolbar, builds rows for
 * addresses, work time and phones, and offers a favorites toggle and a call button. The model
 * arrives in getInstance's arguments under "model"; onCreate creates the favorites controller that
 * the options menu and the fave listener use later. fillUI runs on each view creation and appends
 * rows that open a map, dial a number or do nothing. Calls reach the host either through the
 * ReferenceDetailsFragmentInteraction listener or by casting the host to CISBaseActivity.
 */
package ua.com.britetro.mariupol.reference;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.grantland.widget.AutofitHelper;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.StringPair;
import ua.com.britetro.mariupol.common.map.SimpleMapActivity;
import ua.com.britetro.mariupol.common.models.GeoPoint;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.news.event.OnUpdateFavoritesEvent;
import ua.com.britetro.mariupol.reference.model.ReferenceModel;
import ua.com.britetro.mariupol.reference.utils.ReferenceFavoritesController;
import ua.com.britetro.mariupol.utils.ImageKeeper;
import ua.com.britetro.mariupol.widget.FaveButton;
import ua.com.britetro.mariupol.widget.TitleValueView;

@InjectLayout(R.layout.fragment_reference_details)
public class ReferenceDetailsFragment extends BaseFragment {

    @BindView(R.id.appbar)
    protected AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.details_title_text_view)
    protected TextView mTitleTextView;
    @BindView(R.id.information_container)
    protected LinearLayout mInformationContainer;
    @BindView(R.id.coordinator_layout)
    protected CoordinatorLayout mMainLayout;
    @BindView(R.id.collapsing_toolbar)
    protected CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.phone_button)
    protected FloatingActionButton mPhoneButton;
    @BindView(R.id.header_image)
    protected ImageView mHeaderImage;
    private List<GeoPoint> mGeoPointList;

    /**
     * The key "model" matches the one getInstance puts in the arguments. It may be null; the menu
     * and fillUI check it first, and every click handler that reads it is attached only when it is
     * set.
     */
    @Arg("model")
    @State("model")
    protected ReferenceModel mModel;

    /**
     * Created in onCreate, which runs before onCreateOptionsMenu and before any fave click, so
     * those use it without a null check.
     */
    private ReferenceFavoritesController mController;

    /**
     * Stays null when the host does not implement the interaction, and then the call button does
     * nothing.
     */
    private ReferenceDetailsFragmentInteraction mListener;

    public interface ReferenceDetailsFragmentInteraction {
        void onCallButtonClick(String[] phones);
    }

    /**
     * Use this factory rather than the constructor so that the model sits in the arguments under
     * "model" and is kept when the fragment is recreated.
     */
    public static ReferenceDetailsFragment getInstance(ReferenceModel model) {
        final ReferenceDetailsFragment fragment = new ReferenceDetailsFragment();

        final Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and neither the favorites item nor the
        // home handling appears.
        setHasOptionsMenu(true);
        mController = new ReferenceFavoritesController(mActivity);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The instanceof check leaves mListener null for hosts without the interface instead of
        // throwing.
        if (activity instanceof ReferenceDetailsFragmentInteraction)
            mListener = (ReferenceDetailsFragmentInteraction) activity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_reference_details, menu);
        // The favorites item's action view must be a FaveButton. It starts selected when the
        // controller already holds the model, and the item is hidden when there is no model to
        // save.
        final MenuItem faveItem = menu.findItem(R.id.favorites);
        if (mModel != null) {
            FaveButton faveButton = (FaveButton) faveItem.getActionView();
            faveButton.setOnFaveClickListener(mFaveListener);
            faveButton.setSelected(mController.isFavorite(mModel));
            faveButton.setColorFilter(getContext().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        } else {
            faveItem.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the host activity; isAdded guards against getActivity returning null after
        // detach. The event is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            if (isAdded())
                getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        UIController.colorizeToolbarActions(mToolbar, R.color.white);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(mToolbar, false);
        // The collapsing title is a fixed string; the model's name goes into the separate title
        // text view in fillUI.
        mCollapsingToolbarLayout.setTitle(getString(R.string.title_ref));

        fillUI();

        initCollapsingToolbarIconColorChange(mCollapsingToolbarLayout, appBarLayout, mToolbar);
    }

    private void fillUI() {
        mHeaderImage.setImageDrawable(ImageKeeper.getInstance(getContext()).getFaqPlaceHolder());
        if (mModel != null) {

            if (!TextUtils.isEmpty(mModel.getName())) {
                // Autofit is attached only when there is a name, so the text can shrink to fit the
                // title view.
                AutofitHelper.create(mTitleTextView);
                mTitleTextView.setText(mModel.getName());
            }

            if (mModel.withAddress()) {
                // Only the keys of the address map are shown, and empty keys are skipped. An
                // address the model can place on a map gets a "show on map" row that opens the map
                // when tapped; any other gets a plain address row with no click action.
                final Set<String> keySet = mModel.getAddressMap().keySet();
                for (String address : keySet) {
                    if (!TextUtils.isEmpty(address)) {
                        if (mModel.isValidDataForMap(address)) {
                            mInformationContainer.addView(addSection(getString(R.string.show_on_map),
                                    address, R.drawable.ic_location_dark, true));
                        } else {
                            mInformationContainer.addView(addSection(getString(R.string.section_address),
                                    address, R.drawable.ic_location_dark, false));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(mModel.getWorkTime()))
                mInformationContainer.addView(addSection(getString(R.string.section_work_time),
                        mModel.getWorkTime(), R.drawable.ic_clock_dark, false));

            // With phones, the floating button hands the dialog-ready phones to the listener and
            // each number gets its own row. Without phones the button is removed from the
            // coordinator layout, not just hidden.
            if (mModel.withPhones()) {
                mPhoneButton.setVisibility(View.VISIBLE);
                mPhoneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null)
                            mListener.onCallButtonClick(mModel.getPhonesForDialog());
                    }
                });
                // Each row shows and dials the pair's first value. Passing true makes addSection
                // attach the map listener, but the call listener set next replaces it because a
                // view keeps a single click listener, so these rows dial rather than open the map.
                for (final StringPair phone : mModel.getPhonesList()) {
                    TitleValueView section = addSection(getString(R.string.phone_title), phone.getFirst(), R.drawable.ic_phone_dark, true);
                    // The host must be a CISBaseActivity, or this cast fails when a phone row is
                    // tapped.
                    section.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((CISBaseActivity) getActivity()).onCallNumber(phone.getFirst());
                        }
                    });
                    mInformationContainer.addView(section);
                }
            } else {
                mMainLayout.removeView(mPhoneButton);
            }

            // The non-short-circuit | evaluates all three checks, and the result is true when at
            // least one kind of row was present; for example, work time alone gives false | true |
            // false, which is true.
            UIController.switchViewState(mInformationContainer,
                    mModel.withAddress() | !TextUtils.isEmpty(mModel.getWorkTime()) | mModel.withPhones());
        }
    }

    /**
     * Builds one row with a selector background, icon, title, value and divider but does not add
     * it; the caller does. isTitleGreen only decides whether a tap opens SimpleMapActivity for
     * value.
     */
    private TitleValueView addSection(String title, final String value, int icon, boolean isTitleGreen) {
        final TitleValueView section = new TitleValueView(getActivity());
        Drawable background = getResources().getDrawable(R.drawable.white_selector);
        section.setBackground(background);

        section.setIconImage(icon);
        section.setTitle(title);
        section.setValue(value);
        section.setShowDivider(true);
        if (isTitleGreen) {
            section.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A one-point list built from the row's value by createDataForMap is sent as
                    // "geo_points"; the cast to ArrayList holds because data is created as one.
                    List<GeoPoint> data = new ArrayList<>();
                    data.add(mModel.createDataForMap(value));

                    Intent intent = new Intent(getActivity(), SimpleMapActivity.class);
                    intent.putParcelableArrayListExtra("geo_points", (ArrayList<? extends Parcelable>) data);
                    startActivity(intent);
                }
            });
        }

        return section;
    }

    /**
     * The favorated argument is ignored; the controller's current state decides between remove and
     * add, and a toast reports whether that call succeeded.
     */
    private FaveButton.OnFaveClickListener mFaveListener = new FaveButton.OnFaveClickListener() {
        @Override
        public void onClick(View v, boolean favorated) {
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
            // Posted after every click, whether the add or remove succeeded or not.
            postEvent(new OnUpdateFavoritesEvent());
        }
    };

}
