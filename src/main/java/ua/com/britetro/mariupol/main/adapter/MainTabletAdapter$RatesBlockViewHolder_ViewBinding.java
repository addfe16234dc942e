/*
 * Stores the views of a three-slot currency rates card in the holder: for each slot a name label,
 * a value label and the enclosing block, plus the card itself. No listeners are set, so unbind
 * only nulls all ten fields, and it throws if it has already run.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

/**
 * Binds the three currency slots and the card of the rates row.
 */
public class MainTabletAdapter$RatesBlockViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; unbind uses its null state to detect a
     * repeated call.
     */
    private MainTabletAdapter.RatesBlockViewHolder target;

    @UiThread
    public MainTabletAdapter$RatesBlockViewHolder_ViewBinding(MainTabletAdapter.RatesBlockViewHolder target, View source) {
        this.target = target;

        // Each slot is three lookups: name and value must be TextViews, while the block is
        // accepted as any View.
        target.mFirstCurrencyName = Utils.findRequiredViewAsType(source, R.id.first_currency_name, "field 'mFirstCurrencyName'", TextView.class);
        target.mFirstCurrencyValue = Utils.findRequiredViewAsType(source, R.id.first_currency_value, "field 'mFirstCurrencyValue'", TextView.class);
        target.mFirstCurrencyBlock = Utils.findRequiredView(source, R.id.first_currency_block, "field 'mFirstCurrencyBlock'");
        // Lookups run in order, so a missing id throws midway and leaves the fields before it set
        // and those after it null.
        target.mSecondCurrencyName = Utils.findRequiredViewAsType(source, R.id.second_currency_name, "field 'mSecondCurrencyName'", TextView.class);
        target.mSecondCurrencyValue = Utils.findRequiredViewAsType(source, R.id.second_currency_value, "field 'mSecondCurrencyValue'", TextView.class);
        target.mSecondCurrencyBlock = Utils.findRequiredView(source, R.id.second_currency_block, "field 'mSecondCurrencyBlock'");
        target.mThirdCurrencyName = Utils.findRequiredViewAsType(source, R.id.third_currency_name, "field 'mThirdCurrencyName'", TextView.class);
        target.mThirdCurrencyValue = Utils.findRequiredViewAsType(source, R.id.third_currency_value, "field 'mThirdCurrencyValue'", TextView.class);
        target.mThirdCurrencyBlock = Utils.findRequiredView(source, R.id.third_currency_block, "field 'mThirdCurrencyBlock'");
        // card_view is looked up last and must be a CardView.
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainTabletAdapter.RatesBlockViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All ten fields are nulled so the holder keeps no view from this item after unbind.
        target.mFirstCurrencyName = null;
        target.mFirstCurrencyValue = null;
        target.mFirstCurrencyBlock = null;
        target.mSecondCurrencyName = null;
        target.mSecondCurrencyValue = null;
        target.mSecondCurrencyBlock = null;
        target.mThirdCurrencyName = null;
        target.mThirdCurrencyValue = null;
        target.mThirdCurrencyBlock = null;
        target.mCardView = null;
    }
}
