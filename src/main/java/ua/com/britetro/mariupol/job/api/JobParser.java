/*
 * Turns the job API's JSON reply into a list of resume or vacancy models and records how many
 * 50-item pages the reported total spans. parseJSON reads response.count_job into the page limit,
 * picks the model class from response.job_type, then maps each element of response.jobs through
 * the shared GSON instance. The page limit is instance state written during parseJSON, so
 * getPagesLimit is meaningful only after a parse on the same object.
 */
package ua.com.britetro.mariupol.job.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.framework.base.AbstractParser;
import ua.com.britetro.mariupol.job.model.IJobModel;
import ua.com.britetro.mariupol.job.model.JobResumeModel;
import ua.com.britetro.mariupol.job.model.JobVacancyModel;

public class JobParser extends AbstractParser<List<IJobModel>> {

    /**
     * Page count from the last parse that passed the response check; it stays 0 when the reply had
     * no response object.
     */
    private int mPagesLimit;

    @Override
    public List<IJobModel> parseJSON(String data) throws Exception {
        List<IJobModel> model = new ArrayList<>();

        JsonObject root = new JsonParser().parse(data).getAsJsonObject();
        if (hasNotNull(root, "response")) {
            mPagesLimit = itemsToPages(root.get("response").getAsJsonObject().get("count_job").getAsInt());
            Class<? extends IJobModel> clazz = null;

            // Any job_type other than resume or vacancy leaves clazz null, which yields an empty
            // list even when jobs holds items.
            switch (root.get("response").getAsJsonObject().get("job_type").getAsString()) {
                case "resume":
                    clazz = JobResumeModel.class;
                    break;
                case "vacancy":
                    clazz = JobVacancyModel.class;
                    break;
            }

            JsonElement jobs = root.get("response").getAsJsonObject().get("jobs");
            // A missing or JSON-null jobs field is treated like an empty array rather than failing
            // in getAsJsonArray.
            JsonArray array = jobs == null || jobs.isJsonNull() ? null : jobs.getAsJsonArray();
            if (array != null && clazz != null) {
                for (JsonElement element : array) {
                    model.add(parseJobItem(element, clazz));
                }
            }
        } else {
            return Collections.emptyList();
        }
        return model;
    }

    public static IJobModel parseJobItem(JsonElement element, Class<? extends IJobModel> clazz) {
        return GSON.fromJson(element, clazz);
    }

    /**
     * Ceiling division by the page size of 50: 120 gives 2 with remainder 20, so 3 pages; 100
     * gives exactly 2; 0 gives 0.
     */
    private int itemsToPages(int total) {
        int pages = total / 50;
        if (total % 50 != 0) {
            pages++;
        }
        return pages;
    }

    public int getPagesLimit() {
        return mPagesLimit;
    }
}
