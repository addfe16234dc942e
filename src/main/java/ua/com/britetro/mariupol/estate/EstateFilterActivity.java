/*
 * Hosts a single EstateFilterFragment built from the EstateRequestForm passed in the launching
 * intent under "request_form".
 */
package ua.com.britetro.mariupol.estate;

import android.support.v4.app.Fragment;

import ua.com.britetro.mariupol.base.SingleFragmentActivity;
import ua.com.britetro.mariupol.estate.model.EstateRequestForm;

/**
 * Activity with fragment with filter for estate
 */
public class EstateFilterActivity extends SingleFragmentActivity {
    @Override
    public Fragment createFragment() {
        return EstateFilterFragment.getInstance((EstateRequestForm) getIntent().getParcelableExtra
                ("request_form"));
    }
}
