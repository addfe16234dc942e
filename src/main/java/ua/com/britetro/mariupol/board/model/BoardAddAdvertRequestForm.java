/*
 * Collects what a user enters to post an advert, and through the RequestParameter annotations maps
 * each text field to the request parameter name given beside it. Besides the text fields it keeps
 * a tag-keyed list of bitmaps, the chosen category ids, and a map from chosen paid services to
 * list positions; none of these three carries a RequestParameter annotation. create fills in the
 * token of a logged-in user. The form moves between components as a Parcelable by delegating to
 * BoardAddAdvertRequestFormParcelablePlease, which reads and writes the fields directly.
 */
package ua.com.britetro.mariupol.board.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.Bagger;
import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ua.com.britetro.mariupol.board.model.payments.AdsService;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.framework.netutils.models.BaseRequestForm;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter;
import ua.com.britetro.mariupol.utils.AdsMapBagger;

@ParcelablePlease
public class BoardAddAdvertRequestForm extends BaseRequestForm {

    @RequestParameter(name = "name")
    protected String advertTitle;

    @RequestParameter(name = "txt")
    protected String advertText;

    @RequestParameter(name = "phone")
    protected String contactPhone;

    @RequestParameter(name = "email")
    protected String contactEmail;

    @RequestParameter(name = "contact")
    protected String contactName;

    /**
     * Kept as a String, not a boolean, so it carries whatever text the caller sets.
     */
    @RequestParameter(name = "hidden_email")
    protected String isHideEmail;

    @RequestParameter(name = "period")
    protected String publicationPeriod;

    @RequestParameter(name = "session_id")
    protected String sessionId;

    protected ArrayList<String> categoriesId;

    /**
     * Starts as an empty list so addImage and getImagesCount work on a fresh form; addImage keeps
     * its tags unique, ignoring case.
     */
    protected ArrayList<BitmapTagPair> images = new ArrayList<>();

    @RequestParameter(name = "horse")
    protected String userToken;

    /**
     * Written and read through AdsMapBagger when the form is parcelled. Each service maps to the
     * list position the user picked for it.
     */
    @Bagger(AdsMapBagger.class)
    protected HashMap<AdsService, Integer> paymentServicesMap = new HashMap<>();

    /**
     * With a null AuthManager or no logged-in user, the token stays null.
     */
    public static BoardAddAdvertRequestForm create(AuthManager authManager) {
        BoardAddAdvertRequestForm form = new BoardAddAdvertRequestForm();

        if (authManager != null && authManager.isUserAuth()) {
            form.setUserToken(authManager.getUserToken());
        }

        return form;
    }

    /**
     * A HashMap keeps one entry per service, so calling this twice for the same service keeps only
     * the latest position.
     */
    public void addPaymentType(AdsService adsService, int itemPosition) {
        paymentServicesMap.put(adsService, itemPosition);
    }

    public Map<AdsService, Integer> getPaymentServicesMap() {
        return paymentServicesMap;
    }

    /**
     * True as soon as at least one paid service is chosen; preparePaymentMap empties the map and
     * so turns this back to false.
     */
    public boolean isPaidAds() {
        return paymentServicesMap != null && !paymentServicesMap.isEmpty();
    }

    public String getAdvertTitle() {
        return advertTitle;
    }

    public void setAdvertTitle(String advertTitle) {
        this.advertTitle = advertTitle;
    }

    public String getAdvertText() {
        return advertText;
    }

    public void setAdvertText(String advertText) {
        this.advertText = advertText;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String isHideEmail() {
        return isHideEmail;
    }

    public void setIsHideEmail(String isHideEmail) {
        this.isHideEmail = isHideEmail;
    }

    public ArrayList<String> getCategoriesId() {
        return categoriesId;
    }

    public void setCategoriesId(ArrayList<String> categoriesId) {
        this.categoriesId = categoriesId;
    }

    public String getPublicationPeriod() {
        return publicationPeriod;
    }

    public void setPublicationPeriod(String publicationPeriod) {
        this.publicationPeriod = publicationPeriod;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * A tag already present in any letter case is ignored, and the first bitmap is kept: after
     * addImage("Photo1", a), a call to addImage("photo1", b) leaves only a.
     */
    public void addImage(String imageTag, Bitmap image) {
        if (!containsImage(imageTag)) {
            images.add(new BitmapTagPair(image, imageTag));
        }
    }

    /**
     * Scans the list in order and compares tags with equalsIgnoreCase; the stored tag is the
     * receiver, so each stored pair needs a non-null tag.
     */
    private boolean containsImage(String imageTag) {
        if (!RTListUtil.isEmpty(images)) {

            for (final BitmapTagPair bitmapTagPair : images) {
                if (bitmapTagPair.getTag().equalsIgnoreCase(imageTag)) {
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * Removes at most one pair, the first whose tag matches ignoring case. Returning right after
     * remove stops the for-each from advancing over the changed list, which would throw
     * ConcurrentModificationException. An unknown tag changes nothing.
     */
    public void deleteImage(String imageTag) {
        if (!RTListUtil.isEmpty(images)) {

            for (final BitmapTagPair bitmapTagPair : images) {
                if (bitmapTagPair.getTag().equalsIgnoreCase(imageTag)) {
                    images.remove(bitmapTagPair);
                    return;
                }
            }

        }
    }

    /**
     * Builds a new list of the bitmaps in insertion order, so changes to it do not touch the form;
     * the tags are left out.
     */
    public ArrayList<Bitmap> getImages() {
        final ArrayList<Bitmap> list = new ArrayList<Bitmap>();

        for (BitmapTagPair i : images) {
            list.add(i.getImage());
        }

        return list;
    }

    public int getImagesCount() {
        return images.size();
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Empties the chosen services so the map can be refilled from scratch, after which isPaidAds
     * returns false.
     */
    public void preparePaymentMap() {
        if (paymentServicesMap != null) {
            paymentServicesMap.clear();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        BoardAddAdvertRequestFormParcelablePlease.writeToParcel(this, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creates an empty form and fills it through the helper; the initial images list and payment
     * map are then replaced by the values read.
     */
    public static final Parcelable.Creator<BoardAddAdvertRequestForm> CREATOR = new Parcelable.Creator<BoardAddAdvertRequestForm>() {
        public BoardAddAdvertRequestForm createFromParcel(Parcel source) {
            BoardAddAdvertRequestForm target = new BoardAddAdvertRequestForm();
            BoardAddAdvertRequestFormParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public BoardAddAdvertRequestForm[] newArray(int size) {
            return new BoardAddAdvertRequestForm[size];
        }
    };

    /**
     * Pairs a bitmap with the tag the form uses to find, deduplicate and delete it. It is itself
     * Parcelable so the list can be written with writeList.
     */
    static class BitmapTagPair implements Parcelable {
        private Bitmap image;
        private String tag;


        BitmapTagPair(Bitmap image, String tag) {
            this.image = image;
            this.tag = tag;
        }

        BitmapTagPair(Parcel in) {
            this.image = in.readParcelable(Bitmap.class.getClassLoader());
            this.tag = in.readString();
        }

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
            dest.writeParcelable(this.image, flags);
            dest.writeString(this.tag);
        }

        public static final Parcelable.Creator<BitmapTagPair> CREATOR = new Parcelable.Creator<BitmapTagPair>() {
            public BitmapTagPair createFromParcel(Parcel source) {
                return new BitmapTagPair(source);
            }

            public BitmapTagPair[] newArray(int size) {
                return new BitmapTagPair[size];
            }
        };
    }
}
