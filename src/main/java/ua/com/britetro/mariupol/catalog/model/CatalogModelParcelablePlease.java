/*
 * Writes and reads every parcelled CatalogModel field in one fixed sequence. readFromParcel must
 * mirror writeToParcel step for step, because a Parcel is read by position and any mismatch shifts
 * every later value. Booleans travel as one byte each, 1 for true and 0 for false. String lists go
 * through StringListBagger on both sides. The two nullable object lists are preceded by a presence
 * byte, so a null list reads back as null while an empty list reads back empty. packageType is
 * written with writeParcelable and read with the CatalogPackageType class loader.
 */
package ua.com.britetro.mariupol.catalog.model;

import android.os.Parcel;

import java.util.ArrayList;

import ua.com.britetro.mariupol.utils.StringListBagger;

// CHECKSTYLE:OFF

public class CatalogModelParcelablePlease {
    public static void writeToParcel(CatalogModel target, Parcel dest, int flags) {
        dest.writeLong(target._id);
        dest.writeString(target.name);
        dest.writeString(target.url);
        dest.writeString(target.id);
        dest.writeString(target.icq);
        dest.writeString(target.skype);

        // A fresh StringListBagger writes the list here, and the matching read uses one as well.
        new StringListBagger().write(target.sites, dest, flags);
        dest.writeString(target.siteString);
        dest.writeString(target.email);
        dest.writeString(target.timeWork);
        dest.writeByte((byte) (target.isCommented ? 0x01 : 0x00));
        dest.writeString(target.contactName);
        dest.writeString(target.summary);
        dest.writeString(target.icon);
        new StringListBagger().write(target.phones, dest, flags);
        dest.writeString(target.phonesString);
        dest.writeFloat(target.rating);
        dest.writeByte((byte) (target.isRatable ? 0x01 : 0x00));
        // The presence byte is written even when the list is null, so the reader always consumes
        // it. The list body follows only when that byte is 1.
        dest.writeByte((byte) (target.catalogAddresses != null ? 0x01 : 0x00));

        if (target.catalogAddresses != null) {
            dest.writeList(target.catalogAddresses);
        }
        dest.writeString(target.addressString);

        dest.writeByte((byte) (target.catalogSocialNetworks != null ? 0x01 : 0x00));
        if (target.catalogSocialNetworks != null) {
            dest.writeList(target.catalogSocialNetworks);
        }
        dest.writeString(target.socialNetworkString);
        dest.writeString(target.distance);

        // writeParcelable records a null packageType itself, and readParcelable then returns null.
        dest.writeParcelable(target.packageType, flags);
        dest.writeString(target.packageTypeString);
        dest.writeString(target.viewsCount);
        dest.writeString(target.commentsCount);
    }

    public static void readFromParcel(CatalogModel target, Parcel in) {
        target._id = in.readLong();
        target.name = in.readString();
        target.url = in.readString();
        target.id = in.readString();
        target.icq = in.readString();
        target.skype = in.readString();
        target.sites = new StringListBagger().read(in);
        target.siteString = in.readString();
        target.email = in.readString();
        target.timeWork = in.readString();
        target.isCommented = in.readByte() == 0x01;
        target.contactName = in.readString();
        target.summary = in.readString();
        target.icon = in.readString();
        target.phones = new StringListBagger().read(in);
        target.phonesString = in.readString();
        target.rating = in.readFloat();
        target.isRatable = in.readByte() == 0x01;

        // With a byte of 1 a new list is filled, and the CatalogAddress class loader is needed to
        // unmarshal its Parcelable elements. With 0 nothing else is read and the field becomes
        // null.
        if (in.readByte() == 0x01) {
            target.catalogAddresses = new ArrayList<>();
            in.readList(target.catalogAddresses, CatalogAddress.class.getClassLoader());
        } else {
            target.catalogAddresses = null;
        }
        target.addressString = in.readString();
        // This uses the same presence-byte scheme as the address list, here with
        // CatalogSocialNetwork elements.
        if (in.readByte() == 0x01) {
            target.catalogSocialNetworks = new ArrayList<>();
            in.readList(target.catalogSocialNetworks, CatalogSocialNetwork.class.getClassLoader());
        } else {
            target.catalogSocialNetworks = null;
        }
        target.socialNetworkString = in.readString();
        target.distance = in.readString();

        target.packageType = in.readParcelable(CatalogPackageType.class.getClassLoader());
        target.packageTypeString = in.readString();

        target.viewsCount = in.readString();
        target.commentsCount = in.readString();
    }
}
