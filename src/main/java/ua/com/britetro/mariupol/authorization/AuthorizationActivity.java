/*
 * Runs the sign-in screen. A username and password go to the portal through SignInTask, while a
 * VK, Facebook or Google account is first read from that service and then sent through
 * RegistrationTask, or through FacebookRegistrationTask, which also looks up the picture address.
 * Each path ends in executeAsync with a LoaderTaskCallback: its onPreExecute opens the progress
 * dialog, and its finish callbacks close it before passing the reply to onAuthorizationResult or
 * showing an error alert. All paths share the single mProgress field, so showWaiting closes any
 * open dialog before opening a new one, and onDestroy closes whatever is left. Google and Facebook
 * sign-ins come back through onActivityResult, which routes them by request code.
 */
package ua.com.britetro.mariupol.authorization;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.vk.sdk.VKAccessToken;

import ua.com.britetro.mariupol.ApiManager;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.authorization.api.AuthorizationRequest;
import ua.com.britetro.mariupol.authorization.api.AuthorizationResponse;
import ua.com.britetro.mariupol.authorization.api.AuthorizationSignInRequest;
import ua.com.britetro.mariupol.authorization.api.AuthorizationSignInResponse;
import ua.com.britetro.mariupol.authorization.api.FacebookRedirectRequest;
import ua.com.britetro.mariupol.authorization.api.FacebookRedirectResult;
import ua.com.britetro.mariupol.authorization.models.AuthorizationForm;
import ua.com.britetro.mariupol.authorization.models.AuthorizedUserInfo;
import ua.com.britetro.mariupol.authorization.models.FacebookAuthModel;
import ua.com.britetro.mariupol.authorization.models.FbUser;
import ua.com.britetro.mariupol.authorization.models.GooglePlusAuthModel;
import ua.com.britetro.mariupol.authorization.models.SignInForm;
import ua.com.britetro.mariupol.authorization.models.VKAuthModel;
import ua.com.britetro.mariupol.authorization.models.VKUser;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.widget.EmptyValidator;

/**
 * Sign-in screen, started for a result. The user signs in with the portal's username and password
 * (auth/signin), or through a VK, Facebook or Google account, which is then registered on the
 * portal (reg). On success the user is kept in AuthManager and the screen closes with RESULT_OK;
 * leaving it any other way gives RESULT_CANCELED.
 */
public class AuthorizationActivity extends CISBaseActivity {

    /**
     * Facebook's picture of a user, asked as JSON ({"data":{"url":...}}) instead of a redirect.
     * FacebookRedirectRequest appends the size to this query.
     */
    private static final String FACEBOOK_PICTURE_URL = "https://graph.facebook.com/%s/picture?type=large&redirect=false";

    /**
     * AuthorizationActivity_ViewBinding assigns these three fields directly, so they cannot be
     * private. They hold views only after injectViews runs in onCreate.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.username)
    MaterialEditText mUserName;
    @BindView(R.id.password)
    MaterialEditText mPassword;

    /**
     * Each helper is created once in onCreate and kept for the activity's life. The Facebook
     * CallbackManager must be the same object that is given to login and fed in onActivityResult,
     * or the login result never reaches its callback.
     */
    private VKAuthModel mVKAuthModel;
    private FacebookAuthModel mFacebookAuthModel;
    private GooglePlusAuthModel mGooglePlusAuthModel;
    private CallbackManager mFacebookCallbackManager;

    /**
     * Holds the open progress dialog, or null when none is open. Only showWaiting sets it and only
     * hideWaiting clears it.
     */
    private MaterialDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        // Views are bound before initToolbar and the validators below, because those calls use
        // mToolbar, mUserName and mPassword.
        injectViews();
        initToolbar(mToolbar);
        setTitle(getString(R.string.title_auth));

        // These validators run in onSignInClick's validate() calls, and each carries the message
        // shown when it fails.
        mUserName.addValidator(new EmptyValidator(getString(R.string.auth_empty_username)));
        mPassword.addValidator(new EmptyValidator(getString(R.string.auth_empty_password)));

        mVKAuthModel = new VKAuthModel(getApplicationContext());
        mFacebookAuthModel = new FacebookAuthModel();
        mFacebookCallbackManager = CallbackManager.Factory.create();
        mGooglePlusAuthModel = new GooglePlusAuthModel();
        // A failed Google Play services connection only shows a toast; nothing else on the screen
        // changes.
        mGooglePlusAuthModel.init(this, new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                showToast(getString(R.string.internal_error));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without setResult, so the caller gets
        // RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Google's answer arrives under RC_SIGN_IN. Every other request code is passed to the
        // Facebook CallbackManager.
        if (requestCode == GooglePlusAuthModel.RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A cancelled or failed Google sign-in leaves the screen as it is.
            if (result != null && result.isSuccess() && result.getSignInAccount() != null) {
                GoogleSignInAccount account = result.getSignInAccount();
                AuthorizationForm form = new AuthorizationForm();
                // The third argument carries the photo in the VK and Facebook calls; it is null
                // here. The Google account id becomes the social id.
                form.initSocialAuthForm(ApiManager.Auth.RegType.GOOGLE_PLUS, account.getDisplayName(), null,
                        account.getEmail(), account.getId());
                executeAsync(new RegistrationTask(form));
            }
        } else {
            mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        hideWaiting();
        super.onDestroy();
    }

    // =============================================================================================
    // UI Callbacks
    // =============================================================================================

    @OnClick(R.id.btn_sign_in)
    void onSignInClick() {
        hideKeyboard();
        // Both fields are checked, so both show their error at once.
        boolean userNameValid = mUserName.validate();
        boolean passwordValid = mPassword.validate();
        // The request is sent only when both checks pass. Otherwise the fields show their errors
        // and nothing else happens.
        if (userNameValid && passwordValid) {
            // The form takes both texts exactly as typed, without trimming.
            executeAsync(new SignInTask(new SignInForm(mUserName.getText().toString(),
                    mPassword.getText().toString())));
        }
    }

    @OnClick(R.id.btn_vk)
    void onVKSignInClick() {
        // A VK session that is already open goes straight on; otherwise VK's sign-in opens.
        VKAccessToken token = VKAccessToken.currentToken();
        if (token != null) {
            loadVKUser(token);
        } else {
            mVKAuthModel.login(this);
        }
    }

    @OnClick(R.id.btn_facebook)
    void onFacebookSignInClick() {
        // This callback fires only after onActivityResult feeds mFacebookCallbackManager. A
        // success starts the profile load, and an error shows a generic alert.
        mFacebookAuthModel.login(this, mFacebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loadFacebookUser(loginResult);
            }

            @Override
            public void onCancel() {
                // Nothing to do: the user stays on the sign-in screen.
            }

            @Override
            public void onError(FacebookException error) {
                showAlert(getString(R.string.internal_error));
            }
        });
    }

    @OnClick(R.id.btn_google)
    void onGoogleSignInClick() {
        // The answer is read in onActivityResult under RC_SIGN_IN.
        mGooglePlusAuthModel.signIn(this);
    }

    // =============================================================================================
    // Social accounts
    // =============================================================================================

    private void loadVKUser(VKAccessToken token) {
        // The dialog opens before the VK request. On success RegistrationTask's onPreExecute
        // reopens it and its finish callbacks close it; on a VK error it is closed here.
        showWaiting();
        mVKAuthModel.loadUserInfo(this, token, new VKAuthModel.OnVKRequestListener<VKUser>() {
            @Override
            public void onSuccess(VKUser user) {
                AuthorizationForm form = new AuthorizationForm();
                // buildName joins the first and last names, and the 200px photo address is sent as
                // the photo.
                form.initSocialAuthForm(ApiManager.Auth.RegType.VKONTAKTE,
                        buildName(user.getFirstName(), user.getLastName()), user.getPhoto200(),
                        user.getEmail(), user.getId());
                executeAsync(new RegistrationTask(form));
            }

            @Override
            public void onError(String message) {
                hideWaiting();
                showAlert(message);
            }
        });
    }

    private void loadFacebookUser(LoginResult loginResult) {
        // The dialog stays open from here through FacebookRegistrationTask, or is closed below if
        // the profile request fails.
        showWaiting();
        mFacebookAuthModel.loadFacebookUserInformation(this, loginResult, new FacebookAuthModel.OnFbRequestListener() {
            @Override
            public void onCompleted(FbUser user) {
                // The picture lookup runs inside the task's runTaskBody, before the portal
                // request, not here.
                executeAsync(new FacebookRegistrationTask(user));
            }

            @Override
            public void onError(String message) {
                hideWaiting();
                showAlert(message);
            }
        });
    }

    private String buildName(String firstName, String lastName) {
        // A missing name part becomes empty and the result is trimmed. For example, first "Ann"
        // with last null gives "Ann " and then "Ann"; both null give "".
        return String.format("%s %s", firstName == null ? "" : firstName, lastName == null ? "" : lastName).trim();
    }

    // =============================================================================================
    // Result
    // =============================================================================================

    /**
     * Keeps the signed-in user and closes with RESULT_OK, or shows the portal's message.
     */
    private void onAuthorizationResult(AuthorizedUserInfo userInfo) {
        // Only a successful reply is saved. The screen then closes at once, so the caller sees
        // RESULT_OK.
        if (userInfo.isAuthSuccess()) {
            AuthManager.getInstance(this).saveUserData(userInfo);
            setResult(RESULT_OK);
            finish();
        } else {
            // A null or empty description falls back to the generic internal error text.
            String message = userInfo.getAuthorizationError().getErrorDescription();
            showAlert(!TextUtils.isEmpty(message) ? message : getString(R.string.internal_error));
        }
    }

    private void showWaiting() {
        // Closing first keeps only one dialog open. loadVKUser and RegistrationTask.onPreExecute
        // both call showWaiting, so without this the first dialog would stay on screen and never
        // be dismissed.
        hideWaiting();
        mProgress = showProgress(getString(R.string.auth_progress));
    }

    private void hideWaiting() {
        // Does nothing when no dialog is open, so every finish path and onDestroy can call it.
        if (mProgress != null) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /**
     * Own sign-in: POST auth/signin with the username and password.
     */
    class SignInTask implements LoaderTaskCallback {

        private SignInForm mForm;

        SignInTask(SignInForm form) {
            mForm = form;
        }

        @Override
        public void onPreExecute() {
            showWaiting();
        }

        @Override
        public BaseApiResponse runTaskBody() {
            // Whatever this returns is cast to AuthorizationSignInResponse in onTaskFinish, so the
            // request must return that type.
            return new AuthorizationSignInRequest(mForm).executeRequest();
        }

        @Override
        public void onTaskFinish(BaseApiResponse result) {
            hideWaiting();
            onAuthorizationResult(((AuthorizationSignInResponse) result).getResult());
        }

        @Override
        public void onTaskFinishWithError(int errorCode, Throwable throwable) {
            // On an error the dialog closes and the user stays on the screen with the fields
            // filled, free to try again.
            hideWaiting();
            showAlert(getErrorMessage(errorCode));
        }
    }

    /**
     * Registers a social account on the portal: POST reg with the form.
     */
    class RegistrationTask implements LoaderTaskCallback {

        /**
         * Protected so that FacebookRegistrationTask can fill the form inside runTaskBody before
         * the request is built.
         */
        protected AuthorizationForm mForm;

        RegistrationTask(AuthorizationForm form) {
            mForm = form;
        }

        @Override
        public void onPreExecute() {
            showWaiting();
        }

        @Override
        public BaseApiResponse runTaskBody() {
            return new AuthorizationRequest(mForm).executeRequest();
        }

        @Override
        public void onTaskFinish(BaseApiResponse result) {
            hideWaiting();
            // The cast relies on AuthorizationRequest returning an AuthorizationResponse; the
            // Facebook subclass reaches this same path.
            onAuthorizationResult(((AuthorizationResponse) result).getResult());
        }

        @Override
        public void onTaskFinishWithError(int errorCode, Throwable throwable) {
            hideWaiting();
            showAlert(getErrorMessage(errorCode));
        }
    }

    /**
     * A Facebook account gets its picture address first (GET on Facebook's picture of the user);
     * without one it registers with no photo.
     */
    class FacebookRegistrationTask extends RegistrationTask {

        private FbUser mUser;

        FacebookRegistrationTask(FbUser user) {
            // The form starts empty, and runTaskBody fills it once the picture address is known.
            super(new AuthorizationForm());
            mUser = user;
        }

        @Override
        public BaseApiResponse runTaskBody() {
            String photoUrl = null;
            // With an empty or null id no lookup is made, and the form gets a null photo.
            if (!TextUtils.isEmpty(mUser.getId())) {
                // The user id fills the %s in FACEBOOK_PICTURE_URL's path.
                FacebookRedirectResult picture = (FacebookRedirectResult) new FacebookRedirectRequest(
                        String.format(FACEBOOK_PICTURE_URL, mUser.getId())).executeRequest();
                // A null reply leaves photoUrl null, and registration goes on without a picture.
                if (picture != null) {
                    photoUrl = picture.getImageUrl();
                }
            }
            mForm.initSocialAuthForm(ApiManager.Auth.RegType.FACEBOOK, mUser.getName(), photoUrl,
                    mUser.getEmail(), mUser.getId());
            // The shared registration request then runs with the filled form, so onTaskFinish
            // treats it like any other social account.
            return super.runTaskBody();
        }
    }
}
