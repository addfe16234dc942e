/*
 * Builds the screen for writing and submitting a board advert. Once the view exists, the form
 * definition is loaded from the server in the background, and fillUI then builds the category
 * rows, the optional publication-period picker and the paid-service list from that model. Photos
 * picked through bus events go to the photo adapter, whose callbacks copy them into the shared
 * request form. Pressing send copies every input into the request form, checks the fields and the
 * advertising choice, and only then posts it. A paid result opens the web payment screen, while an
 * error callback shows an alert and reloads the form.
 */
package ua.com.britetro.mariupol.board;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFourStatesFragment;
import ua.com.britetro.mariupol.base.StringPair;
import ua.com.britetro.mariupol.base.events.OnFewImagesSelectedEvent;
import ua.com.britetro.mariupol.board.adapter.BoardPhotoAdapter;
import ua.com.britetro.mariupol.board.api.BoardAddAdvertRequest;
import ua.com.britetro.mariupol.board.api.BoardAddAdvertResponse;
import ua.com.britetro.mariupol.board.api.BoardGetFormRequest;
import ua.com.britetro.mariupol.board.api.BoardGetFormResponse;
import ua.com.britetro.mariupol.board.model.AddAdvertResponseModel;
import ua.com.britetro.mariupol.board.model.BoardAddAdvertRequestForm;
import ua.com.britetro.mariupol.board.model.BoardAddFormModel;
import ua.com.britetro.mariupol.board.model.payments.AdsService;
import ua.com.britetro.mariupol.board.viewholder.PaymentServiceViewHolder;
import ua.com.britetro.mariupol.common.WebPaymentActivity;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.data.CISPrefs;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.base.AbstractParser;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.CISValidationException;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.live.events.OnNewImageSelectedEvent;
import ua.com.britetro.mariupol.widget.EmptyValidator;
import ua.com.britetro.mariupol.widget.SelectableTextView;

/**
 * Fragment that owns one BoardAddAdvertRequestForm for its whole life. The widgets fill that form
 * only at send time, except images, which the photo adapter callbacks add and remove as they
 * change.
 */
@InjectContent(R.layout.fragment_board_additional)
public class BoardAdditionFragment extends BaseFourStatesFragment {

    private RecyclerView mPhotoList;
    private LinearLayout mSelectorContainer;
    private SelectableTextView mPeriodSelector;
    private BoardPhotoAdapter mPhotoAdapter;
    private MaterialEditText mTitleInput, mTextInput, mPhoneInput, mNameInput, mEmailInput;
    private CheckBox mIsHideEmail, mWithoutAdvertising;
    private View mPaymentServiceRootContainer, mStub;
    private LinearLayout mPaymentServiceContainer;
    private TextView mTotalPriceTitle;
    private Button mSendButton;
    private ScrollView mScrollView;
    private BoardAdditionalFragmentInteraction mListener;
    /**
     * Created once in onCreate and reused for every send attempt, so images added earlier stay in
     * it across form reloads.
     */
    private BoardAddAdvertRequestForm mRequestForm;
    /**
     * Shared layout params, mutated and reapplied to the scroll view on each configuration change.
     */
    private FrameLayout.LayoutParams marginLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    /**
     * One holder per service in the current payment list; fillPaymentsUI clears and rebuilds it,
     * and pricing, validation and submission all iterate it.
     */
    private List<PaymentServiceViewHolder> mViewHolders = new ArrayList<>();
    /**
     * Null until the first form load succeeds; fillUI does nothing while it is null.
     */
    private BoardAddFormModel mFormModel;
    /**
     * Names currently picked in the category rows. They are used to reject duplicates and are
     * mapped to ids in createRequestForm.
     */
    private ArrayList<String> mSelectedCategoriesNames;
    /**
     * Set in AdvertSender.onPreExecute and dismissed in both finish callbacks.
     */
    private MaterialDialog mProgress;

    public static BoardAdditionFragment getInstance() {
        return new BoardAdditionFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The request form is built from the current auth state before any view exists, so the
        // photo adapter callbacks always have a form to write into.
        mRequestForm = BoardAddAdvertRequestForm.create(AuthManager.getInstance(getContext()));
        mSelectedCategoriesNames = new ArrayList<>();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener stays null if the host activity does not implement the interface; the photo
        // adapter callback checks for that before forwarding.
        if (activity instanceof BoardAdditionalFragmentInteraction) {
            mListener = (BoardAdditionalFragmentInteraction) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout; view lookups are skipped if it returns null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            mSelectorContainer = (LinearLayout) view.findViewById(R.id.category_selector_container);
            mPeriodSelector = (SelectableTextView) view.findViewById(R.id.publication_period_selector);
            mTitleInput = (MaterialEditText) view.findViewById(R.id.title_edit_text);
            mTextInput = (MaterialEditText) view.findViewById(R.id.text_edit_text);
            mPhoneInput = (MaterialEditText) view.findViewById(R.id.phone_edit_text);
            mNameInput = (MaterialEditText) view.findViewById(R.id.name_edit_text);
            mEmailInput = (MaterialEditText) view.findViewById(R.id.email_edit_text);
            mIsHideEmail = (CheckBox) view.findViewById(R.id.email_check_box);
            mWithoutAdvertising = (CheckBox) view.findViewById(R.id.without_advertising);
            mSendButton = (Button) view.findViewById(R.id.btn_send);
            mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);
            mPhotoList = (RecyclerView) view.findViewById(R.id.photo_list);
            mPaymentServiceRootContainer = view.findViewById(R.id.payment_service_root_container);
            mPaymentServiceContainer = (LinearLayout) view.findViewById(R.id.payment_service_container);
            mTotalPriceTitle = (TextView) view.findViewById(R.id.total_price_title);
            mStub = view.findViewById(R.id.stub);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableToolbar(true, false);
        initPhotoList();
        getActivity().setTitle(R.string.additional_title);
        // Each time the view is created, the form definition is fetched again, and the content is
        // shown only after it arrives.
        executeAsync(new AddFormLoader());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the horizontal padding again for the new configuration and applies it as left and
        // right margins on the scroll view, with top and bottom set to zero.
        int margin = getResources().getDimensionPixelSize(R.dimen.filter_padding);
        marginLayoutParams.setMargins(margin, 0, margin, 0);
        mScrollView.setLayoutParams(marginLayoutParams);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the whole activity, but only while the fragment is attached, so
        // getActivity is not null.
        if (item.getItemId() == android.R.id.home && isAdded()) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    @Override
    public void onRetryClick() {
        // Retry from the error state repeats the same form load used on view creation.
        executeAsync(new AddFormLoader());
    }

    protected void initPhotoList() {
        mPhotoList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is built only once and is reattached to each new RecyclerView, so the
        // selected photos outlive view recreation.
        if (mPhotoAdapter == null) {
            mPhotoAdapter = new BoardPhotoAdapter(getActivity(), new BoardPhotoAdapter.BoardPhotoAdapterListener() {
                @Override
                public void onShowSelectionFragment(@StringRes int maxCount) {
                    if (mListener != null) {
                        // The adapter passes a string resource id for the maximum count, which is
                        // resolved to text here before it reaches the host.
                        mListener.onShowSelectionFragment(getString(maxCount));
                    }
                }

                @Override
                public void onImageLoaded(String path, Bitmap bitmap) {
                    // Only images with both a path and a decoded bitmap go into the request form,
                    // keyed by path so they can be removed later.
                    if (!TextUtils.isEmpty(path) && bitmap != null) {
                        mRequestForm.addImage(path, bitmap);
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

    public interface BoardAdditionalFragmentInteraction {
        void onShowSelectionFragment(String maxPhotos);
    }

    /**
     * Configures every widget that depends on the loaded form model. It can run more than once,
     * because each send error triggers a reload.
     */
    private void fillUI() {
        if (mFormModel != null) {
            initValidators();

            mPhotoAdapter.setImagesLimit(mFormModel.getImagesLimit());

            // The child-count check stops a reload from adding a second first row on top of the
            // rows that already exist.
            if (mFormModel.withCategories() && mSelectorContainer.getChildCount() == 0) {
                addCategorySelector();
            }

            if (mFormModel.withPublicationPeriod()) {
                showView(mPeriodSelector);
                initPublicationPeriodSelector();
            } else {
                hideView(mPeriodSelector);
            }

            mSendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request form is filled before validation so the analytics branch can
                    // read isPaidAds from the current checkbox state.
                    createRequestForm();
                    if (mRequestForm.isPaidAds()) {
                        mActivity.sendGAEvent("Send_paid", "Android/adding_advert_screen", mTotalPriceTitle.getText().toString());
                    } else {
                        mActivity.sendGAEvent("Send", "Android/adding_advert_screen");
                    }
                    // Because of the short-circuit, the advertising alert appears only once all
                    // fields pass, and nothing is sent unless both checks succeed.
                    if (isValid() && isAdvertisingSelected()) {
                        executeAsync(new AdvertSender());
                    }
                }
            });

            if (mFormModel.getPaymentService() != null && mFormModel.getPaymentService().hasAvailableServices()) {
                showView(mPaymentServiceRootContainer);
                fillPaymentsUI();
                showShowCaseIfNeed();
            } else {
                hideView(mPaymentServiceRootContainer);
            }

            // Checking the no-advertising box unchecks every paid service. The holder callback
            // does the reverse, so the two choices exclude each other.
            mWithoutAdvertising.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        for (PaymentServiceViewHolder holder : mViewHolders) {
                            holder.setChecked(false);
                        }
                    }
                }
            });
        }
    }

    private void initPublicationPeriodSelector() {
        mPeriodSelector.setOnClickListener(onSelectorClick);
        // With exactly one period available it is preselected by its display name; otherwise the
        // field starts empty and must be picked before sending.
        mPeriodSelector.setText(mFormModel.withSinglePublicationPeriod() ? mFormModel.getPublicationPeriod().get(0).getSecond() : "");
    }

    private void fillPaymentsUI() {
        // The total starts at 0.0 in the service currency and changes only when a holder reports a
        // check-state change.
        mTotalPriceTitle.setText(getString(R.string.payment_price_with_currency_mask, 0.0, mFormModel.getPaymentService().getCurrency()));
        mPaymentServiceContainer.removeAllViews();
        mViewHolders.clear();

        for (AdsService service : mFormModel.getPaymentService().getServiceList()) {
            // Each holder shares the list's currency and reports checks back here, so the total is
            // recalculated and the no-advertising box is cleared whenever a service is checked.
            PaymentServiceViewHolder holder = new PaymentServiceViewHolder(getBaseActivity(), mFormModel.getPaymentService().getCurrency(), new PaymentServiceViewHolder.OnCheckedStateChangeCallback() {
                @Override
                public void onCheckedChange(boolean isChecked) {
                    calcTotalPrice();
                    if (isChecked) {
                        mWithoutAdvertising.setChecked(false);
                    }
                }
            });
            mViewHolders.add(holder);
            mPaymentServiceContainer.addView(holder.bind(service));
        }
    }

    /**
     * Adds up the price of the selected tariff of every checked holder. For example, checked
     * services with tariffs 10.0 and 25.5 show 35.5 in the currency; with none checked it shows
     * 0.0.
     */
    private void calcTotalPrice() {
        double price = 0;
        for (PaymentServiceViewHolder holder : mViewHolders) {
            if (holder.isChecked()) {
                price += holder.getSelectedTariff().getPrice();
            }
        }
        mTotalPriceTitle.setText(getString(R.string.payment_price_with_currency_mask, price, mFormModel.getPaymentService().getCurrency()));
    }

    /**
     * Phone and email use the platform regex patterns, so an empty or malformed value fails with
     * the same message.
     */
    private void initValidators() {
        mTitleInput.addValidator(new EmptyValidator(getString(R.string.empty_title)));
        mTextInput.addValidator(new EmptyValidator(getString(R.string.empty_adv_text)));
        mPhoneInput.addValidator(new RegexpValidator(getString(R.string.empty_phone), Patterns.PHONE.pattern()));
        mNameInput.addValidator(new EmptyValidator(getString(R.string.empty_adv_name)));
        mEmailInput.addValidator(new RegexpValidator(getString(R.string.empty_email), Patterns.EMAIL_ADDRESS.pattern()));
    }

    /**
     * Every check runs even after one fails, so all invalid fields show their errors at once
     * instead of one per press.
     */
    private boolean isValid() {
        boolean valid = true;
        if (!mTitleInput.validate()) {
            valid = false;
        }
        if (!mTextInput.validate()) {
            valid = false;
        }
        if (!mPhoneInput.validate()) {
            valid = false;
        }
        if (!mNameInput.validate()) {
            valid = false;
        }
        if (!mEmailInput.validate()) {
            valid = false;
        }

        // The period is checked by its displayed text, so an unpicked selector counts as missing
        // only when the form uses periods at all.
        if (mFormModel.withPublicationPeriod() && TextUtils.isEmpty(mPeriodSelector.getText())) {
            mPeriodSelector.onError();
            valid = false;
        }

        // Each category row keeps its selector in the row's tag, set in addCategorySelector, and
        // every row must have a category picked.
        for (int i = 0; i < mSelectorContainer.getChildCount(); i++) {
            View container = mSelectorContainer.getChildAt(i);
            SelectableTextView tv = (SelectableTextView) container.getTag();
            if (TextUtils.isEmpty(tv.getText())) {
                tv.onError();
                valid = false;
            }
        }
        if (!valid) {
            // On any failure the view scrolls back to the top, where the first inputs are.
            mScrollView.setSmoothScrollingEnabled(true);
            mScrollView.smoothScrollTo(0, 0);
        }
        return valid;
    }

    /**
     * Passes when the form has no available paid services. Otherwise at least one service or the
     * no-advertising box must be checked; with neither, an alert explains why nothing was sent.
     */
    private boolean isAdvertisingSelected() {
        boolean valid = true;
        if (mFormModel.getPaymentService() != null && mFormModel.getPaymentService().hasAvailableServices()) {
            boolean selected = false;
            for (PaymentServiceViewHolder holder : mViewHolders) {
                // Uses a non-short-circuit OR across all holders, so selected is true if any
                // single holder is checked.
                selected |= holder.isChecked();
            }
            valid = mWithoutAdvertising.isChecked() | selected;
        }
        if (!valid) {
            showAlert(getString(R.string.advertising_not_selected));
        }
        return valid;
    }

    private void createRequestForm() {
        mRequestForm.setAdvertTitle(mTitleInput.getText().toString());
        mRequestForm.setAdvertText(mTextInput.getText().toString());
        mRequestForm.setContactPhone(mPhoneInput.getText().toString());
        mRequestForm.setContactName(mNameInput.getText().toString());
        mRequestForm.setContactEmail(mEmailInput.getText().toString());
        // The hide-email flag is sent as the string "1" or "0", not as a boolean.
        mRequestForm.setIsHideEmail(mIsHideEmail.isChecked() ? "1" : "0");

        ArrayList<String> categoryIds = new ArrayList<>();
        // Category names are turned back into ids through the form model, keeping the order in
        // which they were picked.
        for (String name : mSelectedCategoriesNames) {
            categoryIds.add(mFormModel.findCategoryIdByName(name));
        }
        mRequestForm.setCategoriesId(categoryIds);

        // When periods are off, null is sent; otherwise the id is looked up from the selector's
        // displayed name.
        mRequestForm.setPublicationPeriod(mFormModel.withPublicationPeriod() ? mFormModel.findPeriodIdByName(mPeriodSelector.getText()) : null);
        // The session id comes from the latest form load, so each reload after an error refreshes
        // it.
        mRequestForm.setSessionId(mFormModel.getSessionId());

        // Called before the loop so that addPaymentType for each checked holder works on the map
        // this call prepares.
        mRequestForm.preparePaymentMap();
        for (PaymentServiceViewHolder holder : mViewHolders) {
            if (holder.isChecked()) {
                // Each checked service is sent with the id of the tariff selected in its holder;
                // unchecked services are left out.
                mRequestForm.addPaymentType(holder.getAdsService(), holder.getSelectedTariff().getId());
            }
        }
    }

    View.OnClickListener onSelectorClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reacts only to the period selector and only while the host activity is available and
            // the form uses periods.
            if (view.getId() == R.id.publication_period_selector && mActivity != null && mFormModel.withPublicationPeriod()) {
                mActivity.showListDialog(getString(R.string.select_period), mFormModel.getPublicationPeriodForListDialog(), new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The chosen index maps back into the model's period list, and the darker
                        // text color marks the field as filled.
                        mPeriodSelector.setText(mFormModel.getPublicationPeriod().get(which).getSecond());
                        mPeriodSelector.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_grey_one));
                    }
                });
            }
        }
    };

    /**
     * Loads the form definition. The model is replaced and the UI rebuilt only when the fragment
     * is still attached and the response carries a result.
     */
    private class AddFormLoader implements LoaderTaskCallback {

        @Override
        public void onPreExecute() {
            showLoading();
        }

        @Override
        public BaseApiResponse runTaskBody() {
            // Runs off the main thread through executeAsync, so it must not touch views.
            return new BoardGetFormRequest().executeRequest();
        }

        @Override
        public void onTaskFinish(BaseApiResponse resultBean) {
            if (isAdded()) {
                // A null bean or an empty result leaves the loading state on screen with no error
                // shown.
                if (resultBean != null) {
                    BoardGetFormResponse response = (BoardGetFormResponse) resultBean;
                    if (response.getResult() != null) {
                        mFormModel = response.getResult();
                        fillUI();
                        showContent();
                    }
                }
            }
        }

        @Override
        public void onTaskFinishWithError(int httpCode, Throwable error) {
            if (isAdded()) {
                // The HTTP status code is turned into a message and shown in the base error state,
                // which offers retry through onRetryClick.
                showError(getErrorMessage(httpCode));
            }
        }
    }

    View.OnClickListener onAddClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // For example, with a category limit of 3, pressing add on any row while three rows
            // exist shows the limit toast instead of adding a fourth row.
            if (mSelectorContainer.getChildCount() < mFormModel.getCategoryLimit()) {
                addCategorySelector();
            } else {
                showToast(getString(R.string.category_error, mFormModel.getCategoryLimit()));
            }
        }
    };

    View.OnClickListener onRemoveClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The remove button's tag holds its row, which removeCategorySelector uses to find the
            // row.
            removeCategorySelector(view);
        }
    };

    /**
     * Inflates one category row and links it both ways: the row's tag holds its selector, and the
     * remove button's tag holds the row.
     */
    private void addCategorySelector() {
        final View view = getActivity().getLayoutInflater().inflate(R.layout.item_category_selector, null);
        final SelectableTextView categorySelector = (SelectableTextView) view.findViewById(R.id.category_selector);
        View addButton = view.findViewById(R.id.button_add);
        View removeButton = view.findViewById(R.id.button_remove);
        view.setTag(categorySelector);

        // The row is enabled or disabled according to whether the form uses categories.
        UIController.switchViewState(view, mFormModel.withCategories());

        categorySelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActivity != null && mFormModel.withCategories()) {
                    mActivity.showListDialog(getString(R.string.select_category), mFormModel.getCategoriesForListDialog(), new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            // Picking a name already used in any row, including this one, shows an
                            // alert and leaves every selection unchanged.
                            if (mSelectedCategoriesNames.contains((String) text)) {
                                showAlert(getString(R.string.category_same_error));
                            } else {
                                // The row's old name is removed before the new one is added, so
                                // the list holds exactly one name per filled row.
                                mSelectedCategoriesNames.remove(categorySelector.getText());
                                mSelectedCategoriesNames.add((String) text);
                                // The displayed text comes from the category pair at the chosen
                                // index, and that text is what later removals look up in the name
                                // list.
                                categorySelector.setText(mFormModel.getCategories().get(which).getSecond());
                                categorySelector.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_grey_one));
                            }
                        }
                    });
                }
            }
        });

        addButton.setOnClickListener(onAddClick);

        // Only additional selectors can be removed; the first one always stays
        if (mSelectorContainer.getChildCount() >= 1) {
            removeButton.setVisibility(View.VISIBLE);
            removeButton.setOnClickListener(onRemoveClick);
            removeButton.setTag(view);
        } else {
            removeButton.setVisibility(View.GONE);
        }
        mSelectorContainer.addView(view);
    }

    /**
     * Drops the row's picked name from the list before removing the row, so the name can be picked
     * again elsewhere.
     */
    private void removeCategorySelector(View view) {
        View container = (View) view.getTag();
        SelectableTextView selector = (SelectableTextView) container.getTag();
        mSelectedCategoriesNames.remove(selector.getText());
        mSelectorContainer.removeView(container);
    }

    @Subscribe
    public void onNewImageSelected(OnNewImageSelectedEvent event) {
        // Events that arrive while the fragment is detached are ignored.
        if (!isAdded()) {
            return;
        }

        mPhotoAdapter.addSinglePhoto(event.getImagePath());
    }

    @Subscribe
    public void onFewImagesSelected(OnFewImagesSelectedEvent event) {
        if (!isAdded()) {
            return;
        }

        // A single image goes through the single-photo path using its string form; two or more go
        // in as one batch, and an empty or null list does nothing.
        if (!RTListUtil.isEmpty(event.getSelectedImagesList())) {
            if (event.getSelectedImagesList().size() == 1) {
                mPhotoAdapter.addSinglePhoto(event.getSelectedImagesList().get(0).toString());
            } else {
                mPhotoAdapter.addPhotos(event.getSelectedImagesList());
            }
        }
    }

    /**
     * Posts the request form filled just before by createRequestForm, with a progress dialog shown
     * the whole time.
     */
    private class AdvertSender implements LoaderTaskCallback {

        @Override
        public void onPreExecute() {
            mProgress = mActivity.showProgress(getString(R.string.sending));
        }

        @Override
        public BaseApiResponse runTaskBody() {
            return new BoardAddAdvertRequest(mRequestForm).executeRequest();
        }

        @Override
        public void onTaskFinish(BaseApiResponse resultBean) {
            // Any result other than a successful response model only dismisses the progress
            // dialog, so the user stays on the form.
            if (isAdded()) {
                mProgress.dismiss();
                if (resultBean != null) {
                    BoardAddAdvertResponse response = (BoardAddAdvertResponse) resultBean;
                    if (response.getResponseModel() != null) {
                        AddAdvertResponseModel responseModel = response.getResponseModel();
                        if (responseModel.isSuccess()) {
                            // Paid adverts hand the displayed total and the response's payment
                            // data to the web payment screen and close this one; free adverts show
                            // a confirmation toast and close.
                            if (responseModel.isPaidAdvert()) {
                                mActivity.sendGAEvent("Ads_Start_Payment", "Android/Payment", mTotalPriceTitle.getText().toString());

                                Intent intent = new Intent(getActivity(), WebPaymentActivity.class);
                                intent.putExtra("extra_payment_sum", mTotalPriceTitle.getText());
                                intent.putExtras(responseModel.toPaymentBundle());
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
        }

        @Override
        public void onTaskFinishWithError(int httpCode, Throwable httpException) {
            if (isAdded()) {
                mProgress.dismiss();
                // Server validation errors list the server's messages; any other failure shows a
                // message based on the status code. Both paths then reload the form to get fresh
                // data.
                if (httpCode == BaseApiResponse.ErrorCodes.VALIDATION_ERROR && httpException instanceof CISValidationException) {
                    String errorMessage = parseErrorResult(httpException);
                    showAlert(errorMessage);
                    executeAsync(new AddFormLoader());
                } else {
                    showAlert(getErrorMessage(httpCode));
                    executeAsync(new AddFormLoader());
                }

            }
        }

        /**
         * Expects a body shaped like {"response":{"errors":{"field":["msg", ...]}}}. For example,
         * errors {"title":["Too short"],"phone":["Bad"]} produce the header, a blank line, then
         * "Too short, Bad".
         */
        private String parseErrorResult(Throwable httpException) {
            StringBuilder errors = new StringBuilder();
            errors.append(String.format("%s\n\n", getString(R.string.validation_error)));
            JsonObject response = new JsonParser()
                    .parse(((CISValidationException) httpException).getErrorBody())
                    .getAsJsonObject();
            if (AbstractParser.isNotNull(response, "response")) {
                JsonObject errorsObject;
                JsonObject errorObj = response.get("response").getAsJsonObject();
                // The errors are read only when they are a JSON object, and null field arrays and
                // null entries inside them are skipped.
                if (AbstractParser.isNotNull(errorObj, "errors") && errorObj.get("errors").isJsonObject()) {
                    errorsObject = errorObj.get("errors").getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : errorsObject.entrySet()) {
                        if (!entry.getValue().isJsonNull()) {
                            for (JsonElement error : entry.getValue().getAsJsonArray()) {
                                if (!error.isJsonNull()) {
                                    errors.append(error.getAsString());
                                    errors.append(", ");
                                }
                            }
                        }
                    }
                }
            }
            // Drop the trailing two-character separator
            errors.delete(errors.length() - 2, errors.length());
            return errors.toString();
        }
    }

    /**
     * Does something only when paid services are available. The keyboard is hidden only while the
     * preference says the showcase was not yet shown; after that the flag is always set, and the
     * showcase call runs every time.
     */
    private void showShowCaseIfNeed() {
        if (mFormModel.getPaymentService() != null && mFormModel.getPaymentService().hasAvailableServices()) {
            if (!CISPrefs.getInstance(getActivity()).isShowCaseBoardPaidAddShown()) {
                hideKeyboard();
            }
            getSettings().setShowCaseBoardPaidAddShown();
            getBaseActivity().showShowCaseNoView(mStub, "3", "", getString(R.string.show_case_paid_title));
        }
    }
}
