/*
 * Holds one "what's new" item: a show flag, its layout type, icon, title, text, buttons and three
 * description forms, with descriptionType selecting between list, pager and web. It passes between
 * screens as a Parcelable. Only needToShow, the three strings and the three description fields are
 * written, so type, buttons and descriptionType are null after unparcelling. That is why
 * descriptionType has a setter and travels as a separate extra.
 */
package ua.com.britetro.mariupol.whats_new.model;

import android.os.Parcel;
import android.os.Parcelable;

import ua.com.britetro.mariupol.whats_new.model.descriptions.DescriptionList;
import ua.com.britetro.mariupol.whats_new.model.descriptions.DescriptionPager;
import ua.com.britetro.mariupol.whats_new.model.descriptions.DescriptionType;
import ua.com.britetro.mariupol.whats_new.model.descriptions.DescriptionWeb;

public final class WhatsNew implements Parcelable {

    public static final Creator<WhatsNew> CREATOR = new Creator<WhatsNew>() {
        @Override
        public WhatsNew createFromParcel(Parcel in) {
            return new WhatsNew(in);
        }

        @Override
        public WhatsNew[] newArray(int size) {
            return new WhatsNew[size];
        }
    };
    private boolean needToShow;
    private WhatsNewType type;
    private String icon;
    private String title;
    private String text;
    private Buttons[] buttons;
    private DescriptionType descriptionType;
    private DescriptionList[] descriptionsList;
    private DescriptionPager[] descriptionsPager;
    private DescriptionWeb descriptionWeb;

    public void setDescriptionType(DescriptionType descriptionType) {
        this.descriptionType = descriptionType;
    }

    private WhatsNew() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later field.
     */
    protected WhatsNew(Parcel in) {
        needToShow = in.readByte() != 0;
        icon = in.readString();
        title = in.readString();
        text = in.readString();
        descriptionsList = in.createTypedArray(DescriptionList.CREATOR);
        descriptionsPager = in.createTypedArray(DescriptionPager.CREATOR);
        descriptionWeb = in.readParcelable(DescriptionWeb.class.getClassLoader());
    }

    public boolean isNeedToShow() {
        return needToShow;
    }

    public void setNeedToShow(boolean needToShow) {
        this.needToShow = needToShow;
    }

    public WhatsNewType getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Buttons[] getButtons() {
        return buttons;
    }

    public DescriptionType getDescriptionType() {
        return descriptionType;
    }

    public DescriptionList[] getDescriptionsList() {
        return descriptionsList;
    }

    public DescriptionPager[] getDescriptionsPager() {
        return descriptionsPager;
    }

    public DescriptionWeb getDescriptionWeb() {
        return descriptionWeb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // needToShow is stored as one byte, 1 or 0.
        dest.writeByte((byte) (needToShow ? 1 : 0));
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeTypedArray(descriptionsList, flags);
        dest.writeTypedArray(descriptionsPager, flags);
        // writeParcelable accepts null, and readParcelable then returns null, so an item without a
        // web description round-trips as null.
        dest.writeParcelable(descriptionWeb, flags);
    }

}
