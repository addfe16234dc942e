/*
 * Describes which filter controls an estate search screen should offer: three string flags switch
 * the auto places, square and price filters on when they equal "1", and five StringPair lists hold
 * choices for area, rooms, floor, currency and operation. Helper methods test whether a list has
 * entries, turn a list into a String array for a list dialog, and look up a pair by its first or
 * second value. Parcel handling is delegated to EstateFilterFormModelParcelablePlease, which reads
 * and writes the fields in a fixed order.
 */
package ua.com.britetro.mariupol.estate.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.StringPair;
import ua.com.britetro.mariupol.framework.base.AbstractModel;

@ParcelablePlease
public class EstateFilterFormModel extends AbstractModel {

    /**
     * Compared case-insensitively with "1" by the isFilterWith methods; other values, such as "0",
     * mean the filter is off.
     */
    protected String autoplaces;
    protected String square;
    protected String price;
    /**
     * In each pair the first value is what getOptionById matches and the second is the label shown
     * in dialogs and matched by getOptionByName.
     */
    protected List<StringPair> areaOptions;
    protected List<StringPair> roomOptions;
    protected List<StringPair> floorOptions;
    protected List<StringPair> currencyOptions;
    protected List<StringPair> operationOptions;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        EstateFilterFormModelParcelablePlease.writeToParcel(this, dest, flags);
    }

    /**
     * Builds an empty model with the no-argument constructor, then lets the helper fill every
     * field from the parcel.
     */
    public static final Parcelable.Creator<EstateFilterFormModel> CREATOR = new Parcelable.Creator<EstateFilterFormModel>() {
        public EstateFilterFormModel createFromParcel(Parcel source) {
            EstateFilterFormModel target = new EstateFilterFormModel();
            EstateFilterFormModelParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public EstateFilterFormModel[] newArray(int size) {
            return new EstateFilterFormModel[size];
        }
    };

    /**
     * A null list and an empty list both count as having no options.
     */
    public boolean hasFloorOptions() {
        return !RTListUtil.isEmpty(floorOptions);
    }

    public boolean hasRoomOptions() {
        return !RTListUtil.isEmpty(roomOptions);
    }

    public boolean hasCurrencyOptions() {
        return !RTListUtil.isEmpty(currencyOptions);
    }

    public boolean hasAreaOptions() {
        return !RTListUtil.isEmpty(areaOptions);
    }

    public boolean isFilterWithAutoPlaces() {
        return autoplaces.equalsIgnoreCase("1");
    }

    public boolean isFilterWithSquare() {
        return square.equalsIgnoreCase("1");
    }

    public boolean hasOperationOptions() {
        return !RTListUtil.isEmpty(operationOptions);
    }

    public boolean isFilterWithPrice() {
        return price.equalsIgnoreCase("1");
    }

    /**
     * Puts the all string resource first, then each non-empty label in list order, so position 0
     * is the all choice and labels shift by one; pairs ("1","Sale") and ("2","") give [all,
     * "Sale"]. Because empty labels are skipped, a position maps straight back to the list only
     * when none was skipped. Returns null when there are no options.
     */
    public String[] getOperationOptionsForListDialog(Context context) {
        if (hasOperationOptions()) {
            List<String> list = new ArrayList<>();
            list.add(context.getString(R.string.all));

            for (StringPair pair : operationOptions) {
                if (!TextUtils.isEmpty(pair.getSecond())) {
                    list.add(pair.getSecond());
                }
            }
            String[] array = new String[list.size()];
            return list.toArray(array);
        } else {
            return null;
        }
    }

    /**
     * No leading entry is added here, so positions line up with the non-empty labels directly;
     * returns null when there are no options.
     */
    public String[] getCurrencyOptionsForListDialog(Context context) {
        if (hasCurrencyOptions()) {
            List<String> list = new ArrayList<>();

            for (StringPair pair : currencyOptions) {
                if (!TextUtils.isEmpty(pair.getSecond())) {
                    list.add(pair.getSecond());
                }
            }
            String[] array = new String[list.size()];
            return list.toArray(array);
        } else {
            return null;
        }
    }

    /**
     * Same shape as the operation array, but with the not_chosen string first, so position 0 means
     * no room count picked.
     */
    public String[] getRoomOptionsForListDialog(Context context) {
        if (hasRoomOptions()) {
            List<String> list = new ArrayList<>();
            list.add(context.getString(R.string.not_chosen));

            for (StringPair pair : roomOptions) {
                if (!TextUtils.isEmpty(pair.getSecond())) {
                    list.add(pair.getSecond());
                }
            }
            String[] array = new String[list.size()];
            return list.toArray(array);
        } else {
            return null;
        }
    }

    /**
     * Same as the room array: not_chosen first, then each non-empty floor label, or null with no
     * options.
     */
    public String[] getFloorOptionsForListDialog(Context context) {
        if (hasFloorOptions()) {
            List<String> list = new ArrayList<>();
            list.add(context.getString(R.string.not_chosen));

            for (StringPair pair : floorOptions) {
                if (!TextUtils.isEmpty(pair.getSecond())) {
                    list.add(pair.getSecond());
                }
            }
            String[] array = new String[list.size()];
            return list.toArray(array);
        } else {
            return null;
        }
    }

    /**
     * Returns the first pair whose label equals name ignoring case, so "sale" finds ("1","Sale");
     * returns null when the list is null or empty, the name is empty, or nothing matches.
     */
    public StringPair getOptionByName(List<StringPair> list, String name) {
        if (!RTListUtil.isEmpty(list) && !TextUtils.isEmpty(name)) {
            for (StringPair pair : list) {
                if (pair.getSecond().equalsIgnoreCase(name))
                    return pair;
            }
        }

        return null;
    }

    /**
     * Matches on the first value, ignoring case, with the same null results as getOptionByName for
     * an empty list, an empty id or no match.
     */
    public StringPair getOptionById(List<StringPair> list, String id) {
        if (!RTListUtil.isEmpty(list) && !TextUtils.isEmpty(id)) {
            for (StringPair pair : list) {
                if (pair.getFirst().equalsIgnoreCase(id))
                    return pair;
            }
        }

        return null;
    }

    public List<StringPair> getAreaOptions() {
        return areaOptions;
    }

    public void setAreaOptions(List<StringPair> areaOptions) {
        this.areaOptions = areaOptions;
    }

    public List<StringPair> getOperationOptions() {
        return operationOptions;
    }

    public void setOperationOptions(List<StringPair> operationOptions) {
        this.operationOptions = operationOptions;
    }

    public List<StringPair> getCurrencyOptions() {
        return currencyOptions;
    }

    public void setCurrencyOptions(List<StringPair> currencyOptions) {
        this.currencyOptions = currencyOptions;
    }

    public List<StringPair> getFloorOptions() {
        return floorOptions;
    }

    public void setFloorOptions(List<StringPair> floorOptions) {
        this.floorOptions = floorOptions;
    }

    public List<StringPair> getRoomOptions() {
        return roomOptions;
    }

    public void setRoomOptions(List<StringPair> roomOptions) {
        this.roomOptions = roomOptions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
