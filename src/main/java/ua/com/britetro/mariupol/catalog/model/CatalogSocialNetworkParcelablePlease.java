/*
 * Copies type and then endpoint into a Parcel and reads them back in that same order; changing the
 * order on only one side would swap the two fields.
 */
package ua.com.britetro.mariupol.catalog.model;

import android.os.Parcel;

public class CatalogSocialNetworkParcelablePlease {

    public static void writeToParcel(CatalogSocialNetwork target, Parcel dest, int i) {
        dest.writeString(target.type);
        dest.writeString(target.endpoint);
    }

    public static void readFromParcel(CatalogSocialNetwork target, Parcel in) {
        target.type = in.readString();
        target.endpoint = in.readString();
    }
}
