/*
 * Username and password request form; the two fields map to the "username" and "password" request
 * parameters and are parcelled as plain strings in that order.
 */
package ua.com.britetro.mariupol.authorization.models;

import android.os.Parcel;
import android.os.Parcelable;

import ua.com.britetro.mariupol.framework.netutils.models.BaseRequestForm;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter;

public class SignInForm extends BaseRequestForm {

    @RequestParameter(name = "username")
    private String mUserName;
    @RequestParameter(name = "password")
    private  String mUserPassword;

    public SignInForm(String userName, String userPass){
        mUserName = userName;
        mUserPassword = userPass;
    }

    /**
     * Reads name then password, matching writeToParcel; being protected, code outside the package
     * and subclasses gets instances through CREATOR or the public constructor.
     */
    protected SignInForm(Parcel in) {
        mUserName = in.readString();
        mUserPassword = in.readString();
    }

    public static final Parcelable.Creator<SignInForm> CREATOR = new Parcelable.Creator<SignInForm>() {
        @Override
        public SignInForm createFromParcel(Parcel in) {
            return new SignInForm(in);
        }

        @Override
        public SignInForm[] newArray(int size) {
            return new SignInForm[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserName);
        dest.writeString(mUserPassword);
    }

    public int describeContents() {
        return 0;
    }
}
