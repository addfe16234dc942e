/*
 * Holds the server-supplied setup for the add-advert screen: a session id, category and
 * publication-period choices as id/name pairs, limits on categories and images, and the paid
 * services model. Choice lists become arrays of display names for list dialogs. A name picked
 * there is turned back into its id by a case-insensitive lookup over the same list. Parcelling is
 * delegated to BoardAddFormModelParcelablePlease.
 */
package ua.com.britetro.mariupol.board.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ua.com.britetro.mariupol.base.StringPair;
import ua.com.britetro.mariupol.board.model.payments.PaymentServicesModel;
import ua.com.britetro.mariupol.framework.base.AbstractModel;

@ParcelablePlease
public class BoardAddFormModel extends AbstractModel {

    /**
     * Gson fills this from the JSON key session_id; the other fields use Gson's default of
     * matching the field name.
     */
    @SerializedName("session_id")
    protected String sessionId;
    protected ArrayList<StringPair> categories;
    protected ArrayList<StringPair> publicationPeriod;
    protected int categoryLimit;
    protected int imagesLimit;
    protected PaymentServicesModel paymentService;

    public BoardAddFormModel() {
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public ArrayList<StringPair> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<StringPair> categories) {
        this.categories = categories;
    }

    /**
     * Returns null, not an empty array, when there are no categories. Otherwise it returns the
     * second element of each pair in list order, so index i of the dialog matches
     * categories.get(i).
     */
    public String[] getCategoriesForListDialog() {
        String[] categoriesArray = null;

        if (withCategories()) {
            categoriesArray = new String[categories.size()];

            for (int i = 0; i < categories.size(); i++) {
                categoriesArray[i] = categories.get(i).getSecond();
            }
        }

        return categoriesArray;
    }

    /**
     * Same shape as the category version: null when there are no periods, else each period's
     * second element in order.
     */
    public String[] getPublicationPeriodForListDialog() {
        String[] periodsArray = null;

        if (withPublicationPeriod()) {
            periodsArray = new String[publicationPeriod.size()];

            for (int i = 0; i < publicationPeriod.size(); i++) {
                periodsArray[i] = publicationPeriod.get(i).getSecond();
            }
        }

        return periodsArray;
    }

    public boolean withCategories() {
        return categories != null && !categories.isEmpty();
    }

    public boolean withPublicationPeriod() {
        return publicationPeriod != null && !publicationPeriod.isEmpty();
    }

    /**
     * True only for exactly one non-null period, such as a single pair with first "30" and second
     * "30 days"; two entries or a lone null entry give false.
     */
    public boolean withSinglePublicationPeriod() {
        return withPublicationPeriod() && publicationPeriod.size() == 1 && publicationPeriod.get(0) != null;
    }

    public ArrayList<StringPair> getPublicationPeriod() {
        return publicationPeriod;
    }

    public void setPublicationPeriod(ArrayList<StringPair> publicationPeriod) {
        this.publicationPeriod = publicationPeriod;
    }

    /**
     * Reverses getCategoriesForListDialog: for a pair with first "5" and second "Cars", the name
     * "cars" returns "5". The first match wins when names repeat, and an unknown name gives null.
     */
    public String findCategoryIdByName(String name) {
        for (StringPair categoryStringPair : categories) {
            if (categoryStringPair.getSecond().equalsIgnoreCase(name)) {
                return categoryStringPair.getFirst();
            }
        }

        return null;
    }

    /**
     * Same lookup over publication periods, returning the first element of the first pair whose
     * second element matches, ignoring case.
     */
    public String findPeriodIdByName(String name) {
        for (StringPair categoryStringPair : publicationPeriod) {
            if (categoryStringPair.getSecond().equalsIgnoreCase(name)) {
                return categoryStringPair.getFirst();
            }
        }

        return null;
    }

    public int getCategoryLimit() {
        return categoryLimit;
    }

    public void setCategoryLimit(int categoryLimit) {
        this.categoryLimit = categoryLimit;
    }

    public int getImagesLimit() {
        return imagesLimit;
    }

    public void setImagesLimit(int imagesLimit) {
        this.imagesLimit = imagesLimit;
    }

    public PaymentServicesModel getPaymentService() {
        return paymentService;
    }

    public void setPaymentService(PaymentServicesModel paymentService) {
        this.paymentService = paymentService;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        BoardAddFormModelParcelablePlease.writeToParcel(this, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BoardAddFormModel> CREATOR = new Parcelable.Creator<BoardAddFormModel>() {
        public BoardAddFormModel createFromParcel(Parcel source) {
            final BoardAddFormModel target = new BoardAddFormModel();
            BoardAddFormModelParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public BoardAddFormModel[] newArray(int size) {
            return new BoardAddFormModel[size];
        }
    };
}
