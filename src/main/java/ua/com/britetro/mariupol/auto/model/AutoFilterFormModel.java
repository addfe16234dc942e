/*
 * Holds the choices for the car filter screen: marks with their models, currencies as id and name
 * pairs, and a cached year list. It turns them into string arrays for list dialogs and maps a
 * chosen row or name back to the object or id. Mark and model dialogs put an "All" row at index 0
 * and skip entries with an empty name, and the index lookups apply the same skip so row numbers
 * line up. Parceling is delegated to AutoFilterFormModelParcelablePlease.
 */
package ua.com.britetro.mariupol.auto.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.StringPair;
import ua.com.britetro.mariupol.framework.base.AbstractModel;

@ParcelablePlease
public class AutoFilterFormModel extends AbstractModel {

    protected ArrayList<AutoMark> autoMarks;
    protected ArrayList<StringPair> currency;

    protected ArrayList<String> years;

    /**
     * Ids are compared ignoring case. Returns null when there are no marks, the id is empty, or
     * nothing matches.
     */
    public AutoMark getMarkById(String id) {
        if (withAutoMarks() && !TextUtils.isEmpty(id)) {
            for (final AutoMark autoMark : autoMarks) {
                if (autoMark.getId().equalsIgnoreCase(id))
                    return autoMark;
            }
        }
        return null;
    }

    public AutoModel getModelById(AutoMark mark, String id) {
        if (mark != null && !TextUtils.isEmpty(id) && mark.withAutoModels()) {
            for (final AutoModel autoModel : mark.getModels()) {
                if (autoModel.getId().equalsIgnoreCase(id))
                    return autoModel;
            }
        }
        return null;
    }

    /**
     * The mark shown in row which of getMarksForListDialog, where row 0 is "All".
     */
    public AutoMark getMarkForListDialog(int which) {
        // Counts down only on named marks, matching the skip in getMarksForListDialog. For
        // example, which = 2 returns the second mark with a non-empty name; which = 0 goes
        // negative at once, never reaches 0, and returns null.
        for (AutoMark autoMark : autoMarks) {
            if (!TextUtils.isEmpty(autoMark.getName()) && --which == 0)
                return autoMark;
        }
        return null;
    }

    /**
     * The model shown in row which of getModelsForListDialog, where row 0 is "All".
     */
    public AutoModel getModelForListDialog(AutoMark selectedMark, int which) {
        // Same countdown as getMarkForListDialog: row 1 is the first named model, and row 0 yields
        // null.
        for (AutoModel autoModel : selectedMark.getModels()) {
            if (!TextUtils.isEmpty(autoModel.getName()) && --which == 0)
                return autoModel;
        }
        return null;
    }

    /**
     * Looks up the display name (second) for a currency id (first), ignoring case; returns null if
     * it is not found.
     */
    public String getCurrencyById(String id) {
        if (!RTListUtil.isEmpty(currency) && !TextUtils.isEmpty(id)) {
            for (final StringPair stringPair : currency) {
                if (stringPair.getFirst().equalsIgnoreCase(id))
                    return stringPair.getSecond();
            }
        }
        return null;
    }

    /**
     * Fills the list only on the first call and then reuses it, so the "All" label comes from the
     * first context passed in. The entries are "All", then every year from the current one down to
     * 1951, then 1950, 1945, and so on down to 1905 in steps of 5.
     */
    public String[] generateYears(Context context) {
        if (years==null) {
            years = new ArrayList<>();
            years.add(context.getString(R.string.all));

            int year = Calendar.getInstance().get(Calendar.YEAR);
            for (int i = year; i > 1950; i--) {
                years.add(Integer.toString(i));
            }

            // The bound is exclusive, so 1900 itself is never added and 1905 is the last entry.
            for (int i = 1950; i > 1900; i -= 5) {
                years.add(Integer.toString(i));
            }

        }

        String[] itemsArray = new String[years.size()];
        itemsArray = years.toArray(itemsArray);

        return itemsArray;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AutoFilterFormModelParcelablePlease.writeToParcel(this, dest, flags);
    }

    public ArrayList<String> getYears() {
        return years;
    }

    public ArrayList<AutoMark> getAutoMarks() {
        return autoMarks;
    }

    /**
     * Index 0 is the "All" label, and marks with empty names are left out; getMarkForListDialog
     * maps a row back to its mark. Returns null when there are no marks.
     */
    public String[] getMarksForListDialog(Context context) {
        if (withAutoMarks()) {
            final List<String> itemsList = new ArrayList<>();
            itemsList.add(context.getString(R.string.all));
            for (AutoMark autoMark : autoMarks) {
                if (!TextUtils.isEmpty(autoMark.getName()))
                    itemsList.add(autoMark.getName());
            }
            final String[] itemsArray = new String[itemsList.size()];
            return itemsList.toArray(itemsArray);
        } else
            return null;
    }

    /**
     * Unlike the mark and model lists, this one has no "All" row; a chosen name is turned back
     * into an id through getCurrencyIdByName.
     */
    public String[] getCurrencyForListDialog() {
        if (withCurrency()) {
            final List<String> itemsList = new ArrayList<>();
            for (StringPair pair : currency) {
                if (!TextUtils.isEmpty(pair.getSecond()))
                    itemsList.add(pair.getSecond());
            }
            final String[] itemsArray = new String[itemsList.size()];
            return itemsList.toArray(itemsArray);
        } else
            return null;
    }

    /**
     * Reverses getCurrencyForListDialog by matching the shown name, ignoring case, and returns the
     * first matching id.
     */
    public String getCurrencyIdByName(String name) {
        if (withCurrency()) {
            for (StringPair pair : currency) {
                if (name.equalsIgnoreCase(pair.getSecond()))
                    return pair.getFirst();
            }
        }
        return null;
    }


    /**
     * Returns null when no mark is given or the mark has no models; otherwise "All" comes first,
     * followed by the named models.
     */
    public String[] getModelsForListDialog(AutoMark selectedMark, Context context) {
        if (selectedMark != null && selectedMark.withAutoModels()) {
            final List<String> itemsList = new ArrayList<>();
            itemsList.add(context.getString(R.string.all));
            for (AutoModel autoModel : selectedMark.getModels()) {
                if (!TextUtils.isEmpty(autoModel.getName()))
                    itemsList.add(autoModel.getName());
            }
            final String[] itemsArray = new String[itemsList.size()];
            return itemsList.toArray(itemsArray);
        } else
            return null;
    }

    public void setAutoMarks(ArrayList<AutoMark> autoMarks) {
        this.autoMarks = autoMarks;
    }

    public ArrayList<StringPair> getCurrency() {
        return currency;
    }

    public void setCurrency(ArrayList<StringPair> currency) {
        this.currency = currency;
    }

    public boolean withAutoMarks() {
        return !RTListUtil.isEmpty(autoMarks);
    }

    public boolean withCurrency() {
        return !RTListUtil.isEmpty(currency);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    public static final Creator<AutoFilterFormModel> CREATOR = new Creator<AutoFilterFormModel>() {
        @Override
        public AutoFilterFormModel createFromParcel(Parcel source) {
            AutoFilterFormModel target = new AutoFilterFormModel();
            AutoFilterFormModelParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public AutoFilterFormModel[] newArray(int size) {
            return new AutoFilterFormModel[size];
        }
    };
}
