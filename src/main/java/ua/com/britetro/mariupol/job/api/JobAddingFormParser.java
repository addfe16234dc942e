/*
 * Parses the form-options reply into a JobAddingFormModel with five lookup maps: categories,
 * employment types, experience, education and currencies. Each section is an object under response
 * and goes through parseData. A missing or null section leaves its setter uncalled, so the model
 * can lack any of them and callers must check for null.
 */
package ua.com.britetro.mariupol.job.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import ua.com.britetro.mariupol.framework.base.AbstractParser;
import ua.com.britetro.mariupol.job.model.JobAddingFormModel;

public class JobAddingFormParser extends AbstractParser<JobAddingFormModel> {

    /**
     * Keys of the five sections read from the response object.
     */
    private static final String TAG_CATEGORIES = "jobs_cats";
    private static final String TAG_EMPLOYMENT = "jobs_graph";
    private static final String TAG_EXPERIENCE = "jobs_experience";
    private static final String TAG_EDUCATION = "jobs_education";
    private static final String TAG_CURRENCIES = "jobs_currencies";
    private static final String TAG_NAME = "name";
    private static final String TAG_ID = "id";

    @Override
    public JobAddingFormModel parseJSON(String data) throws Exception {
        JobAddingFormModel model = new JobAddingFormModel();
        JsonObject parent = new JsonParser().parse(data).getAsJsonObject();

        if (hasNotNull(parent, "response")) {
            JsonObject response = parent.get("response").getAsJsonObject();
            if (hasNotNull(response, TAG_CATEGORIES)) {
                // getAsJsonObject throws if a section exists but is not an object, which aborts
                // the whole parse.
                JsonObject categories = response.get(TAG_CATEGORIES).getAsJsonObject();
                model.setCategories(parseData(categories));
            }

            if (hasNotNull(response, TAG_EMPLOYMENT)) {
                JsonObject employments = response.get(TAG_EMPLOYMENT).getAsJsonObject();
                model.setEmployment(parseData(employments));
            }

            if (hasNotNull(response, TAG_EXPERIENCE)) {
                JsonObject experience = response.get(TAG_EXPERIENCE).getAsJsonObject();
                model.setExperience(parseData(experience));
            }

            if (hasNotNull(response, TAG_EDUCATION)) {
                JsonObject educations = response.get(TAG_EDUCATION).getAsJsonObject();
                model.setEducation(parseData(educations));
            }

            if (hasNotNull(response, TAG_CURRENCIES)) {
                JsonObject currencies = response.get(TAG_CURRENCIES).getAsJsonObject();
                model.setCurrencies(parseData(currencies));
            }
        }

        return model;
    }

    /**
     * Inverts a section: each JSON value becomes a map key and its JSON key the map value, so
     * {"3":"Sales"} gives Sales mapped to 3. Equal values collapse into one entry, with the last
     * one iterated winning. A value that is not a primitive makes getAsString throw.
     */
    private Map<String,String> parseData(JsonObject dataObject)
    {
        Map<String, String> res = new HashMap<>();

        Set<Map.Entry<String, JsonElement>> entries = dataObject.entrySet();

        for (Map.Entry<String, JsonElement> entry : entries) {
            res.put(entry.getValue().getAsString(), entry.getKey());
        }

        return res;
    }
}
