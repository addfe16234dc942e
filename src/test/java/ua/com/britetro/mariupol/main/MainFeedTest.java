/*
 * Robolectric tests of the app's main feed. Each test has the portal serve sample JSON for every
 * block from a temporary folder, sets the device's location where the nearest-company block
 * matters, starts the app and checks what the feed shows and which screens its views start.
 * startFeed's wait for the first news title marks the feed as loaded. feedTexts and block then
 * scroll the RecyclerView one position at a time, because only bound rows can be read. click and
 * opens take the next activity the shadow recorded, and moreOpensSection goes back to the feed
 * through the drawer, so the next check starts from the feed again.
 */
package ua.com.britetro.mariupol.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashSet;
import java.util.Set;

import portal.Portal;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.auto.AutoDetailsActivity;
import ua.com.britetro.mariupol.board.BoardDetailsActivity;
import ua.com.britetro.mariupol.catalog.details.CatalogDetailsActivity;
import ua.com.britetro.mariupol.catalog.CatalogListActivity;
import ua.com.britetro.mariupol.common.map.SimpleMapActivity;
import ua.com.britetro.mariupol.events.details.EventDetailsActivity;
import ua.com.britetro.mariupol.main.search.SearchActivity;
import ua.com.britetro.mariupol.news.details.NewsDetailsActivity;
import ua.com.britetro.mariupol.photoreports.PhotoDetailsActivity;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFeedTest {

    /**
     * Holds the sample data the portal serves; JUnit gives each test a new folder and deletes it
     * afterwards, so no test sees another's data.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * The first title is the marker startFeed waits for. The second item's video_id is the id the
     * video block's watch URL is expected to end with.
     */
    private static final String NEWS = "[{\"id\":\"9101\",\"name\":\"Новость ленты\",\"cat_id\":\"1\",\"cat_name\":\"Город\","
            + "\"date_show\":\"15.05.2024 10:20\",\"date_show_unix\":1715757600,\"commentCount\":0,\"description\":\"Коротко\"},"
            + "{\"id\":\"9102\",\"name\":\"Видео ленты\",\"cat_id\":\"1\",\"cat_name\":\"Видеорубрика\",\"video_id\":\"Xy12Ab34Cd5\","
            + "\"date_show\":\"14.05.2024 10:20\",\"date_show_unix\":1715671200,\"commentCount\":0}]";
    /**
     * One event whose title and start text the feed tests expect verbatim.
     */
    private static final String AFISHA = "[{\"id\":\"9201\",\"type\":\"2\",\"cat_id\":\"2\",\"name\":\"Концерт ленты\",\"day\":0,"
            + "\"start_date\":\"сегодня в 19:00\",\"place\":\"Филармония\"}]";
    /**
     * One advert; here cat_name is an object keyed by category id and cat_id is an array, unlike
     * the flat fields in the other samples.
     */
    private static final String BOARD = "[{\"id\":\"9301\",\"name\":\"Объявление ленты\",\"date\":\"10:15\","
            + "\"cat_name\":{\"1\":\"Разное\"},\"cat_id\":[\"1\"],\"paid\":[]}]";
    /**
     * startPortalWithoutWeatherPicture blanks this picture URL with String.replace, so the URL
     * must read exactly the same in both places.
     */
    private static final String POGODA = "[{\"day\":0,\"daytime_name\":\"День\",\"type_name\":\"солнечно ленты\",\"temp\":\"+21\","
            + "\"pict\":\"https://www.city-portal.example/img/weather1.png\"}]";
    private static final String PHOTO = "[{\"id\":94,\"name\":\"Фоторепортаж ленты\",\"place_name\":\"Парк\",\"date\":\"12.05.2024\","
            + "\"photos\":{\"medium\":[\"https://www.city-portal.example/img/photo6.png\"]}}]";
    // a company of the sample's category 10, a few metres from where the device is
    private static final String CATALOG = "[{\"id\":\"9501\",\"name\":\"Аптека ленты\",\"cat_id\":\"10\","
            + "\"package_type\":{\"id\":\"0\",\"title\":\"Строка\"},\"views_count\":\"7\",\"address\":[{\"name\":\"пр. Мира, 1\","
            + "\"coordinates\":{\"geo_coord_lat\":\"47.0971\",\"geo_coord_lng\":\"37.5434\"}}]}]";
    /**
     * Its id matches the object_id of the AUTO promo in MAIN, and the promo click is expected to
     * start AutoDetailsActivity.
     */
    private static final String AUTO = "[{\"id\":\"9601\",\"title\":\"Авто из промо\",\"mark\":\"Skoda\",\"model\":\"Octavia\","
            + "\"price\":\"9000 $\",\"paid\":[]}]";
    /**
     * Five blocks in one answer. The expected texts show the rate drawn as buy/sell "39.20/39.80"
     * and the tag "тег ленты" drawn as "#тег_ленты". The single network entry is why the social
     * container must hold exactly one child.
     */
    private static final String MAIN = "[{\"block\":\"promo_block\",\"value\":{\"title\":\"Промо ленты\","
            + "\"description\":\"Описание промо\",\"label_txt\":\"Метка промо\",\"label_color\":\"#FF5722\",\"type\":\"AUTO\","
            + "\"object_id\":\"9601\"}},"
            + "{\"block\":\"tag_cloud\",\"value\":[\"тег ленты\"]},"
            + "{\"block\":\"exchange_rates\",\"value\":[{\"rateLabel\":\"USD\",\"official\":39.5,\"buyValue\":\"39.20\","
            + "\"sellValue\":\"39.80\"}]},"
            + "{\"block\":\"horoscope\",\"value\":[{\"sign\":\"aries\",\"signLocal\":\"Овен\",\"days\":\"21.03–20.04\","
            + "\"text\":\"Гороскоп ленты\",\"img\":\"https://www.city-portal.example/img/logo3.png\"}]},"
            + "{\"block\":\"social_networks\",\"value\":{\"facebook\":{\"page\":\"https://facebook.example/city\"}}}]";

    /**
     * Each block's sample follows its name, after the folder the portal serves from.
     */
    private Portal startPortal() throws Exception {
        return PortalData.startWithSample(folder.getRoot(), "news", NEWS, "afisha", AFISHA, "board", BOARD,
                "pogoda", POGODA, "photo", PHOTO, "catalog", CATALOG, "auto", AUTO, "main", MAIN);
    }

    /** The device's last known location, as its GPS would report it. */
    private static void locate(double lat, double lng) {
        // The shadows are reached through the running application, so the fix applies to the app
        // under test.
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the fix is simulated, because Android lets an app read the location only
        // with these permissions.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The fix carries the current time, as a fresh GPS reading would.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** An app that plays YouTube's watch pages is installed. */
    private static void installVideoPlayer(Activity main) {
        // A fake package and activity that the package manager will report for a view intent on
        // the watch page.
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "com.example.player";
        player.activityInfo.name = "Player";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=")), player);
    }

    /**
     * Host.Screens.NONE is passed as given. The wait, with a limit of 10000, ends once the first
     * sample news title is on screen.
     */
    private static Activity startFeed() throws Exception {
        Activity main = Host.startApp(Host.Screens.NONE).get();
        Host.waitFor("the feed", 10000, () -> Host.texts(main).contains("Новость ленты"));
        return main;
    }

    /**
     * The fragment in R.id.container tells the tests which drawer section is showing.
     */
    private static Fragment section(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Scrolls the feed from top to bottom and gathers what its blocks show. */
    private static Set<String> feedTexts(Activity main) throws Exception {
        // A RecyclerView binds only rows near its visible area, so each position is scrolled to in
        // turn and the texts of the rows then bound are added.
        RecyclerView list = main.findViewById(R.id.list);
        // Neighbouring rows are read again at several positions; the set drops those repeats and
        // keeps the order in which texts were first seen.
        Set<String> texts = new LinkedHashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // The condition is true from the start; the wait only stands between the scroll and
            // reading the list.
            Host.waitFor("the feed to scroll", 5000, () -> true);
            texts.addAll(Host.texts(list));
        }
        return texts;
    }

    /** The view of the feed's block of that holder type, scrolled into sight. */
    private static View block(Activity main, String holder) throws Exception {
        // Same position-by-position scrolling as feedTexts, but it stops at the first holder whose
        // simple class name equals holder, so renaming a holder class breaks the lookup.
        RecyclerView list = main.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Host.waitFor("the feed to scroll", 5000, () -> true);
            // Null for a position that is not laid out yet; such a position is skipped.
            RecyclerView.ViewHolder found = list.findViewHolderForAdapterPosition(i);
            if (found != null && found.getClass().getSimpleName().equals(holder)) {
                return found.itemView;
            }
        }
        // Reached only when no position up to the adapter's count has a matching holder.
        throw new AssertionError("the feed has no " + holder);
    }

    /** Clicks the view and gives what the app started. */
    private static Intent click(Activity main, View view) throws Exception {
        // performClick returns true only when a click listener ran, so a view without one fails
        // here before any waiting.
        assertTrue(view.performClick());
        // A one-element array, because the lambda cannot assign a local variable; the poll stores
        // the intent it found.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // next start and earlier starts do not leak into later checks.
        Host.waitFor("a started screen", 5000, () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Checks the started class and that one extra key is present, not what that extra holds.
     */
    private static void opens(Activity main, View view, Class<?> screen, String extra) throws Exception {
        Intent intent = click(main, view);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertTrue(screen.getSimpleName() + " gets " + extra, intent.hasExtra(extra));
    }

    /** The child of the block's horizontal list that shows the text. */
    private static View item(View block, String text) {
        // Only the children attached to the block's horizontal list are searched; an item scrolled
        // out of that list is not found.
        ViewGroup list = block.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no item shows " + text);
    }

    private static void moreOpensSection(Activity main, String holder, String section) throws Exception {
        // On the phone layout, each block's more control is R.id.more_button.
        moreOpensSection(main, holder, R.id.more_button, section);
    }

    private static void moreOpensSection(Activity main, String holder, int more, String section) throws Exception {
        // The block is looked up again each time, since returning to the feed rebuilds its rows.
        block(main, holder).findViewById(more).performClick();
        Host.waitFor("the section", 5000, () -> true);
        // Sections are compared by simple class name; for example, the video block's more is
        // expected to open NewsRootFragment.
        assertEquals(section, section(main).getClass().getSimpleName());
        // Choosing the main entry in the drawer brings the feed back. The following wait needs
        // both a MainFragment and the sample news in its view, so successive calls each start from
        // a loaded feed.
        Host.drawer(main, R.id.main);
        Host.waitFor("the feed again", 10000, () -> section(main) instanceof MainFragment
                && Host.texts(section(main).getView()).contains("Новость ленты"));
    }

    @Test
    public void feedShowsEveryBlockOfThePortalForTheLastLocation() throws Exception {
        startPortal();
        // Set before the app starts, so the location is available when the feed asks for the
        // nearest company.
        locate(47.0975, 37.5440);
        Activity main = startFeed();
        Set<String> texts = feedTexts(main);
        // "64 м" is the distance from the located point to the company in CATALOG, 0.0004° of
        // latitude and 0.0006° of longitude apart: about 44 m north-south and 45 m east-west at
        // latitude 47, which gives about 64 m.
        String[] shown = {"Метка промо", "Описание промо", "Новость ленты", "+21", "солнечно ленты", "USD", "39.20/39.80",
                "Концерт ленты", "сегодня в 19:00", "Объявление ленты", "Фоторепортаж ленты", "Видеорубрика",
                "#тег_ленты", "Овен", "Гороскоп ленты", "Компании", "Аптека ленты",
                // the nearest company comes only for the location the request sends
                "Рядом с вами", "64 м"};
        for (String text : shown) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        ViewGroup social = block(main, "SocialBlockViewHolder").findViewById(R.id.social_full_container);
        // One child, for the single network that MAIN lists.
        assertEquals(1, social.getChildCount());
    }

    @Test
    public void feedItemsOpenTheirScreensMoreItsSectionsAndTagsTheSearch() throws Exception {
        startPortal();
        locate(47.0975, 37.5440);
        Activity main = startFeed();
        // Needs the running activity, since the resolve info is added to its package manager.
        installVideoPlayer(main);

        // Each opens call looks up its block again, because a click and its wait can rebind the
        // rows.
        opens(main, block(main, "NewsBlockViewHolder").findViewById(R.id.card_view), NewsDetailsActivity.class, "selected");
        opens(main, block(main, "PromoBlockViewHolder").findViewById(R.id.parent_container), AutoDetailsActivity.class, "model");
        // The events block lists its items in an inner list; the sample has one event, so child 0
        // is it.
        opens(main, ((ViewGroup) block(main, "EventsBlockViewHolder").findViewById(R.id.list)).getChildAt(0)
                .findViewById(R.id.container), EventDetailsActivity.class, "model_id");
        // The nearest-company block has three targets: its card, the map image (a map with geo
        // points) and more (the company list of its category).
        View nearest = block(main, "NearestCatalogBlockViewHolder");
        opens(main, nearest.findViewById(R.id.container), CatalogDetailsActivity.class, "selected");
        opens(main, nearest.findViewById(R.id.map_image_view), SimpleMapActivity.class, "geo_points");
        opens(main, nearest.findViewById(R.id.more_button), CatalogListActivity.class, "cat_id");
        opens(main, block(main, "AdvertsBlockViewHolder").findViewById(R.id.advert_first), BoardDetailsActivity.class, "model");
        opens(main, block(main, "PhotoBlockViewHolder").findViewById(R.id.container), PhotoDetailsActivity.class, "model");
        View catalog = block(main, "CatalogBlockViewHolder");
        opens(main, ((ViewGroup) catalog.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.container),
                CatalogDetailsActivity.class, "selected");
        opens(main, catalog.findViewById(R.id.more_button), CatalogListActivity.class, "cat_id");
        // The video block builds the watch URL from the sample's video_id.
        assertEquals("https://www.youtube.com/watch?v=Xy12Ab34Cd5",
                click(main, block(main, "VideoBlockViewHolder").findViewById(R.id.root)).getDataString());
        // The tag opens SearchActivity with the raw tag as query, without the "#" and underscore
        // the feed draws.
        Intent tag = click(main, block(main, "TagsBlockViewHolder").findViewById(R.id.hash_tags_title));
        assertEquals(SearchActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("тег ленты", tag.getStringExtra("query"));
        // The only social child opens the page URL given in MAIN.
        assertEquals("https://facebook.example/city", click(main,
                ((ViewGroup) block(main, "SocialBlockViewHolder").findViewById(R.id.social_full_container)).getChildAt(0))
                .getDataString());

        // The news and video blocks both lead to NewsRootFragment.
        moreOpensSection(main, "NewsBlockViewHolder", "NewsRootFragment");
        moreOpensSection(main, "WeatherBlockViewHolder", "WeatherRootFragment");
        moreOpensSection(main, "EventsBlockViewHolder", "EventsFragment");
        moreOpensSection(main, "AdvertsBlockViewHolder", "FullBoardFragment");
        moreOpensSection(main, "PhotoBlockViewHolder", "PhotoFragment");
        moreOpensSection(main, "VideoBlockViewHolder", "NewsRootFragment");
    }

    /**
     * Qualifiers for an 800dp-wide landscape screen select the tablet layout, where several blocks
     * lay their items out in rows.
     */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onATabletTheFeedShowsInRowsWhoseItemsOpenTheirScreens() throws Exception {
        startPortal();
        locate(47.0975, 37.5440);
        Activity main = startFeed();
        Set<String> texts = feedTexts(main);
        // A shorter list than on the phone: the weather text and the buy/sell pair, for example,
        // are not checked here.
        String[] shown = {"Метка промо", "Описание промо", "Новость ленты", "+21", "USD", "Концерт ленты",
                "Объявление ленты", "Фоторепортаж ленты", "Видеорубрика", "#тег_ленты", "Гороскоп ленты", "Аптека ленты",
                "64 м"};
        for (String text : shown) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        installVideoPlayer(main);

        // On the tablet the news block holds items in its own list, so the card is found through
        // the item showing the title.
        opens(main, item(block(main, "NewsBlockViewHolder"), "Новость ленты").findViewById(R.id.card_view),
                NewsDetailsActivity.class, "selected");
        opens(main, block(main, "PromoBlockViewHolder").findViewById(R.id.parent_container), AutoDetailsActivity.class, "model");
        opens(main, item(block(main, "EventsBlockViewHolder"), "Концерт ленты").findViewById(R.id.container),
                EventDetailsActivity.class, "model_id");
        opens(main, item(block(main, "AdvertsBlockViewHolder"), "Объявление ленты").findViewById(R.id.container),
                BoardDetailsActivity.class, "model");
        opens(main, block(main, "NearestCatalogBlockViewHolder").findViewById(R.id.container), CatalogDetailsActivity.class,
                "selected");
        opens(main, block(main, "PhotoBlockViewHolder").findViewById(R.id.container), PhotoDetailsActivity.class, "model");
        opens(main, item(block(main, "CatalogBlockViewHolder"), "Аптека ленты").findViewById(R.id.container),
                CatalogDetailsActivity.class, "selected");
        View videoBlock = block(main, "VideoBlockViewHolder");
        // The tablet video block has two controls, a clickable layer and an open button, and both
        // start the same watch page.
        assertEquals("https://www.youtube.com/watch?v=Xy12Ab34Cd5",
                click(main, videoBlock.findViewById(R.id.clickable_layer)).getDataString());
        assertEquals("https://www.youtube.com/watch?v=Xy12Ab34Cd5",
                click(main, videoBlock.findViewById(R.id.open_button)).getDataString());

        // The more id is passed explicitly, because on the tablet the news block's control is
        // R.id.more rather than R.id.more_button.
        moreOpensSection(main, "WeatherBlockViewHolder", R.id.more_button, "WeatherRootFragment");
        moreOpensSection(main, "VideoBlockViewHolder", R.id.more_button, "NewsRootFragment");
        moreOpensSection(main, "NewsBlockViewHolder", R.id.more, "NewsRootFragment");
    }

    @Test
    public void pullToRefreshReloadsAndTheCachedFeedShowsWhenThePortalFails() throws Exception {
        // No location is set; this test looks only at the news.
        startPortal();
        Activity main = startFeed();

        // A second portal, from a new folder, serves one fresh news item that the first sample
        // lacks.
        PortalData.start(folder.newFolder("later"), "news", "[{\"id\":\"9109\",\"name\":\"Свежая новость\","
                + "\"cat_id\":\"1\",\"date_show\":\"16.05.2024 09:00\",\"date_show_unix\":1715839200}]");
        Host.pullToRefresh(main, main.findViewById(R.id.swipe_refresh_layout));
        // Each poll runs feedTexts again, scrolling the whole feed, until the refreshed item
        // shows.
        Host.waitFor("the reloaded feed", 10000, () -> feedTexts(main).contains("Свежая новость"));

        // From here the portal fails every request the app sends.
        Portal.current().stop();
        // Kept so the wait below can tell when a different feed fragment has replaced this one.
        Fragment before = section(main);
        // Moving to news and back to main replaces the feed fragment, so the new one has to load
        // while the portal is down.
        Host.drawer(main, R.id.news);
        Host.drawer(main, R.id.main);
        Host.waitFor("a new feed", 10000, () -> section(main) != before && section(main) instanceof MainFragment);
        // The fresh item can only come from what the app kept after the refresh, since the portal
        // is stopped.
        Host.waitFor("the cached feed", 10000, () -> feedTexts(main).contains("Свежая новость"));
        assertTrue("the failure is told in an alert", ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The same data as startPortal, except that the weather entry's picture URL is empty.
     */
    private void startPortalWithoutWeatherPicture() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "news", NEWS, "afisha", AFISHA, "board", BOARD,
                "pogoda", POGODA.replace("https://www.city-portal.example/img/weather1.png", ""), "photo", PHOTO,
                "catalog", CATALOG, "auto", AUTO, "main", MAIN);
    }

    @Test
    public void weatherWithoutAPictureIsShownInTheFeed() throws Exception {
        startPortalWithoutWeatherPicture();
        // On the phone layout, the weather text shows even though there is no picture.
        assertTrue(feedTexts(startFeed()).contains("солнечно ленты"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onATabletWeatherWithoutAPictureIsShownInTheFeed() throws Exception {
        startPortalWithoutWeatherPicture();
        // The same check on the tablet layout, where the weather block is drawn differently.
        assertTrue(feedTexts(startFeed()).contains("солнечно ленты"));
    }
}
