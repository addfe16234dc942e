/*
 * Collects the fields a user enters for a new resume, each bound to the request parameter name in
 * its annotation, plus a rubric list and tagged photos. create is the only public way to build an
 * empty form, and it fills the token when a signed-in user is present. Setters fill the text
 * fields and addImage/deleteImage manage photos keyed by tag. Parcelling carries only the photos
 * and the token, so every other field comes back null after the form is restored from a Parcel.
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

public class JobAddResumeRequestForm extends BaseRequestForm {

    @RequestParameter(name = "post")
    protected String position;

    @RequestParameter(name = "txt")
    protected String description;

    @RequestParameter(name = "education")
    protected String education;

    @RequestParameter(name = "experience")
    protected String experience;

    @RequestParameter(name = "birthday")
    protected String birthday;

    @RequestParameter(name = "fio")
    protected String fullName;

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


    /**
     * Has no setter of its own; setFullName writes it, so it always equals fullName once that has
     * been set.
     */
    @RequestParameter(name = "contact")
    protected String contact;

    @RequestParameter(name = "payment")
    protected String salary;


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
    public static JobAddResumeRequestForm create(AuthManager authManager) {
        JobAddResumeRequestForm jobAddResumeRequestForm = new JobAddResumeRequestForm();
        if (authManager != null && authManager.isUserAuth()) {
            jobAddResumeRequestForm.setUserToken(authManager.getUserToken());
        }
        return jobAddResumeRequestForm;
    }

    /**
     * Starting with an empty list lets addImage, getImages and getImagesCount run without null
     * checks.
     */
    private JobAddResumeRequestForm() {
        images = new ArrayList<>();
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }


    public void setPosition(String position) {
        this.position = position;
    }

    public void setRubrics(List<String> rubrics) {
        this.rubrics = rubrics;
    }

    public List<String> getRubrics() {
        return rubrics;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Copies the name into contact as well, so both parameters are sent with the same value.
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
        contact = fullName;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Tags compare case-insensitively, so after adding "Photo", a call with "photo" is ignored and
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
     * Writes only images and then userToken; the read constructor below must read them in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.images);
        dest.writeString(this.userToken);
    }

    /**
     * Restores images and token only; position, contact details, rubrics and every other field
     * stay null.
     */
    protected JobAddResumeRequestForm(Parcel in) {
        this.images = in.createTypedArrayList(BitmapTagPair.CREATOR);
        this.userToken = in.readString();
    }

    public static final Creator<JobAddResumeRequestForm> CREATOR = new Creator<JobAddResumeRequestForm>() {
        @Override
        public JobAddResumeRequestForm createFromParcel(Parcel source) {
            return new JobAddResumeRequestForm(source);
        }

        @Override
        public JobAddResumeRequestForm[] newArray(int size) {
            return new JobAddResumeRequestForm[size];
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
