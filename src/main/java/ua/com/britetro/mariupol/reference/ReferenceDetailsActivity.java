/*
 * Hosts the reference details screen, picking the tablet or phone fragment and handing it the
 * "model" extra. It reports the screen name once created and, as the fragment's call listener,
 * opens the phone dialog.
 */
package ua.com.britetro.mariupol.reference;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import ua.com.britetro.mariupol.base.SingleFragmentActivity;
import ua.com.britetro.mariupol.reference.model.ReferenceModel;

public class ReferenceDetailsActivity extends SingleFragmentActivity
        implements ReferenceDetailsFragment.ReferenceDetailsFragmentInteraction {

    @Override
    public Fragment createFragment() {
        if (isTablet())
            return ReferenceDetailsTabletFragment.getInstance((ReferenceModel) getIntent().getParcelableExtra("model"));

        return ReferenceDetailsFragment.getInstance((ReferenceModel) getIntent().getParcelableExtra("model"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sendGAScreen("Android/ref_details_screen");
    }

    /**
     * Reached from ReferenceDetailsFragment's call button, because that fragment's onAttach
     * registers this activity as its listener.
     */
    @Override
    public void onCallButtonClick(String[] phones) {
        showPhonesDialog(phones);
    }
}
