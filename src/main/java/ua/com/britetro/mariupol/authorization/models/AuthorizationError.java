/*
 * Holds an error code and description pair as a Parcelable model, so it can travel inside Parcels,
 * as AuthorizedUserInfo does when it nests one. Both strings are written and read in one fixed
 * order, code then description, and either may be null.
 */
package ua.com.britetro.mariupol.authorization.models;

import android.os.Parcel;
import android.os.Parcelable;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

public class AuthorizationError extends AbstractModel{
    private String mErrorCode;
    private String mErrorDescription;

    public AuthorizationError() {
    }

    /**
     * Reads fields in the order writeToParcel writes them; changing one order without the other
     * would swap code and description.
     */
    public AuthorizationError(Parcel in) {
        mErrorCode = in.readString();
        mErrorDescription = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mErrorCode);
        dest.writeString(mErrorDescription);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers such as AuthorizedUserInfo's readParcelable use this to rebuild instances.
     */
    public static final Parcelable.Creator<AuthorizationError> CREATOR = new Parcelable.Creator<AuthorizationError>() {
        @Override
        public AuthorizationError createFromParcel(Parcel in) {
            return new AuthorizationError(in);
        }

        @Override
        public AuthorizationError[] newArray(int size) {
            return new AuthorizationError[size];
        }
    };

    public String getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }

    public String getErrorDescription() {
        return mErrorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        mErrorDescription = errorDescription;
    }
}
