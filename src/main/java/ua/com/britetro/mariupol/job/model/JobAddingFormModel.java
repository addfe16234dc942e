package ua.com.britetro.mariupol.job.model;

import java.util.Map;

/**
 * Option lists of the add-vacancy and add-resume forms. Each map goes from the shown name to the
 * id the portal expects, so a picked label maps straight back to its id. A list the reply did not
 * carry stays null.
 */
public class JobAddingFormModel {

    private Map<String, String> categories;
    private Map<String, String> employment;
    private Map<String, String> experience;
    private Map<String, String> education;
    private Map<String, String> currencies;

    public JobAddingFormModel() {
    }

    public Map<String, String> getCategories() {
        return categories;
    }

    public void setCategories(Map<String, String> categories) {
        this.categories = categories;
    }

    public Map<String, String> getEmployment() {
        return employment;
    }

    public void setEmployment(Map<String, String> employment) {
        this.employment = employment;
    }

    public Map<String, String> getExperience() {
        return experience;
    }

    public void setExperience(Map<String, String> experience) {
        this.experience = experience;
    }

    public Map<String, String> getEducation() {
        return education;
    }

    public void setEducation(Map<String, String> education) {
        this.education = education;
    }

    public Map<String, String> getCurrencies() {
        return currencies;
    }

    public void setCurrencies(Map<String, String> currencies) {
        this.currencies = currencies;
    }
}
