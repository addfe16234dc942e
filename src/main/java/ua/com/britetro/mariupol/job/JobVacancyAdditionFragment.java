/*
 * Drives a screen for posting a job vacancy. In onCreate it creates a request form from the
 * signed-in user's AuthManager, and once views exist it binds fields, adds validators, creates one
 * category row and sets up the photo strip. It then loads the form options in the background into
 * mAddingFormModel, whose maps link each label shown to the value sent, and shows the content.
 * Photos arrive through Otto events and adapter callbacks, which add images to the request form or
 * remove them. Pressing send validates every field, copies the inputs into the form with labels
 * mapped to values, and posts it. Success closes the activity; server validation errors are parsed
 * from the JSON body and shown as an alert.
 */
package ua.com.britetro.mariupol.job;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.ScrollView;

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
import ua.com.britetro.mariupol.base.BaseFourStatesFragment;
import ua.com.britetro.mariupol.base.events.OnFewImagesSelectedEvent;
import ua.com.britetro.mariupol.board.adapter.BoardPhotoAdapter;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.CISValidationException;
import ua.com.britetro.mariupol.job.api.JobAddVacancyRequest;
import ua.com.britetro.mariupol.job.api.JobAddingVacancyFormRequest;
import ua.com.britetro.mariupol.job.api.JobAddingVacancyFormResponse;
import ua.com.britetro.mariupol.job.model.JobAddVacancyRequestForm;
import ua.com.britetro.mariupol.job.model.JobAddingFormModel;
import ua.com.britetro.mariupol.live.events.OnNewImageSelectedEvent;
import ua.com.britetro.mariupol.widget.EmptyValidator;
import ua.com.britetro.mariupol.widget.SelectableTextView;

@InjectContent(R.layout.fragment_job_vacancy_addition)
public class JobVacancyAdditionFragment extends BaseFourStatesFragment implements View.OnClickListener {

    /**
     * Key inside the "response" object whose value maps each field name to an array of message
     * strings; read by processValidationError.
     */
    private static final String TAG_ERRORS = "errors";

    /**
     * Maximum number of category rows; when this many exist, every add button is hidden.
     */
    private final static int CAT_LIMIT = 3;

    /**
     * Set in onAttach only when the host activity implements the interface; while it is null,
     * requests from the photo adapter to open image selection are silently dropped.
     */
    private JobAdditionalFragmentInteraction mListener;

    private BoardPhotoAdapter mPhotoAdapter;

    private MaterialEditText mPosition;
    private MaterialEditText mSalaryTo;
    private MaterialEditText mSalaryFrom;
    private MaterialEditText mDescription;
    private MaterialEditText mEmployer;
    private MaterialEditText mAddress;
    private MaterialEditText mPhone;
    private MaterialEditText mEmail;
    private SelectableTextView mCurrencySelector;
    private SelectableTextView mEmploymentSelector;
    private SelectableTextView mExperienceSelector;
    private SelectableTextView mEducationSelector;
    private Button mSend;
    private CheckBox mDontShowEmail;

    private RecyclerView mPhotoList;
    private LinearLayout mSelectorContainer;
    private List<View> mCategories;
    private ScrollView mScrollView;

    /**
     * Filled by AddingFormLoader. Its maps are keyed by the labels shown in the selectors, so the
     * selector clicks and fillRequestForm depend on that load having finished.
     */
    private JobAddingFormModel mAddingFormModel;
    /**
     * Collects images while the adapter reports them and receives every other field in
     * fillRequestForm just before sending.
     */
    private JobAddVacancyRequestForm mRequestForm;

    /**
     * One shared params object, given horizontal filter padding and reapplied to the scroll view
     * on each configuration change.
     */
    private ConstraintLayout.LayoutParams marginLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public static JobVacancyAdditionFragment newInstance() {
        JobVacancyAdditionFragment fragment = new JobVacancyAdditionFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Created here, before any view exists, so image callbacks from the photo adapter always
        // have a form to write into.
        mRequestForm = JobAddVacancyRequestForm.create(AuthManager.getInstance(getContext()));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof JobAdditionalFragmentInteraction) {
            mListener = (JobAdditionalFragmentInteraction) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout named in InjectContent; if it returns null, no view
        // fields are bound.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView != null) {
            mScrollView = (ScrollView) contentView.findViewById(R.id.scroll_view);
            mPosition = (MaterialEditText) contentView.findViewById(R.id.position);
            mSalaryFrom = (MaterialEditText) contentView.findViewById(R.id.salary_from);
            mSalaryTo = (MaterialEditText) contentView.findViewById(R.id.salary_to);
            mCurrencySelector = (SelectableTextView) contentView.findViewById(R.id.currency);
            mEmploymentSelector = (SelectableTextView) contentView.findViewById(R.id.employment);
            mExperienceSelector = (SelectableTextView) contentView.findViewById(R.id.experience);
            mEducationSelector = (SelectableTextView) contentView.findViewById(R.id.education);
            mDescription = (MaterialEditText) contentView.findViewById(R.id.description);
            mEmployer = (MaterialEditText) contentView.findViewById(R.id.employer);
            mAddress = (MaterialEditText) contentView.findViewById(R.id.address);
            mPhone = (MaterialEditText) contentView.findViewById(R.id.telephone);
            mEmail = (MaterialEditText) contentView.findViewById(R.id.email);
            mDontShowEmail = (CheckBox) contentView.findViewById(R.id.dont_show_email);
            mSend = (Button) contentView.findViewById(R.id.btn_send);
            mPhotoList = (RecyclerView) contentView.findViewById(R.id.photo_list);
            mSelectorContainer = (LinearLayout) contentView.findViewById(R.id.category_selector_container);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableToolbar(true, false);
        getActivity().setTitle(R.string.additional_title);
        // Listeners, validators and the first category row are set up before the options load
        // starts, so the form is wired when showContent reveals it.
        initViews();
        initPhotoList();
        executeAsync(new AddingFormLoader());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Left and right margins take the filter padding; top and bottom stay zero.
        final int filterPadding = getResources().getDimensionPixelSize(R.dimen.filter_padding);
        marginLayoutParams.setMargins(filterPadding, 0, filterPadding, 0);
        mScrollView.setLayoutParams(marginLayoutParams);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the host activity, and the item is still passed on to the
        // base class.
        if (item.getItemId() == android.R.id.home) {
            if (isAdded()) {
                getActivity().finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRetryClick() {
        // Shows the loading state again and repeats the same options request that failed.
        showLoading();
        executeAsync(new AddingFormLoader());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                // The form is filled and sent only when isValid passes; on failure isValid has
                // already scrolled to the top.
                if (isValid()) {
                    fillRequestForm();
                    executeAsync(new AddAdvertSender());
                }
                break;
            case R.id.currency:
                // Each selector opens a dialog listing the keys of its map from mAddingFormModel,
                // sorted case-insensitively.
                initSelectableTextView(mCurrencySelector, mAddingFormModel.getCurrencies(), getString(R.string.select_currency));
                break;
            case R.id.education:
                initSelectableTextView(mEducationSelector, mAddingFormModel.getEducation(), getString(R.string.education));
                break;
            case R.id.employment:
                initSelectableTextView(mEmploymentSelector, mAddingFormModel.getEmployment(), getString(R.string.employment));
                break;
            case R.id.experience:
                initSelectableTextView(mExperienceSelector, mAddingFormModel.getExperience(), getString(R.string.experience));
                break;
        }
    }

    /**
     * Lays the photos out in a horizontal row. The adapter is created only once and reused if the
     * view is rebuilt, so photos chosen earlier stay attached.
     */
    private void initPhotoList() {
        mPhotoList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        if (mPhotoAdapter == null) {
            mPhotoAdapter = new BoardPhotoAdapter(getActivity(), new BoardPhotoAdapter.BoardPhotoAdapterListener() {
                @Override
                public void onShowSelectionFragment(@StringRes int titleRes) {
                    if (mListener != null) {
                        mListener.onShowSelectionFragment(getString(titleRes));
                    }
                }

                @Override
                public void onImageLoaded(String imagePath, Bitmap bitmap) {
                    // An image is recorded only with a non-empty path and a decoded bitmap. The
                    // path is the key later used to delete it.
                    if (!TextUtils.isEmpty(imagePath) && bitmap != null) {
                        mRequestForm.addImage(imagePath, bitmap);
                    }
                }

                @Override
                public void onImageRemoved(String imagePath) {
                    if (!TextUtils.isEmpty(imagePath)) {
                        mRequestForm.deleteImage(imagePath);
                    }
                }
            }, mPhotoList);
            // Stable ids let the RecyclerView keep track of photo items across adapter updates.
            mPhotoAdapter.setHasStableIds(true);
        }
        mPhotoList.setAdapter(mPhotoAdapter);
    }

    private void initViews() {
        mCurrencySelector.setOnClickListener(this);
        mEmploymentSelector.setOnClickListener(this);
        mExperienceSelector.setOnClickListener(this);
        mEducationSelector.setOnClickListener(this);
        mSend.setOnClickListener(this);

        initValidators();

        mCategories = new ArrayList<>();
        addCategorySelector();
    }

    /**
     * Salary, address and the currency, employment, experience and education selectors get no
     * validator, so they may be left empty when sending.
     */
    private void initValidators() {
        mDescription.addValidator(new EmptyValidator(getString(R.string.empty_adv_text)));
        mEmployer.addValidator(new EmptyValidator(getString(R.string.empty_adv_name)));
        mPhone.addValidator(new RegexpValidator(getString(R.string.empty_phone), Patterns.PHONE.pattern()));
        mEmail.addValidator(new RegexpValidator(getString(R.string.empty_email), Patterns.EMAIL_ADDRESS.pattern()));
        mPosition.addValidator(new EmptyValidator(getString(R.string.empty_position)));
    }

    /**
     * Each field is validated in turn with no early exit, so every invalid field shows its error
     * at once. If any fail, the scroll view scrolls smoothly back to the top.
     */
    private boolean isValid() {
        boolean hasErrors = false;

        if (!mDescription.validate()) {
            hasErrors = true;
        }

        if (!mPhone.validate()) {
            hasErrors = true;
        }

        if (!mEmail.validate()) {
            hasErrors = true;
        }

        if (!mEmployer.validate()) {
            hasErrors = true;
        }

        // Each category row's tag is its SelectableTextView, set in addCategorySelector.
        for (View categoryContainer : mCategories) {
            SelectableTextView category = (SelectableTextView) categoryContainer.getTag();
            if (!category.validate()) {
                hasErrors = true;
            }
        }

        if (!mPosition.validate()) {
            hasErrors = true;
        }

        if (hasErrors) {
            mScrollView.setSmoothScrollingEnabled(true);
            mScrollView.smoothScrollTo(0, 0);
        }

        return !hasErrors;
    }

    /**
     * Turns each selector's visible label into its value through the matching map in
     * mAddingFormModel. The hidden-email box becomes "1" or "0", and rubrics keep row order; for
     * example, two category rows give a list of two values.
     */
    private void fillRequestForm() {
        mRequestForm.setPosition(mPosition.getText().toString());
        mRequestForm.setSalaryFrom(mSalaryFrom.getText().toString());
        mRequestForm.setSalaryTo(mSalaryTo.getText().toString());
        mRequestForm.setCurrency(mAddingFormModel.getCurrencies().get(mCurrencySelector.getText()));
        mRequestForm.setEmployment(mAddingFormModel.getEmployment().get(mEmploymentSelector.getText()));
        mRequestForm.setExperience(mAddingFormModel.getExperience().get(mExperienceSelector.getText()));
        mRequestForm.setEducation(mAddingFormModel.getEducation().get(mEducationSelector.getText()));
        mRequestForm.setDescription(mDescription.getText().toString());
        mRequestForm.setContact(mEmployer.getText().toString());
        mRequestForm.setAddress(mAddress.getText().toString());
        mRequestForm.setPhone(mPhone.getText().toString());
        mRequestForm.setEmail(mEmail.getText().toString());
        mRequestForm.setHiddenEmail(mDontShowEmail.isChecked() ? "1" : "0");

        List<String> categories = new ArrayList<>();
        for (View categoryContainer : mCategories) {
            SelectableTextView category = (SelectableTextView) categoryContainer.getTag();
            categories.add(mAddingFormModel.getCategories().get(category.getText()));
        }
        mRequestForm.setRubrics(categories);
    }

    /**
     * Inflates one category row, stores its selector as the row's tag, makes an empty selection
     * invalid, and appends it to both the layout and mCategories. The row's buttons keep this
     * rule: remove shows only when more than one row exists, and add shows only below CAT_LIMIT.
     */
    private void addCategorySelector() {
        View categoryContainer = getActivity().getLayoutInflater().inflate(R.layout.item_category_selector, null);
        final SelectableTextView category = (SelectableTextView) categoryContainer.findViewById(R.id.category_selector);
        View btnAdd = categoryContainer.findViewById(R.id.button_add);
        View btnRemove = categoryContainer.findViewById(R.id.button_remove);

        categoryContainer.setTag(category);

        category.addValidator(new EmptyValidator(getString(R.string.empty_rubric)));

        mSelectorContainer.addView(categoryContainer);
        mCategories.add(categoryContainer);

        // The first row starts without a remove button, so at least one category always stays.
        if (mCategories.size() == 1) {
            btnRemove.setVisibility(View.GONE);
        }

        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initSelectableTextView(category, mAddingFormModel.getCategories(), getString(R.string.rubric));
            }
        });

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard stops the last remaining row from being removed.
                if (mCategories.size() > 1) {
                    mSelectorContainer.removeView(categoryContainer);
                    mCategories.remove(categoryContainer);

                    // With one row left, its remove button is hidden again.
                    if (mCategories.size() == 1) {
                        for (View categoryItem : mCategories) {
                            categoryItem.findViewById(R.id.button_remove).setVisibility(View.GONE);
                        }
                    }

                    // After a removal the count is below CAT_LIMIT, so every row gets its add
                    // button back.
                    for (View categoryItem : mCategories) {
                        categoryItem.findViewById(R.id.button_add).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, with two rows a click adds a third. Since 3 equals CAT_LIMIT, add
                // is hidden on all rows, while remove is shown on all because more than one row
                // now exists.
                if (mCategories.size() < CAT_LIMIT) {
                    addCategorySelector();

                    if (mCategories.size() == CAT_LIMIT) {
                        for (View categoryItem : mCategories) {
                            categoryItem.findViewById(R.id.button_add).setVisibility(View.GONE);
                        }

                    }

                    for (View categoryItem : mCategories) {
                        categoryItem.findViewById(R.id.button_remove).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Copies the map's keys into an array, sorts them case-insensitively and shows them in a list
     * dialog. The chosen label is written into the view; its mapped value is looked up later, in
     * fillRequestForm. No dialog opens when mActivity is null.
     */
    private void initSelectableTextView(final SelectableTextView selectableTextView, Map<String, String> selectableDataMap, String title) {
        Set<String> currenciesSet = selectableDataMap.keySet();
        String[] currencies = new String[currenciesSet.size()];
        int i = 0;

        for (String currency : currenciesSet) {
            currencies[i] = currency;
            i++;
        }
        Arrays.sort(currencies, String.CASE_INSENSITIVE_ORDER);

        if (mActivity != null) {
            mActivity.showListDialog(title, currencies, new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                    selectableTextView.setText(text.toString());
                }
            });
        }
    }

    /**
     * Otto subscriber for a single picked image. It is ignored once the fragment is detached,
     * because the adapter needs a live activity.
     */
    @Subscribe
    public void onNewImageSelected(OnNewImageSelectedEvent event) {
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
        // An empty or missing list does nothing. A single item goes through addSinglePhoto as a
        // string path, and longer lists are handed to the adapter all at once.
        if (!RTListUtil.isEmpty(event.getSelectedImagesList())) {
            if (event.getSelectedImagesList().size() == 1) {
                mPhotoAdapter.addSinglePhoto(event.getSelectedImagesList().get(0).toString());
            } else {
                mPhotoAdapter.addPhotos(event.getSelectedImagesList());
            }
        }
    }

    /**
     * Implemented by the host activity; the adapter passes the resolved title string as the
     * argument.
     */
    public interface JobAdditionalFragmentInteraction {
        void onShowSelectionFragment(String albumId);
    }

    class AddingFormLoader implements LoaderTaskCallback {

        @Override
        public void onPreExecute() {

        }

        @Override
        public BaseApiResponse runTaskBody() {
            return new JobAddingVacancyFormRequest().executeRequest();
        }

        @Override
        public void onTaskFinish(BaseApiResponse result) {
            // The result is cast to the form response, and its model becomes the source of every
            // selector's options.
            mAddingFormModel = ((JobAddingVacancyFormResponse) result).getModel();
            showContent();
        }

        @Override
        public void onTaskFinishWithError(int errorCode, Throwable e) {
            // Errors that arrive after the fragment is detached are dropped, because showing them
            // needs resources and views.
            if (!isAdded()) {
                return;
            }
            showError(getErrorMessage(errorCode));
        }
    }

    private class AddAdvertSender implements LoaderTaskCallback {

        private MaterialDialog mProgress;

        @Override
        public void onPreExecute() {
            // The progress dialog is opened before the request runs and closed on both the success
            // and the error path.
            mProgress = mActivity.showProgress(getString(R.string.sending));
        }

        @Override
        public BaseApiResponse runTaskBody() {
            return new JobAddVacancyRequest(mRequestForm).executeRequest();
        }

        @Override
        public void onTaskFinish(BaseApiResponse result) {
            mProgress.dismiss();
            showToast(getString(R.string.board_success));
            // After a successful post, a toast confirms it and the screen closes.
            getActivity().finish();
        }

        @Override
        public void onTaskFinishWithError(int errorCode, Throwable e) {
            mProgress.dismiss();
            // Server validation failures are shown as an alert with the server's messages; other
            // failures use the fragment's error state with a message for the error code.
            if (e instanceof CISValidationException) {
                String error = processValidationError((CISValidationException) e);
                showAlert(error);
            } else {
                showError(getErrorMessage(errorCode));
            }
        }

        /**
         * Walks response.errors and appends each message followed by a newline. For example,
         * {"response":{"errors":{"email":["a","b"]}}} gives "a\nb\n". If "response" or "errors" is
         * missing or null, the result is an empty string.
         */
        private String processValidationError(CISValidationException exception) {
            StringBuilder alertMessage = new StringBuilder();

            String json = exception.getErrorBody();

            JsonObject rootObject = new JsonParser().parse(json).getAsJsonObject();
            if (hasNotNull(rootObject, "response")) {
                JsonObject response = rootObject.get("response").getAsJsonObject();
                if (hasNotNull(response, TAG_ERRORS)) {
                    Set<Map.Entry<String, JsonElement>> errors = response.getAsJsonObject(TAG_ERRORS).entrySet();
                    for (Map.Entry<String, JsonElement> error : errors) {
                        JsonArray messages = error.getValue().getAsJsonArray();
                        for (int i = 0; i < messages.size(); i++) {
                            alertMessage.append(messages.get(i).getAsString());
                            alertMessage.append("\n");
                        }
                    }

                }
            }

            return alertMessage.toString();
        }

        /**
         * True only when the property exists and is not a JSON null, so get() is not called on a
         * missing or null member.
         */
        protected boolean hasNotNull(JsonObject object, String property) {
            return object.has(property) && !object.get(property).isJsonNull();
        }
    }
}
