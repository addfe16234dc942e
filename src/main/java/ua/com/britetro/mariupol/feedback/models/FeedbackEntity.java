/*
 * Holds one feedback item: a CommentModel extended with rating categories, the user's rates per
 * category and a list of photo strings, passed between Android components as a Parcelable. Gson
 * fills userRateEntities from the "user_rates" JSON key, and the other lists from their field
 * names. The parcel constructor has to read in exactly the order writeToParcel writes: the
 * CommentModel part, then rates, then user rates, then photos.
 */
package ua.com.britetro.mariupol.feedback.models;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;

import ua.com.britetro.mariupol.comments.models.CommentModel;

public class FeedbackEntity extends CommentModel {

    /**
     * isFeedback is not part of the parcel layout, so an instance recreated from a parcel has it
     * false until setFeedback is called again.
     */
    private boolean isFeedback;
    private ArrayList<RateEntity> rates;

    @SerializedName("user_rates")
    private ArrayList<UserRateEntity> userRateEntities;

    private ArrayList<String> photos;

    public FeedbackEntity() {
    }

    public ArrayList<RateEntity> getRates() {
        return rates;
    }

    public ArrayList<UserRateEntity> getUserRateEntities() {
        return userRateEntities;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    protected FeedbackEntity(Parcel in) {
        super(in);
        rates = in.createTypedArrayList(RateEntity.CREATOR);
        userRateEntities = in.createTypedArrayList(UserRateEntity.CREATOR);
        // readStringList fills a list it is handed rather than returning one, so the list is
        // created first.
        photos = new ArrayList<>();
        in.readStringList(photos);
    }

    public boolean hasUserRates() {
        return !RTListUtil.isEmpty(userRateEntities);
    }

    public boolean isFeedback() {
        return isFeedback;
    }

    public boolean hasPhotos() {
        return !RTListUtil.isEmpty(photos);
    }

    public void setFeedback(boolean feedback) {
        isFeedback = feedback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(rates);
        dest.writeTypedList(userRateEntities);
        dest.writeStringList(photos);
    }

    public static final Creator<FeedbackEntity> CREATOR = new Creator<FeedbackEntity>() {
        @Override
        public FeedbackEntity createFromParcel(Parcel in) {
            return new FeedbackEntity(in);
        }

        @Override
        public FeedbackEntity[] newArray(int size) {
            return new FeedbackEntity[size];
        }
    };
}
