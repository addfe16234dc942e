/*
 * An AsyncTask base that makes subclasses supply both the background body and the UI-thread
 * completion step.
 */
package ua.com.britetro.mariupol.framework.async;

import android.os.AsyncTask;

public abstract class QuickTask<Param, Progress, Result> extends AsyncTask<Param, Progress, Result> {

  @Override protected abstract Result doInBackground(Param... params);

  @Override protected abstract void onPostExecute(Result s);
}
