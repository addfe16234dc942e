/*
 * Runs as a full-screen dialog for writing a new comment or a reply and sending it. It receives a
 * PostCommentsRequestForm through its intent, or from saved state after recreation, and prefills
 * the name, the text and the quoted parent comment from it. Pressing send copies the fields into
 * the form and runs an AsyncLoader with this activity as the callback: onPreExecute shows
 * progress, runTaskBody posts the form, and the finish callbacks dismiss the progress, report the
 * outcome and close the activity. A successful send posts OnUpdateCommentsEvent on the shared bus
 * so comment lists can reload.
 */
package ua.com.britetro.mariupol.comments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.comments.api.PostCommentRequest;
import ua.com.britetro.mariupol.comments.api.PostCommentResponse;
import ua.com.britetro.mariupol.comments.events.OnUpdateCommentsEvent;
import ua.com.britetro.mariupol.comments.models.PostCommentsRequestForm;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.framework.async.AsyncLoader;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.utils.ui.CircleTransform;
import ua.com.britetro.mariupol.widget.EmptyValidator;

/**
 * The dialog for sending comments
 */
public class WriteCommentDialogActivity extends CISBaseActivity implements LoaderTaskCallback, DialogInteractionListener {
    /**
     * One key serves both the intent extra and the saved instance state.
     */
    private static final String KEY_REQUEST_FORM = "form";

    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.user_name)
    MaterialEditText mUserNameField;
    @BindView(R.id.reply_to)
    TextView mReplyTo;
    @BindView(R.id.text_of_reply)
    TextView mReplyText;
    @BindView(R.id.text)
    MaterialEditText mTextField;
    @BindView(R.id.parent_comment_container)
    RelativeLayout parentCommentContainer;
    @BindView(R.id.close)
    ImageView close;
    //listener
    private DialogInteractionListener mListener;
    //data
    private PostCommentsRequestForm mRequestForm;
    //ui
    private MaterialDialog mProgress;

    /**
     * Starts the activity with the form as a parcelable extra. The slide-in animation is applied
     * only when the caller is an Activity, since only an Activity can override its pending
     * transition.
     */
    public static void newInstance(Context context, PostCommentsRequestForm form) {
        Intent intent = new Intent(context, WriteCommentDialogActivity.class);
        intent.putExtra(KEY_REQUEST_FORM, form);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set the layout
        setContentView(R.layout.dialog_new_write_comments);
        //get the view
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, matching the activity's lifetime.
        BusProvider.getInstance().register(this);
        //get the fields
        if (savedInstanceState != null) {
            // Saved state wins over the intent, so after recreation the form includes any name and
            // text copied into it by an earlier send attempt.
            mRequestForm = savedInstanceState.getParcelable(KEY_REQUEST_FORM);
        } else if (getIntent() != null) {
            mRequestForm = getIntent().getParcelableExtra(KEY_REQUEST_FORM);
        }
        if (mRequestForm == null) {
            // Without a form there is nothing to send, so the activity finishes.
            close();
        }
        // The status bar is recolored only on API levels above 21.
        if (Build.VERSION.SDK_INT > 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.green_dark_two));
        }
        //If Auth Manger is auth, than we have the user name and lock the edit text
        AuthManager authManager = AuthManager.getInstance(this);
        // A signed-in user's name is filled in and the field locked, so the name sent is the
        // account name.
        if (authManager.isUserAuth()) {
            mUserNameField.setText(AuthManager.getInstance(this).getUserName());
            mUserNameField.setEnabled(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the form so onCreate can restore it after recreation.
        outState.putParcelable(KEY_REQUEST_FORM, mRequestForm);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //get the listener
        try {
            // The activity is its own listener, and onPreExecute obtains the progress dialog
            // through this reference.
            mListener = this;
        } catch (ClassCastException e) {
            throw new ClassCastException(toString() + " must implement OnFragmentInteractionListener");
        }
        // initViews runs on every start, so the fields are refilled from the form each time the
        // activity becomes visible.
        initViews();
    }

    @Override
    protected void onStop() {
        mListener = null;
        super.onStop();
    }

    //--------------------------------------------UI
    @OnClick(R.id.send_comment)
    void onPostComment() {
        // Validation stops at the first empty field, so the text field is checked only after the
        // name passes.
        if (!mUserNameField.validate()) return;
        if (!mTextField.validate()) return;
        // The form is updated in place, so saved state carries these values too.
        mRequestForm.setUserName(mUserNameField.getText().toString());
        mRequestForm.setCommentText(mTextField.getText().toString());
        new AsyncLoader(this).execute();
    }


    @OnClick(R.id.cancel)
    void onCancel() {
        close();
    }

    @OnClick(R.id.close)
    void onClose() {
        close();
    }

    //--------------------------------------------AsyncLoader
    @Override
    public void onPreExecute() {
        // The returned dialog is kept so that both finish callbacks can dismiss it.
        mProgress = mListener.showProgress();
    }

    @Override
    public BaseApiResponse runTaskBody() {
        // onTaskFinish casts the result to PostCommentResponse, so this request type must stay in
        // step with it.
        return new PostCommentRequest(mRequestForm).executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse result) {
        mProgress.dismiss();
        PostCommentResponse response = (PostCommentResponse) result;
        // The activity closes right after in both cases. A failure shows an alert instead of the
        // toast, and only a success notifies listeners with OnUpdateCommentsEvent.
        if (response.isSuccess()) {
            showToast(R.string.send_success);
            BusProvider.getInstance().post(new OnUpdateCommentsEvent());
        } else {
            showAlert(R.string.comments_send_fail);
        }
        close();
    }

    @Override
    public void onTaskFinishWithError(int errorCode, Throwable ex) {
        mProgress.dismiss();
        // On a task error the activity stays open until the alert's button is pressed, and that
        // callback closes it.
        showAlert(getString(R.string.comments_send_fail), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                close();
            }
        });
    }

    //--------------------------------------------DialogInteraction
    @Override
    public App getApp() {
        // Casts the application context, so the application class must be App.
        return (App) getApplicationContext();
    }

    @Override
    public void showError(int resID, int errorCode) {
        // CONNECTION_ERROR: API error, show its message as well
        if (errorCode == BaseApiResponse.ErrorCodes.CONNECTION_ERROR) {
            // A title T and an error message M produce an alert reading "T: ", then a line break,
            // then "M".
            showAlert(String.format("%s: \n%s", getString(resID), getErrorMessage(errorCode)));
        } else {
            // Other codes show only the resource text.
            showAlert(getString(resID));
        }
    }

    @Override
    public void showAlert(int resID) {
        showAlert(getString(resID));
    }

    @Override
    public void showToast(int resID) {
        showToast(getString(resID));
    }

    @Override
    public MaterialDialog showProgress() {
        // Shows a progress dialog labelled with the sending string and returns the dialog from the
        // base activity's showProgress.
        return showProgress(getString(R.string.sending));
    }

    //--------------------------------------------OtherFunctionality
    private void initViews() {
        // Set up validators for edit texts
        mUserNameField.addValidator(new EmptyValidator(getApp().getResources().getString(R.string.empty_name)));
        // Both fields reject empty input with their own message; validate() in onPostComment
        // applies these checks.
        mTextField.addValidator(new EmptyValidator(getApp().getResources().getString(R.string.empty_text)));
        //init views
        if (mRequestForm != null) {
            //set the user name
            if (!TextUtils.isEmpty(mRequestForm.getUserName())) {
                // Empty values in the form leave the fields as they are, so an empty name does not
                // overwrite the account name set in onCreate.
                mUserNameField.setText(mRequestForm.getUserName());
            }
            //set the text
            if (!TextUtils.isEmpty(mRequestForm.getCommentText())) {
                mTextField.setText(mRequestForm.getCommentText());
            }
            //set the reply dialog
            if (mRequestForm.getParentComment() != null) {
                //set the user name
                mReplyTo.setText(mRequestForm.getParentComment().getUserName());
                //set the text
                mReplyText.setText(mRequestForm.getParentComment().getText());
            } else {
                // Hide the parent container
                if (parentCommentContainer != null) {
                    // Without a parent comment, the quote area is collapsed by setting its layout
                    // height to zero rather than by hiding it.
                    parentCommentContainer.getLayoutParams().height = 0;
                }
            }
        }
        //load the avatar
        if (getApp().getAuthManager().isUserAuth()) {
            // The avatar is loaded only for signed-in users, at a size of 64 passed through px2dp.
            // An empty picture URL is passed as null, so Picasso shows the placeholder instead of
            // rejecting an empty path.
            int size = (int) RTDevice.px2dp(getApp(), 64);
            Picasso.get()
                    .load(TextUtils.isEmpty(getApp().getAuthManager().getUserPic()) ? null : getApp().getAuthManager().getUserPic())
                    .resize(size, size)
                    .centerCrop()
                    .placeholder(R.drawable.ic_account_circle_white_48dp)
                    .error(R.drawable.ic_account_circle_white_48dp)
                    .transform(new CircleTransform())
                    .into(mAvatar);
        }
    }

    private void close() {
        // The 0 leaves the screen underneath without an enter animation while this one leaves with
        // slide_out_from_top.
        finish();
        overridePendingTransition(0, R.anim.slide_out_from_top);
    }
}
