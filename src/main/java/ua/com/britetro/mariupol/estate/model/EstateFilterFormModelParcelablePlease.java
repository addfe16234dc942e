/*
 * Writes and reads an EstateFilterFormModel's fields to and from a Parcel for its Parcelable
 * support. Each of the five option lists is preceded by a presence byte, 1 when the list is
 * non-null and 0 otherwise, and only present lists are written; the three flag strings follow.
 * readFromParcel must consume exactly the same sequence in the same order.
 */
package ua.com.britetro.mariupol.estate.model;

import android.os.Parcel;

import java.util.ArrayList;

import ua.com.britetro.mariupol.base.StringPair;

public class EstateFilterFormModelParcelablePlease {

    /**
     * Order is areas, operations, currencies, floors, rooms, then autoplaces, square, price, which
     * differs from the field declaration order; a null areaOptions with two operation pairs writes
     * byte 0, byte 1, that list, then the rest.
     */
    public static void writeToParcel(ua.com.britetro.mariupol.estate.model.EstateFilterFormModel target, Parcel dest, int flags) {
        dest.writeByte((byte) ((target.areaOptions != null ? 0x00000001 : 0x00000000)));
        if (target.areaOptions != null) dest.writeList(target.areaOptions);
        dest.writeByte((byte) ((target.operationOptions != null ? 0x00000001 : 0x00000000)));
        if (target.operationOptions != null) dest.writeList(target.operationOptions);
        dest.writeByte((byte) ((target.currencyOptions != null ? 0x00000001 : 0x00000000)));
        if (target.currencyOptions != null) dest.writeList(target.currencyOptions);
        dest.writeByte((byte) ((target.floorOptions != null ? 0x00000001 : 0x00000000)));
        if (target.floorOptions != null) dest.writeList(target.floorOptions);
        dest.writeByte((byte) ((target.roomOptions != null ? 0x00000001 : 0x00000000)));
        if (target.roomOptions != null) dest.writeList(target.roomOptions);
        dest.writeString(target.autoplaces);
        dest.writeString(target.square);
        dest.writeString(target.price);
    }

    /**
     * A presence byte other than 1 yields a null field; a present list becomes a new ArrayList
     * filled by readList with StringPair's class loader to rebuild its elements, so an empty list
     * comes back empty rather than null.
     */
    public static void readFromParcel(EstateFilterFormModel target, Parcel in) {
        boolean valueFormAreaOptions = in.readByte() == 0x00000001;
        if (valueFormAreaOptions) {
            target.areaOptions = new ArrayList<StringPair>();
            in.readList(target.areaOptions, StringPair.class.getClassLoader());
        } else {
            target.areaOptions = null;
        }
        boolean valueFormOperationOptions = in.readByte() == 0x00000001;
        if (valueFormOperationOptions) {
            target.operationOptions = new ArrayList<StringPair>();
            in.readList(target.operationOptions, StringPair.class.getClassLoader());
        } else {
            target.operationOptions = null;
        }
        boolean valueFormCurrencyOptions = in.readByte() == 0x00000001;
        if (valueFormCurrencyOptions) {
            target.currencyOptions = new ArrayList<StringPair>();
            in.readList(target.currencyOptions, StringPair.class.getClassLoader());
        } else {
            target.currencyOptions = null;
        }
        boolean valueFormFloorOptions = in.readByte() == 0x00000001;
        if (valueFormFloorOptions) {
            target.floorOptions = new ArrayList<StringPair>();
            in.readList(target.floorOptions, StringPair.class.getClassLoader());
        } else {
            target.floorOptions = null;
        }
        boolean valueFormRoomOptions = in.readByte() == 0x00000001;
        if (valueFormRoomOptions) {
            target.roomOptions = new ArrayList<StringPair>();
            in.readList(target.roomOptions, StringPair.class.getClassLoader());
        } else {
            target.roomOptions = null;
        }
        target.autoplaces = in.readString();
        target.square = in.readString();
        target.price = in.readString();
    }
}
