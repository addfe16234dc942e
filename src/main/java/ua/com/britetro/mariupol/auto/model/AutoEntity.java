/*
 * Holds one car advert as the server describes it. Gson fills its fields, using the SerializedName
 * keys where they are given and the field names elsewhere, and SingleAutoParser sets the photo
 * list afterwards. Helpers turn the raw strings into display values: phone numbers taken out of
 * free text, a date and order line, HTML-rendered description and share text. Equality rests on
 * orderNumber alone. Parceling is delegated to AutoEntityParcelablePlease, which reads and writes
 * the fields directly.
 */
package ua.com.britetro.mariupol.auto.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Patterns;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.regex.Matcher;

import ua.com.britetro.mariupol.framework.base.AbstractModel;
import ua.com.britetro.mariupol.main.models.IPromoBlockAssignedObject;

@ParcelablePlease
public class AutoEntity extends AbstractModel implements IPromoBlockAssignedObject {

    @SerializedName("main_image")
    protected String previewImage;

    protected String title;
    protected String description;
    protected String price;
    protected String date;
    @SerializedName("number_order")
    protected String orderNumber;
    protected String year;

    /**
     * Not filled by a SerializedName key; SingleAutoParser sets it through setPhotos from the
     * photos.medium array.
     */
    protected ArrayList<String> mediumPhotos;

    protected String color;
    protected String doors;

    @SerializedName("eng_volume")
    protected String engineCapacity;
    @SerializedName("cont_fio")
    protected String contactName;
    @SerializedName("cont_phone")
    protected String contactPhone;
    @SerializedName("cont_email")
    protected String contactEmail;

    @SerializedName("drive_type")
    protected String driveType;
    /**
     * The server key "race" holds the mileage.
     */
    @SerializedName("race")
    protected String mileage;

    /**
     * The server key "gearbox" is stored as transmission.
     */
    @SerializedName("gearbox")
    protected String transmission;
    @SerializedName("body_type")
    protected String bodyType;
    protected String fuel;
    protected String options;
    protected String mark;
    protected String model;
    @SerializedName("url_ads")
    protected String url;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AutoEntityParcelablePlease.writeToParcel(this, dest, flags);
    }

    public void setPhotos(ArrayList<String> photos) {
        this.mediumPhotos = photos;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getDate() {
        return date;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getYear() {
        return year;
    }

    public ArrayList<String> getMediumPhotos() {
        return mediumPhotos;
    }

    public String getColor() {
        return color;
    }

    public String getDoors() {
        return doors;
    }

    public String getEngineCapacity() {
        return engineCapacity;
    }

    public String getContactName() {
        return contactName;
    }

    /**
     * Scans contactPhone with Android's Patterns.PHONE and keeps only matches longer than 6
     * characters, so short digit runs found inside the text are dropped. For example, a
     * 6-character match is skipped and a 7-character one is kept. The matches are returned in the
     * order they appear.
     */
    public String[] getContactPhones() {
        final ArrayList<String> phoneList = new ArrayList<>();
        Spannable raw = new SpannableString(contactPhone);
        final Matcher phoneMatcher = Patterns.PHONE.matcher(contactPhone);
        while (phoneMatcher.find()) {
            final int matchStart = phoneMatcher.start();
            final int matchEnd = phoneMatcher.end();
            if (matchEnd - matchStart > 6)
                phoneList.add(raw.subSequence(matchStart, matchEnd).toString());
        }

        final String[] items = new String[phoneList.size()];
        return phoneList.toArray(items);
    }

    /**
     * Guards getContactPhones, which builds a SpannableString and a Matcher from contactPhone.
     */
    public boolean withPhones() {
        return !TextUtils.isEmpty(contactPhone);
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getDriveType() {
        return driveType;
    }

    public String getMileage() {
        return mileage;
    }

    public String getTransmission() {
        return transmission;
    }

    public String getBodyType() {
        return bodyType;
    }

    public String getFuel() {
        return fuel;
    }

    public String getOptions() {
        return options;
    }

    public String getMark() {
        return mark;
    }

    public String getModel() {
        return model;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Joins the date and order number as "D | N" when both are present. It falls back to whichever
     * one is non-empty, and returns null when both are empty.
     */
    public String buildDate() {
        String date = null;
        if (!TextUtils.isEmpty(this.date) && !TextUtils.isEmpty(this.orderNumber)) {
            date = String.format("%s | %s", this.date, this.orderNumber);
        } else if (!TextUtils.isEmpty(this.date)) {
            date = this.date;
        } else if (!TextUtils.isEmpty(this.orderNumber)) {
            date = this.orderNumber;
        }
        return date;
    }

    /**
     * Renders the description's HTML markup into styled text, or returns null when the description
     * is empty.
     */
    public CharSequence getFormattedDescription() {
        if (!TextUtils.isEmpty(this.description)) {
            return Html.fromHtml(description);
        } else
            return null;
    }

    /**
     * Produces the title, then a space and the price only when the price is non-empty, then a
     * newline and the advert URL.
     */
    public String getShareText() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.title);
        if (!TextUtils.isEmpty(this.getPrice()))
            builder.append(" ").append(this.getPrice());
        builder.append("\n").append(this.getUrl());
        return builder.toString();
    }

    public boolean withPhoto() {
        return mediumPhotos != null && !mediumPhotos.isEmpty();
    }

    /**
     * Two entities are equal exactly when their order numbers are equal, including both being
     * null; all other fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AutoEntity that = (AutoEntity) o;

        return !(orderNumber != null ? !orderNumber.equals(that.orderNumber) : that.orderNumber != null);

    }

    /**
     * Kept consistent with equals by hashing only orderNumber, with 0 for null.
     */
    @Override
    public int hashCode() {
        return orderNumber != null ? orderNumber.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    public static final Creator<AutoEntity> CREATOR = new Creator<AutoEntity>() {
        @Override
        public AutoEntity createFromParcel(Parcel source) {
            AutoEntity target = new AutoEntity();
            AutoEntityParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public AutoEntity[] newArray(int size) {
            return new AutoEntity[size];
        }
    };
}
