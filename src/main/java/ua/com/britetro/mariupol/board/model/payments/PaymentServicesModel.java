/*
 * Wraps the list of paid ad services together with the currency they are priced in, and makes both
 * Parcelable so the set can move between screens. getServiceList never returns null and gives an
 * empty list instead. hasAvailableServices reports whether at least one entry passes
 * AdsService.isValidService.
 */
package ua.com.britetro.mariupol.board.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

public class PaymentServicesModel extends AbstractModel {

    private List<AdsService> serviceList;
    private String currency;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written before the currency, and the Parcel constructor reads them back in
        // the same order.
        dest.writeTypedList(this.serviceList);
        dest.writeString(this.currency);
    }

    public PaymentServicesModel() {
    }

    public PaymentServicesModel(List<AdsService> serviceList) {
        this.serviceList = serviceList;
    }

    public List<AdsService> getServiceList() {
        // The list from Collections.emptyList cannot be modified, so callers must not add to the
        // result when no list was set.
        if (serviceList == null) {
            return Collections.emptyList();
        }
        return serviceList;
    }

    public void setServiceList(List<AdsService> serviceList) {
        this.serviceList = serviceList;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Returns false for a null or empty list. Otherwise it counts the services that pass
     * isValidService; a list holding FREE and one complete service gives a count of 1 and so true.
     */
    public boolean hasAvailableServices() {
        if (RTListUtil.isEmpty(serviceList)) {
            return false;
        }
        int validServicesCount =  0;
        for (AdsService service : serviceList) {
            if (service.isValidService()) {
                validServicesCount++;
            }
        }
        return validServicesCount > 0;
    }

    protected PaymentServicesModel(Parcel in) {
        this.serviceList = in.createTypedArrayList(AdsService.CREATOR);
        this.currency = in.readString();
    }

    @Override
    public String toString() {
        return "PaymentServicesModel{" +
                "serviceList=" + serviceList +
                '}';
    }

    public static final Parcelable.Creator<PaymentServicesModel> CREATOR = new Parcelable.Creator<PaymentServicesModel>() {
        @Override
        public PaymentServicesModel createFromParcel(Parcel source) {
            return new PaymentServicesModel(source);
        }

        @Override
        public PaymentServicesModel[] newArray(int size) {
            return new PaymentServicesModel[size];
        }
    };
}
