/*
 * Carries what the feed shows for one post: author, text, image, dates, comment count and like
 * state. Only likesCount and isLiked have setters, so these two are the values that can change
 * after parsing. LikeResult carries the same pair. CREATOR and writeToParcel use one helper, so a
 * post can travel in a Parcel and come back with the same fields.
 */
package ua.com.britetro.mariupol.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;
import com.google.gson.annotations.SerializedName;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

/**
 * One post of the live feed ("lenta"). Gson fills the fields; LentaParser sets the liked flag by
 * hand from "is_liked", so isLiked has no JSON name of its own. Parcel writing and reading are
 * delegated to LiveEntityParcelablePlease.
 */
@ParcelablePlease
public class LiveEntity extends AbstractModel {

    public static final Parcelable.Creator<LiveEntity> CREATOR = new Parcelable.Creator<LiveEntity>() {
        @Override
        public LiveEntity createFromParcel(Parcel source) {
            // The helper fills the fields of an existing object in place, so an empty instance has
            // to exist first.
            LiveEntity target = new LiveEntity();
            LiveEntityParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public LiveEntity[] newArray(int size) {
            return new LiveEntity[size];
        }
    };

    protected String id;

    @SerializedName("user_id")
    protected String userId;

    @SerializedName("user_name")
    protected String userName;

    protected String text;

    protected String image;

    /**
     * Kept as text, the way the like reply gives it.
     */
    @SerializedName("likes")
    protected String likesCount;

    /**
     * This raw value has no getter here; screens read formattedDate instead.
     */
    protected String date;

    @SerializedName("date_show")
    protected String formattedDate;

    @SerializedName("user_photo")
    protected String userPhoto;

    /**
     * Stays false until setIsLiked is called.
     */
    protected boolean isLiked;

    protected String url;

    /**
     * Unlike likesCount this is an int, so a missing key leaves 0.
     */
    @SerializedName("comments_count")
    protected int commentsCount;

    public LiveEntity() {
    }

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getLikesCount() {
        return likesCount;
    }

    /**
     * Takes the count as text, the same type LikeResult.getLikesCount returns, so a like reply's
     * value can be copied over unchanged.
     */
    public void setLikesCount(String likesCount) {
        this.likesCount = likesCount;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public String getUrl() {
        return url;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        LiveEntityParcelablePlease.writeToParcel(this, dest, flags);
    }
}
