/*
 * Binds AuthorizationActivity to its layout. The constructor copies the toolbar and both text
 * fields into the activity's fields, and gives each of the four buttons a debounced click listener
 * that calls one of the activity's @OnClick methods. The button views are kept so that unbind can
 * detach their listeners and drop every reference. unbind works once; a second call throws.
 */
package ua.com.britetro.mariupol.authorization;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;

import ua.com.britetro.mariupol.R;

/**
 * ButterKnife binding for AuthorizationActivity: the toolbar, the username and password fields,
 * and the four sign-in buttons.
 */
public class AuthorizationActivity_ViewBinding implements Unbinder {
  private AuthorizationActivity target;

  /**
   * The sign-in button, kept only so unbind can clear its listener. The next three fields hold the
   * VK, Facebook and Google buttons, in that order.
   */
  private View view2131296677;

  private View view2131296672;

  private View view2131296673;

  private View view2131296674;

  @UiThread
  public AuthorizationActivity_ViewBinding(AuthorizationActivity target) {
    // This form searches the whole window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorizationActivity_ViewBinding(final AuthorizationActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has the wrong type, and the quoted
    // text names the field in the error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUserName'", MaterialEditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "method 'onSignInClick'");
    view2131296677 = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap does not start two sign-ins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vk, "method 'onVKSignInClick'");
    view2131296672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVKSignInClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_facebook, "method 'onFacebookSignInClick'");
    view2131296673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookSignInClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_google, "method 'onGoogleSignInClick'");
    view2131296674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleSignInClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorizationActivity target = this.target;
    // Because target is set to null first, a second unbind fails here instead of touching views
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mUserName = null;
    target.mPassword = null;

    view2131296677.setOnClickListener(null);
    view2131296677 = null;
    view2131296672.setOnClickListener(null);
    view2131296672 = null;
    view2131296673.setOnClickListener(null);
    view2131296673 = null;
    view2131296674.setOnClickListener(null);
    view2131296674 = null;
  }
}
