/*
 * Runs a simple callback's body on the executing thread and posts a non-null result back.
 */
package ua.com.britetro.mariupol.framework.async;

import android.os.Handler;

public class ParallelTask<T> implements Runnable {

  private SimpleCallback<T> callback;
  private Handler handler;

  public ParallelTask(SimpleCallback<T> callback) {
    this.callback = callback;
    // Binds to the constructing thread's Looper, which that thread must have; onTaskFinish runs
    // there.
    handler = new Handler();
  }

  @Override public void run() {
    final T t = callback.runTaskBody();
    if (t != null) handler.post(new Runnable() {
      @Override public void run() {
        callback.onTaskFinish(t);
      }
    });
  }
}
