/*
 * Hooks a DataBaseLoader calls in order: setup, background body, then finish or error.
 */
package ua.com.britetro.mariupol.framework.async;

public interface DataBaseLoaderCallback {

  void onPreExecute();

  DataBaseResultWrapper runTaskBody();

  void onTaskFinish(DataBaseResultWrapper result);

  void onTaskFinishWithError();
}
