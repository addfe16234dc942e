// Stand-in for Google Play services' ConnectionResult: the outcome of a client's connection.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int mErrorCode;
    private final String mErrorMessage;

    /**
     * Takes a message where Play services' ConnectionResult takes a PendingIntent, so this stub
     * carries no resolution.
     */
    public ConnectionResult(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + mErrorCode + ", message=" + mErrorMessage + "}";
    }
}
