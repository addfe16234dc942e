/*
 * Writes and reads BoardAddFormModel fields to a Parcel in one fixed order. First come the two
 * pair lists, each behind a 1/0 presence byte, then the two limits, the session id and the payment
 * services model; the reader must consume exactly that order.
 */
package ua.com.britetro.mariupol.board.model;

import android.os.Parcel;

import java.util.ArrayList;

import ua.com.britetro.mariupol.base.StringPair;
import ua.com.britetro.mariupol.board.model.payments.PaymentServicesModel;

public class BoardAddFormModelParcelablePlease {

    public static void writeToParcel(BoardAddFormModel object, Parcel dest, int flags) {
        dest.writeByte((byte) (object.categories != null ? 1 : 0));

        if (object.categories != null)
            dest.writeList(object.categories);

        dest.writeByte((byte) (object.publicationPeriod != null ? 1 : 0));

        if (object.publicationPeriod != null)
            dest.writeList(object.publicationPeriod);

        dest.writeInt(object.categoryLimit);
        dest.writeInt(object.imagesLimit);
        dest.writeString(object.sessionId);
        // writeParcelable stores the object's class name with its data, and readParcelable uses
        // the PaymentServicesModel class loader to find it. A null model is written and read back
        // as null.
        dest.writeParcelable(object.paymentService, flags);
    }

    public static void readFromParcel(BoardAddFormModel object, Parcel source) {
        // Only a byte of exactly 1 means a list follows; then a new ArrayList is filled, so the
        // rebuilt model holds its own list.
        boolean categories_is_not_null = source.readByte() == 1;

        if (categories_is_not_null) {
            ArrayList<StringPair> categories = new ArrayList<StringPair>();
            source.readList(categories, StringPair.class.getClassLoader());
            object.categories = categories;
        } else {
            object.categories = null;
        }

        boolean publicationPeriod_is_not_null = source.readByte() == 1;

        if (publicationPeriod_is_not_null) {
            ArrayList<StringPair> publicationPeriod = new ArrayList<StringPair>();
            source.readList(publicationPeriod, StringPair.class.getClassLoader());
            object.publicationPeriod = publicationPeriod;
        } else {
            object.publicationPeriod = null;
        }

        object.categoryLimit = source.readInt();
        object.imagesLimit = source.readInt();
        object.sessionId = source.readString();
        object.paymentService = source.readParcelable(PaymentServicesModel.class.getClassLoader());
    }
}
