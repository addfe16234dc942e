/*
 * Binds the views of JobRootFragment's layout to its fields. The constructor finds each of six ids
 * in the source view, requiring the view to exist with the expected class, and unbind sets the
 * same fields back to null.
 */
package ua.com.britetro.mariupol.job;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class JobRootFragment_ViewBinding implements Unbinder {
    private JobRootFragment target;

    @UiThread
    public JobRootFragment_ViewBinding(JobRootFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
        // another class. A layout that drifts from these ids therefore fails at bind time.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
        target.mToolbarSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_toolbar, "field 'mToolbarSpinner'", Spinner.class);
        target.mAddButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'mAddButton'", FloatingActionButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JobRootFragment target = this.target;
        // target is set to null on the first unbind, so a second call throws instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTabs = null;
        target.mToolbar = null;
        target.mContainer = null;
        target.mToolbarSpinner = null;
        target.mAddButton = null;
    }
}
