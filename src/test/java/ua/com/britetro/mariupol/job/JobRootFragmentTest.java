/*
 * Robolectric tests cover the job section's root fragment: a pager of list pages, a toolbar
 * spinner that switches between vacancies and resumes, a category menu, paging on scroll, and
 * pull-to-refresh. The UPDATES and job() fixtures are package-visible, so the other job tests
 * build their sample portals from them. Each test starts a sample portal, opens the job section
 * through Screen.openSection, and reads the page currently shown in the pager through currentPage.
 */
package ua.com.britetro.mariupol.job;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.BannersTest;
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
public class JobRootFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * Two job categories, id 1 "Общепит" and id 2 "Транспорт". The category menu item ids and the
     * cat_id values seen in these tests come from them. The trailing "contacts" entry has no other
     * fields.
     */
    static final String UPDATES = "[{\"list\":\"jobcat\",\"id\":\"1\",\"name\":\"Общепит\"},"
            + "{\"list\":\"jobcat\",\"id\":\"2\",\"name\":\"Транспорт\"},{\"list\":\"contacts\"}]";

    /**
     * Builds one job record as JSON text. category goes in unquoted as the id inside categories
     * and quoted inside cat_id. The id appears in the date field, the url and the description, so
     * each row's texts differ; for example 601 gives a date field ending "№601". The phone's last
     * digit is id % 10.
     */
    static String job(int id, String type, String paid, String title, String category) {
        return "{\"id\":\"" + id + "\",\"job_type\":\"" + type + "\",\"paid\":\"" + paid + "\",\"title\":\"" + title + "\","
                + "\"payment\":\"15 000 грн\",\"date\":\"16.05.2024 | №" + id + "\",\"contact\":\"Пётр Иванов\","
                + "\"categories\":[{\"id\":" + category + ",\"name\":\"Рубрика\"}],\"cat_id\":[\"" + category + "\"],"
                + "\"phone\":\"+380 67 700-00-0" + (id % 10) + "\",\"experience\":\"от 2 лет\",\"education\":\"высшее\","
                + "\"url\":\"https://www.city-portal.example/job/" + id + "\",\"description\":\"Работа " + id + "\"}";
    }

    /**
     * The list page of the pager's current tab.
     */
    private static Fragment currentPage(Fragment root) {
        // Child pages are matched by their "position" argument against the pager's current item. A
        // page without arguments would throw NullPointerException, and if none matches an
        // AssertionError is thrown.
        ViewPager pager = root.getView().findViewById(R.id.view_pager);
        for (Fragment page : root.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("position") == pager.getCurrentItem()) {
                return page;
            }
        }
        throw new AssertionError("no page");
    }

    @Test
    public void jobSectionListsVacanciesThenResumesAndATapOpensTheDetails() throws Exception {
        // Three records are seeded: resume 603, paid vacancy 602 and unpaid vacancy 601. On the
        // first page only 601 is expected among the rows, while the paid 602 is expected to be
        // absent.
        PortalData.startWithSample(folder.getRoot(), "updates", UPDATES, "job", "[" + job(603, "resume", "0", "Водитель", "2")
                + "," + job(602, "vacancy", "1", "Бухгалтер", "1") + "," + job(601, "vacancy", "0", "Повар", "1") + "]");
        Activity main = Screen.openSection(R.id.job);
        Fragment root = Host.section(main);
        Host.waitFor("the vacancies", 10000, () -> Host.texts(currentPage(root).getView()).contains("Повар"));
        assertTrue(Host.texts(root.getView()).containsAll(Arrays.asList("Последние", "ТОП", "Вакансии")));
        assertTrue(Host.texts(currentPage(root).getView()).contains("15 000 грн"));
        assertTrue(Host.texts(currentPage(root).getView()).contains("16.05.2024 | №601"));
        assertFalse(Host.texts(currentPage(root).getView()).contains("Бухгалтер"));

        ((Spinner) root.getView().findViewById(R.id.spinner_toolbar)).setSelection(1);
        Host.waitFor("the resumes", 10000, () -> Host.texts(currentPage(root).getView()).contains("Водитель"));
        assertFalse(Host.texts(currentPage(root).getView()).contains("Повар"));

        // Tapping a row must start JobDetailsActivity with the row's JobResumeModel as the "model"
        // parcelable. The details screen then shows that record's fields.
        Host.tapRow(currentPage(root).getView(), "Водитель");
        Intent intent = Host.nextStarted(main);
        assertEquals(JobDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Водитель", ((JobResumeModel) intent.getParcelableExtra("model")).getTitle());
        Activity details = Host.start(intent).get();
        assertTrue(Host.texts(details).containsAll(Arrays.asList("Водитель", "16.05.2024 | №603", "Пётр Иванов",
                "15 000 грн", "от 2 лет", "высшее")));
    }

    @Test
    public void categoryMenuShowsOneCategoryAndTheListsEndLoadsTheNextPage() throws Exception {
        // Seeds 52 vacancies: first 999 in category 2, then 51 in category 1, numbered 550 down to
        // 500.
        StringBuilder jobs = new StringBuilder("[" + job(999, "vacancy", "0", "Водитель автобуса", "2"));
        for (int id = 550; id > 499; id--) {
            jobs.append(',').append(job(id, "vacancy", "0", "Вакансия " + id, "1"));
        }
        PortalData.startWithSample(folder.getRoot(), "updates", UPDATES, "job", jobs + "]", "banners", "[]");
        Activity main = Screen.openSection(R.id.job);
        Fragment root = Host.section(main);
        // Vacancy 500, the last record, is not on the first page. The wait keeps scrolling to the
        // current last item until the next page brings it in.
        Host.waitFor("the first page", 10000, () -> Host.texts(currentPage(root).getView()).contains("Водитель автобуса"));
        RecyclerView list = currentPage(root).getView().findViewById(R.id.list);
        assertFalse(Host.texts(currentPage(root).getView()).contains("Вакансия 500"));
        Host.waitFor("the second page", 10000, () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Host.texts(currentPage(root).getView()).contains("Вакансия 500");
        });

        // Menu item ids equal the category ids, so item 2 is "Транспорт". Choosing it must leave
        // only vacancy 999 and drop both 500 and 550.
        Menu menu = Screen.toolbar(root).getMenu();
        assertEquals("Транспорт", menu.findItem(2).getTitle().toString());
        menu.performIdentifierAction(2, 0);
        Host.waitFor("the category", 10000, () -> !Host.texts(currentPage(root).getView()).contains("Вакансия 500")
                && Host.texts(currentPage(root).getView()).contains("Водитель автобуса"));
        assertFalse(Host.texts(currentPage(root).getView()).contains("Вакансия 550"));
    }

    /**
     * Teasers stored after the list was built, before their load event: the list's next refresh.
     */
    @Test
    public void theVacanciesRefreshWhenTeasersCameAfterTheListWasBuilt() throws Exception {
        // An empty "board" list is seeded alongside empty banners. The single vacancy 601 is the
        // row that must survive the refresh.
        PortalData.startWithSample(folder.getRoot(), "updates", UPDATES, "job", "[" + job(601, "vacancy", "0", "Повар", "1") + "]",
                "banners", "[]", "board", "[]");
        Activity main = Screen.openSection(R.id.job);
        Fragment root = Host.section(main);
        Host.waitFor("the vacancies", 10000, () -> Host.texts(currentPage(root).getView()).contains("Повар"));

        BannersTest.storeATeaserWithoutItsEvent(main);
        // The refresh follows the teaser stored by BannersTest. The list must still show 601
        // afterwards.
        Host.pullToRefresh(main, currentPage(root).getView().findViewById(R.id.swipe_refresh_layout));
        Host.waitFor("the refreshed vacancies", 10000, () -> Host.texts(currentPage(root).getView()).contains("Повар"));
    }
}
