/*
 * Connects OfferActivity's annotated fields and click handlers to the views of a layout. The
 * constructors look up each required view by id and assign it to the activity's field. They then
 * attach debouncing click listeners to the send, add-file and delete-file buttons and keep those
 * three views so that unbind can detach them. unbind clears every field and listener and can run
 * only once.
 */
package ua.com.britetro.mariupol.offer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;

import ua.com.britetro.mariupol.R;

public class OfferActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private OfferActivity target;

  /**
   * Send button, kept so that unbind can remove its listener.
   */
  private View view2131296418;

  /**
   * Add-file button, kept for unbind.
   */
  private View view2131296406;

  /**
   * Delete-file button, kept for unbind.
   */
  private View view2131296552;

  @UiThread
  public OfferActivity_ViewBinding(OfferActivity target) {
    // Binds against the window's decor view, so the lookups cover everything set by
    // setContentView, which must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfferActivity_ViewBinding(final OfferActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong class fails here with an
    // exception that names the field.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mPhotoList = Utils.findRequiredViewAsType(source, R.id.photo_list, "field 'mPhotoList'", RecyclerView.class);
    target.mTextInput = Utils.findRequiredViewAsType(source, R.id.text_edit_text, "field 'mTextInput'", MaterialEditText.class);
    target.mContactNameInput = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'mContactNameInput'", MaterialEditText.class);
    target.mContactsInput = Utils.findRequiredViewAsType(source, R.id.feedback_edit_text, "field 'mContactsInput'", MaterialEditText.class);
    target.mFileLayout = Utils.findRequiredView(source, R.id.file_layout, "field 'mFileLayout'");
    target.mAddedFileContainer = Utils.findRequiredView(source, R.id.file_container, "field 'mAddedFileContainer'");
    target.mFileNameLabel = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'mFileNameLabel'", TextView.class);
    target.mFileIcon = Utils.findRequiredViewAsType(source, R.id.file_icon, "field 'mFileIcon'", ImageView.class);
    target.mAddFileContainer = Utils.findRequiredView(source, R.id.add_file_container, "field 'mAddFileContainer'");
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mLicenseLabel = Utils.findRequiredViewAsType(source, R.id.license_label, "field 'mLicenseLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onSendClick'");
    view2131296418 = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // which guards against double taps on send.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_files, "method 'onAddFileClick'");
    view2131296406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_file_btn, "method 'onDeleteFileClick'");
    view2131296552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteFileClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OfferActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.toolbar = null;
    target.mPhotoList = null;
    target.mTextInput = null;
    target.mContactNameInput = null;
    target.mContactsInput = null;
    target.mFileLayout = null;
    target.mAddedFileContainer = null;
    target.mFileNameLabel = null;
    target.mFileIcon = null;
    target.mAddFileContainer = null;
    target.mScrollView = null;
    target.mLicenseLabel = null;

    // Removing the listeners stops the buttons from holding references to this binding and,
    // through it, the activity.
    view2131296418.setOnClickListener(null);
    view2131296418 = null;
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
    view2131296552.setOnClickListener(null);
    view2131296552 = null;
  }
}
