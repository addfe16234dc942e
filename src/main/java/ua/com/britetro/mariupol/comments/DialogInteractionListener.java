/*
 * Callbacks to show an alert, an error with its code, a toast or a progress dialog.
 */
package ua.com.britetro.mariupol.comments;

import com.afollestad.materialdialogs.MaterialDialog;

public interface DialogInteractionListener {
    void showAlert(int resID);
    void showError(int resID, int errorCode);
    void showToast(int resID);
    MaterialDialog showProgress();

}
