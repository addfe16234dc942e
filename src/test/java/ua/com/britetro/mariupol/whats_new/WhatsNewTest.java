/*
 * Robolectric tests for the what's-new card on the main feed. Before each test, newProcess clears
 * the asset WhatsNewManager keeps in a static field. startFeed then starts the app on sample
 * portal data in a temporary folder and waits for the card's title. Each test dismisses the card,
 * either with Close or with More, and calls reopenFeed to load a new feed. It then checks that the
 * card does not come back. The More test also checks that WhatsNewActivity shows the asset's items
 * as a list.
 */
package ua.com.britetro.mariupol.whats_new;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.main.MainFragment;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WhatsNewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    // what the app's asset whats_new/ru.json says
    private static final String TITLE = "Что нового";
    /**
     * The assertions use List.contains on whole strings, so these must match the asset's text
     * exactly.
     */
    private static final String ITEM = "На главном экране собраны новости, афиша, объявления, погода, курсы валют и другие блоки города.";

    /**
     * The app keeps the asset it read for the life of its process; each test is a new process.
     */
    @Before
    public void newProcess() throws Exception {
        // If the field is renamed, getDeclaredField throws NoSuchFieldException and every test
        // fails here; setting a static field needs no instance, hence the null target.
        Field read = WhatsNewManager.class.getDeclaredField("whatsNew");
        read.setAccessible(true);
        read.set(null, null);
    }

    private Activity startFeed() throws Exception {
        PortalData.startWithSample(folder.getRoot());
        Activity main = Host.startApp(Host.Screens.NONE).get();
        Host.waitFor("the card", 10000, () -> Host.texts(main).contains(TITLE));
        return main;
    }

    private static Fragment section(Activity main) {
        // reopenFeed compares the fragment in R.id.container by identity to tell a newly loaded
        // feed from the old one.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Leaves the feed and comes back to it: a new feed is loaded. */
    private static void reopenFeed(Activity main) throws Exception {
        Fragment before = section(main);
        NavigationView navigation = main.findViewById(R.id.navigation_view);
        // Going to news and back replaces the fragment. The wait needs a different instance that
        // is a MainFragment showing "Новости", so the assertions run on a fresh feed and not the
        // stale one.
        navigation.getMenu().performIdentifierAction(R.id.news, 0);
        navigation.getMenu().performIdentifierAction(R.id.main, 0);
        Host.waitFor("the feed again", 10000, () -> section(main) != before && section(main) instanceof MainFragment
                && Host.texts(section(main).getView()).contains("Новости"));
    }

    @Test
    public void closeHidesTheCardForGood() throws Exception {
        Activity main = startFeed();
        main.findViewById(R.id.btn_close).performClick();
        Host.waitFor("the card to go", 5000, () -> !Host.texts(main).contains(TITLE));
        // The card must stay hidden after a new feed is loaded, so the dismissal outlives the
        // card's view.
        reopenFeed(main);
        assertFalse(Host.texts(main).contains(TITLE));
        // Close must only hide the card and start no activity.
        assertTrue("nothing else opened", Host.nextStarted(main) == null);
    }

    @Test
    public void moreOpensTheDescriptionListOfTheAsset() throws Exception {
        Activity main = startFeed();
        List<String> card = Host.texts(main);
        assertTrue(card.contains("Главная лента и общий поиск по всем разделам"));
        assertTrue(card.contains("Закрыть"));

        // More both starts WhatsNewActivity and dismisses the card, which the second half of the
        // test checks.
        main.findViewById(R.id.btn_more).performClick();
        Intent intent = Host.nextStarted(main);
        assertEquals(WhatsNewActivity.class.getName(), intent.getComponent().getClassName());
        Activity whatsNew = Host.start(intent).get();
        // The activity has both a list and a pager; for this asset the list is visible and the
        // pager is gone.
        assertEquals(View.VISIBLE, whatsNew.findViewById(R.id.list).getVisibility());
        assertEquals(View.GONE, whatsNew.findViewById(R.id.pager_container).getVisibility());
        assertTrue(Host.texts(whatsNew).contains(ITEM));

        Host.waitFor("the card to go", 5000, () -> !Host.texts(main).contains(TITLE));
        reopenFeed(main);
        assertFalse("dismissed for this version", Host.texts(main).contains(TITLE));
    }
}
