/*
 * A background body and the completion step that receives its result.
 */
package ua.com.britetro.mariupol.framework.async;

public interface SimpleCallback<T> {

  T runTaskBody();

  void onTaskFinish(T result);
}
