/*
 * Holds the outcome of one API call, either the raw response text or a Throwable, and maps errors
 * to numeric codes. loadResponseData, called by BaseApiRequest, stores both values. It then runs
 * either the subclass's processData or the error classifier. An error takes precedence even if
 * data is also present.
 */
package ua.com.britetro.mariupol.framework.netutils;

import ua.com.britetro.mariupol.framework.netutils.exceptions.CISValidationException;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.framework.netutils.exceptions.NetworkException;
import ua.com.britetro.mariupol.framework.netutils.exceptions.ServerNotRespondingException;

public abstract class BaseApiResponse implements IResponse {

    private String mResult;
    private Throwable mError;
    /**
     * Stays 0 until an error is classified or set.
     */
    private int mErrorCode;

    void loadResponseData(String data, Throwable error) {
        mError = error;
        mResult = data;
        if (isResponseWithError()) {
            processError(mError);
        } else {
            processData(mResult);
        }
    }

    protected abstract void processData(String result);

    @Override
    public boolean isResponseWithError() {
        return mError != null;
    }

    public boolean isResponseWithData() {
        return mResult != null;
    }

    public void setResultSuccessful() {
        // Marks the response as carrying data without real content, so isResponseWithData becomes
        // true.
        mResult = "successful";
    }

    public void setInternalError(Throwable e) {
        // Unlike setError, this assigns INTERNAL_ERROR directly without classifying the throwable.
        mError = e;
        mErrorCode = ErrorCodes.INTERNAL_ERROR;
    }

    public void setError(Throwable e) {
        mError = e;
        processError(mError);
    }

    private void processError(Throwable e) {
        // The first matching type wins. Anything not listed, such as an IllegalArgumentException
        // from ApiClient, becomes INTERNAL_ERROR.
        if (e instanceof EmptyDataException) {
            mErrorCode = ErrorCodes.EMPTY_DATA_ERROR;
        } else if (e instanceof ServerNotRespondingException) {
            mErrorCode = ErrorCodes.SERVER_NOT_RESPONSE;
        } else if (e instanceof NetworkException) {
            mErrorCode = ErrorCodes.CONNECTION_ERROR;
        } else if (e instanceof CISValidationException) {
            mErrorCode = ErrorCodes.VALIDATION_ERROR;
        } else {
            mErrorCode = ErrorCodes.INTERNAL_ERROR;
        }
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public Throwable getError() {
        return mError;
    }

    public String getJsonResponse() {
        return mResult;
    }

    public static class ErrorCodes {

        public static final int EMPTY_DATA_ERROR = 101;
        public static final int SERVER_NOT_RESPONSE = 102;
        public static final int CONNECTION_ERROR = 103;
        public static final int VALIDATION_ERROR = 104;
        public static final int INTERNAL_ERROR = 12222111;

    }

}
