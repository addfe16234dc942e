/*
 * Hosts a single fragment in R.id.container. The fragment is saved under FRAGMENT_TAG and fetched
 * back in onPostCreate, so recreation reuses it instead of calling createFragment again.
 */
package ua.com.britetro.mariupol.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import ua.com.britetro.mariupol.R;

public abstract class SingleFragmentActivity extends CISBaseActivity {

    protected static final String FRAGMENT_TAG = "single_fragment";

    protected Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_single_fragment);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Restoring the saved fragment here means a new one is created only on the first launch.
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().getFragment(savedInstanceState,
                FRAGMENT_TAG);
        }
        if (fragment == null) {
            fragment = createFragment();
            // If createFragment returns null, nothing is placed in the container.
            if (fragment != null) {
                replaceFragment(R.id.container, this.fragment, FRAGMENT_TAG);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getSupportFragmentManager().putFragment(outState, FRAGMENT_TAG,
            fragment);
    }

    public abstract Fragment createFragment();
}
