/*
 * Binds a BottomDialogListAdapter.ViewHolder to its row view: the constructor looks up the title
 * TextView and the icon ImageView and stores them on the holder, and unbind clears them. Each
 * binding can be unbound once, because unbind nulls its own target and throws on a second call.
 */
package ua.com.britetro.mariupol.common.BottomSheetDialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class BottomDialogListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BottomDialogListAdapter.ViewHolder target;

    @UiThread
    public BottomDialogListAdapter$ViewHolder_ViewBinding(BottomDialogListAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted field name appears in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_bottom_dialog_list_element, "field 'title'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.iv_bottom_dialog_list_element, "field 'icon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BottomDialogListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.icon = null;
    }
}
