/*
 * Fills the FrameLayout that hosts the news-by-subject content of a NewsBySubjectsViewHolder.
 * unbind clears that field and may be called only once.
 */
package ua.com.britetro.mariupol.news.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

/**
 * Binds the frame that hosts the news-by-subject strip of a NewsDetailsAdapter row.
 */
public class NewsDetailsAdapter$NewsBySubjectsViewHolder_ViewBinding implements Unbinder {
  private NewsDetailsAdapter.NewsBySubjectsViewHolder target;

  @UiThread
  public NewsDetailsAdapter$NewsBySubjectsViewHolder_ViewBinding(NewsDetailsAdapter.NewsBySubjectsViewHolder target,
      View source) {
    this.target = target;

    // Throws if news_by_subject_container is missing or is not a FrameLayout. The quoted field
    // name appears in the error.
    target.mNewsBySubjectContainer = Utils.findRequiredViewAsType(source, R.id.news_by_subject_container, "field 'mNewsBySubjectContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailsAdapter.NewsBySubjectsViewHolder target = this.target;
    // The target is cleared first, so a second call reaches this guard and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewsBySubjectContainer = null;
  }
}
