package ua.com.britetro.mariupol.photoreports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

/**
 * A place that has photo albums, as Gson reads it from the places list. Parcel writing and reading
 * are delegated to PhotoPlaceModelParcelablePlease.
 */
@ParcelablePlease
public class PhotoPlaceModel extends AbstractModel {

    public static final Parcelable.Creator<PhotoPlaceModel> CREATOR = new Parcelable.Creator<PhotoPlaceModel>() {
        @Override
        public PhotoPlaceModel createFromParcel(Parcel source) {
            PhotoPlaceModel target = new PhotoPlaceModel();
            PhotoPlaceModelParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public PhotoPlaceModel[] newArray(int size) {
            return new PhotoPlaceModel[size];
        }
    };

    protected String id;
    protected String name;
    protected String albumsCount;
    protected String icon;

    public PhotoPlaceModel() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAlbumsCount() {
        return albumsCount;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * The place's name: the places filter matches the typed text against it.
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PhotoPlaceModelParcelablePlease.writeToParcel(this, dest, flags);
    }
}
