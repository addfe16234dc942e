/*
 * Holds every field of an estate advert submission as strings, each tied by @RequestParameter to
 * the key it is sent under, together with tagged bitmaps to upload and a map of chosen paid
 * services. Callers build it through create, which may fill the user token, then set fields, add
 * or delete images by tag, and fill the payment map after clearing it with preparePaymentMap. The
 * form is Parcelable: writeToParcel and the Parcel constructor must keep the same order, and the
 * nested BitmapTagPair carries each image with its tag across a parcel.
 */
package ua.com.britetro.mariupol.estate.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.HashMap;

import ua.com.britetro.mariupol.board.model.payments.AdsService;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.framework.netutils.models.BaseRequestForm;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter;

public class EstateAddAdvertRequestForm extends BaseRequestForm {

    @RequestParameter(name = "horse")
    protected String userToken;
    @RequestParameter(name = "estate_type_id")
    protected String estateType;
    @RequestParameter(name = "operation")
    protected String operation;
    @RequestParameter(name = "address")
    protected String address;
    @RequestParameter(name = "district_id")
    protected String district;

    @RequestParameter(name = "area")
    protected String area;
    @RequestParameter(name = "building")
    protected String building;
    @RequestParameter(name = "number_of_levels")
    protected String numberOfFloors;
    @RequestParameter(name = "level")
    protected String floor;
    @RequestParameter(name = "rooms")
    protected String rooms;
    @RequestParameter(name = "condition_id")
    protected String state;
    @RequestParameter(name = "year_first_rent")
    protected String yearOfConstruction;
    @RequestParameter(name = "house_type_id")
    protected String houseType;
    @RequestParameter(name = "without_broker")
    protected String withoutBroker;
    @RequestParameter(name = "credit_possible")
    protected String creditPossible;
    @RequestParameter(name = "bargain_possible")
    protected String bargainPossible;
    @RequestParameter(name = "negotiable_price")
    protected String priceNegotiable;
    @RequestParameter(name = "email")
    protected String email;
    @RequestParameter(name = "phone")
    protected String phone;
    @RequestParameter(name = "txt")
    protected String description;
    @RequestParameter(name = "captcha")
    protected String captcha;
    @RequestParameter(name = "contact")
    protected String contact;
    @RequestParameter(name = "hidden_email")
    protected String hiddenEmail;
    @RequestParameter(name = "currency_id")
    protected String currency;
    @RequestParameter(name = "price_from")
    protected String priceFrom;
    @RequestParameter(name = "price_to")
    protected String priceTo;
    @RequestParameter(name = "price_from")
    protected String price;
    @RequestParameter(name = "with_pet")
    protected String withPets;
    @RequestParameter(name = "with_child")
    protected String withChildren;
    @RequestParameter(name = "people_count")
    protected String numberOfTenant;
    @RequestParameter(name = "living_area")
    protected String livingArea;
    @RequestParameter(name = "kitchen_area")
    protected String kitchenArea;
    @RequestParameter(name = "complex_id")
    protected String complex;
    @RequestParameter(name = "cars_count")
    protected String numberOfCars;
    @RequestParameter(name = "appointment")
    protected String appointment;
    @RequestParameter(name = "area_land_plot")
    protected String landPlot;
    @RequestParameter(name = "estate_subtype_id")
    protected String estateSubtype;
    @RequestParameter(name = "area_unit")
    protected String landPlotAreaUnit;
    @RequestParameter(name = "period")
    protected String publicationPeriod;
    @RequestParameter(name = "session_id")
    protected String sessionId;

    /**
     * Maps each chosen paid service to an integer value; the private constructor creates it empty,
     * so forms built through create start with a non-null map.
     */
    protected HashMap<AdsService, Integer> paymentServicesMap;

    /**
     * Empties the map so a new set of services can be added from scratch; the null check guards
     * the map in case it is absent.
     */
    public void preparePaymentMap() {
        if (paymentServicesMap != null) {
            paymentServicesMap.clear();
        }
    }

    /**
     * Putting a service that is already present replaces its value rather than adding a second
     * entry.
     */
    public void addPaymentType(AdsService service, int value) {
        paymentServicesMap.put(service, value);
    }

    /**
     * True only when at least one service has been added; a null or empty map means the advert is
     * not paid.
     */
    public boolean isPaidAds() {
        return paymentServicesMap != null && !paymentServicesMap.isEmpty();
    }

    public HashMap<AdsService, Integer> getPaymentServicesMap() {
        return paymentServicesMap;
    }

    /**
     * Tagged bitmaps kept in insertion order; addImage keeps tags unique, comparing them without
     * regard to case.
     */
    protected ArrayList<BitmapTagPair> images;

    /**
     * The constructor is private, so this is the public way to build a form; the token is set only
     * when authManager is non-null and reports an authenticated user, otherwise userToken stays
     * null.
     */
    public static EstateAddAdvertRequestForm create(AuthManager authManager) {
        EstateAddAdvertRequestForm form = new EstateAddAdvertRequestForm();

        if (authManager != null && authManager.isUserAuth()) {
            form.setUserToken(authManager.getUserToken());
        }
        return form;
    }

    /**
     * Creates both collections up front so addImage, addPaymentType, getImages and getImagesCount
     * work without null checks.
     */
    private EstateAddAdvertRequestForm() {
        images = new ArrayList<>();
        paymentServicesMap = new HashMap<>();
    }

    /**
     * The accessors below store and return values exactly as given, as strings, with no parsing or
     * validation.
     */
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPublicationPeriod() {
        return publicationPeriod;
    }

    public void setPublicationPeriod(String publicationPeriod) {
        this.publicationPeriod = publicationPeriod;
    }

    public void setLandPlotAreaUnit(String landPlotAreaUnit) {
        this.landPlotAreaUnit = landPlotAreaUnit;
    }

    public void setEstateSubtype(String estateSubtype) {
        this.estateSubtype = estateSubtype;
    }

    public void setLandPlot(String landPlot) {
        this.landPlot = landPlot;
    }

    public void setAppointment(String appointment) {
        this.appointment = appointment;
    }

    public void setNumberOfCars(String numberOfCars) {
        this.numberOfCars = numberOfCars;
    }

    public void setComplex(String complex) {
        this.complex = complex;
    }

    public void setKitchenArea(String kitchenArea) {
        this.kitchenArea = kitchenArea;
    }

    public void setLivingArea(String livingArea) {
        this.livingArea = livingArea;
    }

    public void setNumberOfTenant(String numberOfTenant) {
        this.numberOfTenant = numberOfTenant;
    }

    public void setWithChildren(String withChildren) {
        this.withChildren = withChildren;
    }

    public void setWithPets(String withPets) {
        this.withPets = withPets;
    }

    public String getPriceTo() {
        return priceTo;
    }

    public void setPriceTo(String priceTo) {
        this.priceTo = priceTo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceFrom() {
        return priceFrom;
    }

    public void setPriceFrom(String priceFrom) {
        this.priceFrom = priceFrom;
    }

    public String getHiddenEmail() {
        return hiddenEmail;
    }

    public void setHiddenEmail(String hiddenEmail) {
        this.hiddenEmail = hiddenEmail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getNumberOfFloors() {
        return numberOfFloors;
    }

    public void setNumberOfFloors(String numberOfFloors) {
        this.numberOfFloors = numberOfFloors;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getRooms() {
        return rooms;
    }

    public void setRooms(String rooms) {
        this.rooms = rooms;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getYearOfConstruction() {
        return yearOfConstruction;
    }

    public void setYearOfConstruction(String yearOfConstruction) {
        this.yearOfConstruction = yearOfConstruction;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getWithoutBroker() {
        return withoutBroker;
    }

    public void setWithoutBroker(String withoutBroker) {
        this.withoutBroker = withoutBroker;
    }

    public String getCreditPossible() {
        return creditPossible;
    }

    public void setCreditPossible(String creditPossible) {
        this.creditPossible = creditPossible;
    }

    public String getBargainPossible() {
        return bargainPossible;
    }

    public void setBargainPossible(String bargainPossible) {
        this.bargainPossible = bargainPossible;
    }

    public String getPriceNegotiable() {
        return priceNegotiable;
    }

    public void setPriceNegotiable(String priceNegotiable) {
        this.priceNegotiable = priceNegotiable;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEstateType() {
        return estateType;
    }

    public void setEstateType(String estateType) {
        this.estateType = estateType;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * A tag already present, compared ignoring case, makes this a no-op, so the first bitmap for a
     * tag is kept; adding "Photo1" after "photo1" leaves a single entry.
     */
    public void addImage(String tag, Bitmap bitmap) {
        if (!containsImage(tag))
            images.add(new BitmapTagPair(bitmap, tag));
    }

    /**
     * Linear scan over the pairs; equalsIgnoreCase returns false for a null argument, so a null
     * tag is never found.
     */
    private boolean containsImage(String tag) {
        if (!RTListUtil.isEmpty(images)) {
            for (BitmapTagPair pair : images) {
                if (pair.getTag().equalsIgnoreCase(tag)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes the first pair whose tag matches ignoring case; returning right after remove keeps
     * the for-each iterator from advancing over the changed list, which would throw
     * ConcurrentModificationException.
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
     * Builds a new list of the bitmaps in insertion order without their tags; adding to or
     * removing from the returned list does not change the form.
     */
    public ArrayList<Bitmap> getImages() {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (BitmapTagPair pair : images) {
            bitmaps.add(pair.getImage());
        }
        return bitmaps;
    }

    /**
     * Equals the number of distinct tags, since addImage rejects duplicates.
     */
    public int getImagesCount() {
        return images.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes userToken, then images, then the payment map; the Parcel constructor reads them in
     * this same order, so any change here must be mirrored there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userToken);
        dest.writeTypedList(this.images);
        dest.writeSerializable(this.paymentServicesMap);
    }

    /**
     * Reads values in writeToParcel's order; images are rebuilt through BitmapTagPair.CREATOR and
     * the map comes back from readSerializable cast to the HashMap type.
     */
    protected EstateAddAdvertRequestForm(Parcel in) {
        this.userToken = in.readString();
        this.images = in.createTypedArrayList(BitmapTagPair.CREATOR);
        this.paymentServicesMap = (HashMap<AdsService, Integer>) in.readSerializable();
    }

    /**
     * Android uses this to recreate forms from a Parcel; each call delegates to the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<EstateAddAdvertRequestForm> CREATOR = new Parcelable.Creator<EstateAddAdvertRequestForm>() {
        @Override
        public EstateAddAdvertRequestForm createFromParcel(Parcel source) {
            return new EstateAddAdvertRequestForm(source);
        }

        @Override
        public EstateAddAdvertRequestForm[] newArray(int size) {
            return new EstateAddAdvertRequestForm[size];
        }
    };

    /**
     * Pairs a bitmap with the string tag used to find or remove it; it is Parcelable so the images
     * list can be written with writeTypedList.
     */
    static class BitmapTagPair implements Parcelable {
        private Bitmap image;
        private String tag;

        BitmapTagPair(Bitmap image, String tag) {
            this.image = image;
            this.tag = tag;
        }

        /**
         * Reads the image and then the tag, the same order writeToParcel writes them.
         */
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

        /**
         * Bitmap is itself Parcelable, so writeParcelable carries the image; image before tag must
         * match the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.image, flags);
            dest.writeString(this.tag);
        }

        /**
         * Used by createTypedArrayList in the outer Parcel constructor to rebuild each pair.
         */
        public static Parcelable.Creator<BitmapTagPair> CREATOR = new Parcelable.Creator<BitmapTagPair>() {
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

}
