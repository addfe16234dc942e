/*
 * Stores six views of a horoscope card in the holder: the card, three labels, an icon and the
 * config button. No listeners are set here, so unbind only nulls the six fields, and it throws if
 * it has already run.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

/**
 * Binds the horoscope card. The config button gets its listener in bindView, not here.
 */
public class MainTabletAdapter$HoroscopeBlockViewHolder_ViewBinding implements Unbinder {
    private MainTabletAdapter.HoroscopeBlockViewHolder target;

    @UiThread
    public MainTabletAdapter$HoroscopeBlockViewHolder_ViewBinding(MainTabletAdapter.HoroscopeBlockViewHolder target, View source) {
        this.target = target;

        // Each typed lookup throws if its id is missing or of the wrong class; an earlier failure
        // leaves the fields after it unset.
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
        target.mNameLabel = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameLabel'", TextView.class);
        target.mDaysLabel = Utils.findRequiredViewAsType(source, R.id.days, "field 'mDaysLabel'", TextView.class);
        target.mDescriptionLabel = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionLabel'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mIcon'", ImageView.class);
        // No type check: any View with id config_button is accepted, and no listener is attached
        // by this binding.
        target.mConfigBtn = Utils.findRequiredView(source, R.id.config_button, "field 'mConfigBtn'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MainTabletAdapter.HoroscopeBlockViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the holder drop the card views; this binding keeps no other view
        // references.
        target.mCardView = null;
        target.mNameLabel = null;
        target.mDaysLabel = null;
        target.mDescriptionLabel = null;
        target.mIcon = null;
        target.mConfigBtn = null;
    }
}
