/*
 * Exposes the numeric error code and whether an error occurred.
 */
package ua.com.britetro.mariupol.framework.netutils;

public interface IResponse {

    int getErrorCode();

    boolean isResponseWithError();
}
