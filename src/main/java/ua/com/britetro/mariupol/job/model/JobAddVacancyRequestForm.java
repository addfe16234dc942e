/*
 * Collects the fields an employer enters for a new vacancy, such as the salary range, currency,
 * employment type and address. Each field is bound to the request parameter name in its
 * annotation, and the form also holds a rubric list and tagged photos. create is the only public
 * way to build an empty form, and it fills the token when a user is signed in. Parcelling carries
 * only the token and the photos, so every other field is null after the form is restored.
 */
package ua.com.britetro.mariupol.job.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.framework.netutils.models.BaseRequestForm;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter;

public class JobAddVacancyRequestForm extends BaseRequestForm {

    @RequestParameter(name = "post")
    protected String position;

    /**
     * The salary range is sent as two separate text parameters, with no check that the lower bound
     * is at most the upper one.
     */
    @RequestParameter(name = "priceFrom")
    protected String salaryFrom;

    @RequestParameter(name = "priceTo")
    protected String salaryTo;

    @RequestParameter(name = "currency_id")
    protected String currency;

    /**
     * Has no setter of its own; setContact writes it, so it always equals contact once that has
     * been set.
     */
    @RequestParameter(name = "name")
    protected String name;

    @RequestParameter(name = "contact")
    protected String contact;

    @RequestParameter(name = "txt")
    protected String description;

    @RequestParameter(name = "education")
    protected String education;

    @RequestParameter(name = "experience")
    protected String experience;

    @RequestParameter(name = "graph_job")
    protected String employment;

    @RequestParameter(name = "address")
    protected String address;

    /**
     * Set by create from AuthManager when the user is signed in; it stays null for anonymous users
     * unless setUserToken is called.
     */
    @RequestParameter(name = "horse")
    protected String userToken;

    @RequestParameter(name = "email")
    protected String email;

    @RequestParameter(name = "hidden_email")
    protected String hiddenEmail;

    @RequestParameter(name = "phone")
    protected String phone;

    protected List<String> rubrics;

    /**
     * Ordered by insertion, with at most one entry per tag when compared case-insensitively, as
     * addImage enforces.
     */
    protected ArrayList<BitmapTagPair> images;

    /**
     * A null AuthManager, or one with no signed-in user, gives a form whose userToken is null.
     */
    public static JobAddVacancyRequestForm create(AuthManager authManager) {
        JobAddVacancyRequestForm jobAddVacancyRequestForm = new JobAddVacancyRequestForm();
        if (authManager != null && authManager.isUserAuth()) {
            jobAddVacancyRequestForm.setUserToken(authManager.getUserToken());
        }
        return jobAddVacancyRequestForm;
    }

    /**
     * Starting with an empty list lets addImage, getImages and getImagesCount run without null
     * checks.
     */
    private JobAddVacancyRequestForm() {
        images = new ArrayList<>();
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setHiddenEmail(String hiddenEmail) {
        this.hiddenEmail = hiddenEmail;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Copies the value into name as well, so the contact and name parameters always carry the same
     * string.
     */
    public void setContact(String contact) {
        this.contact = contact;
        this.name = contact;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setEmployment(String employment) {
        this.employment = employment;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setRubrics(List<String> rubrics) {
        this.rubrics = rubrics;
    }

    public List<String> getRubrics() {
        return rubrics;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setSalaryFrom(String salaryFrom) {
        this.salaryFrom = salaryFrom;
    }

    public void setSalaryTo(String salaryTo) {
        this.salaryTo = salaryTo;
    }

    /**
     * Tags compare case-insensitively, so after adding "Logo", a call with "logo" is ignored and
     * the first bitmap is kept.
     */
    public void addImage(String tag, Bitmap bitmap) {
        if (!containsImage(tag)) {
            images.add(new BitmapTagPair(bitmap, tag));
        }
    }

    /**
     * Linear scan over the pairs; it returns true on the first tag equal to the argument, ignoring
     * case.
     */
    private boolean containsImage(String tag) {
        boolean result = false;
        if (!RTListUtil.isEmpty(images)) {
            for (BitmapTagPair bt : images) {
                if (bt.getTag().equalsIgnoreCase(tag)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Removes only the first pair whose tag matches. The break right after remove also ends the
     * for-each loop before the next iterator step, which would otherwise throw
     * ConcurrentModificationException.
     */
    public void deleteImage(String tag) {
        if (!RTListUtil.isEmpty(images)) {
            for (BitmapTagPair bt : images) {
                if (bt.getTag().equalsIgnoreCase(tag)) {
                    images.remove(bt);
                    break;
                }
            }
        }
    }

    /**
     * Builds a new list on every call, in insertion order and without tags, so changing the
     * returned list leaves the form as it is.
     */
    public ArrayList<Bitmap> getImages() {
        ArrayList<Bitmap> imagesList = new ArrayList<>();
        for (BitmapTagPair bt : images) {
            imagesList.add(bt.getImage());
        }

        return imagesList;
    }

    public int getImagesCount() {
        return images.size();
    }

    /**
     * Writes userToken first and then images, the reverse of the resume form; the Parcel
     * constructor below must keep this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userToken);
        dest.writeTypedList(this.images);
    }

    /**
     * Restores the token and images only; position, salary, contact details, rubrics and every
     * other field stay null.
     */
    protected JobAddVacancyRequestForm(Parcel in) {
        this.userToken = in.readString();
        this.images = in.createTypedArrayList(BitmapTagPair.CREATOR);
    }

    public static final Creator<JobAddVacancyRequestForm> CREATOR = new Creator<JobAddVacancyRequestForm>() {
        @Override
        public JobAddVacancyRequestForm createFromParcel(Parcel source) {
            return new JobAddVacancyRequestForm(source);
        }

        @Override
        public JobAddVacancyRequestForm[] newArray(int size) {
            return new JobAddVacancyRequestForm[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ties a bitmap to the tag that addImage and deleteImage use as its key.
     */
    static class BitmapTagPair implements Parcelable {
        private Bitmap image;
        private String tag;


        BitmapTagPair(Bitmap image, String tag) {
            this.image = image;
            this.tag = tag;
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

        /**
         * Bitmap is Parcelable, so it is written whole, followed by the tag; the Parcel
         * constructor reads them back in that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.image, flags);
            dest.writeString(this.tag);
        }

        BitmapTagPair(Parcel in) {
            this.image = in.readParcelable(Bitmap.class.getClassLoader());
            this.tag = in.readString();
        }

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

        @Override
        public int describeContents() {
            return 0;
        }
    }

}
