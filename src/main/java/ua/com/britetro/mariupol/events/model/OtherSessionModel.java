/*
 * Holds one session of an event as deserialized by Gson, with each field bound to a snake_case
 * JSON key. The model is made Parcelable by delegating both directions to
 * OtherSessionModelParcelablePlease. The fields are protected so that helper, in the same package,
 * can read and assign them directly. Only placeName, price and date have setters; the other fields
 * are filled by deserialization or unparceling.
 */
package ua.com.britetro.mariupol.events.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;
import com.google.gson.annotations.SerializedName;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

@ParcelablePlease
public class OtherSessionModel extends AbstractModel {

  @SerializedName("place_id")
  protected String placeId;
  @SerializedName("place_icon")
  protected String placeIcon;
  @SerializedName("place_name")
  protected String placeName;
  @SerializedName("place_url")
  protected String placeUrl;
  /**
   * The flag is kept as a String, not a boolean, so callers work with its text.
   */
  @SerializedName("place_is_commented")
  protected String commented;
  @SerializedName("when")
  protected String date;
  @SerializedName("price")
  protected String price;

  public String getPlaceId() {
    return placeId;
  }

  public String getPlaceIcon() {
    return placeIcon;
  }

  public String getPlaceName() {
    return placeName;
  }

  public String getPlaceUrl() {
    return placeUrl;
  }

  public String getCommented() {
    return commented;
  }

  public String getDate() {
    return date;
  }

  public String getPrice() {
    return price;
  }

  public void setPlaceName(String placeName) {
    this.placeName = placeName;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public void setDate(String date) {
    this.date = date;
  }

  /**
   * Recreates an instance by building an empty model and filling it in the helper's read order;
   * newArray only allocates the typed array.
   */
  public static final Parcelable.Creator<OtherSessionModel> CREATOR =
      new Parcelable.Creator<OtherSessionModel>() {
        @Override public OtherSessionModel createFromParcel(Parcel source) {
          OtherSessionModel target = new OtherSessionModel();
          OtherSessionModelParcelablePlease.readFromParcel(target, source);
          return target;
        }

        @Override public OtherSessionModel[] newArray(int size) {
          return new OtherSessionModel[size];
        }
      };

  @Override public void writeToParcel(Parcel dest, int flags) {
    OtherSessionModelParcelablePlease.writeToParcel(this, dest, flags);
  }

  /**
   * Only strings are written, so no special content flags are reported.
   */
  @Override public int describeContents() {
    return 0;
  }
}
