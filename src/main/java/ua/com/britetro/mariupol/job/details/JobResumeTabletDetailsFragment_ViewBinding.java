/*
 * Connects the tablet resume fragment's @BindView fields to views inside a given root view and
 * routes phone button taps to onPhoneButtonClick. unbind undoes both. The constructor runs on the
 * UI thread once the layout exists, and each binding can be unbound once.
 */
package ua.com.britetro.mariupol.job.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.TitleValueView;

public class JobResumeTabletDetailsFragment_ViewBinding implements Unbinder {
    private JobResumeTabletDetailsFragment target;

    /**
     * Kept so that unbind can remove the click listener from the phone button.
     */
    private View view2131296881;

    @UiThread
    public JobResumeTabletDetailsFragment_ViewBinding(final JobResumeTabletDetailsFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException, naming the field, if the id is missing from
        // the root or the view has another type. A layout change therefore fails here rather than
        // later.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.auto_title_text_view, "field 'mTitleTextView'", TextView.class);
        target.mPriceTextView = Utils.findRequiredViewAsType(source, R.id.auto_price_text_view, "field 'mPriceTextView'", TextView.class);
        target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.auto_date_text_view, "field 'mDateTextView'", TextView.class);
        target.mExperienceView = Utils.findRequiredViewAsType(source, R.id.experience, "field 'mExperienceView'", TitleValueView.class);
        target.mVerticalContainer = Utils.findRequiredViewAsType(source, R.id.vertical_container, "field 'mVerticalContainer'", LinearLayout.class);
        target.mHorizontalContainer = Utils.findRequiredViewAsType(source, R.id.horizontal_container, "field 'mHorizontalContainer'", LinearLayout.class);
        target.mFirstPartContainer = Utils.findRequiredViewAsType(source, R.id.vertical_container_1, "field 'mFirstPartContainer'", LinearLayout.class);
        target.mSecondPartContainer = Utils.findRequiredViewAsType(source, R.id.vertical_container_2, "field 'mSecondPartContainer'", LinearLayout.class);
        target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionTextView'", TextView.class);
        // Looked up once as a plain View, so the same instance feeds both the field and the click
        // listener.
        view = Utils.findRequiredView(source, R.id.phone_button, "field 'mPhoneButton' and method 'onPhoneButtonClick'");
        target.mPhoneButton = Utils.castView(view, R.id.phone_button, "field 'mPhoneButton'", FloatingActionButton.class);
        view2131296881 = view;
        // DebouncingOnClickListener drops a tap that arrives right after another one, so a quick
        // double tap calls onPhoneButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneButtonClick();
            }
        });
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mMainLayout'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JobResumeTabletDetailsFragment target = this.target;
        // target is nulled right after this check, so a second unbind throws instead of clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment let go of its views once they are no longer used.
        target.mToolbar = null;
        target.mTitleTextView = null;
        target.mPriceTextView = null;
        target.mDateTextView = null;
        target.mExperienceView = null;
        target.mVerticalContainer = null;
        target.mHorizontalContainer = null;
        target.mFirstPartContainer = null;
        target.mSecondPartContainer = null;
        target.mDescriptionTextView = null;
        target.mPhoneButton = null;
        target.mMainLayout = null;

        // Removing the listener breaks the link from the button back to the fragment that runs
        // through the anonymous listener.
        view2131296881.setOnClickListener(null);
        view2131296881 = null;
    }
}
