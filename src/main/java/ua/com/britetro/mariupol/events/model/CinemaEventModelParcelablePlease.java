/*
 * Copies every CinemaEventModel field to and from a Parcel in one fixed order. The eleven
 * inherited EventSimpleModel fields come first, in the same order EventSimpleModelParcelablePlease
 * uses, then the film fields, and last the photo list through StringListBagger.
 */
package ua.com.britetro.mariupol.events.model;

import android.os.Parcel;

import ua.com.britetro.mariupol.utils.StringListBagger;

public class CinemaEventModelParcelablePlease {

    public static void writeToParcel(CinemaEventModel target, Parcel dest, int flags) {
        dest.writeString(target.id);
        dest.writeString(target.name);
        dest.writeString(target.icon);
        dest.writeString(target.resume);
        dest.writeString(target.type);
        dest.writeString(target.videoId);
        dest.writeString(target.place);
        dest.writeString(target.url);
        dest.writeString(target.startDate);
        // commentCount is the only primitive field and is written as an int between the strings;
        // the reader must take it at this same spot.
        dest.writeInt(target.commentCount);
        dest.writeString(target.ticketsUrl);
        dest.writeString(target.description);
        dest.writeString(target.iconForBlur);
        dest.writeString(target.producer);
        dest.writeString(target.actors);
        dest.writeString(target.budget);
        dest.writeString(target.filmDuration);
        dest.writeString(target.genre);
        // The photo list goes last, so its encoding length cannot shift the positions of the fixed
        // fields before it.
        new StringListBagger().write(target.photos, dest, flags);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; a field added to one method
     * without the other misaligns every value after it.
     */
    public static void readFromParcel(CinemaEventModel target, Parcel in) {
        target.id = in.readString();
        target.name = in.readString();
        target.icon = in.readString();
        target.resume = in.readString();
        target.type = in.readString();
        target.videoId = in.readString();
        target.place = in.readString();
        target.url = in.readString();
        target.startDate = in.readString();
        target.commentCount = in.readInt();
        target.ticketsUrl = in.readString();
        target.description = in.readString();
        target.iconForBlur = in.readString();
        target.producer = in.readString();
        target.actors = in.readString();
        target.budget = in.readString();
        target.filmDuration = in.readString();
        target.genre = in.readString();
        target.photos = new StringListBagger().read(in);
    }
}
