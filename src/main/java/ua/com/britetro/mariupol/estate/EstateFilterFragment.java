/*
 * Drives a real-estate search filter screen that edits an EstateRequestForm and hands it back
 * through an event. The first load asks the server for a filter form model for the current type,
 * then shows or hides the floor, room, price, square and auto-place sections, wires the widgets
 * and fills them from the request form. Picking another type reloads only the dynamic part through
 * dynamicPartLoader, which refreshes section visibility but does not refill the widgets. Widgets
 * hold option labels, and updateRequestForm maps them back to ids on search. mRequestForm,
 * mFormModel and mSelectedAreas are shared by every handler, and most handlers need mFormModel,
 * which stays null until the first load succeeds.
 */
package ua.com.britetro.mariupol.estate;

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
import com.squareup.otto.Subscribe;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFourStatesFragment;
import ua.com.britetro.mariupol.base.StringPair;
import ua.com.britetro.mariupol.estate.api.EstateFilterFormRequest;
import ua.com.britetro.mariupol.estate.api.EstateFilterFormResponse;
import ua.com.britetro.mariupol.estate.event.OnAreasSelectedEvent;
import ua.com.britetro.mariupol.estate.event.OnUpdateFromFilterEvent;
import ua.com.britetro.mariupol.estate.model.EstateFilterFormModel;
import ua.com.britetro.mariupol.estate.model.EstateRequestForm;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.fourstatelayout.FourStateLayout;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.widget.SelectableTextView;

/**
 * The injected layout holds the fixed type, operation and area selectors, the search button and a
 * four-state layout; the per-type fields are inflated separately in onCreateView and hosted inside
 * that four-state layout.
 */
@InjectContent(R.layout.fragment_estate_filter)
public class EstateFilterFragment extends BaseFourStatesFragment implements LoaderTaskCallback {

    private final String EMPTY_STRING = "";
    @State("ids")
    private String[] mTypeIds;
    @State("names")
    private String[] mTypeNames;

    /**
     * The form being edited. It arrives under the "request_form" argument and is never null after
     * onCreate. Both async requests read it, and reloadForm, clearData and updateRequestForm
     * change it in place.
     */
    @Arg("request_form")
    @State("request_form")
    private EstateRequestForm mRequestForm;

    private SelectableTextView mTypeSelector;
    private SelectableTextView mOperationSelector;
    private SelectableTextView mAreaSelector;

    private FourStateLayout mDynamicPartView;
    private View mFloorContainer;
    private SelectableTextView mFloorSelector;
    private View mRoomContainer;
    private SelectableTextView mRoomSelector;
    private View mPriceContainer;
    private MaterialEditText mPriceFromInput;
    private MaterialEditText mPriceToInput;
    private TextView mCurrencySelector;
    private View mSquareContainer;
    private MaterialEditText mSquareFromInput;
    private MaterialEditText mSquareToInput;
    private View mAutoPlaceContainer;
    private MaterialEditText mAutoPlaceInput;

    private Button mSearchButton;

    private ScrollView mScrollView;

    /**
     * Areas currently chosen, as id/label pairs. They are rebuilt from the form's comma-separated
     * area ids, replaced by OnAreasSelectedEvent, passed to SelectAreaDialog and joined back into
     * ids by getSelectedAreasIds.
     */
    private ArrayList<StringPair> mSelectedAreas;

    /**
     * Server description of which sections and options the current type supports. Each successful
     * load replaces it, and a failed dynamic reload keeps the previous model.
     */
    private EstateFilterFormModel mFormModel;

    /**
     * One params object, reused on each configuration change, that gives the scroll view full
     * width and the horizontal filter padding.
     */
    private LinearLayout.LayoutParams marginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    public static EstateFilterFragment getInstance(EstateRequestForm requestForm){
        EstateFilterFragment fragment = new EstateFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("request_form", requestForm);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Both arrays are filled only while null, so values already present in the fields are
        // kept.
        if (mTypeNames == null) {
            mTypeNames = getResources().getStringArray(R.array.estate_type_names);
        }

        if (mTypeIds == null) {
            mTypeIds = getResources().getStringArray(R.array.estate_type_ids);
        }

        // Every path leaves the form with a type id: a missing form, or one with an empty type id,
        // gets the first entry of estate_type_ids. This needs that resource array to be non-empty.
        if (mRequestForm == null) {
            mRequestForm = new EstateRequestForm();
            mRequestForm.setTypeNameId(mTypeIds[0]);
        }else if (TextUtils.isEmpty(mRequestForm.getTypeNameId())){
            mRequestForm.setTypeNameId(mTypeIds[0]);
        }

        if (mSelectedAreas == null) {
            mSelectedAreas = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment creates the root view; if it returns null, every widget field below
        // stays null.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (view != null) {
            mDynamicPartView = (FourStateLayout) view.findViewById(R.id.four_state_layout);

            // The dynamic part is inflated without a parent and handed to the four-state layout as
            // its content view, so its children are looked up on dynamicPartContainer, not on the
            // root view.
            View dynamicPartContainer = inflater.inflate(R.layout.fragment_estate_filter_dynamic_part, null);

            mDynamicPartView.initFourStates(dynamicPartContainer,
                    inflater.inflate(R.layout.layout_loading, null),
                    inflater.inflate(R.layout.layout_empty, null),
                    inflater.inflate(R.layout.layout_error, null));

            mTypeSelector = (SelectableTextView) view.findViewById(R.id.type_selector);
            mOperationSelector = (SelectableTextView) view.findViewById(R.id.operation_selector);
            mAreaSelector = (SelectableTextView) view.findViewById(R.id.area_selector);
            mSearchButton = (Button) view.findViewById(R.id.btn_seach);

            mFloorContainer = dynamicPartContainer.findViewById(R.id.floor_container);
            mFloorSelector = (SelectableTextView) dynamicPartContainer.findViewById(R.id.floor_selector);
            mRoomContainer = dynamicPartContainer.findViewById(R.id.room_container);
            mRoomSelector = (SelectableTextView) dynamicPartContainer.findViewById(R.id.room_selector);
            mPriceContainer = dynamicPartContainer.findViewById(R.id.price_container);
            mPriceFromInput = (MaterialEditText) dynamicPartContainer.findViewById(R.id.price_from_edit_text);
            mPriceToInput = (MaterialEditText) dynamicPartContainer.findViewById(R.id.price_to_edit_text);
            mCurrencySelector = (TextView) dynamicPartContainer.findViewById(R.id.currency_selector);
            mSquareContainer = dynamicPartContainer.findViewById(R.id.square_container);
            mSquareFromInput = (MaterialEditText) dynamicPartContainer.findViewById(R.id.square_from_edit_text);
            mSquareToInput = (MaterialEditText) dynamicPartContainer.findViewById(R.id.square_to_edit_text);
            mAutoPlaceContainer = dynamicPartContainer.findViewById(R.id.autoplace_container);
            mAutoPlaceInput = (MaterialEditText) dynamicPartContainer.findViewById(R.id.autoplace_edit_text);
            mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts the first form load with this fragment as callback: onPreExecute shows loading,
        // runTaskBody fetches, and onTaskFinish or onTaskFinishWithError handles the outcome.
        enableToolbar(true, false);
        getActivity().setTitle(R.string.title_estate);

        executeAsync(this);
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // The padding is read again from resources because a dimension can differ per
        // configuration; the shared params object is then reapplied to the scroll view.
        int margin = getResources().getDimensionPixelSize(R.dimen.filter_padding);
        marginLayoutParams.setMargins(margin, 0, margin, 0);
        mScrollView.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_clear_filter, menu);
        // The clear action starts hidden; updateToolbarMenuVisibility shows it once any filter
        // value differs from its default.
        menu.findItem(R.id.filter_clear).setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        UIController.colorizeToolbarActions(mToolbar, R.color.black);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Clear resets the whole filter. Home finishes the activity only while the fragment is
        // attached, since getActivity() returns null otherwise. Both cases still fall through to
        // the superclass.
        switch (item.getItemId()) {
            case R.id.filter_clear:
                clearData();
                break;

            case android.R.id.home:
                if (isAdded()) {
                    getActivity().finish();
                }
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs once, after the first successful load, and needs mFormModel and updateUIVisibility to
     * have run. Because the listeners are only attached here, the selectors and search button do
     * nothing until a form model exists. The request form is applied after the default currency is
     * set, so a saved currency wins over the default.
     */
    private void fillUI() {
        // The default currency label is the first currency option's label, unless that label is
        // empty.
        if (mFormModel.hasCurrencyOptions() && !TextUtils.isEmpty(mFormModel.getCurrencyOptions().get(0).getSecond())) {
            mCurrencySelector.setText(mFormModel.getCurrencyOptions().get(0).getSecond());
        }

        mTypeSelector.setOnClickListener(onSelectorClick);
        mOperationSelector.setOnClickListener(onSelectorClick);
        mAreaSelector.setOnClickListener(onSelectorClick);

        mFloorSelector.setOnClickListener(onSelectorClick);
        mRoomSelector.setOnClickListener(onSelectorClick);
        mCurrencySelector.setOnClickListener(onSelectorClick);

        mSearchButton.setOnClickListener(onSearchButtonClick);

        // Only the four range inputs get focus and Enter handling; the auto-place input has no
        // cross-field rule.
        mPriceFromInput.setOnFocusChangeListener(onFocusChangeListener);
        mPriceFromInput.setOnKeyListener(onKeyListener);

        mPriceToInput.setOnFocusChangeListener(onFocusChangeListener);
        mPriceToInput.setOnKeyListener(onKeyListener);

        mSquareFromInput.setOnFocusChangeListener(onFocusChangeListener);
        mSquareFromInput.setOnKeyListener(onKeyListener);

        mSquareToInput.setOnFocusChangeListener(onFocusChangeListener);
        mSquareToInput.setOnKeyListener(onKeyListener);

        fillUIFromRequestForm();
        updateToolbarMenuVisibility();
    }

    /**
     * Maps the ids stored in the request form to labels through the form model. Floor, room,
     * price, square and auto-place values are applied only when their container is visible, so
     * visibility must be set first, as onTaskFinish does.
     */
    private void fillUIFromRequestForm() {
        if (mRequestForm != null) {
            if (!TextUtils.isEmpty(mRequestForm.getTypeNameId())) {
                // The type id is expected to be one of mTypeIds; its index picks the parallel
                // name. For example, an id at index 2 shows mTypeNames[2].
                String typeName = mTypeNames[Arrays.asList(mTypeIds).indexOf(mRequestForm.getTypeNameId())];
                if (!TextUtils.isEmpty(typeName)) {
                    mTypeSelector.setText(typeName);
                }
            }

            if (!TextUtils.isEmpty(mRequestForm.getOperationId())) {
                StringPair selectedOperation = mFormModel.getOptionById(mFormModel.getOperationOptions(), mRequestForm.getOperationId());
                if (selectedOperation != null && !TextUtils.isEmpty(selectedOperation.getSecond())) {
                    mOperationSelector.setText(selectedOperation.getSecond());
                }
            }

            // Area ids are stored comma-separated, so "3,7" leads to two lookups. The list is
            // cleared first, so filling the UI again does not duplicate areas.
            if (!TextUtils.isEmpty(mRequestForm.getAreaId())) {
                mSelectedAreas.clear();
                List<String> areasId = Arrays.asList(mRequestForm.getAreaId().split(","));
                for (String id : areasId){
                    mSelectedAreas.add(mFormModel.getOptionById(mFormModel.getAreaOptions(), id));
                }
                mAreaSelector.setText(generateAreasTitle());
            }

            if (!TextUtils.isEmpty(mRequestForm.getFloor()) && UIController.isVisible(mFloorContainer)) {
                StringPair selectedFloor = mFormModel.getOptionById(mFormModel.getFloorOptions(), mRequestForm.getFloor());
                if (selectedFloor != null && !TextUtils.isEmpty(selectedFloor.getSecond())) {
                    mFloorSelector.setText(selectedFloor.getSecond());
                }
            }

            if (!TextUtils.isEmpty(mRequestForm.getRooms()) && UIController.isVisible(mRoomContainer)) {
                StringPair selectedRoom = mFormModel.getOptionById(mFormModel.getRoomOptions(), mRequestForm.getRooms());
                if (selectedRoom != null && !TextUtils.isEmpty(selectedRoom.getSecond())) {
                    mRoomSelector.setText(selectedRoom.getSecond());
                }
            }

            // Price text and currency are restored only when the model filters by price. The
            // currency replaces the default set in fillUI only if its id resolves to a non-empty
            // label.
            if (UIController.isVisible(mPriceContainer)) {
                if (!TextUtils.isEmpty(mRequestForm.getPriceFrom())) {
                    mPriceFromInput.setText(mRequestForm.getPriceFrom());
                }

                if (!TextUtils.isEmpty(mRequestForm.getPriceTo())) {
                    mPriceToInput.setText(mRequestForm.getPriceTo());
                }

                if (!TextUtils.isEmpty(mRequestForm.getCurrencyId())) {
                    StringPair selectedCurrency = mFormModel.getOptionById(mFormModel.getCurrencyOptions(), mRequestForm.getCurrencyId());
                    if (selectedCurrency != null && !TextUtils.isEmpty(selectedCurrency.getSecond())) {
                        mCurrencySelector.setText(selectedCurrency.getSecond());
                    }
                }
            }

            if (UIController.isVisible(mSquareContainer)) {
                if (!TextUtils.isEmpty(mRequestForm.getSquareFrom())) {
                    mSquareFromInput.setText(mRequestForm.getSquareFrom());
                }

                if (!TextUtils.isEmpty(mRequestForm.getSquareTo())) {
                    mSquareToInput.setText(mRequestForm.getSquareTo());
                }
            }
            if (!TextUtils.isEmpty(mRequestForm.getAutoPlacesCount()) && UIController.isVisible(mAutoPlaceContainer)) {
                mAutoPlaceInput.setText(mRequestForm.getAutoPlacesCount());
            }

        }
    }

    /**
     * Each container's visibility follows one model flag. fillUIFromRequestForm and
     * updateRequestForm both read this visibility, so it must be updated before either one runs.
     */
    private void updateUIVisibility() {
        UIController.switchViewState(mFloorContainer, mFormModel.hasFloorOptions());
        UIController.switchViewState(mRoomContainer, mFormModel.hasRoomOptions());
        UIController.switchViewState(mPriceContainer, mFormModel.isFilterWithPrice());
        UIController.switchViewState(mSquareContainer, mFormModel.isFilterWithSquare());
        UIController.switchViewState(mAutoPlaceContainer, mFormModel.isFilterWithAutoPlaces());
    }

    /**
     * When a range input loses focus, its pair is reconciled and the clear action refreshed. A
     * "from" input pushes its "to" value up; a "to" input pulls its "from" value down.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(final View v, final boolean hasFocus) {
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
                    case R.id.square_from_edit_text:
                        validateFromInput(R.id.square_from_edit_text);
                        updateToolbarMenuVisibility();
                        break;
                    case R.id.square_to_edit_text:
                        validateToInput(R.id.square_to_edit_text);
                        updateToolbarMenuVisibility();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Enter does the same reconciliation as losing focus. Returning false leaves the key event
     * unconsumed, so the default handling still runs.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                switch (v.getId()) {
                    case R.id.price_from_edit_text:
                        validateFromInput(R.id.price_from_edit_text);
                        updateToolbarMenuVisibility();
                        break;
                    case R.id.price_to_edit_text:
                        validateToInput(R.id.price_to_edit_text);
                        updateToolbarMenuVisibility();
                        break;
                    case R.id.square_from_edit_text:
                        validateFromInput(R.id.square_from_edit_text);
                        updateToolbarMenuVisibility();
                        break;
                    case R.id.square_to_edit_text:
                        validateToInput(R.id.square_to_edit_text);
                        updateToolbarMenuVisibility();
                        break;
                    default:
                        break;
                }
            }
            return false;
        }
    };

    /**
     * Empty inputs count as "0" only for the range checks; the form gets the real text. A limit
     * alert appears only when the "to" input is filled. For example, price from 500 with an empty
     * "to" passes, but 500 to 300 shows wrong_price_limit. Price is checked before square, so at
     * most one alert shows.
     */
    private View.OnClickListener onSearchButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {

            String priceFrom = (!TextUtils.isEmpty(mPriceFromInput.getText().toString())) ? mPriceFromInput.getText().toString() : "0";
            String priceTo = (!TextUtils.isEmpty(mPriceToInput.getText().toString())) ? mPriceToInput.getText().toString() : "0";
            String squareFrom = (!TextUtils.isEmpty(mSquareFromInput.getText().toString())) ? mSquareFromInput.getText().toString() : "0";
            String squareTo = (!TextUtils.isEmpty(mSquareToInput.getText().toString())) ? mSquareToInput.getText().toString() : "0";

            int priceFromInt = Integer.valueOf(priceFrom);
            int priceToInt = Integer.valueOf(priceTo);

            if (priceFromInt > priceToInt && !TextUtils.isEmpty(mPriceToInput.getText().toString())) {
                showAlert(getString(R.string.wrong_price_limit));
            } else if (Integer.valueOf(squareFrom) > Integer.valueOf(squareTo) && !TextUtils.isEmpty(mSquareToInput.getText().toString())) {
                showAlert(getString(R.string.wrong_square_limit));
            } else {
                // On valid input, the widgets are written into the form, the form is posted, and
                // the screen closes.
                updateRequestForm();
                postEvent(new OnUpdateFromFilterEvent(mRequestForm));
                getActivity().finish();
            }
        }
    };

    /**
     * Despite its name, the flag becomes true when any selector label differs, ignoring case, from
     * its default ("all" for type and operation, "not chosen" for area, floor and room) or when
     * any text input is non-empty. A true flag shows the clear action. For example, only price
     * from "100" shows it, and all defaults hide it. The currency is not checked.
     */
    private void updateToolbarMenuVisibility() {
        boolean isAllBlank = !mTypeSelector.getText().equalsIgnoreCase(getString(R.string.all));

        if (!mOperationSelector.getText().equalsIgnoreCase(getString(R.string.all))) {
            isAllBlank = true;
        }
        if (!mAreaSelector.getText().equalsIgnoreCase(getString(R.string.not_chosen))) {
            isAllBlank = true;
        }
        if (!mFloorSelector.getText().equalsIgnoreCase(getString(R.string.not_chosen))) {
            isAllBlank = true;
        }
        if (!mRoomSelector.getText().equalsIgnoreCase(getString(R.string.not_chosen))) {
            isAllBlank = true;
        }
        if (!TextUtils.isEmpty(mPriceFromInput.getText())) {
            isAllBlank = true;
        }
        if (!TextUtils.isEmpty(mPriceToInput.getText())) {
            isAllBlank = true;
        }
        if (!TextUtils.isEmpty(mSquareFromInput.getText())) {
            isAllBlank = true;
        }
        if (!TextUtils.isEmpty(mSquareToInput.getText())) {
            isAllBlank = true;
        }
        if (!TextUtils.isEmpty(mAutoPlaceInput.getText())) {
            isAllBlank = true;
        }

        // The clear item exists only after the options menu has been created, so a missing item is
        // skipped.
        if (mToolbar.getMenu().findItem(R.id.filter_clear) != null) {
            mToolbar.getMenu().findItem(R.id.filter_clear).setVisible(isAllBlank);
        }
    }

    /**
     * Dispatches selector clicks by view id. Each selector shows a list dialog and stores the
     * chosen label, not an id; updateRequestForm maps labels back to ids with getOptionByName.
     */
    private View.OnClickListener onSelectorClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {

            switch (v.getId()) {
                case R.id.type_selector:
                    // The dialog index i refers to both parallel arrays, so the chosen name and
                    // the id passed to reloadForm stay paired.
                    if (mActivity != null && mTypeNames != null && mTypeNames.length > 0) {
                        mActivity.showListDialog(getString(R.string.chose_type), mTypeNames, new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(final MaterialDialog materialDialog, final View view, final int i, final CharSequence charSequence) {
                                mTypeSelector.setText(mTypeNames[i]);
                                reloadForm(mTypeIds[i]);
                                updateToolbarMenuVisibility();
                            }
                        });
                    }
                    break;
                case R.id.operation_selector:
                    if (mActivity != null && mFormModel.hasOperationOptions()) {
                        mActivity.showListDialog(getString(R.string.select_operation), mFormModel.getOperationOptionsForListDialog(mActivity), new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(final MaterialDialog materialDialog, final View view, final int i, final CharSequence charSequence) {
                                // Entry 0 of this dialog list is the "all" choice; any other
                                // entry's text is the operation's label.
                                if (i > 0) {
                                    mOperationSelector.setText(charSequence.toString());
                                } else {
                                    mOperationSelector.setText(getString(R.string.all));
                                }
                                updateToolbarMenuVisibility();
                            }
                        });
                    }
                    break;
                case R.id.area_selector:
                    // The area choice returns through OnAreasSelectedEvent to onAreasSelected, not
                    // through a callback. The cast needs the model's area options to be an
                    // ArrayList.
                    if (mFormModel.hasAreaOptions()) {
                        showDialog(SelectAreaDialog.getInstance((ArrayList<StringPair>) mFormModel.getAreaOptions(), mSelectedAreas));
                    }
                    break;
                case R.id.room_selector:
                    if (mActivity != null && mFormModel.hasRoomOptions()) {
                        mActivity.showListDialog(getString(R.string.select_rooms), mFormModel.getRoomOptionsForListDialog(mActivity), new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(final MaterialDialog materialDialog, final View view, final int i, final CharSequence charSequence) {
                                // Entry 0 is the "not chosen" choice; any other entry's text is
                                // the room label.
                                if (i > 0) {
                                    mRoomSelector.setText(charSequence.toString());
                                } else {
                                    mRoomSelector.setText(getString(R.string.not_chosen));
                                }
                                updateToolbarMenuVisibility();
                            }
                        });
                    }
                    break;
                case R.id.floor_selector:
                    if (mActivity != null && mFormModel.hasFloorOptions()) {
                        mActivity.showListDialog(getString(R.string.select_floor), mFormModel.getFloorOptionsForListDialog(mActivity), new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(final MaterialDialog materialDialog, final View view, final int i, final CharSequence charSequence) {
                                // Entry 0 is the "not chosen" choice; any other entry's text is
                                // the floor label.
                                if (i > 0) {
                                    mFloorSelector.setText(charSequence.toString());
                                } else {
                                    mFloorSelector.setText(getString(R.string.not_chosen));
                                }
                                updateToolbarMenuVisibility();
                            }
                        });
                    }
                    break;
                case R.id.currency_selector:
                    if (mActivity != null && mFormModel.hasCurrencyOptions()) {
                        // The currency list has no leading "not chosen" entry; the chosen entry's
                        // text is the currency label.
                        mActivity.showListDialog(getString(R.string.select_currency), mFormModel.getCurrencyOptionsForListDialog(mActivity), new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(final MaterialDialog materialDialog, final View view, final int i, final CharSequence charSequence) {
                                ((TextView) v).setText(charSequence);
                            }
                        });
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Resets the form, the area list and every widget to its default label or empty text, and sets
     * the currency back to the first option's label. Then reloadForm with the first type id
     * fetches the dynamic part if the form's type id is empty after clear() or differs from that
     * id.
     */
    private void clearData() {
        mSelectedAreas.clear();
        mRequestForm.clear();
        mTypeSelector.setText(getString(R.string.all));
        mOperationSelector.setText(getString(R.string.all));
        mAreaSelector.setText(getString(R.string.not_chosen));
        mFloorSelector.setText(getString(R.string.not_chosen));
        mRoomSelector.setText(getString(R.string.not_chosen));
        mPriceFromInput.setText(EMPTY_STRING);
        mPriceToInput.setText(EMPTY_STRING);
        mSquareFromInput.setText(EMPTY_STRING);
        mSquareToInput.setText(EMPTY_STRING);
        mAutoPlaceInput.setText(EMPTY_STRING);

        if (mFormModel.hasCurrencyOptions() && !TextUtils.isEmpty(mFormModel.getCurrencyOptions().get(0).getSecond())) {
            mCurrencySelector.setText(mFormModel.getCurrencyOptions().get(0).getSecond());
        }
        updateToolbarMenuVisibility();
        reloadForm(mTypeIds[0]);
    }

    /**
     * Ignores an empty id and reloads only when the type actually changes, compared ignoring case.
     * For example, with the current type "1", choosing "1" sends no request, while choosing "2"
     * stores "2" and starts dynamicPartLoader.
     */
    private void reloadForm(String typeId) {
        if (!TextUtils.isEmpty(typeId)) {
            if (!TextUtils.isEmpty(mRequestForm.getTypeNameId())) {
                if (!mRequestForm.getTypeNameId().equalsIgnoreCase(typeId)) {
                    mRequestForm.setTypeNameId(typeId);
                    executeAsync(dynamicPartLoader);
                }
            } else {
                mRequestForm.setTypeNameId(typeId);
                executeAsync(dynamicPartLoader);
            }
        }
    }

    @Override
    public void onRetryClick() {
        // Retry repeats the full first load, which fills the whole UI again on success.
        executeAsync(this);
    }

    @Override
    public void onPreExecute() {
        showLoading();
    }

    @Override
    public BaseApiResponse runTaskBody() {
        // Builds the request from the current form, so the form's type id chooses which filter
        // form is fetched.
        return new EstateFilterFormRequest(mRequestForm).executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse result) {
        // The task can finish after the fragment is detached; the isAdded check then leaves the
        // views untouched.
        if (!isAdded()){
            return;
        }

        if (result != null) {
            EstateFilterFormResponse response = (EstateFilterFormResponse) result;
            if (response.getResult() != null) {
                mFormModel = response.getResult();
                // The order matters: visibility first, then fillUI, which reads that visibility.
                // Then both the fragment's own state layout and the dynamic part switch to
                // content.
                updateUIVisibility();
                fillUI();
                showContent();
                mDynamicPartView.showContent();
            }
        }
    }

    @Override
    public void onTaskFinishWithError(int errorCode, Throwable error) {
        if (!isAdded()){
            return;
        }
        // Shows the fragment-level error state for the code; the retry action reruns the full
        // load.
        showError(getErrorMessage(errorCode));
    }

    /**
     * Loads the dynamic part after a type change. Only the inner four-state layout shows loading,
     * so the fixed selectors stay visible. On success it replaces the model and visibility but
     * keeps the widget contents. On error it keeps the previous model and shows the content again.
     */
    private LoaderTaskCallback dynamicPartLoader = new LoaderTaskCallback() {
        @Override
        public void onPreExecute() {
            mDynamicPartView.showLoading();
        }

        @Override
        public BaseApiResponse runTaskBody() {
            return new EstateFilterFormRequest(mRequestForm).executeRequest();
        }

        @Override
        public void onTaskFinish(BaseApiResponse result) {
            if (!isAdded()){
                return;
            }

            if (result != null) {
                EstateFilterFormResponse response = (EstateFilterFormResponse) result;
                if (response.getResult() != null) {
                    mFormModel = response.getResult();
                    updateUIVisibility();
                    mDynamicPartView.showContent();
                }
            }
        }

        @Override
        public void onTaskFinishWithError(int errorCode, Throwable error) {
            if (!isAdded()){
                return;
            }
            updateUIVisibility();
            mDynamicPartView.showContent();
        }
    };

    /**
     * Raises the "to" value to match "from" when both are filled and from is larger. For example,
     * from 500 and to 300 makes "to" 500. If either field is empty, nothing changes.
     */
    private void validateFromInput(int viewId) {
        switch (viewId) {
            case R.id.price_from_edit_text:
                String priceFrom = mPriceFromInput.getText().toString();
                String priceTo = mPriceToInput.getText().toString();
                if (TextUtils.isEmpty(priceFrom) || TextUtils.isEmpty(priceTo)) {
                    break;
                } else {
                    int priceFromInt = Integer.valueOf(priceFrom);
                    int priceToInt = Integer.valueOf(priceTo);
                    if (priceFromInt > priceToInt) {
                        mPriceToInput.setText(priceFrom);
                    }
                }
                break;
            case R.id.square_from_edit_text:
                String squareFrom = mSquareFromInput.getText().toString();
                String squareTo = mSquareToInput.getText().toString();
                if (TextUtils.isEmpty(squareFrom) || TextUtils.isEmpty(squareTo)) {
                    break;
                } else {
                    int squareFromInt = Integer.valueOf(squareFrom);
                    int squareToInt = Integer.valueOf(squareTo);
                    if (squareFromInt > squareToInt) {
                        mSquareToInput.setText(squareFrom);
                    }
                }
                break;
        }
    }

    /**
     * Lowers the "from" value to match "to" when both are filled and from is larger. For example,
     * from 500 and a new "to" of 300 makes "from" 300.
     */
    private void validateToInput(int viewId) {
        switch (viewId) {
            case R.id.price_to_edit_text:
                String priceFrom = mPriceFromInput.getText().toString();
                String priceTo = mPriceToInput.getText().toString();
                if (TextUtils.isEmpty(priceFrom) || TextUtils.isEmpty(priceTo)) {
                    break;
                } else {
                    int priceFromInt = Integer.valueOf(priceFrom);
                    int priceToInt = Integer.valueOf(priceTo);
                    if (priceFromInt > priceToInt) {
                        mPriceFromInput.setText(priceTo);
                    }
                }
                break;
            case R.id.square_to_edit_text:
                String squareFrom = mSquareFromInput.getText().toString();
                String squareTo = mSquareToInput.getText().toString();
                if (TextUtils.isEmpty(squareFrom) || TextUtils.isEmpty(squareTo)) {
                    break;
                } else {
                    int squareFromInt = Integer.valueOf(squareFrom);
                    int squareToInt = Integer.valueOf(squareTo);
                    if (squareFromInt > squareToInt) {
                        mSquareFromInput.setText(squareTo);
                    }
                }
                break;
        }
    }

    /**
     * Otto subscriber that receives the result posted by the area dialog. A null selection keeps
     * the current list, but the title and clear action are still refreshed.
     */
    @Subscribe
    public void onAreasSelected(OnAreasSelectedEvent event) {
        if (!isAdded()){
            return;
        }

        if (event.getSelectedAreas() != null){
            RTListUtil.replace(mSelectedAreas, event.getSelectedAreas());
        }

        mAreaSelector.setText(generateAreasTitle());
        updateToolbarMenuVisibility();
    }

    /**
     * Builds the area label. For example, with 5 area options: 5 chosen gives "all", 1 chosen
     * gives that area's label, 3 chosen gives the "selected" text, a space and 3, and none gives
     * "not chosen".
     */
    private String generateAreasTitle(){
        if (!RTListUtil.isEmpty(mSelectedAreas)){
            if (mSelectedAreas.size() == mFormModel.getAreaOptions().size()){
                return getString(R.string.all);
            }else if (mSelectedAreas.size() == 1){
                return mSelectedAreas.get(0).getSecond();
            }else {
                return String.format("%s %s", getString(R.string.selected), mSelectedAreas.size());
            }
        }

        return getString(R.string.not_chosen);
    }

    /**
     * Joins non-empty area ids with commas and drops the trailing comma, so "3" and "7" give
     * "3,7,", then "3,7". This is the same format fillUIFromRequestForm splits. It returns null
     * when no area is chosen, which leaves the form's area unset.
     */
    private String getSelectedAreasIds(){
        if (!RTListUtil.isEmpty(mSelectedAreas)){
            StringBuilder builder = new StringBuilder();
            for (StringPair item : mSelectedAreas){
                if (!TextUtils.isEmpty(item.getFirst())){
                    builder.append(item.getFirst()).append(",");
                }
            }

            return builder.substring(0, builder.length() - 1);
        }

        return null;
    }

    /**
     * Rebuilds the form from the widgets. It clears the form but keeps its type id, then maps each
     * label back to an option id. A lookup that yields null or an empty id leaves that field
     * unset. Sections whose container is hidden are skipped, so their values are dropped from the
     * form.
     */
    private void updateRequestForm() {
        String currentTypeID = mRequestForm.getTypeNameId();
        mRequestForm.clear();

        if (!TextUtils.isEmpty(currentTypeID)) {
            mRequestForm.setTypeNameId(currentTypeID);
        }

        StringPair operationOption = mFormModel.getOptionByName(mFormModel.getOperationOptions(), mOperationSelector.getText());
        if (operationOption != null && !TextUtils.isEmpty(operationOption.getFirst())) {
            mRequestForm.setOperationId(operationOption.getFirst());
        }

        String selectedAreas = getSelectedAreasIds();
        if (!TextUtils.isEmpty(selectedAreas)) {
            mRequestForm.setAreaId(selectedAreas);
        }

        if (UIController.isVisible(mFloorContainer)) {
            StringPair floorOption = mFormModel.getOptionByName(mFormModel.getFloorOptions(), mFloorSelector.getText());
            if (floorOption != null && !TextUtils.isEmpty(floorOption.getFirst())) {
                mRequestForm.setFloor(floorOption.getFirst());
            }
        }

        if (UIController.isVisible(mRoomContainer)) {
            StringPair roomOption = mFormModel.getOptionByName(mFormModel.getRoomOptions(), mRoomSelector.getText());
            if (roomOption != null && !TextUtils.isEmpty(roomOption.getFirst())) {
                mRequestForm.setRooms(roomOption.getFirst());
            }
        }

        if (UIController.isVisible(mPriceContainer)) {
            if (!TextUtils.isEmpty(mPriceFromInput.getText())) {
                mRequestForm.setPriceFrom(mPriceFromInput.getText().toString());
            }
            if (!TextUtils.isEmpty(mPriceToInput.getText())) {
                mRequestForm.setPriceTo(mPriceToInput.getText().toString());
            }
            StringPair currencyOption = mFormModel.getOptionByName(mFormModel.getCurrencyOptions(), mCurrencySelector.getText().toString());
            if (currencyOption != null && !TextUtils.isEmpty(currencyOption.getFirst())) {
                mRequestForm.setCurrencyId(currencyOption.getFirst());
            }
        }

        if (UIController.isVisible(mSquareContainer)) {
            if (!TextUtils.isEmpty(mSquareFromInput.getText())) {
                mRequestForm.setSquareFrom(mSquareFromInput.getText().toString());
            }
            if (!TextUtils.isEmpty(mSquareToInput.getText())) {
                mRequestForm.setSquareTo(mSquareToInput.getText().toString());
            }
        }

        if (UIController.isVisible(mAutoPlaceContainer)) {
            if (!TextUtils.isEmpty(mAutoPlaceInput.getText())) {
                mRequestForm.setAutoPlacesCount(mAutoPlaceInput.getText().toString());
            }
        }

        // The rule flags record which sections the current model supports, whether or not a value
        // was entered for them.
        mRequestForm.setFloorRule(mFormModel.hasFloorOptions());
        mRequestForm.setRoomsRule(mFormModel.hasRoomOptions());
        mRequestForm.setPriceRule(mFormModel.isFilterWithPrice());
        mRequestForm.setSquareRule(mFormModel.isFilterWithSquare());
        mRequestForm.setAutoPlacesRule(mFormModel.isFilterWithAutoPlaces());
    }
}
