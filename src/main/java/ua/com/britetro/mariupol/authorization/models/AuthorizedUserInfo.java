/*
 * Carries the result of an authorization: profile fields, an auth token and an optional
 * AuthorizationError. Success is defined solely by the error being absent, so a caller marks
 * failure by calling setAuthorizationError with a non-null value. The whole object is Parcelable,
 * with the error nested as a Parcelable between the email and the user id.
 */
package ua.com.britetro.mariupol.authorization.models;

import android.os.Parcel;
import android.os.Parcelable;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

public class AuthorizedUserInfo extends AbstractModel{

    private String mName;
    private String mPicture;
    private String mAuthToken;
    private String mRegType;
    private String mEmail;

    /**
     * Null means success; see isAuthSuccess.
     */
    private AuthorizationError mError;

    private String mUserId;

    public AuthorizedUserInfo() {
    }

    /**
     * Order mirrors writeToParcel; the error is read with AuthorizationError's class loader so its
     * CREATOR can be found, and comes back null if null was written.
     */
    public AuthorizedUserInfo(Parcel in) {
        mName = in.readString();
        mPicture = in.readString();
        mAuthToken = in.readString();
        mRegType = in.readString();
        mEmail = in.readString();
        mError = in.readParcelable(AuthorizationError.class.getClassLoader());
        mUserId = in.readString();
    }

    public static final Parcelable.Creator<AuthorizedUserInfo> CREATOR = new Parcelable.Creator<AuthorizedUserInfo>() {
        @Override
        public AuthorizedUserInfo createFromParcel(Parcel in) {
            return new AuthorizedUserInfo(in);
        }

        @Override
        public AuthorizedUserInfo[] newArray(int size) {
            return new AuthorizedUserInfo[size];
        }
    };

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPicture() {
        return mPicture;
    }

    public void setPicture(String picture) {
        mPicture = picture;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    public void setAuthToken(String authToken) {
        mAuthToken = authToken;
    }

    public String getRegType() {
        return mRegType;
    }

    public void setRegType(String regType) {
        mRegType = regType;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * Looks at nothing but the error, so an object with no error and no token still counts as
     * successful.
     */
    public boolean isAuthSuccess() {
        return mError == null;
    }

    public AuthorizationError getAuthorizationError() {
        return mError;
    }

    public void setAuthorizationError(AuthorizationError authorizationError) {
        mError = authorizationError;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mPicture);
        dest.writeString(mAuthToken);
        dest.writeString(mRegType);
        dest.writeString(mEmail);
        // writeParcelable accepts null, so a successful result round-trips with mError still null.
        dest.writeParcelable(mError, 0);
        dest.writeString(mUserId);
    }
}
