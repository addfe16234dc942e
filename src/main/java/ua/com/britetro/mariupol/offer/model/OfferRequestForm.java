/*
 * Collects everything the user enters for an offer: tagged bitmaps, an optional attached
 * OfferFile, title, text, contact name, contacts and an OfferType. OfferRequest reads it to build
 * the upload. It takes parameters from formToParams, byte parts from getImages and getFile, and
 * the endpoint from isNews. Images are keyed by a tag the caller supplies, compared without regard
 * to case, so the UI can add and remove them by tag. The form is Parcelable, so it can be saved
 * and restored along with its bitmaps and file.
 */
package ua.com.britetro.mariupol.offer.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;

import ua.com.britetro.mariupol.framework.netutils.models.BaseRequestForm;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter;
import ua.com.britetro.mariupol.offer.OfferType;

public class OfferRequestForm extends BaseRequestForm {
    /**
     * Insertion order is kept, and it is the order in which photos are uploaded.
     */
    protected ArrayList<BitmapTagPair> mImages;
    protected OfferFile mFile;
    protected String mTitle;
    /**
     * Only the three annotated fields carry a request parameter name; mTitle, the images, the file
     * and the type have none.
     */
    @RequestParameter(name = "text")
    protected String mText;
    @RequestParameter(name = "name")
    protected String mContactName;
    @RequestParameter(name = "contacts")
    protected String mContacts;
    protected OfferType mOfferType;

    public OfferRequestForm() {
        mImages = new ArrayList<>();
    }

    /**
     * A tag already present in any letter case is ignored, so adding "IMG1" after "img1" keeps the
     * first bitmap.
     */
    public void addImage(String tag, Bitmap imageBitmap) {
        if (!containsImage(tag)) {
            mImages.add(new BitmapTagPair(imageBitmap, tag));
        }
    }

    /**
     * Stored tags must be non-null because equalsIgnoreCase is called on them. A null argument
     * simply matches nothing.
     */
    private boolean containsImage(String tag) {
        if (!RTListUtil.isEmpty(mImages)) {
            for (BitmapTagPair imagePair: mImages) {
                if (imagePair.getTag().equalsIgnoreCase(tag)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes only the first matching pair and returns at once. Continuing the for-each after
     * remove would risk a ConcurrentModificationException.
     */
    public void deleteImage(String tag) {
        if (!RTListUtil.isEmpty(mImages)) {
            for (BitmapTagPair imagePair: mImages) {
                if (imagePair.getTag().equalsIgnoreCase(tag)) {
                    mImages.remove(imagePair);
                    return;
                }
            }
        }
    }

    /**
     * Returns a new list of bitmaps in insertion order; changing that list leaves the form
     * untouched.
     */
    public ArrayList<Bitmap> getImages() {
        ArrayList<Bitmap> images = new ArrayList<>();
        for (BitmapTagPair imagePair: mImages) {
            images.add(imagePair.getImage());
        }
        return images;
    }

    public int getImagesCount() {
        return mImages.size();
    }

    public OfferFile getFile() {
        return mFile;
    }

    public void setFile(OfferFile file) {
        mFile = file;
    }

    public void removeFile() {
        mFile = null;
    }

    public boolean hasFile() {
        return mFile != null;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getContactName() {
        return mContactName;
    }

    public void setContactName(String contactName) {
        mContactName = contactName;
    }

    public String getContacts() {
        return mContacts;
    }

    public void setContacts(String contacts) {
        mContacts = contacts;
    }

    public OfferType getOfferType() {
        return mOfferType;
    }

    public void setOfferType(OfferType offerType) {
        this.mOfferType = offerType;
    }

    /**
     * Both checks are false when no type has been set.
     */
    public boolean isNews() {
        return mOfferType == OfferType.NEWS;
    }

    public boolean isEvent() {
        return mOfferType == OfferType.EVENT;
    }

    /**
     * Keeps a bitmap together with the tag the caller added it under, and parcels both, so the
     * form's image list survives a Parcel round trip.
     */
    static class BitmapTagPair implements Parcelable {
        private Bitmap image;
        private String tag;

        public BitmapTagPair(Bitmap image, String tag) {
            this.image = image;
            this.tag = tag;
        }

        public BitmapTagPair(Parcel in) {
            image = in.readParcelable(Bitmap.class.getClassLoader());
            tag = in.readString();
        }

        public static final Creator<BitmapTagPair> CREATOR = new Creator<BitmapTagPair>() {
            @Override
            public BitmapTagPair createFromParcel(Parcel in) {
                return new BitmapTagPair(in);
            }

            @Override
            public BitmapTagPair[] newArray(int size) {
                return new BitmapTagPair[size];
            }
        };

        @Override
        public String toString() {
            return "BitmapTagPair{" +
                    "image=" + image +
                    ", tag='" + tag + '\'' +
                    '}';
        }

        public Bitmap getImage() {
            return image;
        }

        public String getTag() {
            return tag;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(image, flags);
            dest.writeString(tag);
        }
    }

    /**
     * Field order here defines the Parcel layout and must stay identical to the Parcel constructor
     * below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mText);
        dest.writeString(mContactName);
        dest.writeString(mContacts);
        dest.writeTypedList(mImages);
        dest.writeSerializable(mOfferType);
        dest.writeParcelable(mFile, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OfferRequestForm> CREATOR = new Parcelable.Creator<OfferRequestForm>() {
        @Override
        public OfferRequestForm createFromParcel(Parcel source) {
            return new OfferRequestForm(source);
        }

        @Override
        public OfferRequestForm[] newArray(int size) {
            return new OfferRequestForm[size];
        }
    };

    /**
     * mImages is rebuilt from the typed list as a fresh ArrayList. When no file was written,
     * readParcelable yields null and hasFile reports false.
     */
    protected OfferRequestForm(Parcel in) {
        mTitle = in.readString();
        mText = in.readString();
        mContactName = in.readString();
        mContacts = in.readString();
        mImages = in.createTypedArrayList(BitmapTagPair.CREATOR);
        mOfferType = (OfferType) in.readSerializable();
        mFile = in.readParcelable(OfferFile.class.getClassLoader());
    }
}
