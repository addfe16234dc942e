package ua.com.britetro.mariupol.job.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

/**
 * A job vacancy, built by Gson from a "jobs" item of a vacancy list, a search result or a promo
 * block. Phones and emails come as comma-separated strings and are split on first use. Parcel
 * writing and reading are delegated to JobVacancyModelParcelablePlease.
 */
@ParcelablePlease
public class JobVacancyModel extends AbstractModel implements IJobModel {

    public static final Parcelable.Creator<JobVacancyModel> CREATOR = new Parcelable.Creator<JobVacancyModel>() {
        @Override
        public JobVacancyModel createFromParcel(Parcel source) {
            JobVacancyModel target = new JobVacancyModel();
            JobVacancyModelParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public JobVacancyModel[] newArray(int size) {
            return new JobVacancyModel[size];
        }
    };

    protected String icon;
    protected String id;
    protected String title;
    protected String payment;

    @SerializedName("date")
    protected String dateNumber;

    @SerializedName("contact")
    protected String contactName;

    protected JobCategory[] categories;

    /**
     * Comma-separated, for example "050 111, 067 222".
     */
    protected String phone;

    /**
     * Comma-separated, like phone.
     */
    protected String email;

    protected String address;
    protected String employment;
    protected String experience;
    protected String education;
    protected String age;
    protected String sex;
    protected String url;
    protected String description;

    /**
     * Not in the JSON: built from email by getEmails().
     */
    protected ArrayList<String> emails;

    /**
     * Not in the JSON: built from phone by getPhones().
     */
    protected String[] phones;

    public JobVacancyModel() {
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getPayment() {
        return payment;
    }

    @Override
    public String getDateNumber() {
        return dateNumber;
    }

    @Override
    public JobCategory[] getCategories() {
        return categories;
    }

    public String getContactName() {
        return contactName;
    }

    public String getAddress() {
        return address;
    }

    public String getEmployment() {
        return employment;
    }

    public String getExperience() {
        return experience;
    }

    public String getEducation() {
        return education;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getDescription() {
        return description;
    }

    public CharSequence getFormattedDescription() {
        if (!TextUtils.isEmpty(description)) {
            return Html.fromHtml(description);
        }
        return null;
    }

    /**
     * Split from the email field on first use, each part trimmed: "a@x, b@y" gives "a@x" and "b@y".
     */
    public List<String> getEmails() {
        if ((emails == null || emails.isEmpty()) && !TextUtils.isEmpty(email)) {
            emails = new ArrayList<>(Arrays.asList(email.split(",")));
            for (int i = 0; i < emails.size(); i++) {
                emails.set(i, emails.get(i).trim());
            }
        }
        return emails;
    }

    /**
     * Split from the phone field on first use, each part trimmed.
     */
    public String[] getPhones() {
        if (phones == null && !TextUtils.isEmpty(phone)) {
            phones = phone.split(",");
            for (int i = 0; i < phones.length; i++) {
                phones[i] = phones[i].trim();
            }
        }
        return phones;
    }

    public boolean hasPhones() {
        return getPhones() != null && getPhones().length > 0;
    }

    public String getShareText() {
        return getTitle() + "\n" + url;
    }

    // SEARCH

    @Override
    public String getSearchTitle() {
        return getTitle();
    }

    @Override
    public String getSearchIconUrl() {
        return getIcon();
    }

    @Override
    public String getSearchSummary() {
        return getPayment();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JobVacancyModelParcelablePlease.writeToParcel(this, dest, flags);
    }
}
