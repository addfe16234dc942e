/*
 * Writes the seven fields of a NewsRequestForm to a Parcel and reads them back in the same order,
 * palma first and the categoryRule flag last as a 1-or-0 byte, so the two methods must always
 * change together.
 */
package ua.com.britetro.mariupol.news.models;

import android.os.Parcel;

public class NewsRequestFormParcelablePlease {

  public static void writeToParcel(NewsRequestForm target, Parcel dest, int flags) {
    dest.writeString(target.palma);
    dest.writeString(target.category);
    dest.writeString(target.page);
    dest.writeString(target.limit);
    dest.writeString(target.searchQuery);
    dest.writeString(target.ids);
    dest.writeByte((byte) (target.categoryRule ? 1 : 0));
  }

  public static void readFromParcel(NewsRequestForm target, Parcel in) {
    target.palma = in.readString();
    target.category = in.readString();
    target.page = in.readString();
    target.limit = in.readString();
    target.searchQuery = in.readString();
    target.ids = in.readString();
    target.categoryRule = in.readByte() == 1;
  }
}
