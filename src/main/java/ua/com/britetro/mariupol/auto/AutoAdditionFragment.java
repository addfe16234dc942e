/*
 * Builds and submits a car-sale advert form. AddingFormLoader first fetches the form data into
 * addingFormModel, whose maps supply the labels for the list-dialog selectors and the optional
 * checkboxes, and whose payment services become a list of view holders. Every selector shows map
 * keys as labels, and fillRequestForm turns the chosen labels back into map values on
 * mRequestForm. Photos reach mRequestForm earlier, through the photo adapter callbacks. On send,
 * isValid and isAdvertisingSelected must both pass, then fillRequestForm runs and AddAdvertSender
 * posts the form and either opens payment or finishes the activity.
 */
package ua.com.britetro.mariupol.auto;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.auto.api.AutoAddAdvertRequest;
import ua.com.britetro.mariupol.auto.api.AutoAddAdvertResponse;
import ua.com.britetro.mariupol.auto.api.AutoAddingFormRequest;
import ua.com.britetro.mariupol.auto.api.AutoAddingFormResponse;
import ua.com.britetro.mariupol.auto.model.AutoAddAdvertRequestForm;
import ua.com.britetro.mariupol.auto.model.AutoAddingFormModel;
import ua.com.britetro.mariupol.base.BaseFourStatesFragment;
import ua.com.britetro.mariupol.base.events.OnFewImagesSelectedEvent;
import ua.com.britetro.mariupol.board.adapter.BoardPhotoAdapter;
import ua.com.britetro.mariupol.board.model.AddAdvertResponseModel;
import ua.com.britetro.mariupol.board.model.payments.AdsService;
import ua.com.britetro.mariupol.board.viewholder.PaymentServiceViewHolder;
import ua.com.britetro.mariupol.common.WebPaymentActivity;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.CISValidationException;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.live.events.OnNewImageSelectedEvent;
import ua.com.britetro.mariupol.widget.EmptyValidator;
import ua.com.britetro.mariupol.widget.SelectableTextView;

/**
 * The layout comes from the annotation, and the fragment is its own click listener, so a single
 * onClick switch serves every selector and the send button.
 */
@InjectContent(R.layout.fragment_auto_addition)
public class AutoAdditionFragment extends BaseFourStatesFragment implements View.OnClickListener {

    /**
     * Holds one holder per payment service and is rebuilt by fillPaymentsUI;
     * isAdvertisingSelected, calcTotalPrice, fillRequestForm and the without-advertising listener
     * all read it.
     */
    private List<PaymentServiceViewHolder> mViewHolders = new ArrayList<>();
    private RecyclerView mPhotoList;
    private BoardPhotoAdapter mPhotoAdapter;
    private ScrollView mScrollView;
    /**
     * Set only when the host activity implements the interface; otherwise it stays null and
     * requests to show the photo selection screen are dropped.
     */
    private AutoAdditionalFragmentInteraction mListener;
    /**
     * Wrappers around optional fields, which checkUIVisibility hides when the loaded form offers
     * no values for them.
     */
    private FrameLayout mColorContainer, mFuelContainer, mDriveContainer, mBodyContainer, mSteeringContainer, mGearboxContainer;
    private SelectableTextView mMarkSelector, mModelSelector, mColorSelector, mBodyTypeSelector;
    private MaterialEditText mYearOfIssue, mMileage, mPrice, mDescription, mName, mPhone, mEmail, mNumberOfDoors, mEngineCapacity, mEnginePower;
    private SelectableTextView mCurrencySelector, mFuelSelector, mDriveTypeSelector, mSteeringTypeSelector, mGearboxSelector, mPeriodSelector;
    private CheckBox mDontShowEmail, mWithoutAdvertising;
    private Button mSend;
    /**
     * Created in onCreate and filled in two stages: images arrive one by one from the photo
     * adapter callbacks, and all other fields are copied in fillRequestForm just before sending.
     */
    private AutoAddAdvertRequestForm mRequestForm;
    /**
     * Stays null until AddingFormLoader.onTaskFinish assigns it; onClick, isValid,
     * isAdvertisingSelected and fillRequestForm all read from it.
     */
    private AutoAddingFormModel addingFormModel;
    private LinearLayout mAdditionalOptionsContainer, mPaymentServiceContainer;
    /**
     * Left null when the form has no additional options; otherwise holds one checkbox per option
     * key, in key-set order.
     */
    private List<CheckBox> mOptions;
    /**
     * Reused by onConfigurationChanged, which only changes its margins before applying it to the
     * scroll view.
     */
    private ConstraintLayout.LayoutParams marginLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT);

    public AutoAdditionFragment() {
        // Required empty public constructor
    }

    public static AutoAdditionFragment newInstance() {
        return new AutoAdditionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The form exists before the view and photo adapter are built, so image callbacks always
        // have a target to add to.
        mRequestForm = AutoAddAdvertRequestForm.create(AuthManager.getInstance(getContext()));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity without the interface is accepted silently, and mListener then stays null.
        if (activity instanceof AutoAdditionalFragmentInteraction) {
            mListener = (AutoAdditionalFragmentInteraction) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up only when the base class returns a view; with a null view every
        // field stays unset and null is passed back.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {

            mScrollView = view.findViewById(R.id.scroll_view);
            mMarkSelector = view.findViewById(R.id.mark_selector);
            mModelSelector = view.findViewById(R.id.model_selector);

            mColorSelector = view.findViewById(R.id.color_selector);
            mColorContainer = view.findViewById(R.id.color_container);
            mFuelSelector = view.findViewById(R.id.fuel_selector);
            mFuelContainer = view.findViewById(R.id.fuel_container);
            mNumberOfDoors = view.findViewById(R.id.number_of_doors);
            mBodyTypeSelector = view.findViewById(R.id.body_type);
            mBodyContainer = view.findViewById(R.id.body_container);
            mDriveTypeSelector = view.findViewById(R.id.drive_type);
            mDriveContainer = view.findViewById(R.id.drive_container);
            mYearOfIssue = view.findViewById(R.id.year_of_issue);
            mMileage = view.findViewById(R.id.mileage);
            mPrice = view.findViewById(R.id.price);
            mCurrencySelector = view.findViewById(R.id.currency);
            mDescription = view.findViewById(R.id.description);
            mSteeringTypeSelector = view.findViewById(R.id.steering_type);
            mSteeringContainer = view.findViewById(R.id.steering_container);
            mGearboxSelector = view.findViewById(R.id.transmission);
            mGearboxContainer = view.findViewById(R.id.transmission_container);
            mEngineCapacity = view.findViewById(R.id.engine_capacity);
            mEnginePower = view.findViewById(R.id.engine_power);

            mAdditionalOptionsContainer = view.findViewById(R.id.additional_options_container);

            mName = view.findViewById(R.id.name);
            mPhone = view.findViewById(R.id.telephone);
            mEmail = view.findViewById(R.id.email);
            mDontShowEmail = view.findViewById(R.id.dont_show_email);
            mWithoutAdvertising = view.findViewById(R.id.without_advertising);

            mSend = view.findViewById(R.id.btn_send);

            mPeriodSelector = view.findViewById(R.id.publication_period_selector);
            mPhotoList = view.findViewById(R.id.photo_list);

            // These two fields are declared further down, in the payments region.
            mTotalPriceContainer = view.findViewById(R.id.payment_service_root_container);
            mPaymentServiceContainer = view.findViewById(R.id.payment_service_container);
            mTotalPriceTitle = view.findViewById(R.id.total_price_title);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        enableToolbar(true, false);

        getActivity().setTitle(R.string.additional_title);

        // Listeners and validators are attached before any form data exists; the data-dependent
        // parts (options, period, payments, visibility) are set up later by
        // AddingFormLoader.onTaskFinish.
        initViews();
        initPhotoList();

        executeAsync(new AddingFormLoader());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, the same dimension is applied as left and right margin to
        // the scroll view; top and bottom stay zero.
        int margins = getResources().getDimensionPixelSize(R.dimen.filter_padding);
        marginLayoutParams.setMargins(margins, 0, margins, 0);
        mScrollView.setLayoutParams(marginLayoutParams);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pressing home finishes the host activity, but the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home && isAdded()) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRetryClick() {
        // Retry loads the form again, which runs the whole setup chain in
        // AddingFormLoader.onTaskFinish once more.
        executeAsync(new AddingFormLoader());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mark_selector:
                initMarkSelector(addingFormModel.getMarks(), getString(R.string.mark));
                break;
            case R.id.model_selector:
                // The full marks map is passed because the models belong to the mark currently
                // picked in mMarkSelector.
                initModelSelector(addingFormModel.getMarks(), getString(R.string.model));
                break;
            case R.id.color_selector:
                initSelectableTextView(mColorSelector, addingFormModel.getColors(), getString(R.string.color));
                break;
            case R.id.fuel_selector:
                initSelectableTextView(mFuelSelector, addingFormModel.getFuels(), getString(R.string.fuel));
                break;
            case R.id.body_type:
                initSelectableTextView(mBodyTypeSelector, addingFormModel.getBodyTypes(), getString(R.string.body_type));
                break;
            case R.id.drive_type:
                initSelectableTextView(mDriveTypeSelector, addingFormModel.getDriveTypes(), getString(R.string.drive_type));
                break;
            case R.id.steering_type:
                initSelectableTextView(mSteeringTypeSelector, addingFormModel.getSteeringTypes(), getString(R.string.steering_type));
                break;
            case R.id.transmission:
                initSelectableTextView(mGearboxSelector, addingFormModel.getGearboxes(), getString(R.string.transmission));
                break;
            case R.id.currency:
                initSelectableTextView(mCurrencySelector, addingFormModel.getCurrency(), getString(R.string.select_currency));
                break;
            case R.id.publication_period_selector:
                initSelectableTextView(mPeriodSelector, addingFormModel.getPublicationPeriod(), getString(R.string.publication_period));
                break;
            case R.id.btn_send:

                // The && short-circuits: the advertising check and its alert run only after field
                // validation passes, and the form is filled and sent only when both pass.
                if(isValid() && isAdvertisingSelected()) {
                    fillRequestForm();
                    executeAsync(new AddAdvertSender());
                }

                break;
        }
    }

    private void initViews() {
        mMarkSelector.setOnClickListener(this);
        mModelSelector.setOnClickListener(this);
        mCurrencySelector.setOnClickListener(this);
        mColorSelector.setOnClickListener(this);
        mFuelSelector.setOnClickListener(this);
        mBodyTypeSelector.setOnClickListener(this);
        mDriveTypeSelector.setOnClickListener(this);
        mSteeringTypeSelector.setOnClickListener(this);
        mGearboxSelector.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mPeriodSelector.setOnClickListener(this);
        initValidators();
        // Checking "without advertising" unchecks every payment service; the holder callback in
        // fillPaymentsUI does the reverse, so the user picks either paid services or none.
        mWithoutAdvertising.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    for(PaymentServiceViewHolder holder: mViewHolders) {
                        holder.setChecked(false);
                    }
                }
            }
        });

    }

    /**
     * Only hides containers and never re-shows them; each one is hidden when its map in the model
     * is null or empty. Returns early if the form is not loaded.
     */
    private void checkUIVisibility() {
        if(addingFormModel == null) {
            return;
        }
        if(addingFormModel.getColors() == null || addingFormModel.getColors().isEmpty()) {
            UIController.hideView(mColorContainer);
        }
        if(addingFormModel.getFuels() == null || addingFormModel.getFuels().isEmpty()) {
            UIController.hideView(mFuelContainer);
        }
        if(addingFormModel.getBodyTypes() == null || addingFormModel.getBodyTypes().isEmpty()) {
            UIController.hideView(mBodyContainer);
        }
        if(addingFormModel.getDriveTypes() == null || addingFormModel.getDriveTypes().isEmpty()) {
            UIController.hideView(mDriveContainer);
        }
        if(addingFormModel.getSteeringTypes() == null || addingFormModel.getSteeringTypes().isEmpty()) {
            UIController.hideView(mSteeringContainer);
        }
        if(addingFormModel.getGearboxes() == null || addingFormModel.getGearboxes().isEmpty()) {
            UIController.hideView(mGearboxContainer);
        }
    }

    /**
     * Text and selector fields get an emptiness validator with their own message; phone and email
     * are matched against the platform Patterns regexes instead.
     */
    private void initValidators() {
        mDescription.addValidator(new EmptyValidator(getString(R.string.empty_adv_text)));
        mName.addValidator(new EmptyValidator(getString(R.string.empty_adv_name)));
        mCurrencySelector.addValidator(new EmptyValidator(getString(R.string.empty_currency)));
        mPhone.addValidator(new RegexpValidator(getString(R.string.empty_phone), Patterns.PHONE.pattern()));
        mEmail.addValidator(new RegexpValidator(getString(R.string.empty_email), Patterns.EMAIL_ADDRESS.pattern()));
        mPeriodSelector.addValidator(new EmptyValidator(getString(R.string.select_period)));
        mModelSelector.addValidator(new EmptyValidator(getString(R.string.empty_model)));
        mMarkSelector.addValidator(new EmptyValidator(getString(R.string.empty_mark)));
        mYearOfIssue.addValidator(new EmptyValidator(getString(R.string.empty_year)));
        mPrice.addValidator(new EmptyValidator(getString(R.string.empty_price)));
        mGearboxSelector.addValidator(new EmptyValidator(getString(R.string.empty_gearbox)));
    }

    /**
     * Every check runs without short-circuiting, so all invalid fields show their errors at once,
     * and the result is the negation of the accumulated flag.
     */
    private boolean isValid() {
        boolean isInvalid = false;

        if (!mDescription.validate()) {
            isInvalid = true;
        }
        if (!mName.validate()) {
            isInvalid = true;
        }
        if (!mCurrencySelector.validate()) {
            isInvalid = true;
        }
        if (!mPhone.validate()) {
            isInvalid = true;
        }
        if (!mEmail.validate()) {
            isInvalid = true;
        }
        // The period is required only when the form offers publication periods; otherwise the
        // selector is hidden and skipped.
        if (addingFormModel.withPublicationPeriod() && !mPeriodSelector.validate()) {
            isInvalid = true;
        }
        if (!mModelSelector.validate()) {
            isInvalid = true;
        }
        if (!mMarkSelector.validate()) {
            isInvalid = true;
        }
        if (!mYearOfIssue.validate()) {
            isInvalid = true;
        }
        if (!mPrice.validate()) {
            isInvalid = true;
        }
        // The gearbox is required only when the form lists gearboxes, which matches
        // checkUIVisibility hiding that container when the list is null or empty.
        if (addingFormModel.getGearboxes() != null && !addingFormModel.getGearboxes().isEmpty()
                && !mGearboxSelector.validate()) {
            isInvalid = true;
        }

        // On failure the view scrolls smoothly to the top, where the first fields of the form sit.
        if (isInvalid) {
            mScrollView.setSmoothScrollingEnabled(true);
            mScrollView.smoothScrollTo(0, 0);
        }
        return !isInvalid;
    }

    /**
     * Passes automatically when no payment services are available. Otherwise at least one service
     * or the without-advertising box must be checked: with two unchecked holders and the box
     * unchecked, the flag stays false and the alert is shown.
     */
    private boolean isAdvertisingSelected() {
        boolean isOneSelected = true;
        if(addingFormModel.getPaymentService() != null && addingFormModel.getPaymentService().hasAvailableServices()) {
            isOneSelected = false;
            for(PaymentServiceViewHolder holder: mViewHolders) {
                // The OR-assignment keeps the flag true once any holder is checked.
                isOneSelected |= holder.isChecked();
            }
            isOneSelected |= mWithoutAdvertising.isChecked();
        }

        if(!isOneSelected) {
            showAlert(getString(R.string.advertising_not_selected));
        }
        return isOneSelected;
    }

    /**
     * Adds one checkbox per option key, with the key as its label; getAdditionalOptions later
     * looks each checked label up in the same map. The left margin of 25 is in pixels, since
     * setMargins takes raw pixels.
     */
    private void initAdditionalOptions() {
        if (addingFormModel.getOptions() != null && !addingFormModel.getOptions().isEmpty()) {

            LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            marginParams.setMargins(25, 0, 0, 0);

            mOptions = new ArrayList<>();

            Set<String> keys = addingFormModel.getOptions().keySet();
            for (String option: keys) {
                CheckBox box = new CheckBox(getContext());
                box.setText(option);
                box.setTextColor(Color.BLACK);
                // setButtonTintMode exists only from API 21, so older devices keep the default
                // checkbox tint.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    box.setButtonTintMode(PorterDuff.Mode.SRC_ATOP);
                }
                mAdditionalOptionsContainer.addView(box, marginParams);
                mOptions.add(box);
            }
        } else {
            // With no options the whole container is removed from the layout, and mOptions stays
            // null.
            mAdditionalOptionsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the period selector only when the form has publication periods. A single period is
     * preselected, so the user never has to open its dialog.
     */
    private void initPeriodSelector() {
        if(addingFormModel.withPublicationPeriod()) {
            showView(mPeriodSelector);
            if(addingFormModel.withSinglePublicationPeriod()) {
                // Takes the first key of the period map, converted to a list because a key set has
                // no index.
                mPeriodSelector.setText(new ArrayList<String>(addingFormModel.getPublicationPeriod().keySet()).get(0));
            } else {
                // With several periods the text is cleared, so the period validator fails until
                // the user picks one.
                mPeriodSelector.setText("");
            }
        } else {
            hideView(mPeriodSelector);
        }
    }

    /**
     * Copies the map's keys into an array, sorts them case-insensitively and shows them in a list
     * dialog; the chosen label is written into the given view. For example, keys "bmw", "Citroen",
     * "Audi" are listed as "Audi", "bmw", "Citroen".
     */
    private void initSelectableTextView(final SelectableTextView selectableTextView, Map<String, String> map, String title) {
        Set<String> keys = map.keySet();
        String[] strings = new String[keys.size()];
        int i = 0;
        for(String str: keys) {
            strings[i] = str;
            i++;
        }
        Arrays.sort(strings, String.CASE_INSENSITIVE_ORDER);

        // The dialog is shown only while mActivity is set; otherwise the click does nothing.
        if(mActivity != null) {
            mActivity.showListDialog(title, strings, new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    selectableTextView.setText(text.toString());
                }
            });
        }
    }

    /**
     * Needs a mark to be chosen first, and shows a toast instead of a dialog if none is. The
     * models offered are the keys of the chosen mark's model map, sorted like the other selectors.
     */
    private void initModelSelector(Map<String, AutoAddingFormModel.Mark> map, String title) {
        String text = mMarkSelector.getText();
        if(text == null || text.isEmpty()) {
            showToast(getString(R.string.empty_mark));
            return;
        }

        Map<String, String> models = map.get(text).getModels();
        Set<String> keys = models.keySet();
        String[] strings = new String[keys.size()];
        int i = 0;
        for(String str: keys) {
            strings[i] = str;
            i++;
        }
        Arrays.sort(strings, String.CASE_INSENSITIVE_ORDER);

        if(mActivity != null) {
            mActivity.showListDialog(title, strings, new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    mModelSelector.setText(text.toString());
                }
            });
        }
    }

    /**
     * Picking a mark clears the model text, because the previous model label may not exist under
     * the new mark.
     */
    private void initMarkSelector(Map<String, AutoAddingFormModel.Mark> map, String title) {
        Set<String> keys = map.keySet();
        String[] strings = new String[keys.size()];
        int i = 0;
        for(String str: keys) {
            strings[i] = str;
            i++;
        }
        Arrays.sort(strings, String.CASE_INSENSITIVE_ORDER);

        if(mActivity != null) {
            mActivity.showListDialog(title, strings, new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    mMarkSelector.setText(text.toString());
                    mModelSelector.setText("");
                }
            });
        }
    }

    /**
     * Turns the selected labels into the values the request needs by looking them up in the model
     * maps. Optional selectors go through getValueOrNull, so an absent map gives null; free-text
     * fields are copied as typed.
     */
    private void fillRequestForm() {
        mRequestForm.setCaptcha(addingFormModel.getCaptchaId());
        mRequestForm.setSessionId(addingFormModel.getSessionId());
        mRequestForm.setPublicationPeriod(getValueOrNull(addingFormModel.getPublicationPeriod(), mPeriodSelector.getText()));
        // The mark entry gives both the mark id and the map used to turn the model label into a
        // model id.
        AutoAddingFormModel.Mark mark = addingFormModel.getMarks().get(mMarkSelector.getText());
        mRequestForm.setMarkId(mark.getId());
        mRequestForm.setModelId(mark.getModels().get(mModelSelector.getText()));
        mRequestForm.setYear(mYearOfIssue.getText().toString());
        mRequestForm.setPrice(mPrice.getText().toString());
        mRequestForm.setCurrencyId(addingFormModel.getCurrency().get(mCurrencySelector.getText()));
        mRequestForm.setGearbox(getValueOrNull(addingFormModel.getGearboxes(), mGearboxSelector.getText()));
        mRequestForm.setDescription(mDescription.getText().toString());
        mRequestForm.setContact(mName.getText().toString());
        mRequestForm.setPhone(mPhone.getText().toString());
        mRequestForm.setEmail(mEmail.getText().toString());
        mRequestForm.setColorId(getValueOrNull(addingFormModel.getColors(), mColorSelector.getText()));
        mRequestForm.setFuel(getValueOrNull(addingFormModel.getFuels(), mFuelSelector.getText()));
        mRequestForm.setDoors(mNumberOfDoors.getText().toString());
        mRequestForm.setBodyType(getValueOrNull(addingFormModel.getBodyTypes(), mBodyTypeSelector.getText()));
        mRequestForm.setDriveType(getValueOrNull(addingFormModel.getDriveTypes(), mDriveTypeSelector.getText()));
        mRequestForm.setMileage(mMileage.getText().toString());
        mRequestForm.setEngineCapacity(mEngineCapacity.getText().toString());
        mRequestForm.setEnginePower(mEnginePower.getText().toString());
        // The "don't show email" checkbox is sent as "1" or "0".
        mRequestForm.setHiddenEmail(boolToString(mDontShowEmail.isChecked()));
        mRequestForm.setAdditionalOptions(getAdditionalOptions());
        mRequestForm.setSteeringType(getValueOrNull(addingFormModel.getSteeringTypes(), mSteeringTypeSelector.getText()));
        // Called before any payment entries are added; then each checked service adds its own
        // entry along with the id of its selected tariff.
        mRequestForm.preparePaymentMap();
        for(PaymentServiceViewHolder holder: mViewHolders) {
            if(holder.isChecked()) {
                mRequestForm.addPaymentType(holder.getAdsService(), holder.getSelectedTariff().getId());
            }
        }
    }

    // region payments

    private View mTotalPriceContainer;
    private TextView mTotalPriceTitle;

    /**
     * The payment block appears only when the form has a payment service with available services;
     * otherwise it is hidden and no holders are created.
     */
    public void initPaymentUI() {
        if(addingFormModel.getPaymentService() != null && addingFormModel.getPaymentService().hasAvailableServices()) {
            showView(mTotalPriceContainer);
            fillPaymentsUI();
        } else {
            hideView(mTotalPriceContainer);
        }
    }

    private void fillPaymentsUI() {
        // The total starts at 0 in the service currency until a service is checked.
        mTotalPriceTitle.setText(getString(R.string.payment_price_with_currency_mask, 0d, addingFormModel.getPaymentService().getCurrency()));
        // Old views and holders are cleared first, so running the loader again on retry does not
        // duplicate the services.
        mPaymentServiceContainer.removeAllViews();
        mViewHolders.clear();
        for (AdsService adsService : addingFormModel.getPaymentService().getServiceList()) {
            PaymentServiceViewHolder holder = new PaymentServiceViewHolder(getBaseActivity(), addingFormModel.getPaymentService().getCurrency(),
                    new PaymentServiceViewHolder.OnCheckedStateChangeCallback() {
                        @Override
                        public void onCheckedChange(boolean isChecked) {
                            calcTotalPrice();
                            if(isChecked) {
                                mWithoutAdvertising.setChecked(false);
                            }
                        }
            });
            mViewHolders.add(holder);
            mPaymentServiceContainer.addView(holder.bind(adsService));
        }
    }

    /**
     * Adds the price of the selected tariff for every checked holder and shows the sum with the
     * service currency. For example, checked tariffs of 50 and 30 give a total of 80.
     */
    private void calcTotalPrice() {
        double totalPrice = 0;
        for (PaymentServiceViewHolder holder : mViewHolders) {
            if (holder.isChecked()) {
                totalPrice += holder.getSelectedTariff().getPrice();
            }
        }
        mTotalPriceTitle.setText(getString(R.string.payment_price_with_currency_mask, totalPrice, addingFormModel.getPaymentService().getCurrency()));
    }

    // endregion

    private List<String> getAdditionalOptions() {
        // Collects, for each checked box, the map value stored under its label.
        List<String> options = new ArrayList<>();
        // mOptions stays null when the form offers no additional options
        if (mOptions == null) {
            return options;
        }
        for (CheckBox box: mOptions) {
            if(box.isChecked()) {
                options.add(addingFormModel.getOptions().get(box.getText()));
            }
        }
        return options;
    }

    /**
     * Sets a horizontal list and creates the adapter only once, so a rebuilt view keeps the same
     * adapter and its photos. Loaded and removed images are mirrored into mRequestForm by their
     * URI.
     */
    private void initPhotoList() {
        mPhotoList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        if (mPhotoAdapter == null) {
            mPhotoAdapter = new BoardPhotoAdapter(getActivity(), new BoardPhotoAdapter.BoardPhotoAdapterListener() {
                @Override
                public void onShowSelectionFragment(@StringRes int titleId) {
                    if (mListener != null) {
                        mListener.onShowSelectionFragment(getString(titleId));
                    }
                }

                @Override
                public void onImageLoaded(String dataUri, Bitmap image) {
                    // An image is stored only when both its URI and bitmap are present, keyed by
                    // the URI so it can later be removed.
                    if(!TextUtils.isEmpty(dataUri) && image != null) {
                        mRequestForm.addImage(dataUri, image);
                    }
                }

                @Override
                public void onImageRemoved(String dataUri) {
                    if (!TextUtils.isEmpty(dataUri)) {
                        mRequestForm.deleteImage(dataUri);
                    }
                }
            }, mPhotoList);
            mPhotoAdapter.setHasStableIds(true);
        }
        mPhotoList.setAdapter(mPhotoAdapter);
    }

    /**
     * Photos picked elsewhere arrive as bus events; they are ignored while the fragment is not
     * added.
     */
    @Subscribe
    public void onNewImageSelected(OnNewImageSelectedEvent event) {
        if(!this.isAdded()) return;

        mPhotoAdapter.addSinglePhoto(event.getImagePath());
    }

    @Subscribe
    public void onFewImagesSelected(OnFewImagesSelectedEvent event) {
        if(!this.isAdded()) return;

        // An empty or null list is ignored; one image goes through addSinglePhoto as a string, and
        // larger lists are passed whole to addPhotos.
        if (!RTListUtil.isEmpty(event.getSelectedImagesList())) {
            if (event.getSelectedImagesList().size() == 1) {
                mPhotoAdapter.addSinglePhoto(event.getSelectedImagesList().get(0).toString());
            } else {
                mPhotoAdapter.addPhotos(event.getSelectedImagesList());
            }

        }
    }

    /**
     * Loads the form definition. When it finishes, the order matters: options, period and payments
     * are built from the model, then empty optional sections are hidden, and only then is the
     * content shown.
     */
    private class AddingFormLoader implements LoaderTaskCallback {

        @Override
        public void onPreExecute() {

        }

        @Override
        public BaseApiResponse runTaskBody() {
            return new AutoAddingFormRequest().executeRequest();
        }

        @Override
        public void onTaskFinish(BaseApiResponse baseApiResponse) {
            // The response is cast straight to the form response type, and its model replaces any
            // model from an earlier load.
            addingFormModel = ((AutoAddingFormResponse)baseApiResponse).getModel();

            initAdditionalOptions();
            initPeriodSelector();
            initPaymentUI();
            checkUIVisibility();

            showContent();
        }

        @Override
        public void onTaskFinishWithError(int i, Throwable throwable) {
            // No error is shown once the fragment has been detached.
            if (!isAdded()) return;
            showError(getErrorMessage(i));
        }
    }

    /**
     * Maps true to "1" and false to "0" for the request fields.
     */
    private String boolToString(boolean b){
        return b ? "1" : "0";
    }

    /**
     * Returns null both for a null map and for a key that is not in it, such as an empty label
     * from an unused selector.
     */
    private String getValueOrNull(Map<String, String> map, String key) {
        return map == null ? null : map.get(key);
    }

    /**
     * Sends the filled form behind a progress dialog, which is dismissed on both the success path
     * and the error path.
     */
    private class AddAdvertSender implements LoaderTaskCallback {

        private static final String TAG_ERRORS = "errors";

        private MaterialDialog mProgress;

        @Override
        public void onPreExecute() {
            mProgress = mActivity.showProgress(getString(R.string.sending));
        }

        @Override
        public BaseApiResponse runTaskBody() {
            return new AutoAddAdvertRequest(mRequestForm).executeRequest();
        }

        @Override
        public void onTaskFinish(BaseApiResponse baseApiResponse) {
            mProgress.dismiss();
            // On success, a paid advert opens the web payment screen and a free one shows a toast;
            // either way this activity then finishes. A null response or an unsuccessful model
            // only dismisses the progress dialog.
            if (baseApiResponse != null) {
                AddAdvertResponseModel model = ((AutoAddAdvertResponse) baseApiResponse).getResponseModel();
                if (model != null && model.isSuccess()) {
                    if (model.isPaidAdvert()) {
                        Intent paymentIntent = new Intent(getActivity(), WebPaymentActivity.class);
                        // The payment screen receives the displayed total text, currency included,
                        // rather than a number.
                        paymentIntent.putExtra("extra_payment_sum", mTotalPriceTitle.getText());
                        paymentIntent.putExtras(model.toPaymentBundle());
                        startActivity(paymentIntent);
                        getActivity().finish();
                    } else {
                        showToast(getString(R.string.board_success));
                        getActivity().finish();
                    }
                }
            }
        }

        @Override
        public void onTaskFinishWithError(int i, Throwable throwable) {
            mProgress.dismiss();
            // Server validation errors are shown as an alert listing their messages; any other
            // failure switches the fragment to its error state.
            if(throwable instanceof CISValidationException) {
                String message = processValidationError((CISValidationException) throwable);
                showAlert(message);
            } else {
                showError(getErrorMessage(i));
            }
        }

        /**
         * Reads a body shaped as {"response":{"errors":{field:[messages]}}} and puts each message
         * on its own line. For example, {"price":["a","b"],"year":["c"]} under errors gives
         * "a\nb\nc\n"; a missing or null response or errors key gives an empty string.
         */
        private String processValidationError(CISValidationException throwable) {
            StringBuilder resultBuilder = new StringBuilder();
            String errorBody = throwable.getErrorBody();
            JsonParser jsonParser = new JsonParser();
            JsonObject rootElement = jsonParser.parse(errorBody).getAsJsonObject();
            if (hasNotNull(rootElement, "response")) {
                JsonObject root = rootElement.get("response").getAsJsonObject();
                if (hasNotNull(root, TAG_ERRORS)) {
                    JsonObject errorsElement = root.getAsJsonObject(TAG_ERRORS);
                    for (Map.Entry<String, JsonElement> entry : errorsElement.entrySet()) {
                        JsonArray array = entry.getValue().getAsJsonArray();
                        for (int i = 0; i < array.size(); i++) {
                            resultBuilder.append(array.get(i).getAsString());
                            resultBuilder.append("\n");
                        }
                    }
                }
            }
            return resultBuilder.toString();
        }

        /**
         * True only when the member exists and is not JSON null, so the getAsJsonObject calls that
         * follow do not get a null member.
         */
        protected boolean hasNotNull(JsonObject root, String memberName) {
            return root.has(memberName) && !root.get(memberName).isJsonNull();
        }
    }

    /**
     * Implemented by the host activity so the fragment can ask it to open the photo selection
     * screen with a given title.
     */
    public interface AutoAdditionalFragmentInteraction {
        void onShowSelectionFragment(String title);
    }

}
