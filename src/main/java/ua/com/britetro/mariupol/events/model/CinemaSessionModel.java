/*
 * Holds one venue's showings of a film: venue name, id, address, comment flag, ticket info and a
 * list of SessionInfo entries, all filled by Gson from JSON keys. Both the model and its nested
 * SessionInfo are Parcelable, each through its own generated helper class, so the whole tree can
 * be packed into a Parcel. SessionInfo keeps one showing's time, passed flag and format type as
 * strings. It maps known format codes to badge drawables, and any other value gives no badge.
 */
package ua.com.britetro.mariupol.events.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.framework.base.AbstractModel;

@ParcelablePlease
public class CinemaSessionModel extends AbstractModel {

    @SerializedName("place_name")
    protected String placeName;
    @SerializedName("place_id")
    protected String placeId;
    @SerializedName("place_url")
    protected String placeUrl;
    /**
     * Kept as text, not a boolean, so callers have to read the server's own value.
     */
    @SerializedName("place_is_commented")
    protected String placeIsCommented;
    protected String tickets;
    /**
     * Each SessionInfo in this list is written to the parcel by
     * CinemaSessionModelParcelablePlease, and read back with SessionInfo's class loader.
     */
    @SerializedName("seanses")
    protected List<SessionInfo> sessionInfoList;

    public CinemaSessionModel() {
    }

    /**
     * Rebuilds a model through CinemaSessionModelParcelablePlease.readFromParcel, which must read
     * fields in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<CinemaSessionModel> CREATOR = new Parcelable.Creator<CinemaSessionModel>() {
        @Override
        public CinemaSessionModel createFromParcel(Parcel source) {
            CinemaSessionModel model = new CinemaSessionModel();
            CinemaSessionModelParcelablePlease.readFromParcel(model, source);
            return model;
        }

        @Override
        public CinemaSessionModel[] newArray(int size) {
            return new CinemaSessionModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CinemaSessionModelParcelablePlease.writeToParcel(this, dest, flags);
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getPlaceUrl() {
        return placeUrl;
    }

    public String getPlaceIsCommented() {
        return placeIsCommented;
    }

    public String getTickets() {
        return tickets;
    }

    public List<SessionInfo> getSessionInfoList() {
        return sessionInfoList;
    }

    /**
     * Zero means the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One showing time, parcelled separately through SessionInfoParcelablePlease so that
     * Parcel.writeList can store it as a Parcelable element.
     */
    @ParcelablePlease
    public static class SessionInfo implements Parcelable {

        protected String time;
        protected String passed;
        protected String type;

        /**
         * Format codes the server can send in type. TYPE_NO has no case in getImageForType, so it
         * gets no badge.
         */
        public static final String TYPE_NO = "no";
        public static final String TYPE_3D = "3d";
        public static final String TYPE_4K = "4k";
        public static final String TYPE_4DX = "4dx";
        public static final String TYPE_IMAX_3d = "imax-3d";


        public static final Creator<SessionInfo> CREATOR = new Creator<SessionInfo>() {
            @Override
            public SessionInfo createFromParcel(Parcel source) {
                SessionInfo model = new SessionInfo();
                SessionInfoParcelablePlease.readFromParcel(model, source);
                return model;
            }

            @Override
            public SessionInfo[] newArray(int size) {
                return new SessionInfo[size];
            }
        };

        public SessionInfo() {

        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPassed() {
            return passed;
        }

        public void setPassed(String passed) {
            this.passed = passed;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Matching is exact and case sensitive. "3d" gives the three_d drawable and "imax-3d"
         * gives imax_three_d. "3D", "no", an unknown code, null or empty all give null, so callers
         * must handle a missing badge.
         */
        public Drawable getImageForType(Context context) {
            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case TYPE_3D:
                        return ContextCompat.getDrawable(context, R.drawable.three_d);
                    case TYPE_4K:
                        return ContextCompat.getDrawable(context, R.drawable.four_k);
                    case TYPE_4DX:
                        return ContextCompat.getDrawable(context, R.drawable.four_dx);
                    case TYPE_IMAX_3d:
                        return ContextCompat.getDrawable(context, R.drawable.imax_three_d);
                }
            }
            return null;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            SessionInfoParcelablePlease.writeToParcel(this, dest, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
