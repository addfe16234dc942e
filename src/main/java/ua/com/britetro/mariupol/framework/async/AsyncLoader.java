/*
 * Drives a LoaderTaskCallback through AsyncTask, with setup and result dispatch on the UI thread
 * and runTaskBody on a background thread.
 */
package ua.com.britetro.mariupol.framework.async;

import android.os.AsyncTask;

import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;

@SuppressWarnings("unused") public class AsyncLoader extends AsyncTask<String, String, BaseApiResponse> {

  private LoaderTaskCallback mCallback;

  public AsyncLoader(LoaderTaskCallback callback) {
    this.mCallback = callback;
  }

  @Override protected void onPreExecute() {
    super.onPreExecute();
    mCallback.onPreExecute();
  }

  @Override protected BaseApiResponse doInBackground(String... params) {
    return mCallback.runTaskBody();
  }

  @Override protected void onPostExecute(BaseApiResponse result) {
    super.onPostExecute(result);
    // A null response is reported as an internal error with a new RuntimeException; a response
    // flagged as failed passes its own code and error; any other response goes to onTaskFinish.
    if (result != null)
      if (result.isResponseWithError())
        mCallback.onTaskFinishWithError(result.getErrorCode(), result.getError());
      else {
        mCallback.onTaskFinish(result);
      }
    else mCallback.onTaskFinishWithError(BaseApiResponse.ErrorCodes.INTERNAL_ERROR, new RuntimeException());
  }
}
