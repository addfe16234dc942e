/*
 * Stores two views of a tablet tag card in the holder: the FlexboxLayout hash_tags_container and
 * the CardView card_view. No listeners are set, so unbind only nulls both fields, and a second
 * call throws.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import ua.com.britetro.mariupol.R;

/**
 * Binds the tag cloud card and its container.
 */
public class MainTabletAdapter$TagsBlockViewHolder_ViewBinding implements Unbinder {
    private MainTabletAdapter.TagsBlockViewHolder target;

    @UiThread
    public MainTabletAdapter$TagsBlockViewHolder_ViewBinding(MainTabletAdapter.TagsBlockViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the class differs; if the container lookup
        // fails, mCardView is never set.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.hash_tags_container, "field 'mContainer'", FlexboxLayout.class);
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainTabletAdapter.TagsBlockViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Both fields are cleared so the holder drops its references to the item's views.
        target.mContainer = null;
        target.mCardView = null;
    }
}
