/*
 * Shows a car-listing filter form. It downloads the form options (marks, models per mark,
 * currencies and years) asynchronously, fills the widgets from the AutoRequestForm it was given,
 * and lets the user change them through list dialogs and two price fields. All handlers share the
 * loaded AutoFilterFormModel, the request form, and the selected mark and model. A selector whose
 * text is the localized All label counts as having no choice. On search the widgets are copied
 * back into the request form, which is posted in an OnUpdateFromFilterEvent before the activity
 * finishes.
 */
package ua.com.britetro.mariupol.auto;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.auto.api.AutoFilterFormRequest;
import ua.com.britetro.mariupol.auto.api.AutoFilterFormResponse;
import ua.com.britetro.mariupol.auto.event.OnUpdateFromFilterEvent;
import ua.com.britetro.mariupol.auto.model.AutoFilterFormModel;
import ua.com.britetro.mariupol.auto.model.AutoMark;
import ua.com.britetro.mariupol.auto.model.AutoModel;
import ua.com.britetro.mariupol.auto.model.AutoRequestForm;
import ua.com.britetro.mariupol.base.BaseFourStatesFragment;
import ua.com.britetro.mariupol.base.StringPair;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.widget.SelectableTextView;

/**
 * Acts as its own LoaderTaskCallback: executeAsync(this) hands it the load of form options, and
 * onTaskFinish or onTaskFinishWithError receives the outcome.
 */
@InjectContent(R.layout.fragment_auto_filter)
public class AutoFilterFragment extends BaseFourStatesFragment implements LoaderTaskCallback {

    /**
     * clearData writes this into both price fields, and an empty price field means
     * updateRequestForm sets no price bound.
     */
    private final String EMPTY_STRING = "";
    private MaterialEditText mPriceFromEditText;
    private MaterialEditText mPriceToEditText;
    private SelectableTextView mMarkSelector;
    private TextView mYearFromSelector;
    private TextView mYearToSelector;
    private LinearLayout mModelSelectorContainer;
    private SelectableTextView mModelSelector;
    private TextView mCurrencySelector;
    private Button mSearchButton;

    private ScrollView mScrollView;
    /**
     * Reused by onConfigurationChanged, which only changes its side margins; width stays
     * match-parent and height wrap-content.
     */
    private LinearLayout.LayoutParams marginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Read under the same "request_form" key that getInstance writes into the arguments, and the
     * same key is used for saved state. onCreate replaces a null value with an empty form.
     */
    @Arg("request_form")
    @State("request_form")
    private AutoRequestForm mRequestForm;

    /**
     * Null until onTaskFinish stores a non-null result. The click, focus and key listeners are
     * attached only in fillUI, after that point, so they read it without null checks.
     */
    private AutoFilterFormModel mFormModel;
    /**
     * Last mark and model picked or restored. They can outlive their selection, because picking
     * the All row does not clear them, so updateRequestForm checks the selector text before using
     * them.
     */
    private AutoMark mSelectedMark;
    private AutoModel mSelectedModel;

    /**
     * Builds the fragment with the form stored under "request_form". If null is passed, onCreate
     * creates an empty form instead.
     */
    public static AutoFilterFragment getInstance(final AutoRequestForm requestForm){
        AutoFilterFragment fragment = new AutoFilterFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("request_form", requestForm);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call the fragment's onCreateOptionsMenu is not invoked and the clear item
        // is never added.
        setHasOptionsMenu(true);

        // Later code calls clear() and setters on the form without null checks, so an empty form
        // is created when none was passed or restored.
        if(mRequestForm == null){
            mRequestForm = new AutoRequestForm();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The padding is read again from resources so that the value for the new configuration is
        // used, then applied as equal left and right margins on the scroll view. mScrollView is
        // assigned in onCreateView, so this relies on the view already existing.
        int padding = getResources().getDimensionPixelSize(R.dimen.filter_padding);

        marginLayoutParams.setMargins(padding, 0, padding, 0);
        mScrollView.setLayoutParams(marginLayoutParams);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class returns the view, and widgets are looked up only when it is non-null.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        if (v != null) {

            mMarkSelector = (SelectableTextView) v.findViewById(R.id.mark_selector);

            mPriceFromEditText = (MaterialEditText) v.findViewById(R.id.price_from_edit_text);
            mPriceToEditText = (MaterialEditText) v.findViewById(R.id.price_to_edit_text);

            mCurrencySelector = (TextView) v.findViewById(R.id.currency_selector);

            mYearFromSelector = (TextView) v.findViewById(R.id.year_from_selector);
            mYearToSelector = (TextView) v.findViewById(R.id.year_to_selector);

            mSearchButton = (Button) v.findViewById(R.id.btn_seach);

            mModelSelectorContainer = (LinearLayout) v.findViewById(R.id.model_selector_container);
            mModelSelector = (SelectableTextView) v.findViewById(R.id.model_selector);

            mScrollView = (ScrollView)v.findViewById(R.id.scroll_view);

        }

        injectViews(v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar and title are set before the options load starts. onPreExecute shows the
        // loading state, which stays until onTaskFinish shows content.
        enableToolbar(true, false);
        getActivity().setTitle(R.string.title_auto);

        executeAsync(this);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_clear_filter, menu);

        // The clear item starts hidden. updateToolbarMenuVisibility shows it once any tracked
        // field differs from its default, finding it through mToolbar's menu.
        menu.findItem(R.id.filter_clear).setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both handled cases still fall through to the superclass result.
        switch (item.getItemId()){

            case R.id.filter_clear:
                clearData();
                break;

            // The Up arrow closes the whole host activity, and only while the fragment is
            // attached, so getActivity() is not null.
            case android.R.id.home:
                if(isAdded()) {
                    getActivity().finish();
                }
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs once the options have loaded. It shows the first currency as the default, wires every
     * listener, then lets the saved request form override the defaults.
     */
    private void fillUI() {

        // withCurrency() guards the get(0) call, and the default is shown only when the first
        // currency's display text is non-empty.
        if(mFormModel.withCurrency() && !TextUtils.isEmpty(mFormModel.getCurrency().get(0).getSecond())){
            mCurrencySelector.setText(mFormModel.getCurrency().get(0).getSecond());
        }

        mMarkSelector.setOnClickListener(onSelectorClick);
        mCurrencySelector.setOnClickListener(onSelectorClick);
        mYearFromSelector.setOnClickListener(onSelectorClick);
        mYearToSelector.setOnClickListener(onSelectorClick);
        mModelSelector.setOnClickListener(onSelectorClick);
        mSearchButton.setOnClickListener(onSearchButtonClick);
        mPriceFromEditText.setOnFocusChangeListener(onFocusChangeListener);
        mPriceToEditText.setOnFocusChangeListener(onFocusChangeListener);
        mPriceFromEditText.setOnKeyListener(onKeyListener);
        mPriceToEditText.setOnKeyListener(onKeyListener);

        fillUIFromRequestForm();

    }

    /**
     * Each widget changes only when the form holds a non-empty value. For currency, mark and
     * model, the id must also resolve to a named entry; otherwise the widget keeps its current
     * text.
     */
    private void fillUIFromRequestForm(){

        if(mRequestForm == null){
            return;
        }

        if(!TextUtils.isEmpty(mRequestForm.getCurrencyId())){
            String currencyName = mFormModel.getCurrencyById(mRequestForm.getCurrencyId());

            if (!TextUtils.isEmpty(currencyName)) {
                mCurrencySelector.setText(currencyName);
            }

        }

        // The mark is resolved before the model because getModelById searches within that mark. If
        // the mark id does not resolve, the model id is ignored.
        if(!TextUtils.isEmpty(mRequestForm.getMarkId())){
            mSelectedMark = mFormModel.getMarkById(mRequestForm.getMarkId());

            if(mSelectedMark != null && !TextUtils.isEmpty(mSelectedMark.getName())){
                mMarkSelector.setText(mSelectedMark.getName());
            }

        }

        if(!TextUtils.isEmpty(mRequestForm.getModelId()) && mSelectedMark != null){
            mSelectedModel = mFormModel.getModelById(mSelectedMark, mRequestForm.getModelId());

            if(mSelectedModel != null && !TextUtils.isEmpty(mSelectedModel.getName())){
                mModelSelector.setText(mSelectedModel.getName());
            }

        }

        if(!TextUtils.isEmpty(mRequestForm.getPriceFrom())){
            mPriceFromEditText.setText(mRequestForm.getPriceFrom());
        }

        if(!TextUtils.isEmpty(mRequestForm.getPriceTo())){
            mPriceToEditText.setText(mRequestForm.getPriceTo());
        }

        if(!TextUtils.isEmpty(mRequestForm.getYearFrom())){
            mYearFromSelector.setText(mRequestForm.getYearFrom());
        }

        if(!TextUtils.isEmpty(mRequestForm.getYearTo())){
            mYearToSelector.setText(mRequestForm.getYearTo());
        }


        // Visibility is recomputed from the texts just written. A restored mark therefore shows
        // the model row, and any restored value reveals the clear item.
        updateModelSelectorVisibility();
        updateToolbarMenuVisibility();

    }

    /**
     * Resets the form and the widgets to defaults: mark and years go back to the All label, prices
     * are emptied, and currency returns to the first entry. The model row hides because the mark
     * shows All. Its text is left unchanged, but mSelectedModel is null, so updateRequestForm adds
     * no model id.
     */
    private void clearData(){

        mRequestForm.clear();
        mSelectedMark = null;
        mSelectedModel = null;

        mMarkSelector.setText(getString(R.string.all));
        updateModelSelectorVisibility();

        mPriceFromEditText.setText(EMPTY_STRING);
        mPriceToEditText.setText(EMPTY_STRING);

        if(mFormModel.withCurrency() && !TextUtils.isEmpty(mFormModel.getCurrency().get(0).getSecond())){
            mCurrencySelector.setText(mFormModel.getCurrency().get(0).getSecond());
        }

        mYearFromSelector.setText(getString(R.string.all));
        mYearToSelector.setText(getString(R.string.all));

        updateToolbarMenuVisibility();

    }

    private void updateModelSelectorVisibility(){
        // The model row is shown only when the mark selector's text differs, ignoring case, from
        // the All label. isAll holds that shown state, so a chosen mark gives true and a visible
        // row.
        boolean isAll = !mMarkSelector.getText().toString().equalsIgnoreCase(getString(R.string.all));
        UIController.switchViewState(mModelSelectorContainer, isAll);
    }

    private void updateToolbarMenuVisibility(){

        // Mark, both prices and both years count here; currency and model do not. Example: with
        // everything at its default except a price-from of 1000, the item becomes visible.
        boolean isClearAvailable = !mMarkSelector.getText().toString().equalsIgnoreCase(getString(R.string.all));

        if(!TextUtils.isEmpty(mPriceFromEditText.getText())){
            isClearAvailable = true;
        }

        if(!TextUtils.isEmpty(mPriceToEditText.getText())){
            isClearAvailable = true;
        }

        if(!mYearFromSelector.getText().toString().equalsIgnoreCase(getString(R.string.all))){
            isClearAvailable = true;
        }

        if(!mYearToSelector.getText().toString().equalsIgnoreCase(getString(R.string.all))){
            isClearAvailable = true;
        }

        // findItem returns null until the menu has been inflated into the toolbar, so the item is
        // only touched once it exists.
        if(mToolbar.getMenu().findItem(R.id.filter_clear) != null){
            mToolbar.getMenu().findItem(R.id.filter_clear).setVisible(isClearAvailable);
        }

        // Action icons are tinted black again after the visibility change.
        UIController.colorizeToolbarActions(mToolbar, R.color.black);

    }

    /**
     * Retry repeats the same options request through the same callbacks.
     */
    @Override
    public void onRetryClick() {
        executeAsync(this);
    }

    @Override
    public void onPreExecute() {
        showLoading();
    }

    /**
     * onTaskFinish receives the returned response and casts it to AutoFilterFormResponse.
     */
    @Override
    public BaseApiResponse runTaskBody() {
        BaseApiResponse response = new AutoFilterFormRequest().executeRequest();
        return response;
    }

    @Override
    public void onTaskFinish(BaseApiResponse responseRaw) {
        // Results that arrive after the fragment is detached are dropped, since fillUI needs the
        // views and resources.
        if(!isAdded()){
            return;
        }
        // A null response or null result changes nothing, so the loading state stays on screen.
        // Content is shown only after fillUI has run.
        if(responseRaw != null){
            AutoFilterFormResponse response = (AutoFilterFormResponse) responseRaw;

            if(response.getResult() != null){
                mFormModel = response.getResult();

                fillUI();
                showContent();
            }

        }

    }

    @Override
    public void onTaskFinishWithError(int errorCode, Throwable throwable) {
        if(!isAdded()){
            return;
        }
        // The error code is mapped to a message for the error state; the throwable is not used.
        showError(getErrorMessage(errorCode));
    }



    /**
     * One listener serves all five selectors and dispatches on the view id. v is final so the
     * dialog callbacks can write the chosen text back into the clicked view.
     */
    private View.OnClickListener onSelectorClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {

            switch (v.getId()) {

                case R.id.mark_selector:

                    // No dialog opens when the model has no marks or there is no activity
                    // reference.
                    if (mActivity != null && mFormModel.withAutoMarks()) {
                        mActivity.showListDialog(getString(R.string.select_mark), mFormModel.getMarksForListDialog(mActivity), new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                                // Dialog row 0 is the "All" entry, so row N is the N-th mark
                                // with a name. On row 0, mSelectedMark keeps its old
                                // value, and updateRequestForm ignores it because it checks the
                                // selector text against the All label first.
                                if(which > 0) {

                                    mSelectedMark = mFormModel.getMarkForListDialog(which);
                                    mMarkSelector.setText(mSelectedMark.getName());

                                } else {
                                    mMarkSelector.setText(getString(R.string.all));
                                }

                                updateModelSelectorVisibility();

                                // After any mark change, a visible model row is reset to All.
                                // updateRequestForm skips the model when its text is All, so a
                                // model belonging to the previous mark is not submitted.
                                if(mModelSelector.getVisibility() == View.VISIBLE) {
                                    mModelSelector.setText(getString(R.string.all));
                                }

                                updateToolbarMenuVisibility();

                            }
                        });

                    }

                    break;

                case R.id.model_selector:

                    // Models are listed for mSelectedMark, which is the mark set by the last
                    // non-All pick or by fillUIFromRequestForm.
                    if (mActivity != null && mSelectedMark.withAutoModels()) {
                        mActivity.showListDialog(getString(R.string.select_model), mFormModel.getModelsForListDialog(mSelectedMark, mActivity), new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                                // Same as the mark dialog: row 0 is "All", so row N is the
                                // N-th model with a name of the selected mark.
                                if(which > 0) {

                                    mSelectedModel = mFormModel.getModelForListDialog(mSelectedMark, which);
                                    mModelSelector.setText(mSelectedModel.getName());

                                } else {
                                    mModelSelector.setText(getString(R.string.all));
                                }

                                updateToolbarMenuVisibility();

                            }
                        });

                    }

                    break;

                case R.id.currency_selector:

                    if (mActivity != null && mFormModel.withCurrency()) {
                        // The currency list has no "All" row; the chosen row's text is the
                        // currency name.
                        mActivity.showListDialog(getString(R.string.select_currency), mFormModel.getCurrencyForListDialog(), new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                                ((TextView) v).setText(text);

                                updateToolbarMenuVisibility();

                            }
                        });

                    }

                    break;

                case R.id.year_from_selector:

                    if (mActivity != null) {
                        // Dialog rows come from generateYears, while the picked value is read from
                        // getYears() at the same index, so the two lists must line up row for row.
                        // validateFromInput then raises the to-year if needed: a from-year of 2015
                        // with a to-year of 2010 sets the to-year to 2015.
                        mActivity.showListDialog(getString(R.string.select_production_year), mFormModel.generateYears(mActivity), new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                                ((TextView) v).setText(mFormModel.getYears().get(which));
                                validateFromInput(R.id.year_from_selector);

                                updateToolbarMenuVisibility();

                            }
                        });

                    }

                    break;


                case R.id.year_to_selector:

                    if (mActivity != null) {
                        // Mirrors the from-year case. validateToInput lowers the from-year if
                        // needed: a to-year of 2010 with a from-year of 2015 sets the from-year to
                        // 2010.
                        mActivity.showListDialog(getString(R.string.select_production_year), mFormModel.generateYears(mActivity), new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                                ((TextView) v).setText(mFormModel.getYears().get(which));
                                validateToInput(R.id.year_to_selector);

                                updateToolbarMenuVisibility();

                            }
                        });

                    }

                    break;


            }

        }
    };

    private View.OnClickListener onSearchButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Empty prices count as 0 only for this check, and the alert appears only when a
            // to-price was entered and is lower. A from-price of 7000 with an empty to-price gives
            // 7000 > 0 but still passes, meaning no upper bound. A from-price of 7000 with a
            // to-price of 5000 is rejected.
            String priceFrom = !TextUtils.isEmpty(mPriceFromEditText.getText().toString()) ? mPriceFromEditText.getText().toString() : "0";
            String priceTo   = !TextUtils.isEmpty(mPriceToEditText.getText().toString()) ? mPriceToEditText.getText().toString() : "0";

            if((Integer.valueOf(priceFrom) > Integer.valueOf(priceTo)) && !TextUtils.isEmpty(mPriceToEditText.getText().toString())) {
                showAlert(getString(R.string.wrong_price_limit));

            } else {

                // The form is rebuilt before the event is posted, since the event carries this
                // same form object; the activity is then closed.
                updateRequestForm();
                postEvent(new OnUpdateFromFilterEvent(mRequestForm));
                getActivity().finish();

            }

        }
    };

    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // Leaving a price field applies the range fix-up for that field, then updates the
            // clear item.
            if (!hasFocus) {
                switch (v.getId()) {
                    case R.id.price_from_edit_text:
                        validateFromInput(R.id.price_from_edit_text);
                        updateToolbarMenuVisibility();
                        break;

                    case R.id.price_to_edit_text:
                        validateToInput(R.id.price_to_edit_text);
                        updateToolbarMenuVisibility();
                        break;
                }

            }
        }
    };

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Pressing Enter runs the same fix-up on key-down as losing focus does. Returning
            // false leaves the key to normal handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                switch (v.getId()) {
                    case R.id.price_from_edit_text:
                        validateFromInput(R.id.price_from_edit_text);
                        updateToolbarMenuVisibility();
                        break;

                    case R.id.price_to_edit_text:
                        validateToInput(R.id.price_to_edit_text);
                        updateToolbarMenuVisibility();
                        break;
                }

            }

            return false;
        }
    };

    /**
     * Called after a lower bound changes. When it exceeds the upper bound, the upper bound is
     * raised to match, keeping the range ordered. Prices are compared only when both fields are
     * filled, and years only when neither shows All. Example: a from-price of 9000 with a to-price
     * of 5000 sets the to-price to 9000.
     */
    private void validateFromInput(int viewId) {
        switch (viewId) {
            case R.id.price_from_edit_text:

                String priceFrom = mPriceFromEditText.getText().toString();
                String priceTo   = mPriceToEditText.getText().toString();


                if(!TextUtils.isEmpty(priceFrom) && !TextUtils.isEmpty(priceTo) && (Integer.valueOf(priceFrom) > Integer.valueOf(priceTo))) {
                    mPriceToEditText.setText(priceFrom);
                }

                break;

            case R.id.year_from_selector:

                // Empty year texts become "0" before the comparison.
                String yearFrom = !TextUtils.isEmpty(mYearFromSelector.getText().toString()) ? mYearFromSelector.getText().toString() : "0";
                String yearTo   = !TextUtils.isEmpty(mYearToSelector.getText().toString())    ? mYearToSelector.getText().toString()   : "0";


                if(!yearFrom.equalsIgnoreCase(getString(R.string.all)) && !yearTo.equalsIgnoreCase(getString(R.string.all)) && (Integer.valueOf(yearFrom) > Integer.valueOf(yearTo))) {
                    mYearToSelector.setText(yearFrom);
                }

                break;
        }

    }

    /**
     * Counterpart for an upper-bound change: when the lower bound is greater, it is lowered to
     * match the upper bound. Example: a to-price of 3000 with a from-price of 5000 sets the
     * from-price to 3000.
     */
    private void validateToInput(int viewId) {
        switch (viewId) {
            case R.id.price_to_edit_text:

                String priceFrom = mPriceFromEditText.getText().toString();
                String priceTo   = mPriceToEditText.getText().toString();


                if(!TextUtils.isEmpty(priceFrom) && !TextUtils.isEmpty(priceTo) && (Integer.valueOf(priceFrom) > Integer.valueOf(priceTo))) {
                    mPriceFromEditText.setText(priceTo);
                }

                break;

            case R.id.year_to_selector:

                String yearFrom = !TextUtils.isEmpty(mYearFromSelector.getText().toString())  ? mYearFromSelector.getText().toString() : "0";
                String yearTo   = !TextUtils.isEmpty(mYearToSelector.getText().toString())     ? mYearToSelector.getText().toString()   : "0";


                if(!yearFrom.equalsIgnoreCase(getString(R.string.all)) && !yearTo.equalsIgnoreCase(getString(R.string.all)) && (Integer.valueOf(yearFrom) > Integer.valueOf(yearTo))) {
                    mYearFromSelector.setText(yearTo);
                }

                break;
        }

    }

    /**
     * Starts from a cleared form so that values reset in the UI do not carry over from an earlier
     * search, then copies each widget that holds a real choice.
     */
    private void updateRequestForm(){

        mRequestForm.clear();

        // Mark and model ids are taken only when the selector text is not All and the remembered
        // object has an id. This filters out selections left over from an All pick.
        if(!mMarkSelector.getText().toString().equalsIgnoreCase(getString(R.string.all)) && mSelectedMark != null && !TextUtils.isEmpty(mSelectedMark.getId())){
            mRequestForm.setMarkId(mSelectedMark.getId());
        }

        if(!mModelSelector.getText().toString().equalsIgnoreCase(getString(R.string.all)) && mSelectedModel != null && !TextUtils.isEmpty(mSelectedModel.getId())){
            mRequestForm.setModelId(mSelectedModel.getId());
        }

        if(!TextUtils.isEmpty(mPriceFromEditText.getText())) {
            mRequestForm.setPriceFrom(mPriceFromEditText.getText().toString());
        }

        if(!TextUtils.isEmpty(mPriceToEditText.getText())) {
            mRequestForm.setPriceTo(mPriceToEditText.getText().toString());
        }

        // The selector shows a currency display name, and getCurrencyIdByName maps it back to the
        // id the form stores.
        if(!TextUtils.isEmpty(mCurrencySelector.getText())){
            mRequestForm.setCurrencyId(mFormModel.getCurrencyIdByName(mCurrencySelector.getText().toString()));
        }

        // Year texts are stored as shown, since the selectors hold the year strings themselves.
        if(!mYearFromSelector.getText().toString().equalsIgnoreCase(getString(R.string.all))){
            mRequestForm.setYearFrom(mYearFromSelector.getText().toString());
        }

        if(!mYearToSelector.getText().toString().equalsIgnoreCase(getString(R.string.all))){
            mRequestForm.setYearTo(mYearToSelector.getText().toString());
        }

    }

}
