/*
 * Connects a PhotoBlockViewHolder to its row. The card, the image and two text views go into
 * holder fields. Two other views, container and the more button, get debounced listeners that call
 * onItemClick and onMoreClick. The holder does not store those two views, so each is kept in a
 * field here for unbind. unbind nulls the four holder fields, clears both listeners and throws on
 * a second call.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class MainPhoneAdapter$PhotoBlockViewHolder_ViewBinding implements Unbinder {
  private MainPhoneAdapter.PhotoBlockViewHolder target;

  private View view2131296507;

  private View view2131296804;

  @UiThread
  public MainPhoneAdapter$PhotoBlockViewHolder_ViewBinding(
      final MainPhoneAdapter.PhotoBlockViewHolder target, View source) {
    this.target = target;

    View view;
    // mContainer is the card_view, while taps are taken from the separate container id below.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mContainer'", CardView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.subTitleTextView = Utils.findRequiredViewAsType(source, R.id.sub_title_text_view, "field 'subTitleTextView'", TextView.class);
    // Any view type is accepted here, because only setOnClickListener is needed.
    view = Utils.findRequiredView(source, R.id.container, "method 'onItemClick'");
    view2131296507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_button, "method 'onMoreClick'");
    view2131296804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPhoneAdapter.PhotoBlockViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.image = null;
    target.titleTextView = null;
    target.subTitleTextView = null;

    // Both listeners must be removed, because each anonymous listener holds target.
    view2131296507.setOnClickListener(null);
    view2131296507 = null;
    view2131296804.setOnClickListener(null);
    view2131296804 = null;
  }
}
