/*
 * One Robolectric test checks that the job section's search only returns records of the type
 * selected in the toolbar spinner, and that tapping a result opens its details. search() looks up
 * the fragment in main's sub_container. It returns null until the search is opened, so the wait
 * checks the fragment, its view and its SearchView before the query is set.
 */
package ua.com.britetro.mariupol.job;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.board.Screen;
import ua.com.britetro.mariupol.job.details.JobDetailsActivity;
import ua.com.britetro.mariupol.job.model.JobResumeModel;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JobSearchFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    private static Fragment search(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.sub_container);
    }

    @Test
    public void searchLooksForTheTypeChosenInTheSpinner() throws Exception {
        // Three resumes and one vacancy are seeded. The two resumes and the vacancy with
        // "Водитель" in the title match the lower-case query, so the results must hold 704 and 703
        // only: the vacancy 701 and the resume 702 must be left out.
        PortalData.startWithSample(folder.getRoot(), "updates", JobRootFragmentTest.UPDATES, "job", "["
                + JobRootFragmentTest.job(704, "resume", "0", "Водитель категории C", "2") + ","
                + JobRootFragmentTest.job(703, "resume", "1", "Водитель такси", "2") + ","
                + JobRootFragmentTest.job(702, "resume", "0", "Повар", "1") + ","
                + JobRootFragmentTest.job(701, "vacancy", "0", "Водитель автобуса", "2") + "]");
        Activity main = Screen.openSection(R.id.job);
        Fragment root = Host.section(main);
        Host.waitFor("the vacancies", 10000, () -> Host.texts(root.getView()).contains("Водитель автобуса"));
        ((Spinner) root.getView().findViewById(R.id.spinner_toolbar)).setSelection(1);
        Host.waitFor("the resumes", 10000, () -> Host.texts(root.getView()).contains("Повар"));

        // The toolbar item news_search is what opens the search fragment in sub_container.
        Screen.toolbar(root).getMenu().performIdentifierAction(R.id.news_search, 0);
        Host.waitFor("the search", 5000, () -> search(main) != null && search(main).getView() != null
                && Screen.find(search(main).getView(), SearchView.class) != null);
        // The second argument true submits the query instead of only typing it.
        Screen.find(search(main).getView(), SearchView.class).setQuery("водитель", true);
        Host.waitFor("the found resumes", 10000, () -> Host.texts(search(main).getView()).contains("Водитель такси"));
        assertTrue(Host.texts(search(main).getView()).contains("Водитель категории C"));
        assertFalse(Host.texts(search(main).getView()).contains("Водитель автобуса"));
        assertFalse(Host.texts(search(main).getView()).contains("Повар"));

        // A search result opens the same JobDetailsActivity with the JobResumeModel under "model"
        // as the list rows do.
        Host.tapRow(search(main).getView(), "Водитель такси");
        Intent details = Host.nextStarted(main);
        assertEquals(JobDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Водитель такси", ((JobResumeModel) details.getParcelableExtra("model")).getTitle());
    }
}
