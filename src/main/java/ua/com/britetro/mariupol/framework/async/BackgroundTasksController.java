/*
 * Starts background work in two ways. The executeAsync methods run tasks on a shared pool of six
 * threads, created on first use, so several can proceed at once. The execute methods use
 * AsyncTask's default executor, which runs tasks one after another. Callbacks are wrapped in the
 * matching task type before starting, and a list of simple callbacks goes straight to the pool as
 * runnables.
 */
package ua.com.britetro.mariupol.framework.async;

import android.os.AsyncTask;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("unused") public class BackgroundTasksController {

  ExecutorService executorService;

  public BackgroundTasksController() {}

  /**
   * Runs the task on the shared thread pool, in parallel with other tasks.
   *
   * @param callback A callback of the task to be Executed in Background.
   */
  public void executeAsync(DataBaseLoaderCallback callback) {
    DataBaseLoader dataBaseLoader = new DataBaseLoader(callback);
    dataBaseLoader.executeOnExecutor(executor());
  }

  public void executeAsync(LoaderTaskCallback loaderTaskCallback) {
    AsyncLoader asyncLoader = new AsyncLoader(loaderTaskCallback);
    asyncLoader.executeOnExecutor(executor());
  }

  public void executeAsync(AsyncLoader asyncLoader) {
    asyncLoader.executeOnExecutor(executor());
  }

  public void executeAsync(AsyncTask asyncTask) {
    asyncTask.executeOnExecutor(executor());
  }

  /**
   * The wrapper returns null for a null callback, and onTaskFinish runs only for a non-null
   * result, so a null result ends with no completion call.
   */
  public <T> void executeAsync(final SimpleCallback<T> callback) {
    QuickTask<Void, Void, T> simpleAsyncLoader = new QuickTask<Void, Void, T>() {
      @Override protected T doInBackground(Void... voids) {
        if (callback != null)
          return callback.runTaskBody();
        else
          return null;
      }

      @Override protected void onPostExecute(T t) {
        if (callback != null)
          if (t != null)
            callback.onTaskFinish(t);
      }
    };
    simpleAsyncLoader.executeOnExecutor(executor());
  }

  public void executeAsync(QuickTask quickTask) {
    quickTask.executeOnExecutor(executor());
  }

  public void execute(LoaderTaskCallback loaderTaskCallback) {
    AsyncLoader asyncLoader = new AsyncLoader(loaderTaskCallback);
    asyncLoader.execute();
  }

  public void execute(AsyncLoader asyncLoader) {
    asyncLoader.execute();
  }

  public void execute(QuickTask quickTask) {
    quickTask.execute();
  }

  public void execute(AsyncTask asyncTask) {
    asyncTask.execute();
  }

  /**
   * Uses the same wrapping as the pooled version but starts it on the default serial executor.
   */
  public <T> void execute(final SimpleCallback<T> callback) {
    QuickTask<Void, Void, T> simpleAsyncLoader = new QuickTask<Void, Void, T>() {
      @Override protected T doInBackground(Void... voids) {
        if (callback != null)
          return callback.runTaskBody();
        else
          return null;
      }

      @Override protected void onPostExecute(T t) {
        if (callback != null)
          if (t != null)
            callback.onTaskFinish(t);
      }
    };
    simpleAsyncLoader.execute();
  }

  /**
   * Each ParallelTask is built here on the calling thread, so its completion is posted back to
   * that thread's looper; the tasks run concurrently and can finish in any order.
   */
  public <T> void execute(List<SimpleCallback<T>> callbacks) {
    for (SimpleCallback<T> callback : callbacks) {
      executor().submit(new ParallelTask<>(callback));
    }
  }

  /**
   * Created on first use and reused afterwards; up to six tasks run at once and further ones wait
   * in the queue.
   */
  public ExecutorService executor() {
    if (executorService == null) {
      executorService = Executors.newFixedThreadPool(6);
    }
    return executorService;
  }
}
