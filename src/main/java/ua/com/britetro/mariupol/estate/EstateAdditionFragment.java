/*
 * Builds and submits a real-estate advert form, then hands paid adverts over to a web payment
 * screen. onCreate creates the request form, and onCreateView binds the views. onViewCreated wires
 * listeners and validators, sets up the photo list and starts AddingFormLoader. When that loader
 * finishes, it stores addingFormModel and configures the publication period, the payment services
 * and the visibility of empty selectors; only then is the content shown. Each selector shows the
 * labels from one of the model's maps, keeps the chosen label as its text, and turns it back into
 * a server id in fillRequestForm. The estate type and operation choices together decide which
 * optional fields are visible. Pressing send validates the fields, checks that an advertising
 * option is chosen, copies everything into mRequestForm and posts it with AddAdvertSender.
 */
package ua.com.britetro.mariupol.estate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;
import com.squareup.otto.Subscribe;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFourStatesFragment;
import ua.com.britetro.mariupol.base.events.OnFewImagesSelectedEvent;
import ua.com.britetro.mariupol.board.adapter.BoardPhotoAdapter;
import ua.com.britetro.mariupol.board.model.AddAdvertResponseModel;
import ua.com.britetro.mariupol.board.model.payments.AdsService;
import ua.com.britetro.mariupol.board.viewholder.PaymentServiceViewHolder;
import ua.com.britetro.mariupol.common.WebPaymentActivity;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.estate.api.EstateAddAdvertRequest;
import ua.com.britetro.mariupol.estate.api.EstateAddAdvertResponse;
import ua.com.britetro.mariupol.estate.api.EstateAddingFormRequest;
import ua.com.britetro.mariupol.estate.api.EstateAddingFormResponse;
import ua.com.britetro.mariupol.estate.model.EstateAddAdvertRequestForm;
import ua.com.britetro.mariupol.estate.model.EstateAddingFormModel;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.CISValidationException;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.live.events.OnNewImageSelectedEvent;
import ua.com.britetro.mariupol.widget.EmptyValidator;
import ua.com.britetro.mariupol.widget.SelectableTextView;

/**
 * use the {@link EstateAdditionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@InjectContent(R.layout.fragment_estate_addition)
public class EstateAdditionFragment extends BaseFourStatesFragment implements View.OnClickListener {

    /**
     * Key of the object nested under "response" in a validation error body; its entries map field
     * names to arrays of message strings, which processValidationError flattens.
     */
    private static final String TAG_ERRORS = "errors";

    /**
     * Estate-type ids, compared case-insensitively against the values of getEstateTypes(). They
     * choose the branch in setFieldsVisibility and, for apartment and house only, which subtype
     * map is used by initEstateSubtypeSelector and fillRequestForm.
     */
    private static final String ID_HOUSE = "501";

    private static final String ID_APARTMENT = "502";

    private static final String ID_LAND_PLOT = "503";

    private static final String ID_OFFICE = "504";

    private static final String ID_GARAGE = "505";

    private static final String ID_COMERCIAL = "506";

    /**
     * Operation ids, compared case-insensitively against Operation.getId(). In
     * setFieldsVisibility, sell, pass and pass_daily share one branch, while buy and rent each
     * have their own; any other id changes no field inside the estate branch.
     */
    private static final String ID_BUY = "buy";

    private static final String ID_RENT = "rent";

    private static final String ID_SELL = "sell";

    private static final String ID_LEASE_DAILY = "pass_daily";

    private static final String ID_LEASE_LONG_TERM = "pass";

    /**
     * Stays null until AddingFormLoader.onTaskFinish assigns it. Its maps go from a display label
     * to a server id. The click handlers, isValid, isAdvertisingSelected and fillRequestForm read
     * it without a null check, so they depend on the form having loaded before showContent reveals
     * the controls.
     */
    private EstateAddingFormModel addingFormModel;

    /**
     * One holder per AdsService, in the order they are added to mPaymentServiceContainer.
     * fillPaymentsUI rebuilds the list. calcTotalPrice, isAdvertisingSelected and fillRequestForm
     * read the checked state of each holder, and checking "without advertising" unchecks them all.
     */
    private List<PaymentServiceViewHolder> mViewHolders = new ArrayList<>();


    /**
     * A single instance that is reused on every configuration change; its margins are reset from
     * the current resources each time before it is applied to the scroll view.
     */
    private ConstraintLayout.LayoutParams marginLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Takes no arguments; the fragment gets all of its data from AuthManager and from the form
     * loader.
     */
    public static EstateAdditionFragment newInstance() {
        EstateAdditionFragment fragment = new EstateAdditionFragment();
        return fragment;
    }

    /**
     * Set only when the host activity implements the interaction interface; otherwise it stays
     * null and photo-selection requests from the adapter are ignored.
     */
    private EstateAdditionalFragmentInteraction mListener;

    private ScrollView mScrollView;

    /**
     * Selector views whose text is the chosen display label, not an id; the id is looked up in the
     * matching addingFormModel map when the form is filled.
     */
    private SelectableTextView mEstate,
                               mEstateSubtypeSelector,
                               mOperation,
                               mCurrency,
                               mType,
                               mDistrict,
                               mState,
                               mComplexSelector,
                               mPeriodSelector,
                               mLandPlotAreaTypeSelector;

    /**
     * Free-text inputs; fillRequestForm copies each one as a raw string, including any left empty
     * or hidden.
     */
    private MaterialEditText mPrice,
                             mPriceFrom,
                             mPriceTo,
                             mYearOfConstruction,
                             mRooms,
                             mFloor,
                             mFloors,
                             mBuildings,
                             mArea,
                             mDescription,
                             mName,
                             mPhone,
                             mEmail,
                             mAddress,
                             mLivingArea,
                             mKitchenArea,
                             mNumberOfTenant,
                             mNumberOfCars,
                             mAppointment,
                             mLandPlot;

    /**
     * The range and single price containers are toggled against each other by the operation's
     * price-range flag; the payment container holds one view per service.
     */
    private LinearLayout mRangePriceContainer,
                         mSinglePriceContainer,
                         mPaymentServiceContainer,
                         mLandPlotContainer;

    /**
     * Each option is sent as "1" or "0" through boolToString, whether or not it is visible.
     */
    private CheckBox mPriceNegotiable,
                     mBargainIsPossible,
                     mCredit,
                     mWithoutIntermediaries,
                     mWithPets,
                     mWithChildren,
                     mDontShowEmail,
                     mWithoutAdvertising;

    /**
     * Shown only when the loaded model offers at least one available payment service.
     */
    private View mPaymentServiceRootContainer;

    /**
     * Created once and kept on the field, so a recreated view reuses the same adapter and its
     * photos.
     */
    private BoardPhotoAdapter mPhotoAdapter;

    private RecyclerView mPhotoList;

    private FrameLayout mStateContainer,
                        mEstateSubtypeContainer,
                        mTypeContainer,
                        mDistrictContainer,
                        mComplexContainer;

    /**
     * Displays the formatted total of the selected tariffs; the same text is passed to the payment
     * screen as the payment sum.
     */
    private TextView mTotalPriceTitle;

    private Button mSend;

    /**
     * Created once in onCreate. Images are added to it and removed from it as the photo adapter
     * reports them, and all other fields are written to it just before sending.
     */
    private EstateAddAdvertRequestForm mRequestForm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that the toolbar home item reaches onOptionsItemSelected.
        setHasOptionsMenu(true);

        // Created here rather than at send time so that images reported by the photo adapter
        // before sending are kept in the same form.
        mRequestForm = EstateAddAdvertRequestForm.create(AuthManager.getInstance(getContext()));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is attached only when the host implements the interface, so a host without
        // it just loses photo-picker requests instead of failing a cast.
        if (activity instanceof EstateAdditionalFragmentInteraction) {
            mListener = (EstateAdditionalFragmentInteraction) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout comes from the base fragment; the views are looked up only when it returned a
        // view.
        View parent = super.onCreateView(inflater, container, savedInstanceState);
        if (parent != null) {

            mScrollView = parent.findViewById(R.id.scroll_view);
            mEstate = parent.findViewById(R.id.estate);
            mEstateSubtypeSelector = parent.findViewById(R.id.estate_subtype);
            mEstateSubtypeContainer = parent.findViewById(R.id.estate_subtype_container);
            mOperation = parent.findViewById(R.id.operation);
            mSinglePriceContainer = parent.findViewById(R.id.single_price_container);
            mRangePriceContainer = parent.findViewById(R.id.range_price_container);
            mPrice = parent.findViewById(R.id.price);
            mPriceFrom = parent.findViewById(R.id.price_from);
            mPriceTo = parent.findViewById(R.id.price_to);
            mCurrency = parent.findViewById(R.id.currency);
            mPriceNegotiable = parent.findViewById(R.id.price_negotiable);
            mBargainIsPossible = parent.findViewById(R.id.price_negotiating_is_possible);
            mCredit = parent.findViewById(R.id.credit);
            mWithoutIntermediaries = parent.findViewById(R.id.without_intermediaries);
            mWithPets = parent.findViewById(R.id.with_pets);
            mWithChildren = parent.findViewById(R.id.with_children);
            mType = parent.findViewById(R.id.type);
            mTypeContainer = parent.findViewById(R.id.type_container);
            mComplexSelector = parent.findViewById(R.id.apartment_complex);
            mComplexContainer = parent.findViewById(R.id.apartment_complex_container);
            mYearOfConstruction = parent.findViewById(R.id.year_of_construction);
            mState = parent.findViewById(R.id.state);
            mStateContainer = parent.findViewById(R.id.state_container);
            mRooms = parent.findViewById(R.id.rooms);
            mLivingArea = parent.findViewById(R.id.living_square);
            mKitchenArea = parent.findViewById(R.id.kitchen_square);
            mNumberOfTenant = parent.findViewById(R.id.number_of_tenant);
            mFloor = parent.findViewById(R.id.floor);
            mFloors = parent.findViewById(R.id.floors);
            mBuildings = parent.findViewById(R.id.buildings);
            mArea = parent.findViewById(R.id.square);
            mDistrict = parent.findViewById(R.id.region);
            mDistrictContainer = parent.findViewById(R.id.region_container);
            mDescription = parent.findViewById(R.id.description);
            mAddress = parent.findViewById(R.id.address);
            mName = parent.findViewById(R.id.name);
            mPhone = parent.findViewById(R.id.telephone);
            mEmail = parent.findViewById(R.id.email);
            mDontShowEmail = parent.findViewById(R.id.dont_show_email);
            mWithoutAdvertising = parent.findViewById(R.id.without_advertising);
            mSend = parent.findViewById(R.id.btn_send);
            mPhotoList = parent.findViewById(R.id.photo_list);
            mPeriodSelector = parent.findViewById(R.id.publication_period_selector);
            mPaymentServiceRootContainer = parent.findViewById(R.id.payment_service_root_container);
            mPaymentServiceContainer = parent.findViewById(R.id.payment_service_container);
            mTotalPriceTitle = parent.findViewById(R.id.total_price_title);
            mNumberOfCars = parent.findViewById(R.id.number_of_cars);
            mAppointment = parent.findViewById(R.id.appointment);
            mLandPlotContainer = parent.findViewById(R.id.land_plot_container);
            mLandPlot = parent.findViewById(R.id.land_plot);
            mLandPlotAreaTypeSelector = parent.findViewById(R.id.land_plot_area_type);
        }

        return parent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initViews and initPhotoList need the views bound in onCreateView, and
        // the loader is started last because the period, payment and visibility setup waits for
        // its result.
        enableToolbar(true, false);
        getActivity().setTitle(R.string.additional_title);
        initViews();
        initPhotoList();
        // The content is not shown here; AddingFormLoader.onTaskFinish shows it after the model is
        // set.
        executeAsync(new AddingFormLoader());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Applies filter_padding as the left and right margin of the scroll view and no top or
        // bottom margin, re-read from resources on each configuration change.
        final int padding = getResources().getDimensionPixelSize(R.dimen.filter_padding);
        marginLayoutParams.setMargins(padding, 0, padding, 0);
        mScrollView.setLayoutParams(marginLayoutParams);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the activity only while the fragment is attached; the result of
        // super is returned in every case.
        switch (item.getItemId()) {
            case android.R.id.home: {
                if (isAdded()) {
                    getActivity().finish();
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRetryClick() {
        // Shows the loading state again and runs a new loader, repeating the first load after an
        // error.
        showLoading();
        executeAsync(new AddingFormLoader());
    }

    @Override
    public void onClick(View view) {
        // Most selector ids open a list dialog built from the matching model map. The send button
        // is the only case that starts a network request.
        switch (view.getId()) {
            case R.id.estate: {
                initEstateSelector(mEstate, addingFormModel.getEstateTypes(), getString(R.string.title_estate));
                break;
            }
            case R.id.estate_subtype: {
                initEstateSubtypeSelector();
                break;
            }
            case R.id.operation: {
                initOperationsSelector(mOperation, addingFormModel.getOperations(), getString(R.string.operation));
                break;
            }
            case R.id.currency: {
                initSelectableTextView(mCurrency, addingFormModel.getCurrencies(), getString(R.string.select_currency));
                break;
            }
            case R.id.type: {
                initSelectableTextView(mType, addingFormModel.getHouseTypes(), getString(R.string.type));
                break;
            }
            case R.id.state: {
                initSelectableTextView(mState, addingFormModel.getStates(), getString(R.string.state));
                break;
            }
            case R.id.region: {
                initSelectableTextView(mDistrict, addingFormModel.getDistricts(), getString(R.string.region));
                break;
            }
            case R.id.apartment_complex: {
                initSelectableTextView(mComplexSelector, addingFormModel.getComplexes(), getString(R.string.apartment_complex));
                break;
            }
            case R.id.btn_send: {
                // The && short-circuits, so the "advertising not selected" alert appears only
                // after the fields pass validation. fillRequestForm must run before
                // AddAdvertSender because its runTaskBody sends mRequestForm as it stands.
                if (isValid() && isAdvertisingSelected()) {
                    fillRequestForm();
                    executeAsync(new AddAdvertSender());
                }

                break;
            }
            case R.id.publication_period_selector: {
                initSelectableTextView(mPeriodSelector, addingFormModel.getPublicationPeriod(),
                        getString(R.string.publication_period));
                break;
            }
            case R.id.land_plot_area_type: {
                initSelectableTextView(mLandPlotAreaTypeSelector, addingFormModel.getLandPlotAreaUnit(),
                        getString(R.string.square));
                break;
            }
        }
    }

    private void initViews() {
        mEstate.setOnClickListener(this);
        mOperation.setOnClickListener(this);
        mCurrency.setOnClickListener(this);
        mType.setOnClickListener(this);
        mComplexSelector.setOnClickListener(this);
        mState.setOnClickListener(this);
        mDistrict.setOnClickListener(this);
        mFloor.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mPeriodSelector.setOnClickListener(this);
        mLandPlotAreaTypeSelector.setOnClickListener(this);
        mEstateSubtypeSelector.setOnClickListener(this);

        // Validators are attached once per view creation, after the views have been bound.
        initValidators();
        // Checking "without advertising" unchecks every payment service, and turning a service on
        // unchecks this box (see fillPaymentsUI), so the two choices exclude each other.
        // Unchecking this box does nothing.
        mWithoutAdvertising.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (PaymentServiceViewHolder paymentServiceViewHolder : mViewHolders) {
                        paymentServiceViewHolder.setChecked(false);
                    }
                }
            }
        });
    }

    /**
     * Hides the district, type, complex and state selector containers when their option map is
     * null or empty. It only ever hides them; setFieldsVisibility later sets the type, complex and
     * state containers again for each estate type and operation, while the district container is
     * not touched there.
     */
    private void checkUIVisibility() {

        // Returns early when called before the model has loaded.
        if(addingFormModel == null) return;

        if (addingFormModel.getDistricts() == null || addingFormModel.getDistricts().isEmpty()) {
            UIController.hideView(mDistrictContainer);
        }

        if (addingFormModel.getHouseTypes() == null || addingFormModel.getHouseTypes().isEmpty()) {
            UIController.hideView(mTypeContainer);
        }

        if (addingFormModel.getComplexes() == null || addingFormModel.getComplexes().isEmpty()) {
            UIController.hideView(mComplexContainer);
        }

        if (addingFormModel.getStates() == null || addingFormModel.getStates().isEmpty()) {
            UIController.hideView(mStateContainer);
        }
    }

    /**
     * When the model uses a publication period, the selector is shown. With exactly one period, it
     * is filled with the first and only label; otherwise it is cleared, so that its EmptyValidator
     * forces a choice. Without a period, the selector is hidden and isValid skips it.
     */
    private void initPeriodSelector() {
        if (addingFormModel.withPublicationPeriod()) {
            showView(mPeriodSelector);
            if (addingFormModel.withSinglePublicationPeriod()) {
                // The key set is copied into a list only to read its first element; with a single
                // entry, that entry is the only possible choice.
                mPeriodSelector.setText(new ArrayList<>(addingFormModel.
                        getPublicationPeriod().keySet()).get(0));
            } else {
                mPeriodSelector.setText("");
            }
        } else {
            hideView(mPeriodSelector);
        }
    }

    /**
     * The payment section is shown, and its rows built, only when a payment service exists and
     * reports available services; otherwise the whole section is hidden.
     */
    public void initPaymentUI() {
        if (addingFormModel.getPaymentService() != null && addingFormModel.getPaymentService().hasAvailableServices()) {
            showView(mPaymentServiceRootContainer);
            fillPaymentsUI();
        } else {
            hideView(mPaymentServiceRootContainer);
        }
    }

    /**
     * The total starts at 0 in the service currency. The container and the holder list are both
     * cleared first, so running this again does not duplicate rows or leave stale holders in
     * mViewHolders.
     */
    private void fillPaymentsUI() {
        mTotalPriceTitle.setText(getString(R.string.payment_price_with_currency_mask, 0D,
                addingFormModel.getPaymentService().getCurrency()));

        mPaymentServiceContainer.removeAllViews();
        mViewHolders.clear();

        for (AdsService adsService : addingFormModel.getPaymentService().getServiceList()) {
            PaymentServiceViewHolder paymentServiceViewHolder = new PaymentServiceViewHolder(getBaseActivity(),
                    addingFormModel.getPaymentService().getCurrency(),
                    new PaymentServiceViewHolder.OnCheckedStateChangeCallback() {
                        @Override
                        public void onCheckedChange(boolean isServiceOn) {
                            calcTotalPrice();
                            if (isServiceOn) {
                                mWithoutAdvertising.setChecked(false);
                            }
                        }
                    });

            mViewHolders.add(paymentServiceViewHolder);

            // bind returns the view for this service, which is added to the container in list
            // order.
            View holderView = paymentServiceViewHolder.bind(adsService);
            mPaymentServiceContainer.addView(holderView);
        }
    }

    /**
     * Sums the selected tariff price of each checked holder and formats the sum with the service
     * currency. For example, two checked holders with tariffs of 10 and 25.5 give 35.5; with none
     * checked the total is 0.
     */
    private void calcTotalPrice() {
        double totalSum = 0;
        for (PaymentServiceViewHolder paymentServiceViewHolder : mViewHolders) {
            if (paymentServiceViewHolder.isChecked()) {
                totalSum += paymentServiceViewHolder.getSelectedTariff().getPrice();
            }
        }

        mTotalPriceTitle.setText(getString(R.string.payment_price_with_currency_mask, totalSum,
                addingFormModel.getPaymentService().getCurrency()));
    }

    /**
     * EmptyValidator marks the required fields and selectors. Phone and email must match Android's
     * Patterns.PHONE and Patterns.EMAIL_ADDRESS regexes. The period validator is attached always
     * but is only checked by isValid when the model uses a period.
     */
    private void initValidators() {
        mDescription.addValidator(new EmptyValidator(getString(R.string.empty_adv_text)));
        mName.addValidator(new EmptyValidator(getString(R.string.empty_adv_name)));
        mCurrency.addValidator(new EmptyValidator(getString(R.string.empty_currency)));
        mOperation.addValidator(new EmptyValidator(getString(R.string.empty_operation)));
        mEstate.addValidator(new EmptyValidator(getString(R.string.empty_estate)));
        mPhone.addValidator(new RegexpValidator(getString(R.string.empty_phone), Patterns.PHONE.pattern()));
        mEmail.addValidator(new RegexpValidator(getString(R.string.empty_email), Patterns.EMAIL_ADDRESS.pattern()));
        mPeriodSelector.addValidator(new EmptyValidator(getString(R.string.select_period)));
    }

    /**
     * Every validator runs, with no early exit, so every field shows its error at once; if any
     * fails, the form scrolls smoothly to the top.
     */
    private boolean isValid() {
        boolean isInvalid = false;
        if (!mDescription.validate()) {
            isInvalid = true;
        }
        if (!mName.validate()) {
            isInvalid = true;
        }
        if (!mCurrency.validate()) {
            isInvalid = true;
        }
        if (!mOperation.validate()) {
            isInvalid = true;
        }
        if (!mEstate.validate()) {
            isInvalid = true;
        }
        if (!mPhone.validate()) {
            isInvalid = true;
        }
        if (!mEmail.validate()) {
            isInvalid = true;
        }
        // The period selector is validated only when the model has a publication period, because
        // it is hidden otherwise.
        if (addingFormModel.withPublicationPeriod() && !mPeriodSelector.validate()) {
            isInvalid = true;
        }

        if (isInvalid) {
            mScrollView.setSmoothScrollingEnabled(true);
            mScrollView.smoothScrollTo(0, 0);
        }

        return !isInvalid;
    }

    /**
     * Returns true when no payment services are offered. Otherwise it is true only if at least one
     * service is checked or "without advertising" is checked. When it returns false, an alert asks
     * the user to choose.
     */
    private boolean isAdvertisingSelected() {
        boolean isAnyPaymentSelected = false;
        if (addingFormModel.getPaymentService() != null && addingFormModel.getPaymentService().hasAvailableServices()) {

            for (PaymentServiceViewHolder paymentServiceViewHolder : mViewHolders) {
                // The non-short-circuit |= still reads every holder, but the result is just
                // whether any one of them is checked.
                isAnyPaymentSelected |= paymentServiceViewHolder.isChecked();
            }

            isAnyPaymentSelected = isAnyPaymentSelected | mWithoutAdvertising.isChecked();

        } else {
            isAnyPaymentSelected = true;
        }

        if (!isAnyPaymentSelected) {
            showAlert(getString(R.string.advertising_not_selected));
        }

        return isAnyPaymentSelected;
    }

    /**
     * Holds a table of which optional fields apply to each estate type and operation. Each branch
     * sets the same sixteen fields and six checkboxes explicitly, so the result never depends on
     * the previous choice. If either argument is null, nothing changes. For a known estate type,
     * the subtype text is cleared even when the operation is not recognised.
     */
    private void setFieldsVisibility(String estateType, String operation) {

        if (estateType == null || operation == null) return;

        // Apartment is one of the two types with a subtype selector; its text is cleared because
        // each type has a different subtype map.
        if (estateType.equalsIgnoreCase(ID_APARTMENT)) {
            mEstateSubtypeContainer.setVisibility(View.VISIBLE);
            mEstateSubtypeSelector.setText("");

            // Sell, long-term lease and daily lease show the full apartment details: complex,
            // year, floor, floors, all three areas and the address, plus price-negotiable,
            // bargain, credit and no-intermediaries.
            if (operation.equalsIgnoreCase(ID_SELL) || operation.equalsIgnoreCase(ID_LEASE_LONG_TERM)
                    || operation.equalsIgnoreCase(ID_LEASE_DAILY)) {
                mTypeContainer.setVisibility(View.VISIBLE);
                mComplexContainer.setVisibility(View.VISIBLE);
                mYearOfConstruction.setVisibility(View.VISIBLE);
                mStateContainer.setVisibility(View.VISIBLE);
                mRooms.setVisibility(View.VISIBLE);
                mFloor.setVisibility(View.VISIBLE);
                mFloors.setVisibility(View.VISIBLE);
                mArea.setVisibility(View.VISIBLE);
                mLivingArea.setVisibility(View.VISIBLE);
                mKitchenArea.setVisibility(View.VISIBLE);
                mAddress.setVisibility(View.VISIBLE);
                mLandPlotContainer.setVisibility(View.GONE);
                mNumberOfTenant.setVisibility(View.GONE);
                mBuildings.setVisibility(View.GONE);
                mAppointment.setVisibility(View.GONE);
                mNumberOfCars.setVisibility(View.GONE);
                mPriceNegotiable.setVisibility(View.VISIBLE);
                mBargainIsPossible.setVisibility(View.VISIBLE);
                mCredit.setVisibility(View.VISIBLE);
                mWithoutIntermediaries.setVisibility(View.VISIBLE);
                mWithPets.setVisibility(View.GONE);
                mWithChildren.setVisibility(View.GONE);

            } else if (operation.equalsIgnoreCase(ID_BUY)) {
                mTypeContainer.setVisibility(View.VISIBLE);
                mStateContainer.setVisibility(View.VISIBLE);
                mRooms.setVisibility(View.VISIBLE);
                mComplexContainer.setVisibility(View.GONE);
                mYearOfConstruction.setVisibility(View.GONE);
                mFloor.setVisibility(View.GONE);
                mFloors.setVisibility(View.GONE);
                mArea.setVisibility(View.GONE);
                mLivingArea.setVisibility(View.GONE);
                mKitchenArea.setVisibility(View.GONE);
                mAddress.setVisibility(View.GONE);
                mLandPlotContainer.setVisibility(View.GONE);
                mNumberOfTenant.setVisibility(View.GONE);
                mBuildings.setVisibility(View.GONE);
                mAppointment.setVisibility(View.GONE);
                mNumberOfCars.setVisibility(View.GONE);
                mPriceNegotiable.setVisibility(View.GONE);
                mBargainIsPossible.setVisibility(View.GONE);
                mCredit.setVisibility(View.VISIBLE);
                mWithoutIntermediaries.setVisibility(View.VISIBLE);
                mWithPets.setVisibility(View.GONE);
                mWithChildren.setVisibility(View.GONE);

            } else if (operation.equalsIgnoreCase(ID_RENT)) {
                mTypeContainer.setVisibility(View.VISIBLE);
                mStateContainer.setVisibility(View.VISIBLE);
                mRooms.setVisibility(View.VISIBLE);
                mNumberOfTenant.setVisibility(View.VISIBLE);
                mComplexContainer.setVisibility(View.GONE);
                mYearOfConstruction.setVisibility(View.GONE);
                mFloor.setVisibility(View.GONE);
                mFloors.setVisibility(View.GONE);
                mArea.setVisibility(View.GONE);
                mLivingArea.setVisibility(View.GONE);
                mKitchenArea.setVisibility(View.GONE);
                mAddress.setVisibility(View.GONE);
                mLandPlotContainer.setVisibility(View.GONE);
                mBuildings.setVisibility(View.GONE);
                mAppointment.setVisibility(View.GONE);
                mNumberOfCars.setVisibility(View.GONE);
                mPriceNegotiable.setVisibility(View.GONE);
                mBargainIsPossible.setVisibility(View.GONE);
                mCredit.setVisibility(View.GONE);
                mWithoutIntermediaries.setVisibility(View.VISIBLE);
                mWithPets.setVisibility(View.VISIBLE);
                mWithChildren.setVisibility(View.VISIBLE);
            }

        } else if (estateType.equalsIgnoreCase(ID_HOUSE)) {
            mEstateSubtypeContainer.setVisibility(View.VISIBLE);
            mEstateSubtypeSelector.setText("");

            if (operation.equalsIgnoreCase(ID_SELL) || operation.equalsIgnoreCase(ID_LEASE_LONG_TERM)
                    || operation.equalsIgnoreCase(ID_LEASE_DAILY)) {
                mTypeContainer.setVisibility(View.VISIBLE);
                mYearOfConstruction.setVisibility(View.VISIBLE);
                mStateContainer.setVisibility(View.VISIBLE);
                mRooms.setVisibility(View.VISIBLE);
                mFloors.setVisibility(View.VISIBLE);
                mArea.setVisibility(View.VISIBLE);
                mLivingArea.setVisibility(View.VISIBLE);
                mKitchenArea.setVisibility(View.VISIBLE);
                mLandPlotContainer.setVisibility(View.VISIBLE);
                mAddress.setVisibility(View.VISIBLE);
                mFloor.setVisibility(View.GONE);
                mComplexContainer.setVisibility(View.GONE);
                mNumberOfTenant.setVisibility(View.GONE);
                mBuildings.setVisibility(View.GONE);
                mAppointment.setVisibility(View.GONE);
                mNumberOfCars.setVisibility(View.GONE);
                mPriceNegotiable.setVisibility(View.VISIBLE);
                mBargainIsPossible.setVisibility(View.VISIBLE);
                mCredit.setVisibility(View.VISIBLE);
                mWithoutIntermediaries.setVisibility(View.VISIBLE);
                mWithPets.setVisibility(View.GONE);
                mWithChildren.setVisibility(View.GONE);

            } else if (operation.equalsIgnoreCase(ID_BUY)) {
                mTypeContainer.setVisibility(View.VISIBLE);
                mStateContainer.setVisibility(View.VISIBLE);
                mRooms.setVisibility(View.VISIBLE);
                mFloors.setVisibility(View.VISIBLE);
                mArea.setVisibility(View.VISIBLE);
                mLivingArea.setVisibility(View.GONE);
                mKitchenArea.setVisibility(View.GONE);
                mLandPlotContainer.setVisibility(View.GONE);
                mYearOfConstruction.setVisibility(View.GONE);
                mFloor.setVisibility(View.GONE);
                mComplexContainer.setVisibility(View.GONE);
                mNumberOfTenant.setVisibility(View.GONE);
                mBuildings.setVisibility(View.GONE);
                mAppointment.setVisibility(View.GONE);
                mNumberOfCars.setVisibility(View.GONE);
                mAddress.setVisibility(View.GONE);
                mPriceNegotiable.setVisibility(View.GONE);
                mBargainIsPossible.setVisibility(View.GONE);
                mCredit.setVisibility(View.VISIBLE);
                mWithoutIntermediaries.setVisibility(View.VISIBLE);
                mWithPets.setVisibility(View.GONE);
                mWithChildren.setVisibility(View.GONE);

            } else if (operation.equalsIgnoreCase(ID_RENT)) {
                mTypeContainer.setVisibility(View.VISIBLE);
                mStateContainer.setVisibility(View.VISIBLE);
                mRooms.setVisibility(View.VISIBLE);
                mFloors.setVisibility(View.VISIBLE);
                mArea.setVisibility(View.VISIBLE);
                mNumberOfTenant.setVisibility(View.VISIBLE);
                mLivingArea.setVisibility(View.GONE);
                mKitchenArea.setVisibility(View.GONE);
                mLandPlotContainer.setVisibility(View.GONE);
                mYearOfConstruction.setVisibility(View.GONE);
                mFloor.setVisibility(View.GONE);
                mComplexContainer.setVisibility(View.GONE);
                mBuildings.setVisibility(View.GONE);
                mAppointment.setVisibility(View.GONE);
                mNumberOfCars.setVisibility(View.GONE);
                mAddress.setVisibility(View.GONE);
                mPriceNegotiable.setVisibility(View.GONE);
                mBargainIsPossible.setVisibility(View.GONE);
                mCredit.setVisibility(View.GONE);
                mWithoutIntermediaries.setVisibility(View.VISIBLE);
                mWithPets.setVisibility(View.VISIBLE);
                mWithChildren.setVisibility(View.VISIBLE);
            }

        } else if (estateType.equalsIgnoreCase(ID_LAND_PLOT)) {
            mEstateSubtypeContainer.setVisibility(View.GONE);
            mEstateSubtypeSelector.setText("");

            if (operation.equalsIgnoreCase(ID_SELL) || operation.equalsIgnoreCase(ID_LEASE_LONG_TERM)
                    || operation.equalsIgnoreCase(ID_LEASE_DAILY)) {
                mLandPlotContainer.setVisibility(View.VISIBLE);
                mAddress.setVisibility(View.VISIBLE);
                mTypeContainer.setVisibility(View.GONE);
                mYearOfConstruction.setVisibility(View.GONE);
                mStateContainer.setVisibility(View.GONE);
                mRooms.setVisibility(View.GONE);
                mFloor.setVisibility(View.GONE);
                mFloors.setVisibility(View.GONE);
                mBuildings.setVisibility(View.GONE);
                mArea.setVisibility(View.GONE);
                mLivingArea.setVisibility(View.GONE);
                mKitchenArea.setVisibility(View.GONE);
                mComplexContainer.setVisibility(View.GONE);
                mNumberOfTenant.setVisibility(View.GONE);
                mAppointment.setVisibility(View.GONE);
                mNumberOfCars.setVisibility(View.GONE);
                mPriceNegotiable.setVisibility(View.VISIBLE);
                mBargainIsPossible.setVisibility(View.VISIBLE);
                mCredit.setVisibility(View.VISIBLE);
                mWithoutIntermediaries.setVisibility(View.VISIBLE);
                mWithPets.setVisibility(View.GONE);
                mWithChildren.setVisibility(View.GONE);

            } else if (operation.equalsIgnoreCase(ID_BUY)) {
                mLandPlotContainer.setVisibility(View.VISIBLE);
                mTypeContainer.setVisibility(View.GONE);
                mYearOfConstruction.setVisibility(View.GONE);
                mStateContainer.setVisibility(View.GONE);
                mRooms.setVisibility(View.GONE);
                mFloor.setVisibility(View.GONE);
                mFloors.setVisibility(View.GONE);
                mBuildings.setVisibility(View.GONE);
                mArea.setVisibility(View.GONE);
                mLivingArea.setVisibility(View.GONE);
                mKitchenArea.setVisibility(View.GONE);
                mComplexContainer.setVisibility(View.GONE);
                mNumberOfTenant.setVisibility(View.GONE);
                mAppointment.setVisibility(View.GONE);
                mNumberOfCars.setVisibility(View.GONE);
                mAddress.setVisibility(View.GONE);
                mPriceNegotiable.setVisibility(View.GONE);
                mBargainIsPossible.setVisibility(View.GONE);
                mCredit.setVisibility(View.VISIBLE);
                mWithoutIntermediaries.setVisibility(View.VISIBLE);
                mWithPets.setVisibility(View.GONE);
                mWithChildren.setVisibility(View.GONE);

            } else if (operation.equalsIgnoreCase(ID_RENT)) {
                mLandPlotContainer.setVisibility(View.VISIBLE);
                mTypeContainer.setVisibility(View.GONE);
                mYearOfConstruction.setVisibility(View.GONE);
                mStateContainer.setVisibility(View.GONE);
                mRooms.setVisibility(View.GONE);
                mFloor.setVisibility(View.GONE);
                mFloors.setVisibility(View.GONE);
                mBuildings.setVisibility(View.GONE);
                mArea.setVisibility(View.GONE);
                mLivingArea.setVisibility(View.GONE);
                mKitchenArea.setVisibility(View.GONE);
                mComplexContainer.setVisibility(View.GONE);
                mNumberOfTenant.setVisibility(View.GONE);
                mAppointment.setVisibility(View.GONE);
                mNumberOfCars.setVisibility(View.GONE);
                mAddress.setVisibility(View.GONE);
                mPriceNegotiable.setVisibility(View.GONE);
                mBargainIsPossible.setVisibility(View.GONE);
                mCredit.setVisibility(View.GONE);
                mWithoutIntermediaries.setVisibility(View.VISIBLE);
                mWithPets.setVisibility(View.GONE);
                mWithChildren.setVisibility(View.GONE);
            }

        } else if (estateType.equalsIgnoreCase(ID_OFFICE)) {
            mEstateSubtypeContainer.setVisibility(View.GONE);
            mEstateSubtypeSelector.setText("");

            if (operation.equalsIgnoreCase(ID_SELL) || operation.equalsIgnoreCase(ID_LEASE_LONG_TERM)
                    || operation.equalsIgnoreCase(ID_LEASE_DAILY)) {
                mTypeContainer.setVisibility(View.VISIBLE);
                mYearOfConstruction.setVisibility(View.VISIBLE);
                mStateContainer.setVisibility(View.VISIBLE);
                mRooms.setVisibility(View.VISIBLE);
                mFloor.setVisibility(View.VISIBLE);
                mFloors.setVisibility(View.VISIBLE);
                mBuildings.setVisibility(View.VISIBLE);
                mArea.setVisibility(View.VISIBLE);
                mAddress.setVisibility(View.VISIBLE);
                mLivingArea.setVisibility(View.GONE);
                mKitchenArea.setVisibility(View.GONE);
                mLandPlotContainer.setVisibility(View.GONE);
                mComplexContainer.setVisibility(View.GONE);
                mNumberOfTenant.setVisibility(View.GONE);
                mAppointment.setVisibility(View.GONE);
                mNumberOfCars.setVisibility(View.GONE);
                mPriceNegotiable.setVisibility(View.VISIBLE);
                mBargainIsPossible.setVisibility(View.VISIBLE);
                mCredit.setVisibility(View.VISIBLE);
                mWithoutIntermediaries.setVisibility(View.VISIBLE);
                mWithPets.setVisibility(View.GONE);
                mWithChildren.setVisibility(View.GONE);

            } else if (operation.equalsIgnoreCase(ID_BUY)) {
                mTypeContainer.setVisibility(View.VISIBLE);
                mStateContainer.setVisibility(View.VISIBLE);
                mRooms.setVisibility(View.GONE);
                mFloors.setVisibility(View.GONE);
                mArea.setVisibility(View.GONE);
                mLivingArea.setVisibility(View.GONE);
                mKitchenArea.setVisibility(View.GONE);
                mLandPlotContainer.setVisibility(View.GONE);
                mYearOfConstruction.setVisibility(View.GONE);
                mFloor.setVisibility(View.GONE);
                mComplexContainer.setVisibility(View.GONE);
                mNumberOfTenant.setVisibility(View.GONE);
                mBuildings.setVisibility(View.GONE);
                mAppointment.setVisibility(View.GONE);
                mNumberOfCars.setVisibility(View.GONE);
                mAddress.setVisibility(View.GONE);
                mPriceNegotiable.setVisibility(View.GONE);
                mBargainIsPossible.setVisibility(View.GONE);
                mCredit.setVisibility(View.VISIBLE);
                mWithoutIntermediaries.setVisibility(View.VISIBLE);
                mWithPets.setVisibility(View.GONE);
                mWithChildren.setVisibility(View.GONE);

            } else if (operation.equalsIgnoreCase(ID_RENT)) {
                mTypeContainer.setVisibility(View.VISIBLE);
                mStateContainer.setVisibility(View.VISIBLE);
                mRooms.setVisibility(View.GONE);
                mFloors.setVisibility(View.GONE);
                mArea.setVisibility(View.GONE);
                mLivingArea.setVisibility(View.GONE);
                mKitchenArea.setVisibility(View.GONE);
                mLandPlotContainer.setVisibility(View.GONE);
                mYearOfConstruction.setVisibility(View.GONE);
                mFloor.setVisibility(View.GONE);
                mComplexContainer.setVisibility(View.GONE);
                mNumberOfTenant.setVisibility(View.GONE);
                mBuildings.setVisibility(View.GONE);
                mAppointment.setVisibility(View.GONE);
                mNumberOfCars.setVisibility(View.GONE);
                mAddress.setVisibility(View.GONE);
                mWithoutIntermediaries.setVisibility(View.VISIBLE);
                mCredit.setVisibility(View.GONE);
                mPriceNegotiable.setVisibility(View.GONE);
                mBargainIsPossible.setVisibility(View.GONE);
                mWithPets.setVisibility(View.GONE);
                mWithChildren.setVisibility(View.GONE);
            }

        } else if (estateType.equalsIgnoreCase(ID_GARAGE)) {
            mEstateSubtypeContainer.setVisibility(View.GONE);
            mEstateSubtypeSelector.setText("");

            if (operation.equalsIgnoreCase(ID_SELL) || operation.equalsIgnoreCase(ID_LEASE_LONG_TERM)
                    || operation.equalsIgnoreCase(ID_LEASE_DAILY)) {
                mTypeContainer.setVisibility(View.VISIBLE);
                mYearOfConstruction.setVisibility(View.VISIBLE);
                mNumberOfCars.setVisibility(View.VISIBLE);
                mArea.setVisibility(View.VISIBLE);
                mAddress.setVisibility(View.VISIBLE);
                mStateContainer.setVisibility(View.GONE);
                mRooms.setVisibility(View.GONE);
                mFloor.setVisibility(View.GONE);
                mFloors.setVisibility(View.GONE);
                mBuildings.setVisibility(View.GONE);
                mLivingArea.setVisibility(View.GONE);
                mKitchenArea.setVisibility(View.GONE);
                mComplexContainer.setVisibility(View.GONE);
                mNumberOfTenant.setVisibility(View.GONE);
                mAppointment.setVisibility(View.GONE);
                mLandPlotContainer.setVisibility(View.GONE);
                mPriceNegotiable.setVisibility(View.VISIBLE);
                mBargainIsPossible.setVisibility(View.VISIBLE);
                mCredit.setVisibility(View.VISIBLE);
                mWithoutIntermediaries.setVisibility(View.VISIBLE);
                mWithPets.setVisibility(View.GONE);
                mWithChildren.setVisibility(View.GONE);

            } else if (operation.equalsIgnoreCase(ID_BUY)) {
                mTypeContainer.setVisibility(View.VISIBLE);
                mNumberOfCars.setVisibility(View.VISIBLE);
                mArea.setVisibility(View.VISIBLE);
                mYearOfConstruction.setVisibility(View.GONE);
                mAddress.setVisibility(View.GONE);
                mStateContainer.setVisibility(View.GONE);
                mRooms.setVisibility(View.GONE);
                mFloor.setVisibility(View.GONE);
                mFloors.setVisibility(View.GONE);
                mBuildings.setVisibility(View.GONE);
                mLivingArea.setVisibility(View.GONE);
                mKitchenArea.setVisibility(View.GONE);
                mComplexContainer.setVisibility(View.GONE);
                mNumberOfTenant.setVisibility(View.GONE);
                mAppointment.setVisibility(View.GONE);
                mLandPlotContainer.setVisibility(View.GONE);
                mCredit.setVisibility(View.VISIBLE);
                mWithoutIntermediaries.setVisibility(View.VISIBLE);
                mPriceNegotiable.setVisibility(View.GONE);
                mBargainIsPossible.setVisibility(View.GONE);
                mWithPets.setVisibility(View.GONE);
                mWithChildren.setVisibility(View.GONE);

            } else if (operation.equalsIgnoreCase(ID_RENT)) {
                mTypeContainer.setVisibility(View.VISIBLE);
                mNumberOfCars.setVisibility(View.VISIBLE);
                mArea.setVisibility(View.VISIBLE);
                mYearOfConstruction.setVisibility(View.GONE);
                mAddress.setVisibility(View.GONE);
                mStateContainer.setVisibility(View.GONE);
                mRooms.setVisibility(View.GONE);
                mFloor.setVisibility(View.GONE);
                mFloors.setVisibility(View.GONE);
                mBuildings.setVisibility(View.GONE);
                mLivingArea.setVisibility(View.GONE);
                mKitchenArea.setVisibility(View.GONE);
                mComplexContainer.setVisibility(View.GONE);
                mNumberOfTenant.setVisibility(View.GONE);
                mAppointment.setVisibility(View.GONE);
                mLandPlotContainer.setVisibility(View.GONE);
                mWithoutIntermediaries.setVisibility(View.VISIBLE);
                mCredit.setVisibility(View.GONE);
                mPriceNegotiable.setVisibility(View.GONE);
                mBargainIsPossible.setVisibility(View.GONE);
                mWithPets.setVisibility(View.GONE);
                mWithChildren.setVisibility(View.GONE);
            }

        } else if (estateType.equalsIgnoreCase(ID_COMERCIAL)) {
            mEstateSubtypeContainer.setVisibility(View.GONE);
            mEstateSubtypeSelector.setText("");

            if (operation.equalsIgnoreCase(ID_SELL) || operation.equalsIgnoreCase(ID_LEASE_LONG_TERM)
                    || operation.equalsIgnoreCase(ID_LEASE_DAILY)) {
                mTypeContainer.setVisibility(View.VISIBLE);
                mYearOfConstruction.setVisibility(View.VISIBLE);
                mFloors.setVisibility(View.VISIBLE);
                mAppointment.setVisibility(View.VISIBLE);
                mArea.setVisibility(View.VISIBLE);
                mAddress.setVisibility(View.VISIBLE);
                mNumberOfCars.setVisibility(View.GONE);
                mStateContainer.setVisibility(View.GONE);
                mRooms.setVisibility(View.GONE);
                mFloor.setVisibility(View.GONE);
                mBuildings.setVisibility(View.GONE);
                mLivingArea.setVisibility(View.GONE);
                mKitchenArea.setVisibility(View.GONE);
                mComplexContainer.setVisibility(View.GONE);
                mNumberOfTenant.setVisibility(View.GONE);
                mLandPlotContainer.setVisibility(View.GONE);
                mPriceNegotiable.setVisibility(View.VISIBLE);
                mBargainIsPossible.setVisibility(View.VISIBLE);
                mCredit.setVisibility(View.VISIBLE);
                mWithoutIntermediaries.setVisibility(View.VISIBLE);
                mWithPets.setVisibility(View.GONE);
                mWithChildren.setVisibility(View.GONE);

            } else if (operation.equalsIgnoreCase(ID_BUY)) {
                mTypeContainer.setVisibility(View.VISIBLE);
                mAppointment.setVisibility(View.VISIBLE);
                mYearOfConstruction.setVisibility(View.GONE);
                mFloors.setVisibility(View.GONE);
                mArea.setVisibility(View.GONE);
                mAddress.setVisibility(View.GONE);
                mNumberOfCars.setVisibility(View.GONE);
                mStateContainer.setVisibility(View.GONE);
                mRooms.setVisibility(View.GONE);
                mFloor.setVisibility(View.GONE);
                mBuildings.setVisibility(View.GONE);
                mLivingArea.setVisibility(View.GONE);
                mKitchenArea.setVisibility(View.GONE);
                mComplexContainer.setVisibility(View.GONE);
                mNumberOfTenant.setVisibility(View.GONE);
                mLandPlotContainer.setVisibility(View.GONE);
                mCredit.setVisibility(View.VISIBLE);
                mWithoutIntermediaries.setVisibility(View.VISIBLE);
                mPriceNegotiable.setVisibility(View.GONE);
                mBargainIsPossible.setVisibility(View.GONE);
                mWithPets.setVisibility(View.GONE);
                mWithChildren.setVisibility(View.GONE);

            } else if (operation.equalsIgnoreCase(ID_RENT)) {
                mTypeContainer.setVisibility(View.VISIBLE);
                mAppointment.setVisibility(View.VISIBLE);
                mYearOfConstruction.setVisibility(View.GONE);
                mFloors.setVisibility(View.GONE);
                mArea.setVisibility(View.GONE);
                mAddress.setVisibility(View.GONE);
                mNumberOfCars.setVisibility(View.GONE);
                mStateContainer.setVisibility(View.GONE);
                mRooms.setVisibility(View.GONE);
                mFloor.setVisibility(View.GONE);
                mBuildings.setVisibility(View.GONE);
                mLivingArea.setVisibility(View.GONE);
                mKitchenArea.setVisibility(View.GONE);
                mComplexContainer.setVisibility(View.GONE);
                mNumberOfTenant.setVisibility(View.GONE);
                mLandPlotContainer.setVisibility(View.GONE);
                mWithoutIntermediaries.setVisibility(View.VISIBLE);
                mCredit.setVisibility(View.GONE);
                mPriceNegotiable.setVisibility(View.GONE);
                mBargainIsPossible.setVisibility(View.GONE);
                mWithPets.setVisibility(View.GONE);
                mWithChildren.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a dialog of the map's labels and writes the chosen label back into the selector; the
     * id is looked up later, in fillRequestForm. A null map opens nothing, and the dialog needs an
     * attached activity.
     */
    private void initSelectableTextView(final SelectableTextView selectableTextView, final
            Map<String, String> data, String title) {
        if (data == null) return;
        Set<String> keys = data.keySet();
        Iterator<String> iterator = keys.iterator();
        String[] items = new String[keys.size()];

        int i = 0;

        while (iterator.hasNext()) {
            items[i++] = iterator.next();
        }

        // The labels are sorted case-insensitively, so "b", "A", "c" are shown as "A", "b", "c".
        // The callback uses the chosen text rather than its position.
        Arrays.sort(items, String.CASE_INSENSITIVE_ORDER);

        if (mActivity != null) {
            mActivity.showListDialog(title, items,
                    new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int
                                position, CharSequence text) {
                            selectableTextView.setText(text.toString());
                        }
                    });
        }
    }

    /**
     * Works like initSelectableTextView, but after a choice it re-runs setFieldsVisibility with
     * the new type id and the id of the current operation label. If no operation is chosen yet,
     * the operation is null and visibility stays unchanged until one is picked.
     */
    private void initEstateSelector(final SelectableTextView selectableTextView, final
            Map<String, String> data, String title) {
        if (data == null) return;
        Set<String> keys = data.keySet();
        Iterator<String> iterator = keys.iterator();
        final String[] items = new String[keys.size()];

        int i = 0;

        while (iterator.hasNext()) {
            items[i++] = iterator.next();
        }

        Arrays.sort(items, String.CASE_INSENSITIVE_ORDER);

        if (mActivity != null) {
            mActivity.showListDialog(title, items,
                    new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int
                                position, CharSequence text) {
                            selectableTextView.setText(text.toString());
                            String estateType = addingFormModel.getEstateTypes().get(text);
                            String operation;
                            // The current operation label may not be in the map, for example when
                            // it is still empty, so the Operation is checked for null before its
                            // id is read.
                            if (addingFormModel.getOperations().get(mOperation.getText()) != null) {
                                operation = addingFormModel.getOperations().get(mOperation
                                        .getText()).getId();
                            } else {
                                operation = null;
                            }
                            setFieldsVisibility(estateType, operation);
                        }
                    });
        }
    }

    /**
     * Selecting an operation clears all three price fields, switches between the range and single
     * price layouts according to the operation's flag, and re-runs setFieldsVisibility with the
     * current estate type, which is null and therefore ignored when no estate is chosen yet.
     */
    private void initOperationsSelector(final SelectableTextView selectableTextView, final
            Map<String, EstateAddingFormModel.Operation> data, String title) {
        if (data == null) return;
        Set<String> keys = data.keySet();
        Iterator<String> iterator = keys.iterator();
        final String[] items = new String[keys.size()];

        int i = 0;

        while (iterator.hasNext()) {
            items[i++] = iterator.next();
        }

        Arrays.sort(items, String.CASE_INSENSITIVE_ORDER);

        if (mActivity != null) {
            mActivity.showListDialog(title, items,
                    new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View itemView, int position,
                                                CharSequence text) {
                            selectableTextView.setText(text.toString());
                            // All three price fields are cleared because fillRequestForm sends all
                            // three, and the hidden layout would otherwise keep its old value.
                            mPriceFrom.setText("");
                            mPriceTo.setText("");
                            mPrice.setText("");
                            String estateId;

                            if (data.get(text.toString()).isHasPriceRange()) {
                                mRangePriceContainer.setVisibility(View.VISIBLE);
                                mSinglePriceContainer.setVisibility(View.GONE);
                            } else {
                                mRangePriceContainer.setVisibility(View.GONE);
                                mSinglePriceContainer.setVisibility(View.VISIBLE);
                            }

                            estateId = addingFormModel.getOperations().get(text).getId();
                            String estateType = addingFormModel.getEstateTypes().get(mEstate
                                    .getText());
                            setFieldsVisibility(estateType, estateId);
                        }
                    });
        }
    }

    /**
     * Only apartment and house have subtype maps. With no estate chosen, or with any other type,
     * it returns without opening a dialog.
     */
    private void initEstateSubtypeSelector() {
        Map<String, String> data;
        String estate = addingFormModel.getEstateTypes().get(mEstate.getText());

        if (estate == null) return;

        if (estate.equalsIgnoreCase(ID_APARTMENT)) {
            data = addingFormModel.getEstateSubtypes();
        } else if (estate.equalsIgnoreCase(ID_HOUSE)) {
            data = addingFormModel.getHouseSubtypes();
        } else return;

        Set<String> keys = data.keySet();
        Iterator<String> iterator = keys.iterator();
        final String[] items = new String[keys.size()];

        int i = 0;

        while (iterator.hasNext()) {
            items[i++] = iterator.next();
        }

        Arrays.sort(items, String.CASE_INSENSITIVE_ORDER);

        if (mActivity != null) {
            mActivity.showListDialog(getString(R.string.category), items,
                    new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View itemView, int
                                position,
                                                CharSequence text) {
                            mEstateSubtypeSelector.setText(text.toString());
                        }
                    });
        }
    }

    /**
     * Sets up a horizontal photo strip. The adapter's callbacks keep mRequestForm's images in step
     * with it: a loaded image with a non-empty path and a non-null bitmap is added, and a removed
     * path is deleted.
     */
    private void initPhotoList() {
        mPhotoList.setLayoutManager(new LinearLayoutManager(mActivity,
                LinearLayoutManager.HORIZONTAL, false));
        if (mPhotoAdapter == null) {
            mPhotoAdapter = new BoardPhotoAdapter(getActivity(),
                    new BoardPhotoAdapter.BoardPhotoAdapterListener() {
                @Override
                public void onShowSelectionFragment(@StringRes int requestCode) {
                    if (mListener != null) {
                        mListener.onShowSelectionFragment(getString(requestCode));
                    }
                }

                @Override
                public void onImageLoaded(String path, Bitmap image) {
                    if (!TextUtils.isEmpty(path) && image != null) {
                        mRequestForm.addImage(path, image);
                    }
                }

                @Override
                public void onImageRemoved(String path) {
                    if (!TextUtils.isEmpty(path)) {
                        mRequestForm.deleteImage(path);
                    }
                }
            }, mPhotoList);

            mPhotoAdapter.setHasStableIds(true);
        }
        mPhotoList.setAdapter(mPhotoAdapter);
    }

    /**
     * Copies every field into mRequestForm, including fields that are currently hidden. The
     * estate, currency and operation labels are mapped directly, since their validators require a
     * choice; optional selectors go through getValueOrNull, so a null map or an unknown label
     * sends null.
     */
    private void fillRequestForm() {
        mRequestForm.setDescription(mDescription.getText().toString());
        mRequestForm.setContact(mName.getText().toString());
        // The captcha and session ids come from the loaded form model, tying the submission to
        // that form load.
        mRequestForm.setCaptcha(addingFormModel.getCaptchaId());
        mRequestForm.setCurrency(addingFormModel.getCurrencies().get(mCurrency.getText()));
        mRequestForm.setOperation(addingFormModel.getOperations().get(mOperation.getText()).getId());
        mRequestForm.setEstateType(addingFormModel.getEstateTypes().get(mEstate.getText()));
        mRequestForm.setPhone(mPhone.getText().toString());
        mRequestForm.setEmail(mEmail.getText().toString());
        mRequestForm.setPrice(mPrice.getText().toString());
        mRequestForm.setPriceFrom(mPriceFrom.getText().toString());
        mRequestForm.setPriceTo(mPriceTo.getText().toString());
        mRequestForm.setPriceNegotiable(boolToString(mPriceNegotiable.isChecked()));
        mRequestForm.setBargainPossible(boolToString(mBargainIsPossible.isChecked()));
        mRequestForm.setCreditPossible(boolToString(mCredit.isChecked()));
        mRequestForm.setWithoutBroker(boolToString(mWithoutIntermediaries.isChecked()));
        mRequestForm.setWithChildren(boolToString(mWithChildren.isChecked()));
        mRequestForm.setWithPets(boolToString(mWithPets.isChecked()));
        mRequestForm.setHouseType(getValueOrNull(addingFormModel.getHouseTypes(), mType.getText()));
        mRequestForm.setYearOfConstruction(mYearOfConstruction.getText().toString());
        mRequestForm.setState(getValueOrNull(addingFormModel.getStates(), mState.getText()));
        mRequestForm.setRooms(mRooms.getText().toString());
        mRequestForm.setFloor(mFloor.getText().toString());
        mRequestForm.setNumberOfFloors(mFloors.getText().toString());
        mRequestForm.setBuilding(mBuildings.getText().toString());
        mRequestForm.setArea(mArea.getText().toString());
        mRequestForm.setDistrict(getValueOrNull(addingFormModel.getDistricts(), mDistrict.getText()));
        mRequestForm.setAddress(mAddress.getText().toString());

        mRequestForm.setHiddenEmail(boolToString(mDontShowEmail.isChecked()));

        mRequestForm.setLivingArea(mLivingArea.getText().toString());
        mRequestForm.setKitchenArea(mKitchenArea.getText().toString());
        mRequestForm.setNumberOfTenant(mNumberOfTenant.getText().toString());
        mRequestForm.setComplex(getValueOrNull(addingFormModel.getComplexes(), mComplexSelector.getText()));
        mRequestForm.setNumberOfCars(mNumberOfCars.getText().toString());
        mRequestForm.setAppointment(mAppointment.getText().toString());
        mRequestForm.setLandPlot(mLandPlot.getText().toString());
        mRequestForm.setLandPlotAreaUnit(getValueOrNull(addingFormModel.getLandPlotAreaUnit(),
                mLandPlotAreaTypeSelector.getText()));
        mRequestForm.setPublicationPeriod(getValueOrNull(addingFormModel.getPublicationPeriod(),
                mPeriodSelector.getText()));
        mRequestForm.setSessionId(addingFormModel.getSessionId());

        // preparePaymentMap is called before the loop. Each checked service is then added with the
        // id of its selected tariff; when none are checked, nothing is added.
        mRequestForm.preparePaymentMap();
        for (PaymentServiceViewHolder paymentServiceViewHolder : mViewHolders) {
            if (paymentServiceViewHolder.isChecked()) {
                mRequestForm.addPaymentType(paymentServiceViewHolder.getAdsService(), paymentServiceViewHolder.getSelectedTariff().getId());
            }
        }

        // A subtype is set only for apartment or house, each from its own map; other types set no
        // subtype here.
        String estateType = addingFormModel.getEstateTypes().get(mEstate.getText());
        if (estateType != null) {

            if (estateType.equalsIgnoreCase(ID_APARTMENT)) {
                mRequestForm.setEstateSubtype(addingFormModel.getEstateSubtypes().get(mEstateSubtypeSelector.getText()));
            } else if (estateType.equalsIgnoreCase(ID_HOUSE)) {
                mRequestForm.setEstateSubtype(addingFormModel.getHouseSubtypes().get(mEstateSubtypeSelector.getText()));
            }
        }
    }

    /**
     * An Otto event. It is ignored when the fragment is not attached; otherwise the path is handed
     * to the adapter, whose callbacks update mRequestForm.
     */
    @Subscribe
    public void onNewImageSelected(OnNewImageSelectedEvent event) {
        if (!isAdded()) {
            return;
        }

        mPhotoAdapter.addSinglePhoto(event.getImagePath());
    }

    /**
     * A null or empty list is ignored. A list of exactly one goes through addSinglePhoto using
     * that element's toString, and larger lists go to addPhotos as a whole.
     */
    @Subscribe
    public void onFewImagesSelected(OnFewImagesSelectedEvent event) {
        if (!isAdded()) {
            return;
        }

        if (!RTListUtil.isEmpty(event.getSelectedImagesList())) {
            if (event.getSelectedImagesList().size() == 1) {
                mPhotoAdapter.addSinglePhoto(event.getSelectedImagesList().get(0).toString());
            } else {
                mPhotoAdapter.addPhotos(event.getSelectedImagesList());
            }
        }
    }

    /**
     * Encodes a checkbox state the way the request expects it: true becomes "1" and false becomes
     * "0".
     */
    private String boolToString(boolean value) {
        return value ? "1" : "0";
    }

    /**
     * A null map gives null, and so does a missing key, since Map.get returns null for it.
     */
    private String getValueOrNull(Map<String, String> map, String key) {
        return map == null ? null : map.get(key);
    }

    /**
     * Loads the form definition. On success it sets up the model-dependent UI; on failure it shows
     * the error state, from which onRetryClick starts a new loader.
     */
    private class AddingFormLoader implements LoaderTaskCallback {

        @Override
        public void onPreExecute() {

        }

        @Override
        public BaseApiResponse runTaskBody() {
            return new EstateAddingFormRequest().executeRequest();
        }

        @Override
        public void onTaskFinish(BaseApiResponse apiResponse) {
            // The model is assigned first because the three setup calls after it read it;
            // showContent comes last so that the controls appear already configured.
            addingFormModel = ((EstateAddingFormResponse) apiResponse).getModel();
            initPeriodSelector();
            initPaymentUI();
            checkUIVisibility();
            showContent();
        }

        @Override
        public void onTaskFinishWithError(int errorCode, Throwable error) {
            // On error, nothing is done when the fragment is no longer attached, so it never tries
            // to show an error on a detached fragment.
            if (!isAdded()) {
                return;
            }

            showError(getErrorMessage(errorCode));
        }
    }

    /**
     * Posts the filled form. A progress dialog is opened in onPreExecute and dismissed in both
     * finish callbacks.
     */
    private class AddAdvertSender implements LoaderTaskCallback {

        private MaterialDialog mProgress;

        @Override
        public void onPreExecute() {
            mProgress = mActivity.showProgress(getString(R.string.sending));
        }

        @Override
        public BaseApiResponse runTaskBody() {
            return new EstateAddAdvertRequest(mRequestForm).executeRequest();
        }

        @Override
        public void onTaskFinish(BaseApiResponse apiResponse) {
            mProgress.dismiss();
            if (apiResponse != null) {
                EstateAddAdvertResponse advertResponse = (EstateAddAdvertResponse) apiResponse;
                if (advertResponse.getResponseModel() != null) {
                    AddAdvertResponseModel model = advertResponse.getResponseModel();

                    if (model.isSuccess()) {
                        if (model.isPaidAdvert()) {
                            Intent intent = new Intent(getActivity(), WebPaymentActivity.class);
                            intent.putExtra("extra_payment_sum",
                                    mTotalPriceTitle.getText());
                            intent.putExtras(model.toPaymentBundle());
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            showToast(getString(R.string.board_success));
                            getActivity().finish();
                        }
                    }
                }
            }
        }

        @Override
        public void onTaskFinishWithError(int errorCode, Throwable error) {
            mProgress.dismiss();
            if (error instanceof CISValidationException) {
                String validationError = processValidationError((CISValidationException) error);
                showAlert(validationError);
            } else {
                showError(getErrorMessage(errorCode));
            }
        }

        /**
         * Reads a body shaped like {"response":{"errors":{"phone":["a","b"]}}} and returns each
         * message followed by a newline, in entry order, giving "a\nb\n" for that example. If
         * response or errors is missing or null, the result is an empty string.
         */
        private String processValidationError(CISValidationException ce) {
            StringBuilder errorBuilder = new StringBuilder();
            String errorBody = ce.getErrorBody();
            JsonParser parser = new JsonParser();
            JsonObject errorJson = parser.parse(errorBody).getAsJsonObject();

            if (hasNotNull(errorJson, "response")) {
                JsonObject response = errorJson.get("response").getAsJsonObject();
                if (hasNotNull(response, TAG_ERRORS)) {
                    JsonObject errors = response.getAsJsonObject(TAG_ERRORS);
                    for (Map.Entry<String, JsonElement> entry :
                            errors.entrySet()) {
                        JsonArray jsonArray = entry.getValue().getAsJsonArray();

                        for (int j = 0; j < jsonArray.size(); j++) {
                            errorBuilder.append(jsonArray.get(j).getAsString());
                            errorBuilder.append("\n");
                        }
                    }
                }
            }
            return errorBuilder.toString();
        }

        // true if the field is present and not a JSON null
        protected boolean hasNotNull(JsonObject json, String name) {
            return (json.has(name) && !json.get(name).isJsonNull());
        }
    }

    /**
     * Implemented by the host activity so that the photo adapter can ask it to open an image
     * selection screen.
     */
    public interface EstateAdditionalFragmentInteraction {

        void onShowSelectionFragment(String title);

    }
}
