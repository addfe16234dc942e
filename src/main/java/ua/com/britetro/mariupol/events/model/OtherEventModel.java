/*
 * Describes a non-cinema event with a description, blurred icon and a list of session entries,
 * each with a place name, date and price. getFormattedSessions groups those entries by place into
 * a map of date–price pairs, built on first call and cached. The class also acts as the
 * ParcelBagger for that map type, and the Bagger annotation on the map field points back to it. So
 * the parcel helper uses this class's write and read to store the grouped map, alongside the other
 * fields that OtherEventModelParcelablePlease handles. The search methods return the name,
 * description and blurred icon, so the model can appear in search results.
 */
package ua.com.britetro.mariupol.events.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hannesdorfmann.parcelableplease.ParcelBagger;
import com.hannesdorfmann.parcelableplease.annotation.Bagger;
import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;
import com.google.gson.annotations.SerializedName;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ua.com.britetro.mariupol.base.StringPair;
import ua.com.britetro.mariupol.utils.Logger;

/**
 * Implementing ParcelBagger lets this class serve as the custom parcel encoder for its own
 * sessionsMap field.
 */
@ParcelablePlease
public class OtherEventModel extends EventSimpleModel
        implements IEventModel, ParcelBagger<HashMap<String, ArrayList<StringPair>>> {

    protected String description;
    @SerializedName("icon_blur")
    protected String iconForBlur;
    /**
     * Raw session entries from JSON; getFormattedSessions and getSessionByName both read from this
     * list.
     */
    @SerializedName("seanses")
    protected ArrayList<OtherSessionModel> sessions;
    /**
     * The Bagger annotation names this class, so the write and read methods below define this
     * field's parcel format.
     */
    @Bagger(OtherEventModel.class)
    protected HashMap<String, ArrayList<StringPair>> sessionsMap;

    public static final Parcelable.Creator<OtherEventModel> CREATOR = new Parcelable.Creator<OtherEventModel>() {
        @Override
        public OtherEventModel createFromParcel(Parcel source) {
            OtherEventModel model = new OtherEventModel();
            OtherEventModelParcelablePlease.readFromParcel(model, source);
            return model;
        }

        @Override
        public OtherEventModel[] newArray(int size) {
            return new OtherEventModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        OtherEventModelParcelablePlease.writeToParcel(this, dest, flags);
    }

    public boolean hasImage() {
        return !TextUtils.isEmpty(iconForBlur);
    }

    public String getDescription() {
        return description;
    }

    public String getIconForBlur() {
        return iconForBlur;
    }

    public ArrayList<OtherSessionModel> getSessions() {
        return sessions;
    }

    public void setSessions(ArrayList<OtherSessionModel> sessions) {
        this.sessions = sessions;
    }

    /**
     * Builds the map only when it is still null and sessions has entries, then returns the cached
     * map. For example, sessions (A,d1,p1), (B,d2,p2), (A,d3,p3) give A: [(d1,p1),(d3,p3)] and B:
     * [(d2,p2)]. Entries with an empty place name are skipped. Once built, the map does not pick
     * up later setSessions calls. It stays null if sessions was empty at the first call. HashMap
     * keeps no place order.
     */
    public HashMap<String, ArrayList<StringPair>> getFormattedSessions() {
        if (sessionsMap == null && !RTListUtil.isEmpty(sessions)) {
            sessionsMap = new HashMap<>();
            for (OtherSessionModel model : sessions) {
                String placeName = model.getPlaceName();
                if (!TextUtils.isEmpty(placeName)) {

                    if (!sessionsMap.isEmpty() && sessionsMap.containsKey(placeName)) {
                        // Pairs keep the order the sessions have in the list, within each place.
                        sessionsMap.get(placeName).add(new StringPair(model.getDate(), model.getPrice()));
                    } else {
                        ArrayList<StringPair> sessionsForPlace = new ArrayList<>();
                        sessionsForPlace.add(new StringPair(model.getDate(), model.getPrice()));
                        sessionsMap.put(placeName, sessionsForPlace);
                    }
                }
            }
        }
        return sessionsMap;
    }

    /**
     * Returns the first session whose place name equals name ignoring case, or null when none
     * match. A null name matches nothing, because equalsIgnoreCase(null) is false.
     */
    public OtherSessionModel getSessionByName(String name) {
        if (!RTListUtil.isEmpty(sessions)) {
            for (OtherSessionModel session : sessions) {
                if (session.getPlaceName() != null && session.getPlaceName().equalsIgnoreCase(name)) {
                    return session;
                }
            }
        }
        return null;
    }

    /**
     * Format: a presence byte; then the entry count; then per entry the key, a presence byte for
     * the list, the list size, and each pair's first and second strings. A null map or null list
     * costs one zero byte.
     */
    @Override
    public void write(HashMap<String, ArrayList<StringPair>> target, Parcel dest, int flags) {
        if (target == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(target.size());
            for (Map.Entry<String, ArrayList<StringPair>> stringPair : target.entrySet()) {
                dest.writeString(stringPair.getKey());
                if (stringPair.getValue() == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(stringPair.getValue().size());
                    for (StringPair pair : stringPair.getValue()) {
                        dest.writeString(pair.getFirst());
                        dest.writeString(pair.getSecond());
                    }
                }
            }
        }
    }

    /**
     * Mirrors write step by step, so entries with a null list come back as keys mapped to null.
     * Sizes and keys are logged on every read.
     */
    @Override
    public HashMap<String, ArrayList<StringPair>> read(Parcel source) {
        if (source.readByte() == 0) {
            return null;
        } else {
            HashMap<String, ArrayList<StringPair>> map = new HashMap<>();
            int size = source.readInt();
            Logger.d("size = " + size);
            for (int i = 0; i < size; i++) {
                String name = source.readString();
                Logger.d("name = " + name);
                ArrayList<StringPair> list;
                if (source.readByte() == 1) {
                    list = new ArrayList<>();
                    int listSize = source.readInt();
                    Logger.d("list = " + listSize);
                    for (int a = 0; a < listSize; a++) {
                        // Java evaluates arguments left to right, so the first readString fills
                        // the first value of the pair, as write stored it.
                        list.add(new StringPair(source.readString(), source.readString()));
                    }
                } else {
                    list = null;
                }

                map.put(name, list);
            }
            return map;
        }
    }

    @Override
    public String getSearchTitle() {
        return getName();
    }

    @Override
    public String getSearchSummary() {
        return getDescription();
    }

    @Override
    public String getSearchIconUrl() {
        return getIconForBlur();
    }

    /**
     * Zero means the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
