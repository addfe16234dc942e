/*
 * Picks a list-row icon for a job from the id of its first category, using a fixed table of
 * category ids and drawables with a generic fallback.
 */
package ua.com.britetro.mariupol.job.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.job.model.JobCategory;

public class Mapper
    {
    /**
     * Only the first array element is looked at, and any further categories are ignored. A null or
     * empty array, or an id with no case, falls back to R.drawable.work.
     */
    public static int getDrawableId(JobCategory[] categories) {
        if (categories == null || categories.length == 0) {
            return R.drawable.work;
        }
        // For example, an id of 1 returns R.drawable.it, while an id of 2 has no case and reaches
        // the default return below.
        int id = categories[0].getId();
        switch (id) {
            case 1: return R.drawable.it;
            case 8: return R.drawable.sport;
            case 6: return R.drawable.safety;
            case 3: return R.drawable.bank;
            case 16: return R.drawable.logistic;
            case 10: return R.drawable.sales;
            case 18: return R.drawable.tourism;
            case 24: return R.drawable.production;
            case 23: return R.drawable.management;
            case 25: return R.drawable.connect;
            case 21: return R.drawable.law;
            case 22: return R.drawable.culture;
            case 20: return R.drawable.services;
            case 9: return R.drawable.build;
            case 27: return R.drawable.traktor;
            case 11: return R.drawable.transport;
            case 15: return R.drawable.other;
            case 26: return R.drawable.students;
            case 28: return R.drawable.veterinary;
            case 19: return R.drawable.education;
            case 12: return R.drawable.ads;
            // Ids 14 and 13 fall through to the same drawable.
            case 14:
            case 13: return R.drawable.personal;
        }
        return R.drawable.work;
    }
}
