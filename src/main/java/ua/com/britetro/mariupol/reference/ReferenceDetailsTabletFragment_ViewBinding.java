/*
 * Connects each @BindView field of ReferenceDetailsTabletFragment to the view with the matching id
 * in the inflated layout, and clears those fields again on unbind. Construction and unbind must
 * happen on the UI thread, and unbind may be called only once per binding.
 */
package ua.com.britetro.mariupol.reference;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class ReferenceDetailsTabletFragment_ViewBinding implements Unbinder {
    /**
     * Held so unbind can reach the fragment's fields; set to null once unbound.
     */
    private ReferenceDetailsTabletFragment target;

    @UiThread
    public ReferenceDetailsTabletFragment_ViewBinding(ReferenceDetailsTabletFragment target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws when the id is missing from the layout or
        // the view has another type, and the quoted field name appears in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.ref_title_text_view, "field 'mTitleTextView'", TextView.class);
        target.mVerticalContainer = Utils.findRequiredViewAsType(source, R.id.vertical_container, "field 'mVerticalContainer'", LinearLayout.class);
        target.mHorizontalContainer = Utils.findRequiredViewAsType(source, R.id.horizontal_container, "field 'mHorizontalContainer'", LinearLayout.class);
        target.mFirstPartContainer = Utils.findRequiredViewAsType(source, R.id.vertical_container_1, "field 'mFirstPartContainer'", LinearLayout.class);
        target.mSecondPartContainer = Utils.findRequiredViewAsType(source, R.id.vertical_container_2, "field 'mSecondPartContainer'", LinearLayout.class);
        target.mPhoneButton = Utils.findRequiredViewAsType(source, R.id.phone_button, "field 'mPhoneButton'", FloatingActionButton.class);
        target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionTextView'", TextView.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mMainLayout'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReferenceDetailsTabletFragment target = this.target;
        // Clearing the target before the fields means a second unbind call fails here rather than
        // silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTitleTextView = null;
        target.mVerticalContainer = null;
        target.mHorizontalContainer = null;
        target.mFirstPartContainer = null;
        target.mSecondPartContainer = null;
        target.mPhoneButton = null;
        target.mDescriptionTextView = null;
        target.mMainLayout = null;
    }
}
