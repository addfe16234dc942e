/*
 * Runs the map search filter screen: keywords, a distance bar, a working-hours range bar, phone,
 * photo and work-time check boxes, and seven day toggles. onCreateView finds the views, wires
 * listeners in initUI, then copies the request form passed in the arguments into the widgets. The
 * search button writes the widget values back into that same form, stores it in the
 * MapRequestFilter singleton, posts an OnMapFilterCreatedEvent on the bus and finishes the
 * activity. The reset menu item restores the form's defaults and reloads the widgets. Day choices
 * live in mWorkDays, which setDay keeps in step with the day views.
 */
package ua.com.britetro.mariupol.catalog.search;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.appyvet.rangebar.RangeBar;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFourStatesFragment;
import ua.com.britetro.mariupol.base.events.OnMapFilterCreatedEvent;
import ua.com.britetro.mariupol.catalog.api.GetMapFilterRequestForm;
import ua.com.britetro.mariupol.catalog.utils.MapRequestFilter;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.widget.SquareTextView;
import ua.com.britetro.mariupol.widget.common.TextView;

@InjectContent(R.layout.fragment_map_filter)
public class MapFilterFragment extends BaseFourStatesFragment {

    private MaterialEditText mEtKeyWords;
    private RangeBar mSbRemotness;
    private RangeBar mSbWorkTime;
    private TextView mTvRemotness;
    private TextView mTvWorkTime;
    private RelativeLayout mContainerCheckPhone;
    private RelativeLayout mContainerCheckPhoto;
    private RelativeLayout mContainerWorkTime;
    private CheckBox mCbPhone;
    private CheckBox mCbPhoto;
    private CheckBox mCbWorkTime;
    private Button mBtnSearch;
    private ArrayList<SquareTextView> mDays;
    /**
     * One flag per day index 0 to 6, in the same order as mDays; it is handed to the form as the
     * chosen days on search.
     */
    private boolean[] mWorkDays;
    private ExpandableLayout mWorkContainerAnimator;


    @Override
    public void onRetryClick() {

    }

    /**
     * The annotation keys match the bundle key that getInstance writes, so this field is read from
     * the fragment arguments.
     */
    @Arg("request_form")
    @State("request_form")
    private GetMapFilterRequestForm mRequestForm;

    /**
     * Puts the form under "request_form" as a Parcelable, the key the annotated mRequestForm field
     * reads.
     */
    public static MapFilterFragment getInstance(GetMapFilterRequestForm requestForm) {
        MapFilterFragment fragment = new MapFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("request_form", requestForm);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            // These lookups must come before initUI and implementValuesFromRequest, which use
            // every one of these fields.
            mEtKeyWords = (MaterialEditText) view.findViewById(R.id.et_key_words);
            mSbRemotness = (RangeBar) view.findViewById(R.id.sb_remoteness);
            mSbWorkTime = (RangeBar) view.findViewById(R.id.rsb_work_time);
            mTvRemotness = (TextView) view.findViewById(R.id.tv_remoteness);
            mTvWorkTime = (TextView) view.findViewById(R.id.tv_work_time);
            mContainerCheckPhone = (RelativeLayout) view.findViewById(R.id.container_check_phone);
            mContainerCheckPhoto = (RelativeLayout) view.findViewById(R.id.container_check_photo);
            mCbPhone = (CheckBox) view.findViewById(R.id.cb_with_phone);
            mCbPhoto = (CheckBox) view.findViewById(R.id.cb_with_photo);
            mBtnSearch = (Button) view.findViewById(R.id.btn_search);
            mCbWorkTime = (CheckBox) view.findViewById(R.id.cb_with_work_time);
            mContainerWorkTime = (RelativeLayout) view.findViewById(R.id.container_check_work_time);

            mWorkContainerAnimator = (ExpandableLayout) view.findViewById(R.id.work_time_container_animator);

            // Must run before implementValuesFromRequest, which loops over mDays and writes into
            // mWorkDays.
            initDays(view);
        }

        initUI();
        // Listeners are set up first, so if the form asks for work-time checking, setChecked here
        // fires the check box listener and expands the hours container.
        implementValuesFromRequest();

        injectViews(view);

        showContent();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableToolbar(true, false);

        // Without this, onCreateOptionsMenu is never called and the reset item does not appear.
        setHasOptionsMenu(true);
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_default, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Applied each time the menu is prepared, as well as after the view is created, so the
        // inflated items get the same black tint.
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // isAdded guards getActivity, which is null once the fragment is detached.
                if (isAdded()) getActivity().finish();
                break;
            case R.id.menu_default:
                // Resetting changes the form object itself; nothing is stored or posted until
                // search is pressed.
                mRequestForm.resetToDefault();
                implementValuesFromRequest();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initUI() {
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createMapFilterRequest();
            }
        });

        // Both range bars refresh their labels on every pin move.
        mSbRemotness.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                showRemotness();
            }
        });

        mSbWorkTime.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                showWorkTime();
            }

        });

        // Tapping anywhere in the row toggles its check box, not only the box itself.
        mContainerCheckPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCbPhone.setChecked(!mCbPhone.isChecked());
            }
        });

        mContainerCheckPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCbPhoto.setChecked(!mCbPhoto.isChecked());
            }
        });

        mContainerWorkTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCbWorkTime.setChecked(!mCbWorkTime.isChecked());
            }
        });

        // The hours section is shown only while work-time checking is on.
        mCbWorkTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mWorkContainerAnimator.expand();
                } else {
                    mWorkContainerAnimator.collapse();
                }
            }
        });

        // Sets the labels from the current pin positions before any change event arrives.
        showRemotness();
        showWorkTime();
    }

    private void initDays(View view) {
        mDays = new ArrayList<>();
        mWorkDays = new boolean[7];

        // day views are looked up by resource name: day_1 .. day_7
        for (int i = 0; i < 7; i++) {
            String day = "day_" + (i + 1);
            // The id is resolved by name at run time, so each of day_1 to day_7 must exist in the
            // layout or the cast view is null.
            SquareTextView tvDay = (SquareTextView) view.findViewById(getResources().getIdentifier(day, "id", getContext().getPackageName()));
            // The tag holds the zero-based index, so the single listener shape can read back which
            // day was tapped.
            tvDay.setTag(i);
            tvDay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (int) view.getTag();
                    setDay(index, !mWorkDays[index]);
                }
            });
            mDays.add(tvDay);
        }
    }

    private void showWorkTime() {
        // A span under 24 shows the from and to indices, for example pins 9 and 18 give a span of
        // 9 and the text is formatted with 9 and 18. Pins 0 and 24 give a span of 24, which shows
        // the all-day text.
        if (mSbWorkTime.getRightIndex() - mSbWorkTime.getLeftIndex() < 24) {
            mTvWorkTime.setText(String.format(getString(R.string.work_time_text),
                    mSbWorkTime.getLeftIndex(), mSbWorkTime.getRightIndex()));
        } else {
            mTvWorkTime.setText(getString(R.string.work_time_all_day));
        }
    }

    private void showRemotness() {
        // The right pin index is shown plus one, so index 4 reads as 5.
        mTvRemotness.setText(String.format(getString(R.string.remotness_text), (mSbRemotness.getRightIndex() + 1)));
    }

    private void implementValuesFromRequest() {
        mEtKeyWords.setText(mRequestForm.getSearchQuery());
        // The left pin is fixed at 0 and the right pin is set to distance minus one, so the
        // default 5 lands on index 4, which showRemotness shows as 5 and createMapFilterRequest
        // writes back as 5.
        mSbRemotness.setRangePinsByIndices(0, Integer.valueOf(mRequestForm.getDistance()) - 1);
        mSbWorkTime.setRangePinsByIndices(mRequestForm.getWorkTimeFrom(), mRequestForm.getWorkTimeUpTo());
        mCbPhoto.setChecked(mRequestForm.getWithPhoto());
        mCbPhone.setChecked(mRequestForm.getWithPhone());
        mCbWorkTime.setChecked(mRequestForm.needCheckWorkTime());

        // Expects the form's day array to have at least as many entries as mDays, which is seven.
        for (int i = 0; i < mDays.size(); i++) {
            setDay(i, mRequestForm.getWorkDays()[i]);
        }
    }

    /**
     * Shared by the day click listener and implementValuesFromRequest, so the flag and the view
     * style always change together.
     */
    private void setDay(int position, boolean isWorkingDay) {
        mWorkDays[position] = isWorkingDay;
        if (mWorkDays[position]) {
            // Selected days get the selected background with white text; other days get the plain
            // background with dark grey text.
            mDays.get(position).setBackgroundDrawable(getDrawable(R.drawable.bg_filter_day_button_selected));
            mDays.get(position).setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.white, null));
        } else {
            mDays.get(position).setBackgroundDrawable(getDrawable(R.drawable.bg_filter_day_button));
            mDays.get(position).setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.dark_grey_one, null));
        }
    }

    /**
     * Mirrors implementValuesFromRequest: distance is the right pin index plus one and the work
     * hours are the two pin indices.
     */
    private void createMapFilterRequest() {
        mRequestForm.setSearchRequest(mEtKeyWords.getText().toString());
        mRequestForm.setDistance(mSbRemotness.getRightIndex() + 1);
        mRequestForm.setWorkTimeFrom(mSbWorkTime.getLeftIndex());
        mRequestForm.setWorkTimeUpTo(mSbWorkTime.getRightIndex());
        mRequestForm.setWorkDays(mWorkDays);
        mRequestForm.setWithPhoto(mCbPhoto.isChecked());
        mRequestForm.setWithPhone(mCbPhone.isChecked());
        mRequestForm.setCheckWorkTime(mCbWorkTime.isChecked());

        // The form is filled before it is stored and posted, so both the singleton and bus
        // subscribers see the final values.
        MapRequestFilter.getInstance().setRequestForm(mRequestForm);
        BusProvider.getInstance().post(new OnMapFilterCreatedEvent(mRequestForm));
        getActivity().finish();
    }

    private Drawable getDrawable(int res) {
        // A null theme is passed, so the drawable is resolved without theme attributes.
        return ResourcesCompat.getDrawable(getContext().getResources(), res, null);
    }

}
