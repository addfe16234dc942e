/*
 * Holds one event list item and answers the list's questions about it: whether it is a cinema
 * event, whether it has comments, and what text to share. Every field is filled from the server's
 * JSON, and parcelling goes through the generated helper. Subclasses reuse these protected fields.
 */
package ua.com.britetro.mariupol.events.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;
import com.google.gson.annotations.SerializedName;

import ua.com.britetro.mariupol.framework.base.AbstractModel;
import ua.com.britetro.mariupol.main.models.IMainBlockItem;
import ua.com.britetro.mariupol.main.models.IPromoBlockAssignedObject;

/**
 * An event of the "afisha" list, also the base of the full cinema and other event models. Gson
 * fills the fields. Parcel writing and reading are delegated to EventSimpleModelParcelablePlease,
 * whose field order the subclasses' parcelers repeat.
 */
@ParcelablePlease
public class EventSimpleModel extends AbstractModel implements IMainBlockItem, IPromoBlockAssignedObject {

    /**
     * The type of cinema events, the same value as EventViewFactory.CINEMA_TYPE.
     */
    private static final String CINEMA_TYPE = "1";

    /**
     * Rebuilds an event from a parcel by filling a blank instance, so the field order must match
     * what writeToParcel writes.
     */
    public static final Parcelable.Creator<EventSimpleModel> CREATOR = new Parcelable.Creator<EventSimpleModel>() {
        @Override
        public EventSimpleModel createFromParcel(Parcel source) {
            EventSimpleModel target = new EventSimpleModel();
            EventSimpleModelParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public EventSimpleModel[] newArray(int size) {
            return new EventSimpleModel[size];
        }
    };

    protected String id;

    protected String name;

    protected String icon;

    protected String resume;

    /**
     * "1" is a cinema event.
     */
    protected String type;

    @SerializedName("video_id")
    protected String videoId;

    protected String place;

    protected String url;

    @SerializedName("start_date")
    protected String startDate;

    /**
     * A JSON number. When the member is absent it keeps the int default 0, so hasComments returns
     * false.
     */
    @SerializedName("commentCount")
    protected int commentCount;

    @SerializedName("tickets")
    protected String ticketsUrl;

    public EventSimpleModel() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getResume() {
        return resume;
    }

    public String getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public boolean hasComments() {
        // A count of zero or less counts as no comments.
        return commentCount > 0;
    }

    public String getTicketsUrl() {
        return ticketsUrl;
    }

    public boolean isCinemaModel() {
        // Compared as a string, so a type of "1" matches but null or "01" does not.
        return CINEMA_TYPE.equals(type);
    }

    public String getShareText() {
        // The name and url are joined by a newline, e.g. "Concert" and "u" give "Concert\nu".
        return getName() + "\n" + url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        EventSimpleModelParcelablePlease.writeToParcel(this, dest, flags);
    }
}
