/*
 * Fills a SelectAreaDialog's list, select-all, deselect-all and done-button fields from views in a
 * source layout, and nulls them again on unbind; any missing or mistyped id throws during the
 * lookup.
 */
package ua.com.britetro.mariupol.estate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;

public class SelectAreaDialog_ViewBinding implements Unbinder {
    private SelectAreaDialog target;

    @UiThread
    public SelectAreaDialog_ViewBinding(SelectAreaDialog target, View source) {
        this.target = target;

        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", WowRecyclerView.class);
        // Both select buttons are bound as plain View, so any view type at these ids passes.
        target.mSelectAllButton = Utils.findRequiredView(source, R.id.select_all, "field 'mSelectAllButton'");
        target.mDeselectButton = Utils.findRequiredView(source, R.id.deselect_all, "field 'mDeselectButton'");
        target.mDoneButton = Utils.findRequiredViewAsType(source, R.id.done_button, "field 'mDoneButton'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectAreaDialog target = this.target;
        // Each binding can be used once: a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
        target.mSelectAllButton = null;
        target.mDeselectButton = null;
        target.mDoneButton = null;
    }
}
