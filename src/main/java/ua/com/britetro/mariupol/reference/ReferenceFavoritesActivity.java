/*
 * Hosts a single ReferenceFavoritesFragment, created through its getInstance factory.
 */
package ua.com.britetro.mariupol.reference;

import android.support.v4.app.Fragment;

import ua.com.britetro.mariupol.base.SingleFragmentActivity;

public class ReferenceFavoritesActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return ReferenceFavoritesFragment.getInstance();
    }

}
