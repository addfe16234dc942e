/*
 * Builds the request body for social-network sign-in: each @RequestParameter field carries the
 * wire name it is sent under, and the photo and email parameters name rules that match the two
 * @RuleField flags. initSocialAuthForm fills the form from a provider's profile and recomputes
 * both flags from the resulting fields, so it should run after any direct setEmail or setUserPhoto
 * calls. The form is Parcelable, writing its strings and then its flags in one fixed order.
 */
package ua.com.britetro.mariupol.authorization.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import ua.com.britetro.mariupol.ApiManager;
import ua.com.britetro.mariupol.framework.netutils.models.BaseRequestForm;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RuleField;

public class AuthorizationForm extends BaseRequestForm {


    @RequestParameter(name = "name")
    private String mUserName;
    @RequestParameter(name = "id")
    private String mUserId;
    @RequestParameter(name = "photo", rules = "isPhotoExist")
    private String mUserPhoto;
    @RequestParameter(name = "email", rules = "isEmailExist")
    private String mEmail;

    /**
     * Kept in step with mEmail by setEmail and initSocialAuthForm; true only when the email is
     * non-null and non-empty.
     */
    @RuleField(rule = "isEmailExist")
    private boolean isEmailExist;
    /**
     * Set only by initSocialAuthForm and the Parcel constructor; setUserPhoto leaves it unchanged.
     */
    @RuleField(rule = "isPhotoExist")
    private boolean isPhotoExist;

    @RequestParameter(name = "regtype")
    private String mRegType;

    public String getRegType() {
        return mRegType;
    }

    public void setRegType(String regType) {
        mRegType = regType;
    }

    public String getEmail() {
        return mEmail;
    }

    /**
     * Also recomputes isEmailExist, so a null or empty address clears the flag.
     */
    public void setEmail(String email) {
        mEmail = email;
        isEmailExist = isHasEmail();
    }

    public String getUserPhoto() {
        return mUserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        mUserPhoto = userPhoto;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * Empty email or photo arguments leave any earlier mEmail or mUserPhoto in place, and the
     * flags are then derived from the resulting fields; for example, with setEmail called earlier
     * and an empty email argument here, the old email stays and isEmailExist is true.
     * type.toString() becomes the regtype parameter.
     */
    public void initSocialAuthForm(ApiManager.Auth.RegType type, String userName, String userPhotoUrl, String email, String userId){
        setRegType(type.toString());
        setUserName(userName);
        if (!TextUtils.isEmpty(email)) {
            setEmail(email);
        }
        if(!TextUtils.isEmpty(userPhotoUrl)) {
            setUserPhoto(userPhotoUrl);
        }
        isEmailExist = !TextUtils.isEmpty(mEmail);
        isPhotoExist = !TextUtils.isEmpty(mUserPhoto);
        setUserId(userId);
    }

    /**
     * True only when both name and id are non-null and non-empty; email and photo are optional.
     */
    public boolean isAuthValid() {
        return !TextUtils.isEmpty(getUserName()) && !TextUtils.isEmpty(getUserId());
    }

    public boolean isHasEmail() {
        return !TextUtils.isEmpty(getEmail());
    }

    public boolean isEmailExist() {
        return TextUtils.isEmpty(getEmail());
    }

    public AuthorizationForm(){}

    /**
     * Must read in the same order writeToParcel writes: reg type, email, photo, name, id, then the
     * two flags as "true"/"false" strings.
     */
    public AuthorizationForm(Parcel in) {
        mRegType = in.readString();
        mEmail = in.readString();
        mUserPhoto = in.readString();
        mUserName = in.readString();
        mUserId = in.readString();
        isEmailExist = Boolean.parseBoolean(in.readString());
        isPhotoExist = Boolean.parseBoolean(in.readString());
    }

    public static final Parcelable.Creator<AuthorizationForm> CREATOR = new Parcelable.Creator<AuthorizationForm>() {
        @Override
        public AuthorizationForm createFromParcel(Parcel in) {
            return new AuthorizationForm(in);
        }

        @Override
        public AuthorizationForm[] newArray(int size) {
            return new AuthorizationForm[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRegType);
        dest.writeString(mEmail);
        dest.writeString(mUserPhoto);
        dest.writeString(mUserName);
        dest.writeString(mUserId);
        // Flags are stored as strings and parsed back with Boolean.parseBoolean, so anything other
        // than "true" reads back as false.
        dest.writeString(Boolean.toString(isEmailExist));
        dest.writeString(Boolean.toString(isPhotoExist));
    }

    public int describeContents() {
        return 0;
    }
}
