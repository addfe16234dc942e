/*
 * Copies every field of an EstateModel into an Android Parcel and back, so a listing can cross
 * process or activity boundaries. writeToParcel and readFromParcel walk the fields in one
 * identical order, since a Parcel holds no field names and each read consumes the next value
 * written. Any field added, removed or reordered in one method must change the same way in the
 * other.
 */
package ua.com.britetro.mariupol.estate.model;

import android.os.Parcel;

import java.util.ArrayList;

import ua.com.britetro.mariupol.base.StringPair;

public class EstateModelParcelablePlease {

  /**
   * Strings go through writeString, which also accepts null, so empty fields survive the round
   * trip.
   */
  public static void writeToParcel(EstateModel target, Parcel dest, int flags) {
    dest.writeString(target.previewImage);
    dest.writeString(target.price);
    dest.writeString(target.urgent);
    // Photo and phone lists are written as Serializable objects rather than typed lists, so
    // readFromParcel has to cast them back.
    dest.writeSerializable(target.mediumPhotos);
    dest.writeSerializable(target.phones);
    dest.writeString(target.email);
    dest.writeString(target.contactName);
    dest.writeString(target.date);
    dest.writeString(target.number);
    dest.writeString(target.estateType);
    dest.writeString(target.type);
    dest.writeString(target.region);
    dest.writeString(target.roomsCount);
    dest.writeString(target.totalArea);
    dest.writeString(target.operation);
    dest.writeString(target.address);
    // flags is passed on to the nested Parcelable's own writeToParcel.
    dest.writeParcelable(target.coordinates, flags);
    dest.writeString(target.condition);
    dest.writeString(target.floor);
    dest.writeString(target.description);
    dest.writeString(target.building);
    dest.writeString(target.destination);
    dest.writeString(target.url);
  }

  /**
   * Fills an existing target rather than creating one, and must read in exactly the order
   * writeToParcel wrote.
   */
  public static void readFromParcel(EstateModel target, Parcel in) {
    target.previewImage = in.readString();
    target.price = in.readString();
    target.urgent = in.readString();
    // Unchecked cast: the stored object is trusted to be the ArrayList of String that
    // writeToParcel put in.
    target.mediumPhotos = (ArrayList<String>) in.readSerializable();
    target.phones = (ArrayList<String>) in.readSerializable();
    target.email = in.readString();
    target.contactName = in.readString();
    target.date = in.readString();
    target.number = in.readString();
    target.estateType = in.readString();
    target.type = in.readString();
    target.region = in.readString();
    target.roomsCount = in.readString();
    target.totalArea = in.readString();
    target.operation = in.readString();
    target.address = in.readString();
    // The StringPair class loader lets the Parcel rebuild the nested Parcelable written for
    // coordinates.
    target.coordinates = in.readParcelable(StringPair.class.getClassLoader());
    target.condition = in.readString();
    target.floor = in.readString();
    target.description = in.readString();
    target.building = in.readString();
    target.destination = in.readString();
    target.url = in.readString();
  }
}
