package ua.com.britetro.mariupol.job.event;

import ua.com.britetro.mariupol.framework.base.BaseEvent;

/**
 * Posted when a job type is picked in the job section's toolbar spinner. Carries the type's id
 * from R.array.job_type_ids, not its shown name.
 */
public class OnSpinnerSelectedEvent extends BaseEvent {

    private String jobType;

    public OnSpinnerSelectedEvent(String jobType) {
        this.jobType = jobType;
    }

    public String getJobType() {
        return jobType;
    }
}
