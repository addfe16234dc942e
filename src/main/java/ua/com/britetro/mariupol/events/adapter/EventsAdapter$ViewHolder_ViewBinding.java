/*
 * Looks up each view of an event card row by resource id and stores it into the matching field of
 * an EventsAdapter.ViewHolder, then clears those fields again in unbind. The holder is kept in
 * target so that unbind can reach it later. Because target is nulled on the first call, each
 * binder can be unbound only once.
 */
package ua.com.britetro.mariupol.events.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class EventsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EventsAdapter.ViewHolder target;

  @UiThread
  public EventsAdapter$ViewHolder_ViewBinding(EventsAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // named class; the quoted field name goes into that error message.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mContainer'", CardView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.subTitleTextView = Utils.findRequiredViewAsType(source, R.id.sub_title_text_view, "field 'subTitleTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'dateTextView'", TextView.class);
    target.commentsCount = Utils.findRequiredViewAsType(source, R.id.comments_count_view, "field 'commentsCount'", TextView.class);
    target.commentsContainer = Utils.findRequiredView(source, R.id.comments_container, "field 'commentsContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind each binder
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.imageView = null;
    target.titleTextView = null;
    target.subTitleTextView = null;
    target.dateTextView = null;
    target.commentsCount = null;
    target.commentsContainer = null;
  }
}
