/*
 * Hosts a ReferenceListFragment built from the "reference_item" Parcelable extra; when that extra
 * is absent the fragment receives null.
 */
package ua.com.britetro.mariupol.reference;

import android.support.v4.app.Fragment;

import ua.com.britetro.mariupol.base.SingleFragmentActivity;
import ua.com.britetro.mariupol.framework.base.AbstractModel;

public class ReferenceActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return ReferenceListFragment.getInstance((AbstractModel) getIntent().getParcelableExtra("reference_item"));
    }

}
