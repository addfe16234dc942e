/*
 * Shows the full card of one catalog entry: logo and name, phone and address lists that can be
 * expanded, social links, email, sites, working hours, contacts, description and a rating block.
 * The fragment starts from either a parcelled model, which is bound at once, or only an id, which
 * shows a loading state; in both cases onViewCreated runs the full-catalog request with the
 * fragment itself as the task callback, and onTaskFinish replaces mModel, rebinds every section
 * and posts an event. A location client connected in onCreate supplies a last known location,
 * after which the address list is rebuilt in the order getSortedCatalogAddresses gives for that
 * location. Rating runs as a chain: RatingLoader fetches the criteria and opens RatingDialog, the
 * answers return through onRantingReceived, and RatingSender posts them and then reloads the full
 * model.
 */
package ua.com.britetro.mariupol.catalog.details;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFourStatesFragment;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.ViewPagerItem;
import ua.com.britetro.mariupol.base.permissions.PermissionListener;
import ua.com.britetro.mariupol.base.permissions.PermissionToken;
import ua.com.britetro.mariupol.base.permissions.Permissions;
import ua.com.britetro.mariupol.base.permissions.VersionUtils;
import ua.com.britetro.mariupol.catalog.api.GetFullCatalogRequest;
import ua.com.britetro.mariupol.catalog.api.GetFullCatalogResponse;
import ua.com.britetro.mariupol.catalog.api.GetRatingRequest;
import ua.com.britetro.mariupol.catalog.api.GetRatingResponse;
import ua.com.britetro.mariupol.catalog.api.SendRatingRequest;
import ua.com.britetro.mariupol.catalog.events.OnFullModelLoadedEvent;
import ua.com.britetro.mariupol.catalog.events.OnSendRatingEvent;
import ua.com.britetro.mariupol.catalog.geofence.RatingDialog;
import ua.com.britetro.mariupol.catalog.model.CatalogAddress;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.catalog.model.CatalogSocialNetwork;
import ua.com.britetro.mariupol.common.models.GeoPoint;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.framework.widgets.CircleImageView;
import ua.com.britetro.mariupol.widget.CISRatingBar;
import ua.com.britetro.mariupol.widget.TitleValueView;
import ua.com.britetro.mariupol.widget.TitleValueViewWithButton;

/**
 * The fragment is its own LoaderTaskCallback for the full-model request, while the two inner
 * classes are separate callbacks for loading and sending ratings.
 */
@InjectContent(R.layout.fragment_catalog_details)
public class CatalogDetailsFragment extends BaseFourStatesFragment implements LoaderTaskCallback, ViewPagerItem,
        GoogleApiClient.ConnectionCallbacks,
        PermissionListener,
        GoogleApiClient.OnConnectionFailedListener,
        RatingDialog.RatingDialogCallback {

    /**
     * Set only when the host activity implements the interface, so every use checks it for null
     * first; cleared in onDetach.
     */
    protected OnCatalogDetailsFragmentListener mListener;

    /**
     * Filled from the "id" argument; when only a model was passed it stays empty until onCreate
     * copies the model's id into it.
     */
    @Arg("id")
    @State("id")
    private String mItemId;

    @Arg("model")
    @State("model")
    protected CatalogModel mModel;

    /**
     * Requested at runtime on Marshmallow and later before the last known location is read.
     */
    private static final String PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * When true, the rating dialog opens by itself once a model is bound;
     * RatingLoader.onPreExecute sets it back to false so it fires once.
     */
    @Arg("rating")
    @State("rating")
    private boolean mIsNeedRatingRequest;

    @BindView(R.id.logo)
    ImageView mLogo;
    @BindView(R.id.company_name)
    TextView mCompanyName;
    @BindView(R.id.ratingBar)
    CISRatingBar mRatingBar;
    @BindView(R.id.btn_more)
    Button mMore;
    @BindView(R.id.main_layout)
    CoordinatorLayout mMainLayout;
    /**
     * Marked nullable so binding does not fail when the layout has no such view.
     */
    @BindView(R.id.title_divider)
    @Nullable
    View mDivider;
    @BindView(R.id.logo_container)
    View mLogoContainer;
    /**
     * Holds the first phone row at index 0, followed by the animator and the expand button, which
     * buildCallButton keeps when it clears old rows.
     */
    @BindView(R.id.phones_container)
    LinearLayout mPhonesContainer;
    @BindView(R.id.phones_container_additional)
    LinearLayout mPhonesContainerAdditional;
    @BindView(R.id.phones_container_animator)
    ExpandableLayout mPhonesContainerAnimator;
    @BindView(R.id.btn_expand_tel_list)
    TextView mExpandTelList;

    @BindView(R.id.address_container)
    LinearLayout mAddressContainer;
    @BindView(R.id.address_container_additional)
    LinearLayout mAddressContainerAdditional;
    @BindView(R.id.address_container_animator)
    ExpandableLayout mAddressContainerAnimator;
    @BindView(R.id.btn_expand_address_list)
    TextView mExpandAddressList;

    @BindView(R.id.social_full_container)
    View mSocialFullContainer;
    @BindView(R.id.social_container)
    LinearLayout mSocialContainer;

    @BindView(R.id.working_time)
    TitleValueView mWorkingHours;
    @BindView(R.id.phone_button)
    View mPhoneButton;
    @BindView(R.id.description_layout)
    View mDescriptionContainer;
    @BindView(R.id.description)
    TextView mDescription;
    @BindView(R.id.web_container)
    LinearLayout mWebContainer;
    @BindView(R.id.email)
    TitleValueView mEmail;
    @BindView(R.id.additional_contacts)
    TitleValueView mAdditionalContacts;
    @BindView(R.id.contact_name)
    TitleValueView mContactName;
    @BindView(R.id.rating_container)
    ConstraintLayout mRatingContainer;

    /**
     * Null until the fused location API returns a last location; buildAddressView passes it to the
     * model to order the addresses.
     */
    Location myLocation;
    /**
     * Tells the location callback whether addresses are already on screen and must be rebuilt;
     * before the first bind, bindView picks up myLocation itself.
     */
    boolean isAddressViewBuilt;

    GoogleApiClient mGoogleApiClient;

    /**
     * Both are set in onViewCreated; size is used for the placeholder and the Picasso resize, so
     * the logo and its placeholder have the same bounds.
     */
    protected Drawable mPlaceholder;
    protected int size;

    /**
     * True only when no model was passed, so the loading and error states appear only while the
     * screen has nothing to show; a background refresh over an existing model fails silently.
     */
    private boolean mDisplayLoadingProgress;
    private boolean isVisibleForUser;

    /**
     * Views are bound explicitly by injectViews in onCreateView rather than by the base class.
     */
    public CatalogDetailsFragment() {
        markNoDefaultViewsInjection();
    }

    /**
     * Without a model the screen starts in the loading state; the rating flag asks for the rating
     * dialog once the full model has arrived.
     */
    public static CatalogDetailsFragment getInstance(String itemId, boolean isNeedRatingRequest) {
        CatalogDetailsFragment fragment = new CatalogDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("id", itemId);
        arguments.putBoolean("rating", isNeedRatingRequest);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * No id or rating flag is put here; onCreate takes the id from the model, and the model is
     * shown immediately while a full copy is fetched.
     */
    public static CatalogDetailsFragment getInstance(CatalogModel model) {
        CatalogDetailsFragment fragment = new CatalogDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("model", model);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnCatalogDetailsFragmentListener) {
            mListener = (OnCatalogDetailsFragmentListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The id fallback runs after super.onCreate and reads mModel there; with only a model
     * argument, mItemId is empty and is taken from the model so that the full request has an id.
     * The location client is built here, while getActivity() is available.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        isVisibleForUser = true;
        isAddressViewBuilt = false;
        super.onCreate(savedInstanceState);

        if (TextUtils.isEmpty(mItemId) && mModel != null) {
            mItemId = mModel.getId();
        }

        buildGoogleApiClient();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        enableToolbar(false, false);
        injectViews(view);
        return view;
    }

    /**
     * With a model, content is bound first and the full request then refreshes it in the
     * background; without one, mDisplayLoadingProgress makes onPreExecute show the loading state.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Computed once per view, before any bind, because bindView reads mPlaceholder and size.
        size = (int) RTDevice.px2dp(getActivity(), 200);
        mPlaceholder = PlaceHolders.whiteRect(size, size);

        mDisplayLoadingProgress = mModel == null;

        if (mModel != null) {
            bindView();
            if (mIsNeedRatingRequest) {
                executeAsync(new RatingLoader());
            }
        }
        // Runs in both cases, so a passed model is always replaced by the server's full model.
        executeAsync(this);
    }

    /**
     * Repeats the full-model request after the error state.
     */
    @Override
    public void onRetryClick() {
        executeAsync(this);
    }


    /**
     * Every builder reads mModel, so this must not run while it is null. It runs again after each
     * reload, which is why the builders clear rows left by the previous bind before adding new
     * ones; showContent comes last to leave the loading state.
     */
    protected void bindView() {
        buildTopViews();
        buildCallButton();
        buildAddressView();
        buildSocialView();
        buildInfoView();
        buildDescriptionView();
        buildRatingView();
        showContent();
    }

    /**
     * The container is shown first and hidden again for non-ratable models. The server value is
     * halved for the bar, e.g. a rating of 7 shows as 3.5 stars; a tap starts RatingLoader, which
     * opens the dialog.
     */
    protected void buildRatingView() {
        showView(mRatingContainer);
        if (mModel.isRatable()) {
            mRatingContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    executeAsync(new RatingLoader());
                }
            });
            mRatingBar.setRating(mModel.getRating() / 2.0F);
        } else {
            hideView(mRatingContainer);
        }
    }

    /**
     * The divider, the logo container and the Picasso load all depend on hasLogo; a failed load
     * shows the white placeholder at the same size.
     */
    protected void buildTopViews() {
        mCompanyName.setText(mModel.getName());

        switchViewState(mDivider, mModel.hasLogo());
        switchViewState(mLogoContainer, mModel.hasLogo());
        if (mModel.hasLogo()) {
            Picasso.get()
                    .load(mModel.getLogo())
                    .error(mPlaceholder)
                    .placeholder(mPlaceholder)
                    .resize(size, size)
                    .centerInside()
                    .into(mLogo);
        }
    }

    /**
     * The loop removes children other than the animator and the expand button, which come from the
     * layout; extra rows are cleared outright before the current phones are added.
     */
    private void buildCallButton() {

        for (int childCount = 0; childCount < mPhonesContainer.getChildCount(); childCount++) {
            if (mPhonesContainer.getChildAt(childCount) != mPhonesContainerAnimator &&
                    mPhonesContainer.getChildAt(childCount) != mExpandTelList) {
                mPhonesContainer.removeView(mPhonesContainer.getChildAt(childCount));
            }
        }
        mPhonesContainerAdditional.removeAllViews();

        if (mModel.withPhones()) {
            // A previous bind without phones removes the button from the main layout, so it is
            // added back here before use.
            if (mPhoneButton.getParent() == null) {
                mMainLayout.addView(mPhoneButton);
            }
            showView(mPhonesContainer);
            mPhoneButton.setVisibility(View.VISIBLE);
            mPhoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With several numbers the host activity shows a chooser; with exactly one it
                    // calls that number directly. The host must be a CISBaseActivity.
                    if (mModel.getPhones().size() > 1) {
                        ((CISBaseActivity) getActivity()).showPhonesDialog(mModel.getPhones().toArray(new String[mModel.getPhones().size()]));
                    } else {
                        ((CISBaseActivity) getActivity()).onCallNumber(mModel.getPhones().get(0));
                    }
                }
            });
            // Inserted at index 0, so the first number sits above the collapsible part.
            mPhonesContainer.addView(addPhonesSection(mModel.getPhones().get(0)), 0);

            // E.g. three phones: the first goes to the main container, the second and third go to
            // the additional container, which is collapsed, and the button shows the expand text.
            if (mModel.getPhones().size() > 1) {
                mPhonesContainerAnimator.setVisibility(View.VISIBLE);
                for (int i = 1; i < mModel.getPhones().size(); i++) {
                    mPhonesContainerAdditional.addView(addPhonesSection(mModel.getPhones().get(i)));
                }
                // Collapsing on every bind keeps the button label in step with the animator's
                // state after a rebind.
                mPhonesContainerAnimator.collapse();
                mExpandTelList.setVisibility(View.VISIBLE);
                mExpandTelList.setText(getString(mPhonesContainerAnimator.isExpanded() ? R.string.collapse : R.string.expand));
                mExpandTelList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPhonesContainerAnimator.isExpanded()) {
                            mPhonesContainerAnimator.collapse();
                        } else {
                            mPhonesContainerAnimator.expand();
                        }
                        mExpandTelList.setText(getString(mPhonesContainerAnimator.isExpanded() ? R.string.collapse : R.string.expand));
                    }
                });
            }
        } else {
            mMainLayout.removeView(mPhoneButton);
            hideView(mPhonesContainer);
        }

    }

    /**
     * The flag is set first so a later location fix knows it must rebuild this section. Only
     * TitleValueView children are removed, which keeps the animator and the TextView expand button
     * in the container.
     */
    private void buildAddressView() {
        isAddressViewBuilt = true;

        for (int childCount = 0; childCount < mAddressContainer.getChildCount(); childCount++) {
            View view = mAddressContainer.getChildAt(childCount);
            if (view instanceof TitleValueView) {
                mAddressContainer.removeView(view);
            }
        }
        mAddressContainerAdditional.removeAllViews();
        switchViewState(mAddressContainer, mModel.withAddress());
        if (mModel.withAddress()) {
            // myLocation may still be null here when no location has arrived yet. The first
            // address goes to index 0 and the rest go to the collapsible container, as with
            // phones.
            List<CatalogAddress> catalogAddresses = mModel.getSortedCatalogAddresses(myLocation);
            mAddressContainer.addView(addAddressSection(catalogAddresses.get(0)), 0);

            if (catalogAddresses.size() > 1) {
                mAddressContainerAnimator.setVisibility(View.VISIBLE);
                for (int i = 1; i < catalogAddresses.size(); i++) {
                    mAddressContainerAdditional.addView(addAddressSection(catalogAddresses.get(i)));
                }
                mAddressContainerAnimator.collapse();
                mExpandAddressList.setVisibility(View.VISIBLE);
                mExpandAddressList.setText(getString(mAddressContainerAnimator.isExpanded() ? R.string.collapse : R.string.expand_address));
                mExpandAddressList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAddressContainerAnimator.isExpanded()) {
                            mAddressContainerAnimator.collapse();
                        } else {
                            mAddressContainerAnimator.expand();
                        }
                        mExpandAddressList.setText(getString(mAddressContainerAnimator.isExpanded() ? R.string.collapse : R.string.expand_address));
                    }
                });
            }
        }
    }

    /**
     * Only networks whose needToCreateVeiw returns true get an icon; without social data the
     * container is emptied and hidden.
     */
    protected void buildSocialView() {
        if (mModel.withSocial()) {
            showView(mSocialFullContainer);
            mSocialContainer.removeAllViews();
            for (CatalogSocialNetwork network : mModel.getCatalogSocialNetworks()) {
                if (network.needToCreateVeiw()) {
                    mSocialContainer.addView(getSocialItemView(network));
                }
            }
        } else {
            mSocialContainer.removeAllViews();
            hideView(mSocialFullContainer);
        }
    }

    /**
     * The URL is stored as the view's tag and read back in the click handler, which forwards it to
     * the listener if one is attached.
     */
    private View getSocialItemView(CatalogSocialNetwork network) {
        View socialView = LayoutInflater.from(getActivity()).inflate(R.layout.item_social_group_tablet, null);
        socialView.setTag(network.getSocialUrl());
        ((CircleImageView) socialView.findViewById(R.id.social_icon)).setImageResource(network.getSocialLogo());
        socialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onOpenWebSite((String) v.getTag());
                }
            }
        });
        return socialView;
    }


    /**
     * Each value is set before its view's visibility is switched, so a hidden view may keep text
     * from an earlier bind.
     */
    private void buildInfoView() {
        if (mModel.hasEmail()) {
            mEmail.setValue(mModel.getEmail());
            mEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onWriteEmail(mModel.getEmail());
                    }
                }
            });
        }
        switchViewState(mEmail, mModel.hasEmail());

        switchViewState(mWebContainer, mModel.hasWebSite());
        if (mModel.hasWebSite()) {
            // Site rows are cleared and rebuilt on each bind; a tap opens the site through the
            // listener.
            mWebContainer.removeAllViews();
            for (String site : mModel.getSites()) {
                mWebContainer.addView(addWebSiteSection(site));
            }
        }


        if (mModel.hasWorkingHours()) {
            mWorkingHours.setValue(mModel.getTimeWork());
        }
        switchViewState(mWorkingHours, mModel.hasWorkingHours());

        if (mModel.hasContactFace()) {
            mContactName.setValue(mModel.getContactName());
        }
        switchViewState(mContactName, mModel.hasContactFace());

        // With both Skype and ICQ, R.string.delimiter is used as a format for both titles and both
        // values; with one of them, its own title and value are used. If neither is present, title
        // and value stay null.
        if (mModel.hasAdditionalContacts()) {
            String title = null;
            String value = null;
            if (mModel.hasIcq() && mModel.hasSkype()) {

                title = String.format(getString(R.string.delimiter), getString(R.string.skype), getString(R.string.icq));
                value = String.format(getString(R.string.delimiter), mModel.getSkype(), mModel.getIcq());
            } else if (mModel.hasSkype()) {
                title = getString(R.string.skype);
                value = mModel.getSkype();
            } else if (mModel.hasIcq()) {
                title = getString(R.string.icq);
                value = mModel.getIcq();
            }
            mAdditionalContacts.setTitle(title);
            mAdditionalContacts.setValue(value);

        }
        switchViewState(mAdditionalContacts, mModel.hasAdditionalContacts());


    }

    /**
     * The description shows only for a non-empty search summary; the More button always opens the
     * model's URL through the listener.
     */
    private void buildDescriptionView() {
        if (!TextUtils.isEmpty(mModel.getSearchSummary())) {
            mDescription.setText(mModel.getSearchSummary());
        }
        switchViewState(mDescriptionContainer, !TextUtils.isEmpty(mModel.getSearchSummary()));
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onOpenWebSite(mModel.getUrl());
                }
            }
        });
    }

    /**
     * Addresses valid for a map get the "show on map" title: a tap on the row sends a GeoPoint to
     * the listener, and a tap on the button starts route building. The address object travels as
     * the row's tag, and the button handler skips a null tag. Other addresses show a plain title
     * and no button.
     */
    private TitleValueView addAddressSection(CatalogAddress catalogAddress) {
        TitleValueViewWithButton address = new TitleValueViewWithButton(getActivity());
        address.setBackground(getResources().getDrawable(R.drawable.white_selector));
        address.setIconImage(R.drawable.ic_location_dark);
        address.setButtonImage(R.drawable.ic_direction);
        address.setValue(catalogAddress.getName());
        address.setShowDivider(true);
        if (catalogAddress.isAddressValidForMap()) {
            address.setTitle(getString(R.string.show_on_map));
            address.setTag(catalogAddress);
            address.showButton(true);
            address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CatalogAddress addr = (CatalogAddress) v.getTag();
                    if (mListener != null) {
                        mListener.onShowAddress(addr.toGeoPoint(mModel, false));
                    }
                }
            });
            address.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CatalogAddress addr = (CatalogAddress) v.getTag();
                    if (addr != null) {
                        buildRoute(addr.toGeoPoint(mModel, false));
                    }
                }
            });
        } else {
            address.showButton(false);
            address.setTitle(getString(R.string.section_address));
        }
        return address;
    }

    /**
     * Locale.ENGLISH keeps a dot as the decimal separator, e.g. lat 47.1 and lng 37.5 give
     * "daddr=47.100000,37.500000 (Name)". The intent names the Maps activity explicitly; when it
     * cannot be started, a toast is shown instead.
     */
    private void buildRoute(GeoPoint gp) {
        if (gp == null) {
            return;
        }
        String url = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f (%s)", gp.getLat(), gp.getLng(), gp.getName());
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            showToast(getString(R.string.no_activity_error));
        }
    }


    private TitleValueView addWebSiteSection(final String url) {
        TitleValueView value = new TitleValueView(getActivity());
        value.setBackground(getResources().getDrawable(R.drawable.white_selector));
        value.setIconImage(R.drawable.icon_web_site_dark);
        value.setTitle(getString(R.string.site));
        value.setValue(url);
        value.setShowDivider(true);
        value.setTag(url);
        value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = (String) v.getTag();
                if (mListener != null) {
                    mListener.onOpenWebSite(url);
                }
            }
        });
        return value;
    }


    /**
     * A tap calls this row's number directly through the host CISBaseActivity.
     */
    private TitleValueView addPhonesSection(final String phone) {
        TitleValueView value = new TitleValueView(getActivity());
        value.setBackground(getResources().getDrawable(R.drawable.white_selector));
        value.setIconImage(R.drawable.ic_phone_dark);
        value.setValue(phone);
        value.setTitle(getString(R.string.phone_title));
        value.setShowDivider(true);
        value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CISBaseActivity) getActivity()).onCallNumber(phone);
            }
        });
        return value;
    }

    /**
     * Called for the full-model task; the loading state appears only when nothing has been shown
     * yet.
     */
    @Override
    public void onPreExecute() {
        if (mDisplayLoadingProgress) {
            showLoading();
        }
    }

    /**
     * Fetches the full model by mItemId, which onCreate has filled from either the argument or the
     * passed model.
     */
    @Override
    public BaseApiResponse runTaskBody() {
        return new GetFullCatalogRequest(mItemId).executeRequest();
    }

    /**
     * Skipped once the fragment is detached. The id is set on the new model from mItemId before
     * binding, and the event passes the loaded model to subscribers. If RatingLoader has already
     * started, the flag is false and the dialog does not open a second time.
     */
    @Override
    public void onTaskFinish(BaseApiResponse successResponse) {
        if (!isAdded()) return;
        mModel = ((GetFullCatalogResponse) successResponse).getResult();
        mDisplayLoadingProgress = false;
        mModel.setId(mItemId);
        bindView();
        postEvent(new OnFullModelLoadedEvent(mModel));
        if (mIsNeedRatingRequest) {
            executeAsync(new RatingLoader());
        }
    }

    /**
     * Errors are shown only while the loading state is up; over existing content the old data
     * stays.
     */
    @Override
    public void onTaskFinishWithError(int errorCode, Throwable error) {
        if (!isAdded()) return;
        if (mDisplayLoadingProgress) {
            showError(getErrorMessage(errorCode));
        }
    }

    @Override
    public void setUserVisibility(boolean visible) {
        isVisibleForUser = visible;
    }

    /**
     * Tints the toolbar action icons black whenever the menu is prepared.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    /**
     * Disconnects the client connected in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mGoogleApiClient.disconnect();
    }

    /**
     * Connection results arrive in onConnected and onConnectionFailed, both handled by this
     * fragment.
     */
    void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * On Marshmallow and later, location is read only after the permission check calls
     * onPermissionGranted; on older versions it is read at once.
     */
    @Override
    public void onConnected(Bundle bundle) {
        writeLog("GoogleApiClient connected");
        if (VersionUtils.isMarshmallow()) {
            Permissions.getInstance().checkPermission(PERMISSION, this);
        } else {
            getLastKnownLocation();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        writeLog("GoogleApiClient >>>> Connection suspended: " + cause);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * A null location is ignored. When addresses are already on screen they are rebuilt so that
     * their order uses the new location; otherwise the next bind uses it.
     */
    void getLastKnownLocation() {
        Location loc = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (loc != null) {
            writeLog("Found last known location " + loc.getLongitude() + " " + loc.getLatitude());

            myLocation = loc;
            if (isAddressViewBuilt) {
                buildAddressView();
            }
        }
    }

    @Override
    public void onPermissionGranted(String permission) {
        getLastKnownLocation();
    }

    @Override
    public void onPermissionDenied(String permission) {

    }

    /**
     * Continues the request without showing any explanation to the user.
     */
    @Override
    public void onPermissionRationaleShouldBeShown(String permission, PermissionToken token) {
        token.continuePermissionRequest();
    }


    /**
     * Loads the rating criteria, a map from integer key to label, and opens the dialog. The
     * progress dialog cannot be cancelled and is closed before the isAdded check, so it is
     * dismissed even when the fragment has gone.
     */
    private class RatingLoader implements LoaderTaskCallback {

        private MaterialDialog mProgressDialog;

        @Override
        public void onPreExecute() {

            // Cleared before the request, so an automatic rating prompt happens once even if the
            // load fails.
            mIsNeedRatingRequest = false;
            if (getBaseActivity() != null) {
                mProgressDialog = getBaseActivity().showProgress(getString(R.string.loading));
                mProgressDialog.setCancelable(false);
            }
        }

        @Override
        public BaseApiResponse runTaskBody() {
            return new GetRatingRequest().executeRequest();
        }

        @Override
        public void onTaskFinish(BaseApiResponse successResponse) {
            HashMap<Integer, String> ratingList = ((GetRatingResponse) successResponse).getResult();

            closeProgress();
            if (!isAdded()) return;
            createRatingDialog(ratingList);
        }

        @Override
        public void onTaskFinishWithError(int errorCode, Throwable error) {
            closeProgress();
            if (!isAdded()) return;
            showAlert(getString(R.string.internal_error));
        }

        private void closeProgress() {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Posts the user's ratings, keyed like the criteria map, and on success reloads the full model
     * so the shown rating reflects the new vote. Progress is shown only when the host is a
     * CatalogDetailsActivity.
     */
    private class RatingSender implements LoaderTaskCallback {

        private MaterialDialog mProgressDialog;
        private HashMap<Integer, Integer> mRatings;

        private RatingSender(HashMap<Integer, Integer> ratingList) {
            mRatings = ratingList;
        }

        @Override
        public void onPreExecute() {
            if (getActivity() instanceof CatalogDetailsActivity) {
                mProgressDialog = ((CatalogDetailsActivity) getActivity()).showProgress();
                mProgressDialog.setCancelable(false);
            }
        }

        @Override
        public BaseApiResponse runTaskBody() {
            // Uses the model's id when a model exists, otherwise the argument id, and logs an
            // analytics event with it before sending.
            String itemId;
            if (mModel != null) {
                itemId = mModel.getId();
            } else {
                itemId = mItemId;
            }
            if (getActivity() instanceof CISBaseActivity) {
                ((CISBaseActivity) getActivity()).sendGAEvent("post_raiting", "Android/catalog_details_screen", itemId);
            }
            return new SendRatingRequest(mRatings, itemId).executeRequest();

        }

        @Override
        public void onTaskFinish(BaseApiResponse successResponse) {
            closeProgress();
            executeAsync(CatalogDetailsFragment.this);
        }

        @Override
        public void onTaskFinishWithError(int errorCode, Throwable error) {
            closeProgress();
            showAlert(getString(R.string.internal_error));
        }

        private void closeProgress() {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    }


    /**
     * Without a model there is nothing to rate, so no dialog opens; the fragment is passed as the
     * callback that receives the answers.
     */
    private void createRatingDialog(HashMap<Integer, String> ratingList) {
        if (mModel == null) {
            return;
        }
        new RatingDialog(getContext(), ratingList, this).create();

    }

    /**
     * The dialog's answers arrive here; a null map sends nothing.
     */
    @Override
    public void onRantingReceived(HashMap<Integer, Integer> ratings) {
        if (ratings != null) {
            executeAsync(new RatingSender(ratings));
        }
    }

    /**
     * The same ratings can also arrive as an event on the Otto bus; both paths start a
     * RatingSender.
     */
    @Subscribe
    public void onRantingReceived(OnSendRatingEvent event) {
        if (event.getRatings() != null) {
            executeAsync(new RatingSender(event.getRatings()));
        }
    }


    /**
     * Implemented by the host activity to perform calls, email, web links and map display for taps
     * in this fragment.
     */
    public interface OnCatalogDetailsFragmentListener {

        void onCallButtonClick(String[] phones);

        void onWriteEmail(String itemEmail);

        void onOpenWebSite(String itemUrl);

        void onShowAddress(GeoPoint geoPoint);
    }


}
