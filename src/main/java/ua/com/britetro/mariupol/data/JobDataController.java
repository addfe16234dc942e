/*
 * Wraps an injected entity manager to return every stored job category row as a list; it writes
 * nothing and keeps no state beyond the manager.
 */
package ua.com.britetro.mariupol.data;

import eu.livotov.labs.android.sorm.EntityManager;

import java.util.List;

import ua.com.britetro.mariupol.splash.models.JobCategory;

public class JobDataController {

    private EntityManager entityManager;

    public JobDataController(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public List<JobCategory> findAllJobCategories() {
        return entityManager.findAll(JobCategory.class);
    }
}
