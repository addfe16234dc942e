/*
 * Runs a database callback through AsyncTask, calling onPreExecute and the completion callbacks on
 * the UI thread and runTaskBody in the background.
 */
package ua.com.britetro.mariupol.framework.async;

import android.os.AsyncTask;

/**
 * This class is used for DataBase Asynchronous Queries.
 */
public class DataBaseLoader extends AsyncTask<String, String, DataBaseResultWrapper> {

  private DataBaseLoaderCallback mCallback;

  public DataBaseLoader(DataBaseLoaderCallback callback) {
    this.mCallback = callback;
  }

  @Override protected void onPreExecute() {
    super.onPreExecute();
    mCallback.onPreExecute();
  }

  @Override protected DataBaseResultWrapper doInBackground(String... params) {
    return mCallback.runTaskBody();
  }

  @Override protected void onPostExecute(DataBaseResultWrapper dataBaseResultWrapper) {
    super.onPostExecute(dataBaseResultWrapper);
    // A wrapper that is not marked complete goes to onTaskFinishWithError, which carries no
    // details; only a complete one reaches onTaskFinish.
    if (!dataBaseResultWrapper.isComplete())
      mCallback.onTaskFinishWithError();
    else
      mCallback.onTaskFinish(dataBaseResultWrapper);
  }
}
