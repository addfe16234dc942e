/*
 * One entry of a list-style description: a content string plus whether it is an image or text.
 * Only content is parcelled, so contentType is null after unparcelling and can be restored with
 * setContentType. That is why onClickMore sends the types separately.
 */
package ua.com.britetro.mariupol.whats_new.model.descriptions;

import android.os.Parcel;
import android.os.Parcelable;

public class DescriptionList implements Parcelable {

    public static final Creator<DescriptionList> CREATOR = new Creator<DescriptionList>() {
        @Override
        public DescriptionList createFromParcel(Parcel in) {
            return new DescriptionList(in);
        }

        @Override
        public DescriptionList[] newArray(int size) {
            return new DescriptionList[size];
        }
    };
    private ContentType contentType;
    private String content;

    protected DescriptionList(Parcel in) {
        content = in.readString();
    }

    public ContentType getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }
}
