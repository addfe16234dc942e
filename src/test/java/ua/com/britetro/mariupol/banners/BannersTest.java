/*
 * Robolectric tests of banners against a sample portal: native banners on the main and news
 * screens, a teaser among the board ads, and an AdMob record. bannerPage walks the visible view
 * tree and returns the first view inside a BannerWidget whose tag has the asked type. The tests
 * tap that view and check what starts: a link view, a dial, a choice dialog or the board details.
 * Two tests change the local banner store directly through BannersDataController and clear
 * BannerDataProvider's cache, to see how the lists behave when the store changes without its load
 * event. One test runs BannersParser on its own.
 */
package ua.com.britetro.mariupol.banners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Subscribe;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import eu.livotov.labs.android.sorm.EntityManagerFactory;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.api.BannersParser;
import ua.com.britetro.mariupol.banners.common.BannerDataProvider;
import ua.com.britetro.mariupol.banners.common.CisBannerViewHolder;
import ua.com.britetro.mariupol.banners.events.OnBannersLoadedSuccessEvent;
import ua.com.britetro.mariupol.banners.model.Banner;
import ua.com.britetro.mariupol.board.BoardDetailsActivity;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.data.BannersDataController;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * An AdMob place record, added next to the native banners in two tests.
     */
    private static final String ADMOB = "{\"place\":\"adMob\",\"admob_app_unit_id\":\"ca-app-pub-0~0\","
            + "\"admob_ads_express_unit_id\":\"ca-app-pub-0/1\",\"admob_ad_unit_id\":\"ca-app-pub-0/2\"}";

    /**
     * Two board ads. The first has "teaser" in its paid list, which is the one the board test
     * expects in a carousel. The second has an empty paid list.
     */
    private static final String BOARD = "[{\"id\":\"6101\",\"name\":\"Сдам гараж у парка\",\"contact\":\"Ирина\","
            + "\"phone\":\"+380 67 000-11-22\",\"txt\":\"<p>Сухой, с ямой.</p>\",\"date_time_from\":\"14.05.2024\","
            + "\"date\":\"09:30\",\"url\":\"https://www.city-portal.example/doska/6101\",\"cat_name\":{\"1\":\"Разное\"},"
            + "\"cat_id\":[\"1\"],\"paid\":[\"teaser\"],\"user_id\":\"1\"},"
            + "{\"id\":\"6102\",\"name\":\"Куплю велосипед\",\"contact\":\"Олег\",\"phone\":\"+380 67 000-33-44\","
            + "\"txt\":\"<p>Горный.</p>\",\"date_time_from\":\"14.05.2024\",\"date\":\"10:00\","
            + "\"url\":\"https://www.city-portal.example/doska/6102\",\"cat_name\":{\"1\":\"Разное\"},\"cat_id\":[\"1\"],"
            + "\"paid\":[],\"user_id\":\"1\"}]";

    /**
     * The first shown page of a banner carousel (BannerWidget) under the view whose item (kept in
     * the page's tag) is of the type.
     */
    private static View bannerPage(View view, Class<?> type, boolean inCarousel) {
        // Hidden subtrees are skipped, so a page that is not shown never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Once a BannerWidget has been passed, the flag stays set for every view below it. A
        // matching tag outside any carousel, such as an ordinary list row holding the same model,
        // is never returned.
        inCarousel |= view instanceof BannerWidget;
        if (inCarousel && type.isInstance(view.getTag())) {
            return view;
        }
        // The search is depth first, through children in order, and the first match wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = bannerPage(group.getChildAt(i), type, inCarousel);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View bannerPage(Activity activity, Class<?> type) {
        // The search starts at the window's decor view, outside any carousel.
        return bannerPage(activity.getWindow().getDecorView(), type, false);
    }

    @Test
    public void theMainScreensNativeBannerOpensItsLink() throws Exception {
        // One MAIN banner that has a link, plus the AdMob record.
        PortalData.startWithSample(folder.getRoot(), "banners", "[{\"id\":31,\"place\":\"MAIN\","
                + "\"picture\":\"https://www.city-portal.example/img/banner1.png\","
                + "\"link\":\"https://www.city-portal.example/promo/31\"}," + ADMOB + "]");
        Activity main = Host.startApp(Host.Screens.NONE).get();
        View[] banner = new View[1];
        // The lambda cannot assign a local variable, so the found view is passed out through a
        // one-element array.
        Host.waitFor("the banner", 15000, () -> (banner[0] = bannerPage(main, Banner.class)) != null);
        assertEquals(31, ((Banner) banner[0].getTag()).getId());

        banner[0].performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // A banner with only a link opens it as an ACTION_VIEW of that URI.
        assertEquals(Uri.parse("https://www.city-portal.example/promo/31"), open.getData());
    }

    @Test
    public void theBoardListsTeaserOpensTheAd() throws Exception {
        // Here the banners carry only the AdMob record, so the teaser comes from the board ad
        // marked as paid.
        PortalData.startWithSample(folder.getRoot(), "banners", "[" + ADMOB + "]", "board", BOARD);
        Activity main = Host.startApp(Host.Screens.NONE).get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.board, 0);
        View[] teaser = new View[1];
        Host.waitFor("the teaser", 15000, () -> (teaser[0] = bannerPage(main, BoardModel.class)) != null);
        assertTrue(Host.texts(teaser[0]).contains("Сдам гараж у парка"));

        teaser[0].performClick();
        Intent open = Host.nextStarted(main);
        assertEquals(BoardDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The teaser's BoardModel, the ad with id 6101, is handed to the details screen under
        // "model".
        assertEquals("6101", ((BoardModel) open.getParcelableExtra("model")).getId());
    }

    @Test
    public void aBannersPhoneDialsAndOneWithPhoneAndLinkLetsChoose() throws Exception {
        // Banner 32 on MAIN has only a phone, and banner 33 on NEWS has both a phone and a link.
        PortalData.startWithSample(folder.getRoot(), "banners", "[{\"id\":32,\"place\":\"MAIN\","
                + "\"picture\":\"https://www.city-portal.example/img/banner2.png\",\"phone\":\"+380627770032\"},"
                + "{\"id\":33,\"place\":\"NEWS\",\"picture\":\"https://www.city-portal.example/img/banner1.png\","
                + "\"phone\":\"+380627770033\",\"link\":\"https://www.city-portal.example/promo/33\"}]");
        Activity main = Host.startApp(Host.Screens.NONE).get();
        View[] banner = new View[1];
        Host.waitFor("the main banner", 15000, () -> (banner[0] = bannerPage(main, Banner.class)) != null);
        banner[0].performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // A banner with only a phone opens the dialer with a "tel:" URI of that number.
        assertEquals(Uri.parse("tel:+380627770032"), dial.getData());

        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.news, 0);
        // The id is checked as well, because while the news screen replaces the main one, another
        // banner page could be found first.
        Host.waitFor("the news banner", 15000, () -> (banner[0] = bannerPage(main, Banner.class)) != null
                && ((Banner) banner[0].getTag()).getId() == 33);
        banner[0].performClick();
        Host.waitFor("the choice", 5000, () -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog choice = (MaterialDialog) ShadowDialog.getLatestDialog();
        List<String> texts = Host.texts(choice.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(
                Arrays.asList("+380627770033", "https://www.city-portal.example/promo/33")));
        RecyclerView items = choice.getRecyclerView();
        // In the choice list, row 1 is the link, so tapping it must open the link rather than
        // dial.
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://www.city-portal.example/promo/33"), open.getData());
    }

    /**
     * The splash stores the teasers, so the feed opens with a teaser row; a banners load (BannersLoaderTask) first
     * deletes every stored banner and then saves the new ones, and the feed may lay out in between.
     */
    @Test
    public void theMainFeedsBannerRowStaysWhileTheBannersReload() throws Exception {
        // There are no native banners, but the board data includes the teaser ad.
        PortalData.startWithSample(folder.getRoot(), "banners", "[]", "board", BOARD);
        boolean[] loaded = new boolean[1];
        // The subscriber is registered on the bus before the app starts, so the success event of
        // the first banners load cannot be missed.
        BusProvider.getInstance().register(new Object() {
            @Subscribe
            public void onBannersLoaded(OnBannersLoadedSuccessEvent event) {
                loaded[0] = true;
            }
        });
        Activity main = Host.startApp(Host.Screens.NONE).get();
        Host.waitFor("the banners' load", 15000, () -> loaded[0]);
        RecyclerView list = main.findViewById(R.id.list);
        // Row 0 of the main feed holds the teaser.
        Host.waitFor("the teaser row", 15000, () -> list.findViewHolderForAdapterPosition(0) instanceof CisBannerViewHolder);

        // These steps copy the first half of a banners load: every kind of stored banner is
        // deleted, the provider's cache is dropped and the adapter rebinds, as a feed laying out
        // between the delete and the save would.
        BannersDataController store = new BannersDataController(EntityManagerFactory.getEntityManager(main));
        store.deleteAllNativeBanners();
        store.deleteAllTeaserBanners();
        store.deleteAdMobBannersInfo();
        BannerDataProvider.clearCache();
        list.getAdapter().notifyDataSetChanged();
        Host.waitFor("the feed laid out again", 5000, () -> !list.isLayoutRequested());
        // Even with the store empty, row 0 must keep its teaser holder.
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof CisBannerViewHolder);
    }

    @Test
    public void aPlaceWithoutBannersLeavesTheOtherPlacesBanners() throws Exception {
        // The MAIN entry has no "banners" key. The parser must skip it and still return the single
        // NEWS banner, id 33.
        List<Banner> banners = new BannersParser().parseJSON("{\"response\":{\"native\":[{\"place\":\"MAIN\"},"
                + "{\"place\":\"NEWS\",\"banners\":[{\"id\":33,\"picture\":\"https://www.city-portal.example/img/banner1.png\"}]}]}}")
                .getNativeBanners();
        assertEquals(1, banners.size());
        assertEquals(33, banners.get(0).getId());
    }

    /**
     * A teaser stored as a banners load does, without the load's event that makes the lists take it.
     */
    public static void storeATeaserWithoutItsEvent(Activity main) {
        // Only the id, 6103, is set on the teaser.
        BoardModel teaser = new BoardModel();
        teaser.setId("6103");
        // The teaser is saved and the cache cleared, but no OnBannersLoadedSuccessEvent is posted.
        new BannersDataController(EntityManagerFactory.getEntityManager(main)).saveTeaserBanners(Arrays.asList(teaser));
        BannerDataProvider.clearCache();
    }

    /**
     * Teasers stored after the board list was built, before their load event: the list's next refresh.
     */
    @Test
    public void theBoardListRefreshesWhenTeasersCameAfterItWasBuilt() throws Exception {
        // The teaser mark is removed from the board data, so the list is first built without a
        // teaser.
        PortalData.startWithSample(folder.getRoot(), "banners", "[]", "board", BOARD.replace("[\"teaser\"]", "[]"));
        Activity main = Host.startApp(Host.Screens.NONE).get();
        Host.drawer(main, R.id.board);
        Host.waitFor("the board list", 15000, () -> Host.texts(main).contains("Куплю велосипед"));

        storeATeaserWithoutItsEvent(main);
        // The pull refreshes the list with the new teaser already in the store; the ordinary ad
        // must still be listed afterwards.
        Host.pullToRefresh(main, Host.section(main).getView().findViewById(R.id.swipe_refresh_layout));
        Host.waitFor("the refreshed list", 10000, () -> Host.texts(main).contains("Куплю велосипед"));
    }
}
