/*
 * Connects the activity's view fields to views found by id and clears them again. A constructor
 * looks up each id in a root view, the window's decor view by default, and assigns the match,
 * checked against the field's type, to the matching SettingsActivity field. unbind sets every one
 * of those fields to null and may be called only once. Both constructors are marked to run on the
 * UI thread.
 */
package ua.com.britetro.mariupol.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.SettingsItemViewCheckbox;
import ua.com.britetro.mariupol.widget.SettingsItemViewList;
import ua.com.britetro.mariupol.widget.TitleValueView;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Searching the decor view finds only views already inflated, so this must run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws at once; the quoted field name goes into that
    // error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mUpdateAuto = Utils.findRequiredViewAsType(source, R.id.settings_update_auto, "field 'mUpdateAuto'", SettingsItemViewCheckbox.class);
    target.mUpdatePeriod = Utils.findRequiredViewAsType(source, R.id.settings_update_period, "field 'mUpdatePeriod'", SettingsItemViewList.class);
    target.mNotifyAlarm = Utils.findRequiredViewAsType(source, R.id.settings_notify_alarm, "field 'mNotifyAlarm'", SettingsItemViewCheckbox.class);
    target.mNotifyAuto = Utils.findRequiredViewAsType(source, R.id.settings_notify_auto, "field 'mNotifyAuto'", SettingsItemViewCheckbox.class);
    target.mNotifyVibrate = Utils.findRequiredViewAsType(source, R.id.settings_notify_vibrate, "field 'mNotifyVibrate'", SettingsItemViewCheckbox.class);
    target.mNotifySignal = Utils.findRequiredViewAsType(source, R.id.settings_notify_signal, "field 'mNotifySignal'", SettingsItemViewCheckbox.class);
    target.mDebugLayout = Utils.findRequiredViewAsType(source, R.id.debug_layout, "field 'mDebugLayout'", LinearLayout.class);
    target.mWriteLog = Utils.findRequiredViewAsType(source, R.id.debug_settings, "field 'mWriteLog'", SettingsItemViewCheckbox.class);
    target.mSendLogButton = Utils.findRequiredViewAsType(source, R.id.sendLogButton, "field 'mSendLogButton'", Button.class);
    target.mClearLogButton = Utils.findRequiredViewAsType(source, R.id.clearLogButton, "field 'mClearLogButton'", Button.class);
    target.mFontCommentLabel = Utils.findRequiredViewAsType(source, R.id.font_comment_label, "field 'mFontCommentLabel'", TitleValueView.class);
    target.mFontNewsLabel = Utils.findRequiredViewAsType(source, R.id.font_news_label, "field 'mFontNewsLabel'", TitleValueView.class);
    target.mComments = Utils.findRequiredViewAsType(source, R.id.settings_comments, "field 'mComments'", SettingsItemViewCheckbox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code that reads the activity's view fields sees null and must check before use.
    target.toolbar = null;
    target.mUpdateAuto = null;
    target.mUpdatePeriod = null;
    target.mNotifyAlarm = null;
    target.mNotifyAuto = null;
    target.mNotifyVibrate = null;
    target.mNotifySignal = null;
    target.mDebugLayout = null;
    target.mWriteLog = null;
    target.mSendLogButton = null;
    target.mClearLogButton = null;
    target.mFontCommentLabel = null;
    target.mFontNewsLabel = null;
    target.mComments = null;
  }
}
