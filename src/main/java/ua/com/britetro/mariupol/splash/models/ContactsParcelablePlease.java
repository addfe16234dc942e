/*
 * Parcels Contacts in the order _id, email, phonesString, phones, webSite, so both the joined
 * string and the list are carried. StringListBagger's read must consume exactly what its write
 * produced, or webSite is read from the wrong place.
 */
package ua.com.britetro.mariupol.splash.models;

import android.os.Parcel;

import ua.com.britetro.mariupol.utils.StringListBagger;

public class ContactsParcelablePlease {

  public static void writeToParcel(Contacts instance, Parcel dest, int flags) {
    dest.writeLong(instance._id);
    dest.writeString(instance.email);
    dest.writeString(instance.phonesString);
    new StringListBagger().write(instance.phones, dest, flags);
    dest.writeString(instance.webSite);
  }

  public static void readFromParcel(Contacts dest, Parcel in) {
    dest._id = in.readLong();
    dest.email = in.readString();
    dest.phonesString = in.readString();
    dest.phones = new StringListBagger().read(in);
    dest.webSite = in.readString();
  }
}
