/*
 * Holds the server's reply after an advert is submitted: a success flag and three URLs. It can
 * pack the URLs into a Bundle for a payment step. It travels between components as a Parcelable,
 * and the Parcel constructor and writeToParcel share one field order.
 */
package ua.com.britetro.mariupol.board.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

public class AddAdvertResponseModel extends AbstractModel {

    private boolean success;

    private String failUrl;

    private String successUrl;

    private String paymentUrl;

    public AddAdvertResponseModel() {
    }

    public boolean isSuccess() {
        return success;
    }

    public String getFailUrl() {
        return failUrl;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    /**
     * An advert counts as paid whenever a payment URL is present; both null and "" mean free.
     */
    public boolean isPaidAdvert() {
        return !TextUtils.isEmpty(getPaymentUrl());
    }

    /**
     * Reads in the exact order writeToParcel wrote: the flag byte, then the fail, success and
     * payment URLs. Reordering either side shifts every string into the wrong field.
     */
    protected AddAdvertResponseModel(Parcel in) {
        this.success = in.readByte() != 0;
        this.failUrl = in.readString();
        this.successUrl = in.readString();
        this.paymentUrl = in.readString();
    }

    public Bundle toPaymentBundle() {
        final Bundle b = new Bundle();
        b.putString("extra_payment_url", getPaymentUrl());
        b.putString("extra_fail_url", getFailUrl());
        b.putString("extra_success_url", getSuccessUrl());

        return b;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(this.failUrl);
        dest.writeString(this.successUrl);
        dest.writeString(this.paymentUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AddAdvertResponseModel> CREATOR = new Parcelable.Creator<AddAdvertResponseModel>() {
        public AddAdvertResponseModel createFromParcel(Parcel source) {
            return new AddAdvertResponseModel(source);
        }

        public AddAdvertResponseModel[] newArray(int size) {
            return new AddAdvertResponseModel[size];
        }
    };
}
