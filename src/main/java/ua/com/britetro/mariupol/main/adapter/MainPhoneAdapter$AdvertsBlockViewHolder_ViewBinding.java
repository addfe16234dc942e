/*
 * Connects an AdvertsBlockViewHolder to the views of its row. The constructor looks up three
 * advert blocks, each with a title, subtitle and image, plus two dividers, and writes them into
 * the holder's fields. It also routes taps on the more button to onMoreBtnClick. unbind undoes
 * this: it nulls every holder field and detaches the click listener. Each binding may be unbound
 * only once.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class MainPhoneAdapter$AdvertsBlockViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, and that is how a repeated unbind is detected.
   */
  private MainPhoneAdapter.AdvertsBlockViewHolder target;

  /**
   * Kept only so unbind can remove the more button's listener, because no holder field refers to
   * that view.
   */
  private View view2131296804;

  @UiThread
  public MainPhoneAdapter$AdvertsBlockViewHolder_ViewBinding(
      final MainPhoneAdapter.AdvertsBlockViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is absent from source, and the quoted
    // text names the field in that message. A layout without advert_first therefore fails here
    // rather than later with a null.
    target.mFirstAdvertBlock = Utils.findRequiredView(source, R.id.advert_first, "field 'mFirstAdvertBlock'");
    target.mSecondAdvertBlock = Utils.findRequiredView(source, R.id.advert_second, "field 'mSecondAdvertBlock'");
    target.mThirdAdvertBlock = Utils.findRequiredView(source, R.id.advert_third, "field 'mThirdAdvertBlock'");
    // findRequiredViewAsType also casts, so a view with this id that is not a TextView fails at
    // bind time.
    target.mFirstAdvertTitle = Utils.findRequiredViewAsType(source, R.id.advert_first_title, "field 'mFirstAdvertTitle'", TextView.class);
    target.mFirstAdvertSubTitle = Utils.findRequiredViewAsType(source, R.id.advert_first_sub_title, "field 'mFirstAdvertSubTitle'", TextView.class);
    target.mFirstAdvertImage = Utils.findRequiredViewAsType(source, R.id.advert_first_image, "field 'mFirstAdvertImage'", ImageView.class);
    // Only the first and second blocks get a divider field.
    target.mFirstAdvertDivider = Utils.findRequiredView(source, R.id.advert_first_divider, "field 'mFirstAdvertDivider'");
    target.mSecondAdvertTitle = Utils.findRequiredViewAsType(source, R.id.advert_second_title, "field 'mSecondAdvertTitle'", TextView.class);
    target.mSecondAdvertSubTitle = Utils.findRequiredViewAsType(source, R.id.advert_second_sub_title, "field 'mSecondAdvertSubTitle'", TextView.class);
    target.mSecondAdvertImage = Utils.findRequiredViewAsType(source, R.id.advert_second_image, "field 'mSecondAdvertImage'", ImageView.class);
    target.mSecondAdvertDivider = Utils.findRequiredView(source, R.id.advert_second_divider, "field 'mSecondAdvertDivider'");
    target.mThirdAdvertTitle = Utils.findRequiredViewAsType(source, R.id.advert_third_title, "field 'mThirdAdvertTitle'", TextView.class);
    target.mThirdAdvertSubTitle = Utils.findRequiredViewAsType(source, R.id.advert_third_sub_title, "field 'mThirdAdvertSubTitle'", TextView.class);
    target.mThirdAdvertImage = Utils.findRequiredViewAsType(source, R.id.advert_third_image, "field 'mThirdAdvertImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.more_button, "method 'onMoreBtnClick'");
    view2131296804 = view;
    // The debouncing listener drops a tap that arrives before the reset posted by the previous tap
    // has run, so a quick double tap calls onMoreBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPhoneAdapter.AdvertsBlockViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstAdvertBlock = null;
    target.mSecondAdvertBlock = null;
    target.mThirdAdvertBlock = null;
    target.mFirstAdvertTitle = null;
    target.mFirstAdvertSubTitle = null;
    target.mFirstAdvertImage = null;
    target.mFirstAdvertDivider = null;
    target.mSecondAdvertTitle = null;
    target.mSecondAdvertSubTitle = null;
    target.mSecondAdvertImage = null;
    target.mSecondAdvertDivider = null;
    target.mThirdAdvertTitle = null;
    target.mThirdAdvertSubTitle = null;
    target.mThirdAdvertImage = null;

    // Clearing the listener drops the button's reference to the holder captured by the anonymous
    // class.
    view2131296804.setOnClickListener(null);
    view2131296804 = null;
  }
}
