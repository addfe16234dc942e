/*
 * Looks up every view the view holder declares by resource id, stores each one in the holder's
 * fields, and wires the checkbox change listener and the tariff button click to the holder's
 * handler methods. unbind reverses this by clearing the fields and listeners, and it can succeed
 * only once.
 */
package ua.com.britetro.mariupol.board.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.common.Button;
import ua.com.britetro.mariupol.widget.common.TextView;

public class PaymentServiceViewHolder_ViewBinding implements Unbinder {
  private PaymentServiceViewHolder target;

  /**
   * Checkbox view, kept so that unbind can remove its change listener.
   */
  private View view2131296452;

  /**
   * Tariff button view, kept so that unbind can remove its click listener.
   */
  private View view2131296710;

  @UiThread
  public PaymentServiceViewHolder_ViewBinding(final PaymentServiceViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has the wrong type.
    target.mPaymentServiceTitle = Utils.findRequiredViewAsType(source, R.id.payment_title_text_view, "field 'mPaymentServiceTitle'", TextView.class);
    target.mPaymentServiceSubTitle = Utils.findRequiredViewAsType(source, R.id.payment_sub_title_text_view, "field 'mPaymentServiceSubTitle'", TextView.class);
    target.mInfoTextView = Utils.findRequiredViewAsType(source, R.id.payment_info_text_view, "field 'mInfoTextView'", TextView.class);
    target.mPaymentPriceTitle = Utils.findRequiredViewAsType(source, R.id.payment_price_text_view, "field 'mPaymentPriceTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'mCheckBox' and method 'onCheckBoxClick'");
    target.mCheckBox = Utils.castView(view, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    view2131296452 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckBoxClick();
      }
    });
    target.mPaymentListContainer = Utils.findRequiredView(source, R.id.payment_list_container, "field 'mPaymentListContainer'");
    view = Utils.findRequiredView(source, R.id.item, "field 'mSelectedTariffItem' and method 'onSelectTariff'");
    target.mSelectedTariffItem = Utils.castView(view, R.id.item, "field 'mSelectedTariffItem'", Button.class);
    view2131296710 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap opens the tariff dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectTariff();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentServiceViewHolder target = this.target;
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the holder's isChecked returns false, and its methods that touch these views
    // would fail.
    target.mPaymentServiceTitle = null;
    target.mPaymentServiceSubTitle = null;
    target.mInfoTextView = null;
    target.mPaymentPriceTitle = null;
    target.mCheckBox = null;
    target.mPaymentListContainer = null;
    target.mSelectedTariffItem = null;

    ((CompoundButton) view2131296452).setOnCheckedChangeListener(null);
    view2131296452 = null;
    view2131296710.setOnClickListener(null);
    view2131296710 = null;
  }
}
