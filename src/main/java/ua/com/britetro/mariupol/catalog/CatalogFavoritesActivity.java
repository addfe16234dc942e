/*
 * Hosts the favorites catalog list as the single fragment of this activity.
 */
package ua.com.britetro.mariupol.catalog;

import android.support.v4.app.Fragment;

import ua.com.britetro.mariupol.base.SingleFragmentActivity;

public class CatalogFavoritesActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return CatalogFavoritesFragment.getInstance();
    }
}
