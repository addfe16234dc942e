/*
 * Shows a dialog where the user enters a name and a comment, optionally as a reply to a parent
 * comment, and then posts it. The PostCommentsRequestForm arrives through the arguments and is
 * saved and restored with the instance state. onViewCreated copies it into the fields, and
 * onPostComment writes the fields back into it. An AsyncLoader then calls onPreExecute,
 * runTaskBody and one of the finish callbacks. Those callbacks report through the host activity's
 * DialogInteractionListener, and on success they post OnUpdateCommentsEvent on the bus.
 */
package ua.com.britetro.mariupol.comments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.comments.api.PostCommentRequest;
import ua.com.britetro.mariupol.comments.api.PostCommentResponse;
import ua.com.britetro.mariupol.comments.events.OnUpdateCommentsEvent;
import ua.com.britetro.mariupol.comments.models.PostCommentsRequestForm;
import ua.com.britetro.mariupol.framework.async.AsyncLoader;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.utils.ui.CircleTransform;
import ua.com.britetro.mariupol.widget.EmptyValidator;

/**
 * Write-comments dialog fragment.
 */
public class WriteCommentsDialog extends DialogFragment implements LoaderTaskCallback {

  /**
   * Implemented by the host activity. showProgress returns the progress dialog so this fragment
   * can dismiss it when the request ends.
   */
  public interface DialogInteractionListener {
    MaterialDialog showProgress();

    void showToast(int messageId);

    void showAlert(int messageId);

    void showError(int messageId, int errorCode);
  }

  private static final String KEY_REQUEST_FORM = "form";

  @BindView(R.id.avatar)
  ImageView mAvatar;
  @BindView(R.id.user_name)
  MaterialEditText mUserNameField;
  @BindView(R.id.text)
  MaterialEditText mTextField;

  @BindView(R.id.reply_to) TextView mReplyTo;
  @BindView(R.id.text_of_reply) TextView mReplyText;
  @BindView(R.id.parent_comment_container) RelativeLayout parentCommentContainer;

  /**
   * onPostComment fills this form from the fields right before the loader starts, so runTaskBody
   * sends the current input.
   */
  private PostCommentsRequestForm mRequestForm;
  private DialogInteractionListener mListener;
  /**
   * Set in onPreExecute and dismissed in whichever finish callback runs.
   */
  private MaterialDialog mProgress;

  /**
   * The form is stored as a Parcelable argument, so it is still available when the system
   * recreates the fragment.
   */
  public static WriteCommentsDialog newInstance(PostCommentsRequestForm requestForm) {
    WriteCommentsDialog fragment = new WriteCommentsDialog();

    Bundle args = new Bundle();
    args.putParcelable(KEY_REQUEST_FORM, requestForm);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Saved state wins over the arguments, so text written into the form before a recreation is
    // kept.
    if (savedInstanceState != null) {
      mRequestForm = savedInstanceState.getParcelable(KEY_REQUEST_FORM);
    } else {
      mRequestForm = getArguments().getParcelable(KEY_REQUEST_FORM);
    }

    // The fragment stays registered on the bus for its whole life until onDestroy unregisters it.
    BusProvider.getInstance().register(this);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putParcelable(KEY_REQUEST_FORM, mRequestForm);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    try {
      // The cast fails at attach time if the host does not implement DialogInteractionListener,
      // rather than later in a callback.
      mListener = (DialogInteractionListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(
          activity.toString() + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    BusProvider.getInstance().unregister(this);
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Once this is cleared, finish callbacks that arrive after detach skip the toast, alert and
    // dismiss.
    mListener = null;
  }

  @Override
  public void onStart() {
    super.onStart();
    if (getDialog() != null && getDialog().getWindow() != null) {

      getDialog().getWindow().setWindowAnimations(R.style.DialogAnimationSlide);

      // The window wraps its width and fills the height; the transparent background lets the
      // layout's own background show.
      getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);

      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Android requires window features to be requested before content is added, so this runs
    // before the view is inflated.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    View view = inflater.inflate(R.layout.dialog_write_comments, null);
    ButterKnife.bind(this, view);

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // EmptyValidator rejects blank input with the given message; onPostComment checks the fields
    // through validate().
    mUserNameField.addValidator(new EmptyValidator(getApp().getResources().getString(R.string.empty_name)));
    mTextField.addValidator(new EmptyValidator(getApp().getResources().getString(R.string.empty_text)));


    if (mRequestForm != null) {
      if (!TextUtils.isEmpty(mRequestForm.getUserName())) {
        mUserNameField.setText(mRequestForm.getUserName());
      }
      if (!TextUtils.isEmpty(mRequestForm.getCommentText())) {
        mTextField.setText(mRequestForm.getCommentText());
      }

      // With no parent comment the reply block is collapsed to zero height, which keeps it in the
      // layout but hides it.
      if (mRequestForm.getParentComment() != null) {
        mReplyTo.setText(mRequestForm.getParentComment().getUserName());
        mReplyText.setText(mRequestForm.getParentComment().getText());
      } else {
        if (parentCommentContainer != null) {
          parentCommentContainer.getLayoutParams().height = 0;
        }
      }
    }


    // The avatar loads only for a signed-in user. An empty picture URL is passed as null, which
    // makes Picasso show the placeholder without a request. The value computed below is used as
    // both width and height.
    if (getApp().getAuthManager().isUserAuth()) {
      int dimens = (int) RTDevice.px2dp(getApp(), 64);
      Picasso.get()
          .load(TextUtils.isEmpty(getApp().getAuthManager().getUserPic()) ? null : getApp().getAuthManager().getUserPic())
          .resize(dimens, dimens)
          .centerCrop()
          .placeholder(R.drawable.ic_account_circle_white_48dp)
          .error(R.drawable.ic_account_circle_white_48dp)
          .transform(new CircleTransform())
          .into(mAvatar);
    }
  }

  @OnClick(R.id.send)
  void onPostComment() {
    // The text is validated only if the name passes, so a single error is shown at a time.
    if (!mUserNameField.validate()) {
      return;
    }

    if (!mTextField.validate()) {
      return;
    }

    // The form is updated before the loader starts so that the request carries the entered values.
    mRequestForm.setUserName(mUserNameField.getText().toString());
    mRequestForm.setCommentText(mTextField.getText().toString());

    AsyncLoader asyncLoader = new AsyncLoader(this);
    asyncLoader.execute();
  }

  @OnClick(R.id.cancel)
  void onCancel() {
    dismiss();
  }

  @Override
  public void onPreExecute() {
    mProgress = mListener.showProgress();
  }

  @Override
  public BaseApiResponse runTaskBody() {
    // Sends the form; onTaskFinish casts the response to PostCommentResponse.
    return new PostCommentRequest(mRequestForm).executeRequest();
  }

  @Override
  public void onTaskFinish(BaseApiResponse result) {
    // The progress dialog is closed before the listener check, so it goes away even if the
    // fragment has already been detached.
    mProgress.dismiss();

    PostCommentResponse postCommentResponse = (PostCommentResponse) result;
    if (postCommentResponse.isSuccess()) {
      // The refresh event is posted whether or not a listener is attached, so comment lists update
      // after a detach as well.
      BusProvider.getInstance().post(new OnUpdateCommentsEvent());
    }
    if (mListener == null) {
      return;
    }
    if (postCommentResponse.isSuccess()) {
      mListener.showToast(R.string.send_success);
    } else {
      mListener.showAlert(R.string.comments_send_fail);
    }

    // Allows state loss because the result may arrive after the state is saved, when a plain
    // dismiss would throw.
    dismissAllowingStateLoss();
  }

  @Override
  public void onTaskFinishWithError(int errorCode, Throwable exception) {
    mProgress.dismiss();
    if (mListener == null) {
      return;
    }
    // Every error is shown as a send-failure message together with the loader's error code.
    mListener.showError(R.string.comments_send_fail, errorCode);
    dismissAllowingStateLoss();
  }

  public App getApp() {
    // Needs an attached activity, because getActivity() returns null after detach.
    return (App) getActivity().getApplicationContext();
  }
}
