/*
 * Stores the LinearLayout with id social_full_container in the tablet social holder's mContainer
 * and clears it on unbind. There are no listeners, so unbind only nulls the field and throws if it
 * has already run.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

/**
 * Binds the container of the social network icons.
 */
public class MainTabletAdapter$SocialBlockViewHolder_ViewBinding implements Unbinder {
    private MainTabletAdapter.SocialBlockViewHolder target;

    @UiThread
    public MainTabletAdapter$SocialBlockViewHolder_ViewBinding(MainTabletAdapter.SocialBlockViewHolder target, View source) {
        this.target = target;

        // Throws at bind time if social_full_container is missing or is not a LinearLayout.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.social_full_container, "field 'mContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainTabletAdapter.SocialBlockViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
    }
}
