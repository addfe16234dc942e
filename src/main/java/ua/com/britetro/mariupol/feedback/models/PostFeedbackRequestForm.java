/*
 * Collects the data for posting feedback on a page: page id and type, name, text, a token, rating
 * entries and tagged bitmaps. The form can be parceled so it survives being passed between
 * components. create() sets page id and type, and callers then add rates and images through
 * helpers that create each list lazily and skip duplicates. The five string fields carry
 * @RequestParameter names, while rates and images carry none. The parcel holds pageId, pageType,
 * userName, feedbackText, rates and images in that order; userToken is not in it, so it has to be
 * set again after unparceling.
 */
package ua.com.britetro.mariupol.feedback.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;

import ua.com.britetro.mariupol.framework.netutils.models.BaseRequestForm;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter;

public class PostFeedbackRequestForm extends BaseRequestForm {

    @RequestParameter(name = "horse")
    protected String userToken;
    @RequestParameter(name = "page_id")
    protected String pageId;
    @RequestParameter(name = "page_type")
    protected String pageType;
    @RequestParameter(name = "subs")
    protected String userName;
    @RequestParameter(name = "txt")
    protected String feedbackText;

    protected ArrayList<RateEntity> rates;
    protected ArrayList<BitmapTagPair> images;

    public static PostFeedbackRequestForm create(String pageId, String pageType) {
        PostFeedbackRequestForm form = new PostFeedbackRequestForm();
        form.setPageId(pageId);
        form.setPageType(pageType);
        return form;
    }

    public PostFeedbackRequestForm() {
    }

    /**
     * Reads fields in the order writeToParcel writes them. rates comes back null if a null list
     * was written, while images is always a list, because readList fills the one created here.
     */
    protected PostFeedbackRequestForm(Parcel in) {
        this.pageId = in.readString();
        this.pageType = in.readString();
        this.userName = in.readString();
        this.feedbackText = in.readString();
        this.rates = in.createTypedArrayList(RateEntity.CREATOR);
        this.images = new ArrayList<>();
        in.readList(this.images, BitmapTagPair.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pageId);
        dest.writeString(this.pageType);
        dest.writeString(this.userName);
        dest.writeString(this.feedbackText);
        dest.writeTypedList(this.rates);
        // writeList stores each BitmapTagPair as a Parcelable, so the bitmap data itself goes into
        // the parcel along with its tag.
        dest.writeList(this.images);
    }

    /**
     * Creates the list on first use and ignores a tag that is already present, comparing
     * case-insensitively. Adding "Photo1" and then "photo1" keeps only the first bitmap.
     */
    public void addImage(String tag, Bitmap image) {
        if (images == null) {
            images = new ArrayList<>();
        }
        if (!containsImage(tag)) images.add(new BitmapTagPair(image, tag));
    }

    private boolean containsImage(String tag) {
        if (!RTListUtil.isEmpty(images)) {
            for (BitmapTagPair pair : images) {
                if (pair.getTag().equalsIgnoreCase(tag)) return true;
            }
        }
        return false;
    }

    /**
     * Removes the first pair whose tag matches, ignoring case, and returns at once, because going
     * on with the for-each loop after remove could throw ConcurrentModificationException. Nothing
     * happens when no tag matches or the list is empty.
     */
    public void deleteImage(String tag) {
        if (!RTListUtil.isEmpty(images)) {
            for (BitmapTagPair pair : images) {
                if (pair.getTag().equalsIgnoreCase(tag)) {
                    images.remove(pair);
                    return;
                }
            }
        }
    }

    /**
     * Builds a new list of the bitmaps in insertion order, without their tags. It is empty, not
     * null, when no image was added, and changing it leaves the form untouched.
     */
    public ArrayList<Bitmap> getImages() {
        ArrayList<Bitmap> images = new ArrayList<>();
        if (this.images != null) for (BitmapTagPair imageTag : this.images) images.add(imageTag.getImage());
        return images;
    }

    public boolean hasRates() {
        return !RTListUtil.isEmpty(rates);
    }

    /**
     * A null rate is ignored and the list is created lazily. A rate that RTListUtil.contains
     * reports as already present is not added a second time.
     */
    public void addRate(RateEntity rate) {
        if (rate == null) return;
        if (rates == null) {
            rates = new ArrayList<>();
        }

        if (!RTListUtil.contains(rates, rate)) rates.add(rate);
    }

    /**
     * Pairs a bitmap with the tag that addImage, containsImage and deleteImage use to find it
     * again; it is parceled as the bitmap followed by the tag.
     */
    static class BitmapTagPair implements Parcelable {
        private Bitmap image;
        private String tag;

        BitmapTagPair(Bitmap image, String tag) {
            this.image = image;
            this.tag = tag;
        }

        BitmapTagPair(Parcel in) {
            image = in.readParcelable(Bitmap.class.getClassLoader());
            tag = in.readString();
        }

        public Bitmap getImage() {
            return image;
        }

        public String getTag() {
            return tag;
        }

        @Override
        public String toString() {
            return "BitmapTagPair{" +
                    "image=" + image +
                    ", tag='" + tag + '\'' +
                    '}';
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

        public static final Creator<BitmapTagPair> CREATOR = new Creator<BitmapTagPair>() {
            @Override
            public BitmapTagPair createFromParcel(Parcel source) {
                return new BitmapTagPair(source);
            }

            @Override
            public BitmapTagPair[] newArray(int size) {
                return new BitmapTagPair[size];
            }
        };
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFeedbackText() {
        return feedbackText;
    }

    public void setFeedbackText(String feedbackText) {
        this.feedbackText = feedbackText;
    }

    public ArrayList<RateEntity> getRates() {
        return rates;
    }

    /**
     * Stores the caller's list reference directly, so later addRate calls add into that same list.
     */
    public void setRates(ArrayList<RateEntity> rates) {
        this.rates = rates;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public static final Creator<PostFeedbackRequestForm> CREATOR = new Creator<PostFeedbackRequestForm>() {
        @Override
        public PostFeedbackRequestForm createFromParcel(Parcel source) {
            return new PostFeedbackRequestForm(source);
        }

        @Override
        public PostFeedbackRequestForm[] newArray(int size) {
            return new PostFeedbackRequestForm[size];
        }
    };
}
