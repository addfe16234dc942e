/*
 * Describes a cinema event: it extends the shared event fields with film details mapped from JSON
 * by Gson and packs all of them into an Android Parcel. Parcelling runs through
 * CinemaEventModelParcelablePlease, which writes the inherited fields first and then the film
 * fields. A few getters turn raw values into display values, such as a localized minutes string or
 * a video thumbnail address. The search methods expose the name, description and blurred icon, so
 * the same object can appear in search results.
 */
package ua.com.britetro.mariupol.events.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hannesdorfmann.parcelableplease.annotation.Bagger;
import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;
import com.google.gson.annotations.SerializedName;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.utils.Logger;
import ua.com.britetro.mariupol.utils.StringListBagger;

@ParcelablePlease
public class CinemaEventModel extends EventSimpleModel implements IEventModel {

    @SerializedName("whatisit")
    protected String genre;
    @SerializedName("rezhisser")
    protected String producer;
    @SerializedName("actery")
    protected String actors;
    @SerializedName("time")
    protected String filmDuration;
    protected String description;
    @SerializedName("icon_blur")
    protected String iconForBlur;
    /**
     * The Bagger tells the parcel helper to pack this list with StringListBagger rather than a
     * built-in writer.
     */
    @SerializedName("photos")
    @Bagger(StringListBagger.class)
    protected ArrayList<String> photos;

    protected String budget;

    /**
     * Declared as a creator of EventSimpleModel, yet every object and array it makes is a
     * CinemaEventModel, so unparcelled items keep their film fields.
     */
    public static final Parcelable.Creator<EventSimpleModel> CREATOR = new Parcelable.Creator<EventSimpleModel>() {
        @Override
        public CinemaEventModel createFromParcel(Parcel source) {
            CinemaEventModel model = new CinemaEventModel();
            CinemaEventModelParcelablePlease.readFromParcel(model, source);
            return model;
        }

        @Override
        public EventSimpleModel[] newArray(int size) {
            return new CinemaEventModel[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order is set by CinemaEventModelParcelablePlease and must match its
        // readFromParcel, which the CREATOR uses.
        CinemaEventModelParcelablePlease.writeToParcel(this, dest, flags);
    }

    public String getDescription() {
        return description;
    }

    public String getIconForBlur() {
        return iconForBlur;
    }

    public String getProducer() {
        return producer;
    }

    public String getActors() {
        return actors;
    }

    public String getBudget() {
        return budget;
    }

    /**
     * Values of one to three characters that parse as integers go into the min_mask string: "120"
     * gives that string filled with 120. Anything else comes back raw: "2h" fails to parse, "1234"
     * is too long, and null or empty skips the block.
     */
    public String getFilmDuration(Context context) {
        if (!TextUtils.isEmpty(filmDuration) && filmDuration.length() > 0 && filmDuration.length() <= 3) {
            try {
                return context.getString(R.string.min_mask, Integer.parseInt(filmDuration));
            } catch (NumberFormatException e) {
                // A parse failure is only logged in debug builds and then falls through to return
                // the raw text.
                if (Config.DEBUG) Logger.d(e.toString());
            }
        }

        return filmDuration;
    }

    public String getGenre() {
        return genre;
    }

    /**
     * videoId is inherited from EventSimpleModel.
     */
    public boolean hasVideo() {
        return !TextUtils.isEmpty(videoId);
    }

    public boolean hasPhotos() {
        return !RTListUtil.isEmpty(photos);
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public boolean hasImage() {
        return !TextUtils.isEmpty(iconForBlur);
    }

    /**
     * The address is built by plain concatenation from the video id with no check; hasVideo
     * reports whether an id is present.
     */
    public String getVideoPreviewUrl() {
        return "http://img.youtube.com/vi/" + getVideoId() + "/0.jpg";
    }

    @Override
    public String getSearchTitle() {
        return getName();
    }

    @Override
    public String getSearchSummary() {
        return getDescription();
    }

    @Override
    public String getSearchIconUrl() {
        return getIconForBlur();
    }
}
