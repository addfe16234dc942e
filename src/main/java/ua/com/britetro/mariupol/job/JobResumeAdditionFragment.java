/*
 * Builds and sends a job resume form. When the view is created, the fragment wires up its widgets,
 * adds one rubric row and loads the form model; that model's categories map feeds the rubric
 * pick-lists. Photos arrive through the adapter callbacks and bus events and are stored in
 * mRequestForm, which is created once in onCreate. On send, every validator runs first; only if
 * all pass are the widget values copied into mRequestForm and the upload started. Success closes
 * the activity, and server validation errors are shown as a newline-separated alert.
 */
package ua.com.britetro.mariupol.job;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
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
import ua.com.britetro.mariupol.job.api.JobAddResumeRequest;
import ua.com.britetro.mariupol.job.api.JobAddingResumeFormRequest;
import ua.com.britetro.mariupol.job.api.JobAddingResumeFormResponse;
import ua.com.britetro.mariupol.job.model.JobAddResumeRequestForm;
import ua.com.britetro.mariupol.job.model.JobAddingFormModel;
import ua.com.britetro.mariupol.live.events.OnNewImageSelectedEvent;
import ua.com.britetro.mariupol.widget.EmptyValidator;
import ua.com.britetro.mariupol.widget.SelectableTextView;

/**
 * Implements View.OnClickListener so the send button and the birthday selector share one handler,
 * onClick, which dispatches by view id.
 */
@InjectContent(R.layout.fragment_job_resume_addition)
public class JobResumeAdditionFragment extends BaseFourStatesFragment implements View.OnClickListener {

    /**
     * Key of the object inside the server's "response" that holds per-field validation messages.
     */
    private static final String TAG_ERRORS = "errors";
    private ScrollView mScrollView;
    private MaterialEditText mFullName;
    private SelectableTextView mBirthdaySelector;
    private MaterialEditText mExperience;
    private MaterialEditText mEducation;
    private MaterialEditText mPosition;
    private MaterialEditText mSalary;
    private MaterialEditText mDescription;
    private MaterialEditText mPhone;
    private MaterialEditText mEmail;
    private CheckBox mDontShowEmail;
    private Button mSend;
    private RecyclerView mPhotoList;
    private BoardPhotoAdapter mPhotoAdapter;
    /**
     * A single params object reused on every configuration change: full width, wrap-content
     * height, with horizontal margins set later from filter_padding.
     */
    private ConstraintLayout.LayoutParams marginLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Stays null unless the host activity implements the interaction interface; the photo
     * selection callback checks for null and does nothing in that case.
     */
    private JobVacancyAdditionFragment.JobAdditionalFragmentInteraction mListener;
    private LinearLayout mSelectorContainer;
    /**
     * Rows of the rubric selector; each row's tag is its SelectableTextView. The add and remove
     * buttons keep the count between 1 and CAT_LIMIT.
     */
    private List<View> mCategories;
    private static final int CAT_LIMIT = 3;
    /**
     * Null until AddingFormLoader finishes. Its categories map goes from display name to the id
     * sent to the server.
     */
    private JobAddingFormModel mAddingFormModel;
    /**
     * Created once per fragment instance, so images stored by the adapter callbacks stay here
     * until send; fillRequestForm overwrites the text fields on every send attempt.
     */
    private JobAddResumeRequestForm mRequestForm;

    public static JobResumeAdditionFragment newInstance() {
        JobResumeAdditionFragment fragment = new JobResumeAdditionFragment();
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Created here, before onViewCreated builds the photo adapter, so the adapter callbacks
        // have a form to write into.
        mRequestForm = JobAddResumeRequestForm.create(AuthManager.getInstance(getContext()));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves mListener unset.
        if (activity instanceof JobVacancyAdditionFragment.JobAdditionalFragmentInteraction) {
            mListener = (JobVacancyAdditionFragment.JobAdditionalFragmentInteraction) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout; the fields are bound only when it returns a view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);
            mFullName = (MaterialEditText) view.findViewById(R.id.full_name);
            mBirthdaySelector = (SelectableTextView) view.findViewById(R.id.birthday);
            mExperience = (MaterialEditText) view.findViewById(R.id.experience);
            mEducation = (MaterialEditText) view.findViewById(R.id.education);
            mPosition = (MaterialEditText) view.findViewById(R.id.position);
            mSalary = (MaterialEditText) view.findViewById(R.id.salary);
            mDescription = (MaterialEditText) view.findViewById(R.id.description);
            mPhone = (MaterialEditText) view.findViewById(R.id.telephone);
            mEmail = (MaterialEditText) view.findViewById(R.id.email);
            mDontShowEmail = (CheckBox) view.findViewById(R.id.dont_show_email);
            mSend = (Button) view.findViewById(R.id.btn_send);
            mPhotoList = (RecyclerView) view.findViewById(R.id.photo_list);
            mSelectorContainer = (LinearLayout) view.findViewById(R.id.category_selector_container);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableToolbar(true, false);
        getActivity().setTitle(R.string.additional_title);
        // The first rubric row and the validators are set up before the form request, and the
        // request itself runs last. onRetryClick repeats the same request after an error.
        initViews();
        initPhotoList();
        executeAsync(new AddingFormLoader());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the padding again because dimension resources can differ by configuration. It
        // applies it as left and right margins with zero top and bottom.
        int fpx = getResources().getDimensionPixelSize(R.dimen.filter_padding);
        marginLayoutParams.setMargins(fpx, 0, fpx, 0);
        mScrollView.setLayoutParams(marginLayoutParams);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/home closes the whole activity, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home && isAdded()) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRetryClick() {
        executeAsync(new AddingFormLoader());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // Nothing is copied or sent unless every validator in isValid passes.
                if (isValid()) {
                    fillRequestForm();
                    executeAsync(new AddAdvertSender());
                }
                break;
            case R.id.birthday:
                initDatePickerDialog();
                break;
        }
    }

    private void initPhotoList() {
        mPhotoList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is built only on the first call and reattached on later view creations, so
        // it keeps its photos while this fragment instance lives.
        if (mPhotoAdapter == null) {
            mPhotoAdapter = new BoardPhotoAdapter(getActivity(),
                    new BoardPhotoAdapter.BoardPhotoAdapterListener() {
                        @Override
                        public void onShowSelectionFragment(@StringRes int msgId) {
                            if (mListener != null) {
                                mListener.onShowSelectionFragment(getString(msgId));
                            }
                        }

                        @Override
                        public void onImageLoaded(String uri, Bitmap image) {
                            // Images are stored in the form keyed by uri; onImageRemoved deletes
                            // by that same uri. Empty uris and null bitmaps are ignored.
                            if (!TextUtils.isEmpty(uri) && image != null) {
                                mRequestForm.addImage(uri, image);
                            }
                        }

                        @Override
                        public void onImageRemoved(String uri) {
                            if (!TextUtils.isEmpty(uri)) {
                                mRequestForm.deleteImage(uri);
                            }
                        }
                    }, mPhotoList);
            mPhotoAdapter.setHasStableIds(true);
        }
        mPhotoList.setAdapter(mPhotoAdapter);
    }

    private void fillRequestForm() {
        mRequestForm.setFullName(mFullName.getText().toString());
        mRequestForm.setBirthday(mBirthdaySelector.getText());
        mRequestForm.setExperience(mExperience.getText().toString());
        mRequestForm.setEducation(mEducation.getText().toString());
        mRequestForm.setPosition(mPosition.getText().toString());
        mRequestForm.setSalary(mSalary.getText().toString());
        mRequestForm.setDescription(mDescription.getText().toString());
        mRequestForm.setPhone(mPhone.getText().toString());
        mRequestForm.setEmail(mEmail.getText().toString());
        // The hidden-email flag is sent as the string "1" when checked and "0" otherwise.
        mRequestForm.setHiddenEmail(mDontShowEmail.isChecked() ? "1" : "0");

        // Each row shows a category display name, and it is looked up in the model's map to get
        // the value sent. For example, if the map holds "IT" to "5" and a row shows "IT", then "5"
        // is added. Rows keep their on-screen order.
        List<String> cats = new ArrayList<>();
        for (View view : mCategories) {
            SelectableTextView selector = (SelectableTextView) view.getTag();
            cats.add(mAddingFormModel.getCategories().get(selector.getText()));
        }
        mRequestForm.setRubrics(cats);
    }

    private void initDatePickerDialog() {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1. There is no zero padding, so
                // year 1980, month 0, day 5 gives "1980-1-5".
                String res = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth);
                mBirthdaySelector.setText(res);
            }
        };
        // The dialog always opens at 1 January 1980 (month 0), not at the date picked before.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), dateSetListener, 1980, 0, 1);
        datePickerDialog.show();
    }

    /**
     * Copies the map's keys into an array and sorts them case-insensitively for the list dialog;
     * the chosen item's text is written back into the selector. If mActivity is null, no dialog is
     * shown.
     */
    private void initSelectableTextView(final SelectableTextView selectableTextView, Map<String, String> map, String title) {
        Set<String> set = map.keySet();
        final String[] strings = new String[set.size()];
        int i = 0;
        for (String k : set) {
            strings[i] = k;
            i++;
        }
        Arrays.sort(strings, String.CASE_INSENSITIVE_ORDER);
        if (mActivity != null) {
            mActivity.showListDialog(title, strings, new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
                @Override
                public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    selectableTextView.setText(text.toString());
                }
            });
        }
    }

    private void initViews() {
        mBirthdaySelector.setOnClickListener(this);
        mSend.setOnClickListener(this);
        initValidators();
        // Starts a fresh row list, so each view creation begins with exactly one rubric row.
        mCategories = new ArrayList<>();
        addCategorySelector();

    }

    private void initValidators() {
        mDescription.addValidator(new EmptyValidator(getString(R.string.empty_adv_text)));
        mFullName.addValidator(new EmptyValidator(getString(R.string.empty_name)));
        // Phone and email are checked against Android's Patterns regexes; the given string is the
        // error shown when the text does not match.
        mPhone.addValidator(new RegexpValidator(getString(R.string.empty_phone), Patterns.PHONE.pattern()));
        mEmail.addValidator(new RegexpValidator(getString(R.string.empty_email), Patterns.EMAIL_ADDRESS.pattern()));
        mPosition.addValidator(new EmptyValidator(getString(R.string.empty_position)));
    }

    private boolean isValid() {
        // Each validate() call is made in turn without stopping at the first failure, so every
        // invalid field shows its error at once.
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

        if (!mDescription.validate()) {
            hasErrors = true;
        }

        for (View view : mCategories) {
            SelectableTextView selector = (SelectableTextView) view.getTag();
            if (!selector.validate()) {
                hasErrors = true;
            }
        }

        if (!mPosition.validate()) {
            hasErrors = true;
        }

        if (!mFullName.validate()) {
            hasErrors = true;
        }

        // On any failure the form scrolls smoothly back to the top.
        if (hasErrors) {
            mScrollView.setSmoothScrollingEnabled(true);
            mScrollView.smoothScrollTo(0, 0);
        }
        return !hasErrors;
    }

    /**
     * Inflates one rubric row, tags it with its selector, requires a non-empty choice, then adds
     * it to both the container and mCategories. The first row hides its remove button because a
     * single row cannot be removed.
     */
    private void addCategorySelector() {
        final View item = getActivity().getLayoutInflater().inflate(R.layout.item_category_selector, null);
        final SelectableTextView categorySelector = (SelectableTextView) item.findViewById(R.id.category_selector);
        final View mAddButton = item.findViewById(R.id.button_add);
        View mRemoveButton = item.findViewById(R.id.button_remove);
        item.setTag(categorySelector);
        categorySelector.addValidator(new EmptyValidator(getString(R.string.empty_rubric)));
        mSelectorContainer.addView(item);
        mCategories.add(item);
        if (mCategories.size() == 1) {
            mRemoveButton.setVisibility(View.GONE);
        }
        // The pick-list reads mAddingFormModel, which is set by AddingFormLoader.
        categorySelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSelectableTextView(categorySelector, mAddingFormModel.getCategories(), getString(R.string.rubric));
            }
        });

        mRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one row always remains. After a removal, a lone survivor hides its
                // remove button, and every row shows its add button because the count is now below
                // CAT_LIMIT.
                if (mCategories.size() > 1) {
                    mSelectorContainer.removeView(item);
                    mCategories.remove(item);
                    if (mCategories.size() == 1) {
                        for (View view : mCategories) {
                            view.findViewById(R.id.button_remove).setVisibility(View.GONE);
                        }
                    }

                    for (View view : mCategories) {
                        view.findViewById(R.id.button_add).setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: 1 row, add, 2 rows, and remove is shown on both. Add again, 3 rows
                // equal CAT_LIMIT, so add is hidden on all of them, including the new row. Clicks
                // at the limit do nothing.
                if (mCategories.size() < CAT_LIMIT) {
                    addCategorySelector();
                    if (mCategories.size() == CAT_LIMIT) {
                        for (View view : mCategories) {
                            view.findViewById(R.id.button_add).setVisibility(View.GONE);
                        }
                    }
                    for (View view : mCategories) {
                        view.findViewById(R.id.button_remove).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Subscribe
    public void onNewImageSelected(OnNewImageSelectedEvent event) {
        // Bus events that arrive while the fragment is not added are dropped.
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
        // A null or empty selection is ignored. One image goes through addSinglePhoto as a string,
        // and several are handed over as a list.
        if (!RTListUtil.isEmpty(event.getSelectedImagesList())) {
            if (event.getSelectedImagesList().size() == 1) {
                mPhotoAdapter.addSinglePhoto(event.getSelectedImagesList().get(0).toString());
            } else {
                mPhotoAdapter.addPhotos(event.getSelectedImagesList());
            }
        }
    }

    /**
     * Loads the form model that provides the rubric categories; onPreExecute has nothing to
     * prepare.
     */
    private class AddingFormLoader implements LoaderTaskCallback {

        @Override
        public void onPreExecute() {
        }

        @Override
        public BaseApiResponse runTaskBody() {
            return new JobAddingResumeFormRequest().executeRequest();
        }

        @Override
        public void onTaskFinish(BaseApiResponse response) {
            // The response is cast to JobAddingResumeFormResponse. The model is stored before the
            // content is shown.
            mAddingFormModel = ((JobAddingResumeFormResponse) response).getModel();
            showContent();
        }

        @Override
        public void onTaskFinishWithError(int errorCode, Throwable e) {
            // Errors are reported only while the fragment is still added.
            if (!isAdded()) {
                return;
            }
            showError(getErrorMessage(errorCode));
        }
    }

    /**
     * Uploads the filled form. The progress dialog opened in onPreExecute is dismissed on both
     * success and error.
     */
    private class AddAdvertSender implements LoaderTaskCallback {
        private MaterialDialog mProgress;

        @Override
        public void onPreExecute() {
            mProgress = mActivity.showProgress(getString(R.string.sending));
        }

        @Override
        public BaseApiResponse runTaskBody() {
            // Sends mRequestForm exactly as fillRequestForm left it just before this task was
            // started.
            return new JobAddResumeRequest(mRequestForm).executeRequest();
        }

        @Override
        public void onTaskFinish(BaseApiResponse response) {
            mProgress.dismiss();
            showToast(getString(R.string.board_success));
            // Success shows a toast and closes the hosting activity.
            getActivity().finish();
        }

        @Override
        public void onTaskFinishWithError(int errorCode, Throwable e) {
            mProgress.dismiss();
            // Server-side validation failures list their messages in an alert; any other failure
            // goes through the shared error display with a message for its code.
            if (e instanceof CISValidationException) {
                String errors = processValidationError((CISValidationException) e);
                showAlert(errors);
            } else {
                showError(getErrorMessage(errorCode));
            }
        }

        /**
         * Parses the body as {"response":{"errors":{field:[messages]}}} and appends each message
         * followed by a newline, dropping the field names. For example,
         * {"response":{"errors":{"phone":["a"],"email":["b"]}}} gives "a\nb\n". If "response" or
         * "errors" is absent or JSON null, the result is an empty string.
         */
        private String processValidationError(CISValidationException ex) {
            StringBuilder validationErrorsSB = new StringBuilder();
            String responseBody = ex.getErrorBody();
            JsonParser parser = new JsonParser();
            JsonObject root = parser.parse(responseBody).getAsJsonObject();
            if (hasNotNull(root, "response")) {
                JsonObject jsonResponse = root.get("response").getAsJsonObject();
                if (hasNotNull(jsonResponse, TAG_ERRORS)) {
                    JsonObject errorObj = jsonResponse.getAsJsonObject(TAG_ERRORS);
                    Set<Map.Entry<String, JsonElement>> entrySet = errorObj.entrySet();
                    for (Map.Entry<String, JsonElement> entry : entrySet) {
                        JsonArray subErrors = entry.getValue().getAsJsonArray();
                        for (int i = 0; i < subErrors.size(); i++) {
                            String errorType = subErrors.get(i).getAsString();
                            validationErrorsSB.append(errorType).append("\n");
                        }
                    }
                }
            }
            return validationErrorsSB.toString();
        }

        /**
         * True only when the key exists and its value is not JSON null.
         */
        protected boolean hasNotNull(JsonObject root, String name) {
            return root.has(name) && !root.get(name).isJsonNull();
        }
    }
}
