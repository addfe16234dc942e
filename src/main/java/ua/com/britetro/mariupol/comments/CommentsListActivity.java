/*
 * Hosts CommentsListFragment for one commented item, named by the "id" and "page_type" intent
 * extras, and acts as listener for the fragment, the comment dialogs and the comment adapter. It
 * turns resource ids into alerts, toasts and a sending progress dialog, opens
 * WriteCommentDialogActivity with a prepared request form for a new comment or a reply, and shows
 * a parent comment in full through CommentDetailsDialog.
 */
package ua.com.britetro.mariupol.comments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.SingleFragmentActivity;
import ua.com.britetro.mariupol.comments.adapters.CommentsAdapter;
import ua.com.britetro.mariupol.comments.models.CommentModel;
import ua.com.britetro.mariupol.comments.models.PostCommentsRequestForm;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;

public class CommentsListActivity
  extends SingleFragmentActivity
  implements
  CommentsListFragment.OnCommentsListFragmentListener,
  DialogInteractionListener,
  CommentsAdapter.ICommentsAdapterListener {

  /**
   * Both are read from the launching intent in onCreate and stay null if the extras are absent.
   */
  private String mId;
  private String mPageType;

  @Override
  public Fragment createFragment() {
    return CommentsListFragment.getInstance(mId, mPageType);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!isTablet()) {
      //lock phones to portrait
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    setTitle(getString(R.string.comments));
    mId = getIntent().getStringExtra("id");
    mPageType = getIntent().getStringExtra("page_type");

    // The screen name ends with the page type; a page_type of news gives
    // Android/comments_screen_news.
    sendGAScreen(String.format("Android/comments_screen_%s", mPageType));
  }

  @Override
  public void onWriteComment(final String id, final String pageType) {
    // A top-level comment uses the id and page type the caller passes, while a reply in
    // showWriteCommentsDialog uses this activity's mId and mPageType plus the parent comment.
    WriteCommentDialogActivity.newInstance(this,
      PostCommentsRequestForm.create(id,
        pageType,
        getApp().getAuthManager()));
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void showError(final int str, final int errorCode) {
    // Only CONNECTION_ERROR adds the getErrorMessage text on a line under the string; other codes
    // show the string alone.
    if (errorCode == BaseApiResponse.ErrorCodes.CONNECTION_ERROR) {
      showAlert(String.format("%s: \n%s",
        getString(str),
        getErrorMessage(
          errorCode))
      );
    } else {
      showAlert(getString(str));
    }
  }

  @Override
  public void showAlert(final int str) {
    showAlert(getString(str));
  }

  @Override
  public void showToast(final int str) {
    showToast(getString(str));
  }

  @Override
  public MaterialDialog showProgress() {
    return showProgress(getString(R.string.sending));
  }

  @Override
  public void showWriteCommentsDialog(CommentModel comment) {
    WriteCommentDialogActivity.newInstance(this,
      PostCommentsRequestForm.create(mId,
        mPageType,
        AuthManager.getInstance(this),
        comment));
  }

  @Override
  public void showFullParentCommentDialog(@Nullable CommentModel comment) {
    // A null parent comment opens nothing; otherwise the dialog gets the comments font size from
    // the user's settings.
    if (comment == null) {
      return;
    }
    showDialog(CommentDetailsDialog.newInstance(comment,
      getSettings().getCommentsFontSize()));
  }
}
