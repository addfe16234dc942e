/*
 * Hosts AutoFilterFragment as its only fragment, built from the AutoRequestForm in the
 * "request_form" intent extra; a missing extra passes null.
 */
package ua.com.britetro.mariupol.auto;

import android.support.v4.app.Fragment;

import ua.com.britetro.mariupol.auto.model.AutoRequestForm;
import ua.com.britetro.mariupol.base.SingleFragmentActivity;

public class AutoFilterActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return AutoFilterFragment.getInstance((AutoRequestForm) getIntent().getParcelableExtra("request_form"));
    }
}
