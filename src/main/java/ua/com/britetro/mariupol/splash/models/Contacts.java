/*
 * Model for contact details (an email, a phone list and a web site) read from JSON, stored in the
 * Contacts table and made parcelable through ContactsParcelablePlease. The phone list has no
 * column of its own, so it is stored as one "#"-joined string in phonesString. Call pack() before
 * saving and unpack() after loading to keep the two forms in step. getWebSite trims the scheme off
 * the stored address.
 */
package ua.com.britetro.mariupol.splash.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hannesdorfmann.parcelableplease.annotation.Bagger;
import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;
import com.google.gson.annotations.SerializedName;

import eu.livotov.labs.android.sorm.annotations.Column;
import eu.livotov.labs.android.sorm.annotations.Entity;
import eu.livotov.labs.android.sorm.annotations.Id;

import java.util.Arrays;
import java.util.List;

import ua.com.britetro.mariupol.framework.base.AbstractModel;
import ua.com.britetro.mariupol.utils.StringListBagger;

@Entity(table = "Contacts")
@ParcelablePlease
public class Contacts extends AbstractModel {
    private static final String COLUMN_ID = "_ID";

    @Column(name = COLUMN_ID)
    @Id
    protected long _id;

    @SerializedName("email_info")
    @Column(name = "email")
    protected String email;

    /**
     * Lives only in memory and in parcels; the table sees it through phonesString.
     * StringListBagger handles its parcel form.
     */
    @Bagger(StringListBagger.class)
    protected List<String> phones;

    @Column(name = "phones_string")
    protected String phonesString;

    @SerializedName("web")
    @Column(name = "web")
    protected String webSite;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<String> getPhones() {
        return phones;
    }

    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    public String getWebSite() {
        if (!TextUtils.isEmpty(webSite) && (webSite.startsWith("http://") || webSite.startsWith("https://")))
            return webSite.replace("http://", "");
        else
            return webSite;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    /**
     * Joins phones with "#", so ["111", "222"] becomes "111#222". A null list leaves phonesString
     * unchanged. The method returns this so calls can be chained.
     */
    public Contacts pack() {
        if (phones != null)
            phonesString = TextUtils.join("#", phones);
        return this;
    }

    /**
     * Splits phonesString on "#" back into phones, so "111#222" gives ["111", "222"]. An empty or
     * null string leaves phones unchanged. Arrays.asList returns a fixed-size list, so adding to
     * it or removing from it throws.
     */
    public Contacts unpack() {
        if (!TextUtils.isEmpty(phonesString))
            phones = Arrays.asList(TextUtils.split(phonesString, "#"));
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ContactsParcelablePlease.writeToParcel(this, dest, flags);
    }

    public static final Parcelable.Creator<Contacts> CREATOR = new Parcelable.Creator<Contacts>() {
        public Contacts createFromParcel(Parcel source) {
            Contacts target = new Contacts();
            ContactsParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public Contacts[] newArray(int size) {
            return new Contacts[size];
        }
    };
}
