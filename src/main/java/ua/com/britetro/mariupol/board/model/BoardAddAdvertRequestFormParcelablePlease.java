/*
 * Copies every field of BoardAddAdvertRequestForm into and out of a Parcel, using the form's
 * protected fields directly from the same package. writeToParcel and readFromParcel walk the same
 * fixed sequence: nine strings, the category list, the image list and the payment map. Any field
 * that is added or moved must change in both methods together.
 */
package ua.com.britetro.mariupol.board.model;

import android.os.Parcel;

import java.util.ArrayList;

import ua.com.britetro.mariupol.utils.AdsMapBagger;

public class BoardAddAdvertRequestFormParcelablePlease {

    public static void writeToParcel(BoardAddAdvertRequestForm object, Parcel dest, int flags) {
        dest.writeString(object.advertTitle);
        dest.writeString(object.advertText);
        dest.writeString(object.contactPhone);
        dest.writeString(object.contactName);
        dest.writeString(object.contactEmail);
        dest.writeString(object.isHideEmail);
        dest.writeString(object.publicationPeriod);
        dest.writeString(object.sessionId);
        dest.writeString(object.userToken);
        // The category ids go out as one Serializable ArrayList and come back by cast, so a null
        // list round-trips as null.
        dest.writeSerializable(object.categoriesId);
        // A byte of 1 or 0 records whether images exist, so the reader knows whether a list
        // follows; each BitmapTagPair is then written as a Parcelable.
        dest.writeByte((byte) (object.images != null ? 1 : 0));
        if (object.images != null) dest.writeList(object.images);
        // The payment map is handed to AdsMapBagger and goes last, mirrored by the read at the end
        // of readFromParcel.
        final AdsMapBagger paymentServiceBagger = new AdsMapBagger();
        paymentServiceBagger.write(object.paymentServicesMap, dest, flags);
    }

    public static void readFromParcel(BoardAddAdvertRequestForm object, Parcel source) {
        object.advertTitle = source.readString();
        object.advertText = source.readString();
        object.contactPhone = source.readString();
        object.contactName = source.readString();
        object.contactEmail = source.readString();
        object.isHideEmail = source.readString();
        object.publicationPeriod = source.readString();
        object.sessionId = source.readString();
        object.userToken = source.readString();
        object.categoriesId = (ArrayList<String>) source.readSerializable();
        boolean images_is_not_null = source.readByte() == 1;

        if (images_is_not_null) {
            ArrayList<BoardAddAdvertRequestForm.BitmapTagPair> images = new ArrayList<BoardAddAdvertRequestForm.BitmapTagPair>();
            source.readList(images, BoardAddAdvertRequestForm.BitmapTagPair.class.getClassLoader());
            object.images = images;
        } else {
            object.images = null;
        }

        final AdsMapBagger paymentServiceBagger = new AdsMapBagger();
        object.paymentServicesMap = paymentServiceBagger.read(source);
    }
}
