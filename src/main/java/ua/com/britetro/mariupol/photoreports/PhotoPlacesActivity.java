/*
 * Hosts a single PhotoPlacesFragment, made by its getInstance factory, inside
 * SingleFragmentActivity.
 */
package ua.com.britetro.mariupol.photoreports;

import android.support.v4.app.Fragment;

import ua.com.britetro.mariupol.base.SingleFragmentActivity;

public class PhotoPlacesActivity extends SingleFragmentActivity {
    @Override
    public Fragment createFragment() {
        return PhotoPlacesFragment.getInstance();
    }
}
