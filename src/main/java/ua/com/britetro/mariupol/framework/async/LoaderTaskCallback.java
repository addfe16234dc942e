/*
 * Hooks AsyncLoader calls in order: setup, background body, then finish, or error with a code and
 * throwable.
 */
package ua.com.britetro.mariupol.framework.async;

import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;

public interface LoaderTaskCallback {

  void onPreExecute();

  BaseApiResponse runTaskBody();

  void onTaskFinish(BaseApiResponse result);

  void onTaskFinishWithError(int errorCode, Throwable throwable);
}
