/*
 * Writes the seven string parameters and the rule flag of a GetCatalogRequestForm to a Parcel and
 * reads them back in the identical order. The boolean travels as a byte, 1 for true and 0 for
 * false, and any byte other than 1 reads back as false.
 */
package ua.com.britetro.mariupol.catalog.model;

import android.os.Parcel;

public class GetCatalogRequestFormParcelablePlease {

    public static void writeToParcel(GetCatalogRequestForm target, Parcel dest, int i) {
        dest.writeString(target.categoryId);
        dest.writeString(target.subCategoryId);
        dest.writeString(target.palma);
        dest.writeString(target.latitude);
        dest.writeString(target.longitude);
        dest.writeString(target.searchQuery);
        dest.writeString(target.page);
        dest.writeByte((byte) (target.isFullCategoryRequest ? 1 : 0));
    }

    public static void readFromParcel(GetCatalogRequestForm target, Parcel in) {
        target.categoryId = in.readString();
        target.subCategoryId = in.readString();
        target.palma = in.readString();
        target.latitude = in.readString();
        target.longitude = in.readString();
        target.searchQuery = in.readString();
        target.page = in.readString();
        target.isFullCategoryRequest = in.readByte() == 1;
    }
}
