/*
 * Serializes EstateRequestForm into a Parcel and restores it, writing the twelve String parameters
 * first and then the five rule flags. readFromParcel must consume values in exactly the order
 * writeToParcel produced them, because the Parcel stores only values in sequence.
 */
package ua.com.britetro.mariupol.estate.model;

import android.os.Parcel;

public class EstateRequestFormParcelablePlease {

  /**
   * Null parameters are written as null strings and come back as null, so a cleared form stays
   * cleared.
   */
  public static void writeToParcel(EstateRequestForm target, Parcel dest, int flags) {
    dest.writeString(target.page);
    dest.writeString(target.typeNameId);
    dest.writeString(target.operationId);
    dest.writeString(target.areaId);
    dest.writeString(target.floor);
    dest.writeString(target.rooms);
    dest.writeString(target.priceFrom);
    dest.writeString(target.priceTo);
    dest.writeString(target.currencyId);
    dest.writeString(target.squareFrom);
    dest.writeString(target.squareTo);
    dest.writeString(target.autoPlacesCount);
    // Booleans are stored as a single byte: 1 for true, 0 for false.
    dest.writeByte((byte) (target.floorRule ? 1 : 0));
    dest.writeByte((byte) (target.roomsRule ? 1 : 0));
    dest.writeByte((byte) (target.priceRule ? 1 : 0));
    dest.writeByte((byte) (target.squareRule ? 1 : 0));
    dest.writeByte((byte) (target.autoPlacesRule ? 1 : 0));
  }

  /**
   * Assigns fields directly, bypassing the rule setters, so restored values are kept even where
   * their flag reads false.
   */
  public static void readFromParcel(EstateRequestForm target, Parcel in) {
    target.page = in.readString();
    target.typeNameId = in.readString();
    target.operationId = in.readString();
    target.areaId = in.readString();
    target.floor = in.readString();
    target.rooms = in.readString();
    target.priceFrom = in.readString();
    target.priceTo = in.readString();
    target.currencyId = in.readString();
    target.squareFrom = in.readString();
    target.squareTo = in.readString();
    target.autoPlacesCount = in.readString();
    // Only the byte 1 reads as true; a 0 byte gives false.
    target.floorRule = in.readByte() == 1;
    target.roomsRule = in.readByte() == 1;
    target.priceRule = in.readByte() == 1;
    target.squareRule = in.readByte() == 1;
    target.autoPlacesRule = in.readByte() == 1;
  }
}
