/*
 * Holds the parameters of a comments listing request. Each annotated field is sent under the name
 * in its @RequestParameter, and page and limit also name a rule that matches one of the two
 * @RuleField booleans. setPage and setLimit each convert a number to text and flip both booleans,
 * so after either call exactly one of pagination and limit is switched on. The form is Parcelable
 * through the generated helper, which copies all six fields including the two flags.
 */
package ua.com.britetro.mariupol.comments.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import ua.com.britetro.mariupol.framework.netutils.models.BaseRequestForm;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RuleField;

@ParcelablePlease
public class GetCommentsRequestForm extends BaseRequestForm {

    @RequestParameter(name = "page_type") protected String pageType;
    @RequestParameter(name = "page_id") protected String itemId;
    @RequestParameter(name = "page", rules = "isPagination") protected String page;
    @RequestParameter(name = "limit", rules = "isLimitedRequest") protected String limit;


    /**
     * Both flags start false, so a fresh form has neither the page rule nor the limit rule active
     * until setPage or setLimit is called.
     */
    @RuleField(rule = "isLimitedRequest") protected boolean isLimitedRequest;
    @RuleField(rule = "isPagination") protected boolean isPagination;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        GetCommentsRequestFormParcelablePlease.writeToParcel(this, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getPage() {
        return page;
    }

    /**
     * Stores the number as text and switches the flags to pagination: setPage(3) leaves page "3",
     * isPagination true and isLimitedRequest false. Any earlier limit string stays in its field,
     * but its flag is off.
     */
    public void setPage(int page) {
        this.page = Integer.toString(page);
        this.isLimitedRequest = false;
        isPagination = true;

    }

    public String getLimit() {
        return limit;
    }

    /**
     * Mirror of setPage: setLimit(20) stores "20", turns isLimitedRequest on and isPagination off,
     * and keeps any old page string with its rule disabled.
     */
    public void setLimit(int limit) {
        this.limit = Integer.toString(limit);
        this.isLimitedRequest = true;
        isPagination = false;
    }

    /**
     * On unparceling, builds an empty instance and lets the helper fill every field in write
     * order.
     */
    public static final Parcelable.Creator<GetCommentsRequestForm> CREATOR = new Parcelable.Creator<GetCommentsRequestForm>() {
        @Override
        public GetCommentsRequestForm createFromParcel(Parcel source) {
            GetCommentsRequestForm target = new GetCommentsRequestForm();
            GetCommentsRequestFormParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public GetCommentsRequestForm[] newArray(int size) {
            return new GetCommentsRequestForm[size];
        }
    };
}
