/*
 * Checks the preference store that decides when the app asks for updates, and that settings
 * written through it read back. Both tests use the per-application instance from getInstance, so
 * what one call writes, the next call reads.
 */
package ua.com.britetro.mariupol.data;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import ua.com.britetro.mariupol.testing.AppProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CISPrefsTest {

    @Rule
    public AppProcess process = new AppProcess();

    @Test
    public void updatesAreDueOncePerDayAndAfterAnUpgrade() {
        CISPrefs prefs = CISPrefs.getInstance(RuntimeEnvironment.getApplication());
        // A fresh store has no last request time, so a sync is due.
        assertTrue("never synced", prefs.shouldSyncUpdates());

        prefs.setLastUpdateRequestTime(new Date().getTime());
        // The same call gives true here and false on the next line, so the test relies on
        // shouldSyncUpdates changing the store when it reports a new version.
        assertTrue("first run of this version", prefs.shouldSyncUpdates());
        assertFalse("synced today, same version", prefs.shouldSyncUpdates());

        // 25 × 60 × 60 × 1000 = 90,000,000 ms back, which is more than a day, so a sync is due
        // again.
        prefs.setLastUpdateRequestTime(new Date().getTime() - 25 * 60 * 60 * 1000L);
        assertTrue("a day has passed", prefs.shouldSyncUpdates());
    }

    @Test
    public void settingsKeepTheirValuesAndDefaults() {
        CISPrefs prefs = CISPrefs.getInstance(RuntimeEnvironment.getApplication());
        // After useByDefault, auto update and important notices both read true.
        prefs.useByDefault();
        assertTrue(prefs.isUpdateAuto());
        assertTrue(prefs.isGetImportantNotify());

        prefs.setGetImportantNotify(false);
        // 3600000 ms is one hour.
        prefs.setUpdateAutoPeriod(3600000L);
        assertFalse(prefs.isGetImportantNotify());
        assertEquals(3600000L, prefs.getUpdateAutoPeriod());
    }
}
