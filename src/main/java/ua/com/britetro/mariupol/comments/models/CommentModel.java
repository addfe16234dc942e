package ua.com.britetro.mariupol.comments.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;
import com.google.gson.annotations.SerializedName;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

/**
 * One comment of the "comments" array. A reply carries the comment it answers as parentComment.
 * Parcel writing and reading are delegated to CommentModelParcelablePlease; FeedbackEntity extends
 * this class and appends its own fields after these.
 */
@ParcelablePlease
public class CommentModel extends AbstractModel {

    public static final Parcelable.Creator<CommentModel> CREATOR = new Parcelable.Creator<CommentModel>() {
        @Override
        public CommentModel createFromParcel(Parcel source) {
            return new CommentModel(source);
        }

        @Override
        public CommentModel[] newArray(int size) {
            return new CommentModel[size];
        }
    };

    /**
     * Numeric, the comments adapter uses it as the row id.
     */
    protected String id;

    @SerializedName("page_id")
    protected String pageId;

    @SerializedName("page_type")
    protected String pageType;

    @SerializedName("user_name")
    protected String userName;

    @SerializedName("txt")
    protected String text;

    protected String votes;

    protected String date;

    @SerializedName("date_show")
    protected String formattedDate;

    @SerializedName("user_photo")
    protected String photoUrl;

    @SerializedName("parent")
    protected CommentModel parentComment;

    public CommentModel() {
    }

    protected CommentModel(Parcel in) {
        CommentModelParcelablePlease.readFromParcel(this, in);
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

    /**
     * The text with its HTML markup applied, or the text itself when it is empty.
     */
    public CharSequence getFormattedText() {
        if (!TextUtils.isEmpty(text)) {
            return Html.fromHtml(text);
        }
        return text;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public CommentModel getParentComment() {
        return parentComment;
    }

    public boolean hasParentComment() {
        return parentComment != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CommentModelParcelablePlease.writeToParcel(this, dest, flags);
    }
}
