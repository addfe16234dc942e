/*
 * Checks the photo reports section opened from the drawer. The tests cover the report list, a
 * report's details with its photo gallery and share sheet, filtering by place, and loading further
 * reports while scrolling. Reports are built as JSON by report and served by PortalData along with
 * the sample data. Where a tap starts another screen, the test reads the started intent back and
 * then launches or inspects it itself.
 */
package ua.com.britetro.mariupol.photoreports;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.common.GalleryActivity;
import ua.com.britetro.mariupol.events.Taps;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhotoReportsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * Builds one report object whose photos.medium array holds URLs photo1 to photoN. For photos =
     * 3 that gives photo1, photo2 and photo3, with a comma before every URL after the first. name,
     * placeId and placeName are inserted unescaped, so they must not contain quotes or
     * backslashes.
     */
    private static String report(int id, String name, String placeId, String placeName, int photos) {
        StringBuilder medium = new StringBuilder();
        for (int i = 1; i <= photos; i++) {
            medium.append(i > 1 ? "," : "").append("\"https://www.city-portal.example/img/photo").append(i).append(".png\"");
        }
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"icon\":\"https://www.city-portal.example/img/photo1.png\","
                + "\"place_name\":\"" + placeName + "\",\"place_id\":\"" + placeId + "\",\"date\":\"12.05.2024\","
                + "\"url\":\"https://www.city-portal.example/photo/" + id + "\",\"photos\":{\"medium\":[" + medium + "]}}";
    }

    /**
     * Four reports: two at place 302, one at 303 and one with an empty place_id, so filtering by
     * place has reports to keep and reports to leave out.
     */
    private static final String REPORTS = "["
            + report(41, "Открытие кофейни", "303", "Кофейня «Зерно»", 3) + ","
            + report(42, "Премьера фильма", "302", "Кинотеатр «Октябрь»", 2) + ","
            + report(44, "Вечер джаза", "302", "Кинотеатр «Октябрь»", 1) + ","
            + report(43, "Весенний фестиваль", "", "Городской парк", 1) + "]";

    private static Activity openPhotoReports() throws Exception {
        Activity main = Host.startApp(Host.Screens.NONE).get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.photo, 0);
        return main;
    }

    @Test
    public void drawerShowsTheReportsAndAReportsPhotosOpenTheGalleryAndShare() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "photo", REPORTS);
        Activity main = openPhotoReports();
        Host.waitFor("the reports", 15000, () -> Host.texts(main).contains("Открытие кофейни"));

        Taps.row(main, "Открытие кофейни");
        Intent open = Taps.started(main);
        assertEquals(PhotoDetailsActivity.class.getName(), open.getComponent().getClassName());
        Activity details = Host.start(open).get();
        Host.waitFor("the report", 10000, () -> Host.texts(details).contains("Открытие кофейни"));
        // The details line joins the place name and the date with " | ".
        assertTrue(Host.texts(details).contains("Кофейня «Зерно» | 12.05.2024"));

        WowRecyclerView photos = details.findViewById(R.id.list);
        // Three items, one for each medium photo of report 41.
        Host.waitFor("its photos", 10000, () -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 3);
        // Scrolled so the holder for position 1 is bound before it is clicked.
        photos.scrollToPosition(1);
        Host.waitFor("its second photo", 5000, () -> photos.findViewHolderForAdapterPosition(1) != null);
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent gallery = Taps.started(details);
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery receives every photo URL of the report, plus the zero-based index of the
        // tapped one: here 1, for the second photo.
        ArrayList<String> images = gallery.getStringArrayListExtra("images");
        assertEquals(3, images.size());
        assertEquals(1, gallery.getIntExtra("image_selected", -1));

        Taps.action(details, R.id.share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView entries = Taps.all(sheet.getWindow().getDecorView(), RecyclerView.class).get(0);
        // The share sheet is the latest dialog, and its list must have laid out two entries before
        // the first one is tapped.
        Host.waitFor("the share entries", 5000, () -> entries.getChildCount() == 2);
        entries.getChildAt(0).performClick();
        Intent chooser = Taps.started(details);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the report's name, a newline, and its url.
        assertEquals("Открытие кофейни\nhttps://www.city-portal.example/photo/41",
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void thePlacesSearchFiltersAsTypedAndTheChosenPlaceFiltersTheReports() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "photo", REPORTS);
        Activity main = openPhotoReports();
        Host.waitFor("the reports", 15000, () -> Host.texts(main).contains("Открытие кофейни"));

        Taps.action(main, R.id.photo_places);
        Intent open = Taps.started(main);
        assertEquals(PhotoPlacesActivity.class.getName(), open.getComponent().getClassName());
        Activity places = Host.start(open).get();
        Host.waitFor("the places", 10000, () -> Host.texts(places).contains("Кофейня «Зерно»"));
        assertTrue(Host.texts(places).contains("Кинотеатр «Октябрь»"));

        SearchView search = Taps.all(places.getWindow().getDecorView(), SearchView.class).get(0);
        // The lower-case query "окт" still matches the capitalised cinema name, so the search
        // ignores case; the coffee shop drops out.
        search.setQuery("окт", false);
        Host.waitFor("the filtered places", 5000, () -> !Host.texts(places).contains("Кофейня «Зерно»"));
        assertTrue(Host.texts(places).contains("Кинотеатр «Октябрь»"));
        search.setQuery("театр оперы", false);
        // A query that matches no place shows the empty_error message.
        Host.waitFor("no place", 5000, () -> Host.texts(places).contains(places.getString(R.string.empty_error)));
        // "кино" brings the cinema back, so each query filters the full place list rather than the
        // previous result.
        search.setQuery("кино", false);
        Host.waitFor("the place again", 5000, () -> Host.texts(places).contains("Кинотеатр «Октябрь»"));

        Taps.row(places, "Кинотеатр «Октябрь»");
        // Choosing a place closes the places screen and returns to the main list.
        assertTrue(places.isFinishing());
        WowRecyclerView list = Taps.all(main.getWindow().getDecorView(), WowRecyclerView.class).get(0);
        Host.waitFor("the place's reports", 10000, () -> Host.texts(list).contains("Премьера фильма"));
        List<String> texts = Taps.allRowTexts(list);
        // Only the two reports with place_id 302 remain; the one at 303 and the one with an empty
        // place are filtered out.
        assertTrue(texts.contains("Вечер джаза"));
        assertFalse(texts.contains("Открытие кофейни"));
        assertFalse(texts.contains("Весенний фестиваль"));
        // The toolbar shows the chosen place's name.
        assertEquals("Кинотеатр «Октябрь»", ((BaseActivity) main).getToolbar().getTitle().toString());

        // Clearing the filter brings every report back, including the one with no place_id.
        Taps.action(main, R.id.filter_clear);
        Host.waitFor("all reports again", 10000, () -> Host.texts(list).contains("Открытие кофейни"));
        assertTrue(Taps.allRowTexts(list).contains("Весенний фестиваль"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageWithTheTeasersMixedIn() throws Exception {
        // Sixteen reports, ids 101 to 116, all at place 303, served together with one board entry
        // whose paid list includes teaser.
        StringBuilder reports = new StringBuilder("[");
        for (int i = 1; i <= 16; i++) {
            reports.append(i > 1 ? "," : "").append(report(100 + i, "Репортаж " + i, "303", "Кофейня «Зерно»", 1));
        }
        PortalData.startWithSample(folder.getRoot(), "photo", reports.append("]").toString(), "board",
                "[{\"id\":\"5101\",\"name\":\"Кофе навынос\",\"txt\":\"<p>Свежая обжарка</p>\",\"date_time_from\":\"15.05.2024\","
                        + "\"url\":\"https://www.city-portal.example/doska/5101\",\"cat_id\":[\"1\"],\"paid\":[\"teaser\"],"
                        + "\"photos\":{\"medium\":[\"https://www.city-portal.example/img/photo1.png\"]}}]");
        Activity main = openPhotoReports();
        Host.waitFor("the first page", 15000, () -> Host.texts(main).contains("Репортаж 1"));
        WowRecyclerView list = Taps.all(main.getWindow().getDecorView(), WowRecyclerView.class).get(0);
        // Each check scrolls to the current last item again, so every newly loaded batch pushes
        // the list further until report 16 appears.
        Host.waitFor("the 16th report", 10000, () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Host.texts(list).contains("Репортаж 16");
        });
        List<String> rows = Taps.allRowTexts(list);
        assertTrue(rows.contains("Репортаж 15"));
        // The board entry is listed among the reports.
        assertTrue(rows.contains("Кофе навынос"));
    }
}
