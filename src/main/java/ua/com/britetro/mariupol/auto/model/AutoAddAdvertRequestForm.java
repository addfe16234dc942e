/*
 * Collects the fields of a new car advert and carries them between Android components as a
 * Parcelable. Each annotated field's name gives the request key it is sent under; for example,
 * mileage goes out as "race". Images are kept as tagged bitmaps so a picture can be replaced or
 * removed by tag. Paid promotion options are held in a map from AdsService to a number of days.
 * Instances come from create() or from a Parcel, because the no-argument constructor is private.
 */
package ua.com.britetro.mariupol.auto.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ua.com.britetro.mariupol.board.model.payments.AdsService;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.framework.netutils.models.BaseRequestForm;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter;

public class AutoAddAdvertRequestForm extends BaseRequestForm {

    @RequestParameter(name = "horse")
    protected String userToken;
    @RequestParameter(name = "captcha")
    protected String captcha;
    @RequestParameter(name = "period")
    protected String publicationPeriod;
    @RequestParameter(name = "session_id")
    protected String sessionId;
    @RequestParameter(name = "doors")
    protected String doors;
    @RequestParameter(name = "note")
    protected String note;

    // Car
    @RequestParameter(name = "year")
    protected String year;
    /**
     * The field is mileage, but its request key is "race".
     */
    @RequestParameter(name = "race")
    protected String mileage;
    @RequestParameter(name = "gearbox")
    protected String gearbox;
    @RequestParameter(name = "engVolume")
    protected String engineCapacity;
    @RequestParameter(name = "horsepower")
    protected String enginePower;
    @RequestParameter(name = "drive_type")
    protected String driveType;
    @RequestParameter(name = "fuel")
    protected String fuel;
    @RequestParameter(name = "steering_type")
    protected String steeringType;
    @RequestParameter(name = "color_id")
    protected String colorId;
    @RequestParameter(name = "currency_id")
    protected String currencyId;
    @RequestParameter(name = "price")
    protected String price;
    @RequestParameter(name = "body_type")
    protected String bodyType;
    @RequestParameter(name = "model_id")
    protected String modelId;
    @RequestParameter(name = "mark_id")
    protected String markId;

    // Contacts

    @RequestParameter(name = "phone")
    protected String phone;
    @RequestParameter(name = "email")
    protected String email;
    @RequestParameter(name = "hidden_email")
    protected String hiddenEmail;

    @RequestParameter(name = "contact")
    protected String contact;
    /**
     * The description is sent as "txt"; setDescription also copies the same text into note, so it
     * goes out under "note" as well.
     */
    @RequestParameter(name = "txt")
    protected String description;

    /**
     * This list, the images and the payment map carry no RequestParameter annotation, so they do
     * not take part in the keyed string parameters.
     */
    protected List<String> additionalOptions;
    /**
     * Tags are compared case-insensitively, and addImage keeps at most one entry per tag.
     */
    protected ArrayList<BitmapTagPair> images;
    /**
     * Maps each chosen paid service to its number of days. It is not written to the Parcel, so a
     * restored form starts with an empty map.
     */
    protected HashMap<AdsService, Integer> paymentServicesMap;

    /**
     * Pairs a bitmap with the caller's tag so the image can be found again by that tag. It is
     * parcelable so the list can be written with writeTypedList.
     */
    static class BitmapTagPair implements Parcelable {
        private Bitmap image;
        private String tag;
        BitmapTagPair(Bitmap image, String tag) {
            this.image = image;
            this.tag = tag;
        }

        /**
         * The fields are read in the same order writeToParcel writes them: the image first, then
         * the tag.
         */
        BitmapTagPair(Parcel in) {
            image = in.readParcelable(Bitmap.class.getClassLoader());
            tag = in.readString();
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

        public static Creator<BitmapTagPair> CREATOR = new Creator<BitmapTagPair>() {
            @Override
            public BitmapTagPair createFromParcel(Parcel parcel) {
                return new BitmapTagPair(parcel);
            }

            @Override
            public BitmapTagPair[] newArray(int i) {
                return new BitmapTagPair[i];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(image, flags);
            out.writeString(tag);
        }
    }


    /**
     * The user token is set only when an AuthManager is given and it reports an authenticated
     * user; otherwise userToken stays null.
     */
    public static AutoAddAdvertRequestForm create(AuthManager authManager){
        AutoAddAdvertRequestForm autoAddAdvertRequestForm = new AutoAddAdvertRequestForm();
        if (authManager!=null && authManager.isUserAuth()){
            autoAddAdvertRequestForm.setUserToken(authManager.getUserToken());
        }
        return autoAddAdvertRequestForm;
    }

    /**
     * Private, so both lists start non-null for any form made by create().
     */
    private AutoAddAdvertRequestForm(){
        images = new ArrayList<>();
        paymentServicesMap = new HashMap<>();
    }

    /**
     * Called before a fresh set of addPaymentType calls, so services chosen earlier do not carry
     * over.
     */
    public void preparePaymentMap() {
        if (paymentServicesMap != null)
            paymentServicesMap.clear();
    }

    /**
     * Adding the same service twice keeps only the last day count, because HashMap.put replaces
     * the value.
     */
    public void addPaymentType(AdsService adsService, int days) {
        paymentServicesMap.put(adsService, days);
    }

    /**
     * True as soon as at least one service has been added. For example, after clearing and adding
     * one service for 7 days, this returns true.
     */
    public boolean isPaidAds() {
        return paymentServicesMap != null && !paymentServicesMap.isEmpty();
    }

    public HashMap<AdsService, Integer> getPaymentServicesMap() {
        return paymentServicesMap;
    }

    public List<String> getAdditionalOptions() {
        return additionalOptions;
    }

    public void setAdditionalOptions(List<String> additionalOptions) {
        this.additionalOptions = additionalOptions;
    }

    public void setHiddenEmail(String hiddenEmail) {
        this.hiddenEmail = hiddenEmail;
    }

    public void setEnginePower(String enginePower) {
        this.enginePower = enginePower;
    }

    public void setEngineCapacity(String engineCapacity) {
        this.engineCapacity = engineCapacity;
    }

    public void setSteeringType(String steeringType) {
        this.steeringType = steeringType;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setDriveType(String driveType) {
        this.driveType = driveType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public void setDoors(String doors) {
        this.doors = doors;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * One description fills two request keys, "txt" and "note".
     */
    public void setDescription(String description) {
        this.description = description;
        this.note = description;
    }

    public void setGearbox(String gearbox) {
        this.gearbox = gearbox;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setPublicationPeriod(String publicationPeriod) {
        this.publicationPeriod = publicationPeriod;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * If an image with the same tag, ignoring case, already exists, the new bitmap is dropped and
     * the first one stays. To replace a picture, call deleteImage first.
     */
    public void addImage(String tag, Bitmap image) {
        if (!containsImage(tag)) {
            images.add(new BitmapTagPair(image, tag));
        }
    }

    private boolean containsImage(String tag) {
        if (!RTListUtil.isEmpty(images)) {
            for (BitmapTagPair p : images) {
                boolean contains = p.getTag().equalsIgnoreCase(tag);
                if (contains) return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first entry whose tag matches, ignoring case.
     */
    public void deleteImage(String tag) {
        if (!RTListUtil.isEmpty(images)) {
            for (BitmapTagPair b : images) {
                if (b.getTag().equalsIgnoreCase(tag)) {
                    images.remove(b);
                    // The break is needed: removing from an ArrayList and then continuing its
                    // for-each loop would throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    /**
     * Builds a new list of the bitmaps in insertion order, so changing the returned list does not
     * change the form's images.
     */
    public ArrayList<Bitmap> getImages() {
        ArrayList<Bitmap> imagesList = new ArrayList<>();
        for (BitmapTagPair p : images){
            imagesList.add(p.getImage());
        }
        return imagesList;
    }

    /**
     * The write order must match the read order in the Parcel constructor field by field; adding a
     * field means inserting it at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userToken);
        parcel.writeString(captcha);
        parcel.writeString(publicationPeriod);
        parcel.writeString(sessionId);
        parcel.writeString(doors);
        parcel.writeString(note);
        parcel.writeString(year);
        parcel.writeString(mileage);
        parcel.writeString(gearbox);
        parcel.writeString(engineCapacity);
        parcel.writeString(enginePower);
        parcel.writeString(driveType);
        parcel.writeString(fuel);
        parcel.writeString(steeringType);
        parcel.writeString(colorId);
        parcel.writeString(currencyId);
        parcel.writeString(price);
        parcel.writeString(bodyType);
        parcel.writeString(modelId);
        parcel.writeString(markId);
        parcel.writeString(phone);
        parcel.writeString(email);
        parcel.writeString(hiddenEmail);
        parcel.writeString(contact);
        parcel.writeString(description);
        // Additional options and images go last, as a string list and a typed list of
        // BitmapTagPair.
        parcel.writeStringList(additionalOptions);
        parcel.writeTypedList(images);
    }

    /**
     * Rebuilds a form from the exact order that writeToParcel uses.
     */
    protected AutoAddAdvertRequestForm(Parcel in) {
        userToken = in.readString();
        captcha = in.readString();
        publicationPeriod = in.readString();
        sessionId = in.readString();
        doors = in.readString();
        note = in.readString();
        year = in.readString();
        mileage = in.readString();
        gearbox = in.readString();
        engineCapacity = in.readString();
        enginePower = in.readString();
        driveType = in.readString();
        fuel = in.readString();
        steeringType = in.readString();
        colorId = in.readString();
        currencyId = in.readString();
        price = in.readString();
        bodyType = in.readString();
        modelId = in.readString();
        markId = in.readString();
        phone = in.readString();
        email = in.readString();
        hiddenEmail = in.readString();
        contact = in.readString();
        description = in.readString();
        additionalOptions = in.createStringArrayList();
        images = in.createTypedArrayList(BitmapTagPair.CREATOR);
        // The null guard keeps images non-null, so addImage and getImages can iterate over it
        // without a check.
        if (images == null) images = new ArrayList<>();
        // The payment map is not in the Parcel, so a restored form has no paid services until
        // addPaymentType is called again.
        paymentServicesMap = new HashMap<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AutoAddAdvertRequestForm> CREATOR = new Creator<AutoAddAdvertRequestForm>() {
        @Override
        public AutoAddAdvertRequestForm createFromParcel(Parcel parcel) {
            return new AutoAddAdvertRequestForm(parcel);
        }

        @Override
        public AutoAddAdvertRequestForm[] newArray(int i) {
            return new AutoAddAdvertRequestForm[i];
        }
    };
}
