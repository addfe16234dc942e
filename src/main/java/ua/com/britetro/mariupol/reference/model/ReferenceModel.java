/*
 * Holds one reference entry (a name, addresses with coordinates, phones with comments and working
 * time) and moves it between JSON parsing, a database table named Reference, parcels and map
 * points. Addresses and phones have two forms: the map and list filled by the parser, and JSON
 * strings in the address and phones columns. pack() writes the collections into the strings before
 * storage. The getters and with* checks unpack the strings back when the collection is null or
 * empty. Parcels carry the name, the collections and working time, but not _id or the packed
 * strings.
 */
package ua.com.britetro.mariupol.reference.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import eu.livotov.labs.android.sorm.annotations.Column;
import eu.livotov.labs.android.sorm.annotations.Entity;
import eu.livotov.labs.android.sorm.annotations.Id;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import ua.com.britetro.mariupol.base.StringPair;
import ua.com.britetro.mariupol.common.models.GeoPoint;
import ua.com.britetro.mariupol.common.models.GeoPointUIBindingOptions;
import ua.com.britetro.mariupol.framework.base.AbstractModel;

@Entity(table = "Reference")
public class ReferenceModel extends AbstractModel {

    private static final Gson GSON = new Gson();

    /**
     * TypeToken keeps the generic type, so Gson rebuilds a list of StringPair rather than a list
     * of generic maps; TYPE_ADDRESS does the same for the map.
     */
    private static final Type TYPE_PHONES = new TypeToken<ArrayList<StringPair>>() {
    }.getType();

    private static final Type TYPE_ADDRESS = new TypeToken<HashMap<String, StringPair>>() {
    }.getType();

    /**
     * Delegates to the Parcel constructor, which must read fields in the order writeToParcel
     * writes them.
     */
    public static final Parcelable.Creator<ReferenceModel> CREATOR =
            new Parcelable.Creator<ReferenceModel>() {
                @Override
                public ReferenceModel createFromParcel(Parcel source) {
                    return new ReferenceModel(source);
                }

                @Override
                public ReferenceModel[] newArray(int size) {
                    return new ReferenceModel[size];
                }
            };

    /**
     * Database key; it is not parcelled, so a copy made from a Parcel has _id 0.
     */
    @Id
    @Column(name = "_id")
    protected long _id;

    ///JSON fields///

    @Expose
    @Column(name = "name")
    protected String name;

    //this field is filled when data parsed
    protected HashMap<String, StringPair> addressMap;

    @Column(name = "address")
    private String address;

    //this field is filled when data parsed
    protected ArrayList<StringPair> phonesList;

    /**
     * JSON text of phonesList, written by pack() and read back by unpackPhones().
     */
    @Column(name = "phones")
    private String phones;

    @Expose
    @SerializedName("time_work")
    @Column(name = "work_time")
    protected String workTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * If unpacking finds no stored text, the current value, null or empty, is returned unchanged.
     */
    public HashMap<String, StringPair> getAddressMap() {
        if(addressMap == null || addressMap.isEmpty()){
            unpackAddress();
        }
        return addressMap;
    }

    public void setAddressMap(HashMap<String, StringPair> addressMap) {
        this.addressMap = addressMap;
    }

    public ArrayList<StringPair> getPhonesList() {
        if (phonesList == null || phonesList.isEmpty()) {
            unpackPhones();
        }
        return phonesList;
    }

    public void setPhonesList(ArrayList<StringPair> phonesList) {
        this.phonesList = phonesList;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    /**
     * Read order is name, address flag, then size and key/value pairs, phone flag and list, then
     * working time; any flag other than 0x01 gives null.
     */
    protected ReferenceModel(Parcel in) {
        name = in.readString();
        if (in.readByte() == 0x01) {
            addressMap = new HashMap<String, StringPair>();
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                String key = in.readString();
                StringPair value = (StringPair) in.readValue(StringPair.class.getClassLoader());
                addressMap.put(key, value);
            }
        } else {
            addressMap = null;
        }

        if (in.readByte() == 0x01) {
            phonesList = new ArrayList<>();
            in.readList(phonesList, StringPair.class.getClassLoader());
        } else {
            phonesList = null;
        }
        workTime = in.readString();
    }

    public ReferenceModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // The flag byte separates null from empty: an empty map is written as 0x01 followed by
        // size 0.
        if (addressMap == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(addressMap.size());
            for (Map.Entry<String, StringPair> entry : addressMap.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeValue(entry.getValue());
            }
        }
        if (phonesList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(phonesList);
        }
        dest.writeString(workTime);
    }

    /**
     * Unpacks first, so a model loaded from the database with only the phones column set reports
     * true.
     */
    public boolean withPhones() {
        if (phonesList == null || phonesList.isEmpty()) {
            unpackPhones();
        }
        return phonesList != null && !phonesList.isEmpty();
    }

    public boolean withAddress() {
        if (addressMap == null || addressMap.isEmpty()) {
            unpackAddress();
        }
        return addressMap != null && !addressMap.isEmpty();
    }

    /**
     * Call before storing. Only non-empty collections overwrite the strings, so an empty or null
     * list leaves any earlier phones text in place. Returns this for chaining.
     */
    public ReferenceModel pack() {
        if (phonesList != null && !phonesList.isEmpty()) {
            phones = GSON.toJson(phonesList);
        }
        if (addressMap != null && !addressMap.isEmpty()) {
            address = GSON.toJson(addressMap);
        }
        return this;
    }

    /**
     * Leaves phonesList unchanged when there is no stored text.
     */
    private void unpackPhones() {
        if (!TextUtils.isEmpty(phones)) {
            phonesList = GSON.fromJson(phones, TYPE_PHONES);
        }
    }

    private void unpackAddress() {
        if (!TextUtils.isEmpty(address)) {
            addressMap = GSON.fromJson(address, TYPE_ADDRESS);
        }
    }

    /**
     * One slot per phone: number and comment are joined by a newline when both are non-empty, the
     * number appears alone when only it is set, and the slot is null when the number is empty. For
     * example ("123", "desk") gives 123, a newline, then desk, while ("", "desk") gives null.
     */
    public String[] getPhonesForDialog() {
        String[] phones;
        if (getPhonesList() == null) {
            return new String[0];
        } else {
            phones = new String[getPhonesList().size()];
            for (int i = 0; i < getPhonesList().size(); i++) {
                if (!TextUtils.isEmpty(getPhonesList().get(i).getFirst()) && !TextUtils.isEmpty(getPhonesList().get(i).getSecond())) {
                    phones[i] = String.format("%s\n%s", getPhonesList().get(i).getFirst(), getPhonesList().get(i).getSecond());
                } else if (!TextUtils.isEmpty(getPhonesList().get(i).getFirst())) {
                    phones[i] = getPhonesList().get(i).getFirst();
                }
            }
            return phones;
        }
    }

    /**
     * @param dictionary address name used as the key in the address map
     * @return a map point for the address, or null if its coordinates or the name are missing
     */
    public GeoPoint createDataForMap(String dictionary) {
        // Reads the addressMap field directly, without unpacking; the pair's first value is the
        // longitude and the second the latitude, as the parser stores them.
        StringPair geo = this.addressMap.get(dictionary);
        if (geo != null && !TextUtils.isEmpty(geo.getFirst()) && !TextUtils.isEmpty(geo.getSecond()) && !TextUtils.isEmpty(name)) {
            return GeoPoint.from(geo.getFirst(), geo.getSecond(), name, dictionary, this, false).addUIOptions(buildUIOptions());
        } else {
            return null;
        }
    }

    /**
     * Phone strings come from getPhonesForDialog, so the list can hold null slots.
     */
    private GeoPointUIBindingOptions buildUIOptions() {
        GeoPointUIBindingOptions.Builder optionsBuilder = new GeoPointUIBindingOptions.Builder();
        optionsBuilder.withPhones(Arrays.asList(getPhonesForDialog()));
        optionsBuilder.withWorkingTimes(getWorkTime());
        return optionsBuilder.build();
    }

    public boolean isValidDataForMap(String dictionary) {
        // Same test as createDataForMap, so true means that method returns a point for this name.
        StringPair geo = this.addressMap.get(dictionary);
        return geo != null && !TextUtils.isEmpty(geo.getFirst()) && !TextUtils.isEmpty(geo.getSecond()) && !TextUtils.isEmpty(name);
    }


    @Override
    public String toString() {
        return "ReferenceModel{" +
                ", name='" + name + '\'' +
                ", addressMap=" + addressMap +
                ", address='" + address + '\'' +
                ", phonesList=" + phonesList +
                ", phones='" + phones + '\'' +
                ", workTime='" + workTime + '\'' +
                '}';
    }
}
