/*
 * Hosts a map filter fragment built from the GetMapFilterRequestForm passed in the "request_form"
 * intent extra.
 */
package ua.com.britetro.mariupol.catalog.search;

import android.support.v4.app.Fragment;

import ua.com.britetro.mariupol.base.SingleFragmentActivity;
import ua.com.britetro.mariupol.catalog.api.GetMapFilterRequestForm;

public class MapFilterActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return MapFilterFragment.getInstance(((GetMapFilterRequestForm) getIntent().getParcelableExtra("request_form")));
    }
}
