/*
 * Holds one paid ad service for the payment screen: its display texts, a numeric service id and
 * its tariffs, all carried between Android components through Parcel. writeToParcel and the Parcel
 * constructor handle the same eight fields in the same order, so any new field must go into both
 * at the same position. isValidService decides whether a service is complete enough to be offered.
 * A shared FREE instance marks the no-payment choice by its ads type name alone.
 */
package ua.com.britetro.mariupol.board.model.payments;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

public class AdsService extends AbstractModel {

    /**
     * Shared instance whose only set field is adsTypeName, filled in by the static block at the
     * end of the class. Its serviceId stays 0 and its tariff list stays null, so isValidService
     * returns false for it.
     */
    public static final AdsService FREE = new AdsService();

    private String name;
    private int serviceId;
    /**
     * Null until set. The Parcel constructor rebuilds it through AdsTariff.CREATOR, so tariffs
     * must be Parcelable too.
     */
    private ArrayList<AdsTariff> tariffList;

    private String serviceName;
    private String tariffName;
    private String adsTypeName;
    private String description;
    private String info;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public ArrayList<AdsTariff> getTariffList() {
        return tariffList;
    }

    public void setTariffList(ArrayList<AdsTariff> tariffList) {
        this.tariffList = tariffList;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getTariffName() {
        return tariffName;
    }

    public void setTariffName(String tariffName) {
        this.tariffName = tariffName;
    }

    public String getAdsTypeName() {
        return adsTypeName;
    }

    public void setAdsTypeName(String adsTypeName) {
        this.adsTypeName = adsTypeName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A service is valid only when its service, ads type and tariff names are non-empty, it has at
     * least one tariff and its id is non-zero. For example, a service with id 5 and every name set
     * but an empty tariff list is rejected.
     */
    public boolean isValidService() {
        return !TextUtils.isEmpty(serviceName) && !TextUtils.isEmpty(adsTypeName) &&
                !TextUtils.isEmpty(tariffName) && !RTListUtil.isEmpty(tariffList) && serviceId != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the parcel format, and the Parcel constructor below must read in
        // exactly this order.
        dest.writeString(this.name);
        dest.writeInt(this.serviceId);
        dest.writeTypedList(this.tariffList);
        dest.writeString(this.serviceName);
        dest.writeString(this.tariffName);
        dest.writeString(this.adsTypeName);
        dest.writeString(this.description);
        dest.writeString(this.info);
    }

    public AdsService() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; one field out of place would
     * shift every field after it.
     */
    protected AdsService(Parcel in) {
        this.name = in.readString();
        this.serviceId = in.readInt();
        this.tariffList = in.createTypedArrayList(AdsTariff.CREATOR);
        this.serviceName = in.readString();
        this.tariffName = in.readString();
        this.adsTypeName = in.readString();
        this.description = in.readString();
        this.info = in.readString();
    }

    @Override
    public String toString() {
        return "AdsService{" +
                "name='" + name + '\'' +
                ", serviceId=" + serviceId +
                ", serviceName='" + serviceName + '\'' +
                ", tariffName='" + tariffName + '\'' +
                ", adsTypeName='" + adsTypeName + '\'' +
                ", tariffList=" + tariffList +
                '}';
    }

    public static final Parcelable.Creator<AdsService> CREATOR = new Parcelable.Creator<AdsService>() {
        @Override
        public AdsService createFromParcel(Parcel source) {
            return new AdsService(source);
        }

        @Override
        public AdsService[] newArray(int size) {
            return new AdsService[size];
        }
    };

    static {
        // Runs after FREE exists, because static initializers run in textual order and FREE is
        // declared above this block.
        FREE.setAdsTypeName("adsFree");
    }
}
