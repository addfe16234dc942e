/*
 * Fetches updates, news and a company card from a local portal seeded with JSON, stores them
 * through the updates, news and catalog data controllers, and reads them back. Each controller
 * gets its own entity manager from the factory for the test application, and each sees what the
 * others stored. The TemporaryFolder root is handed to PortalData as the portal's directory, and
 * the requests the tests build then return what was seeded there.
 */
package ua.com.britetro.mariupol.data;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import eu.livotov.labs.android.sorm.EntityManager;
import eu.livotov.labs.android.sorm.EntityManagerFactory;
import portal.Portal;
import ua.com.britetro.mariupol.catalog.api.GetFullCatalogRequest;
import ua.com.britetro.mariupol.catalog.api.GetFullCatalogResponse;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.news.api.NewsRequest;
import ua.com.britetro.mariupol.news.api.NewsResponse;
import ua.com.britetro.mariupol.news.models.News;
import ua.com.britetro.mariupol.news.models.NewsRequestForm;
import ua.com.britetro.mariupol.splash.api.UpdatesRequest;
import ua.com.britetro.mariupol.splash.api.UpdatesResponse;
import ua.com.britetro.mariupol.splash.models.ICategory;
import ua.com.britetro.mariupol.splash.models.NewsCategory;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * What the app fetches is stored through its data controllers (over the sorm replacement) and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class DataControllersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * Each call builds a new manager from the test application's context.
     */
    private static EntityManager entityManager() {
        Context app = RuntimeEnvironment.getApplication();
        return EntityManagerFactory.getEntityManager(app);
    }

    @Test
    public void updatesReplaceTheStoredCategories() throws Exception {
        // Suffix that closes a record with id 1 and a single name, so that each list after it has
        // one short entry.
        String one = "\",\"id\":\"1\",\"name\":\"Один\"},";
        // Seeds two news categories, one catalog category with one subcategory, one entry for each
        // other list and a contacts record. The returned portal lets the test edit these records
        // later.
        Portal portal = PortalData.start(folder.getRoot(), "updates", "[{\"list\":\"newscat\",\"id\":\"1\",\"name\":\"Город\"},"
                + "{\"list\":\"newscat\",\"id\":\"2\",\"name\":\"Спорт\"},"
                + "{\"list\":\"catalogcat\",\"id\":\"10\",\"name\":\"Аптеки\",\"sub_cats\":[{\"id\":\"101\",\"name\":\"Круглосуточные\",\"parent_id\":\"10\"}]},"
                + "{\"list\":\"dosugcat\",\"id\":\"30\",\"name\":\"Отдых\",\"sub_cats\":[{\"id\":\"301\",\"name\":\"Кафе\",\"parent_id\":\"30\"}]},"
                + "{\"list\":\"shopcat\",\"id\":\"40\",\"name\":\"Продукты\",\"sub_cats\":[]},"
                + "{\"list\":\"afishacat" + one + "{\"list\":\"spravkacat" + one
                + "{\"list\":\"areas" + one + "{\"list\":\"doskacat" + one + "{\"list\":\"jobcat" + one
                + "{\"list\":\"contacts\",\"email_info\":\"info@example.com\",\"phones\":[\"+380 62 000-00-00\"]}]");
        UpdatesDataController updates = new UpdatesDataController(entityManager());
        NewsDataController news = new NewsDataController(entityManager());
        CatalogDataController catalog = new CatalogDataController(entityManager());
        // Nothing is stored yet.
        assertFalse(updates.isUpdatesTablesNotEmpty());

        UpdatesResponse response = (UpdatesResponse) new UpdatesRequest().executeRequest();
        updates.saveUpdates(response.getResult());
        // The same response is saved twice; the counts below still match a single response, so a
        // second save does not double the tables.
        updates.saveUpdates(response.getResult());

        assertTrue(updates.isUpdatesTablesNotEmpty());
        List<NewsCategory> newsCategories = news.findAllNewsCategory();
        // Only the two newscat entries count as news categories, and catalogcat is the only
        // catalog category.
        assertEquals(2, newsCategories.size());
        List<ICategory> catalogCategories = catalog.findAllCatalogCategories();
        assertEquals(1, catalogCategories.size());
        assertEquals("Аптеки", catalogCategories.get(0).getCategoryName());
        // Subcategories are looked up by the parent id "10", which gives the one entry seeded
        // under it.
        assertEquals(1, catalog.findAllCatalogSubCategories("10").size());

        // an update without contacts can't be stored: the stored one stays whole, so the app still starts offline
        portal.records("updates").removeIf(record -> "contacts".equals(record.get("list").getAsString()));
        // The portal now serves the same updates without the contacts record.
        UpdatesResponse withoutContacts = (UpdatesResponse) new UpdatesRequest().executeRequest();
        assertThrows(NullPointerException.class, () -> updates.saveUpdates(withoutContacts.getResult()));
        assertTrue(updates.isUpdatesTablesNotEmpty());
        assertEquals(2, news.findAllNewsCategory().size());
    }

    @Test
    public void newsAreStoredOnceAndReadBackNewestFirst() throws Exception {
        // Two news in category 1 whose date_show_unix values differ by 86,400 seconds; the second
        // has the larger value.
        PortalData.start(folder.getRoot(), "news", "["
                + "{\"id\":\"11\",\"name\":\"Старая\",\"cat_id\":\"1\",\"date_show\":\"01.05.2024 10:00\",\"date_show_unix\":1714557600},"
                + "{\"id\":\"12\",\"name\":\"Новая\",\"cat_id\":\"1\",\"date_show\":\"02.05.2024 10:00\",\"date_show_unix\":1714644000}]");
        NewsRequestForm form = new NewsRequestForm();
        form.setPalma("last");
        form.setPage(1);
        // Page 1 of the "last" list, fetched through the request form.
        List<News> fetched = ((NewsResponse) new NewsRequest(form).executeRequest()).getResult();
        NewsDataController news = new NewsDataController(entityManager());

        // putNews followed by addUniqueNews with the same two items still leaves two stored, so
        // addUniqueNews skips news already present under the key.
        news.putNews("last", fetched);
        news.addUniqueNews("last", fetched);

        List<? extends News> stored = news.findAllNews("last");
        assertEquals(2, stored.size());
        // Newest first: the item with the larger date_show_unix is at index 0.
        assertEquals("Новая", stored.get(0).getName());
        // The older item is found among the news stored under the same "last" key.
        assertTrue(news.containsNews("last", fetched.get(1)));
    }

    @Test
    public void favouriteCompanyKeepsItsListsWhenUpdated() throws Exception {
        PortalData.startWithSample(folder.getRoot());
        // The full card of company 301 from the sample portal data.
        CatalogModel company = ((GetFullCatalogResponse) new GetFullCatalogRequest("301").executeRequest()).getResult();
        CatalogDataController catalog = new CatalogDataController(entityManager());

        catalog.saveCatalogModelToFavorites(company);
        assertTrue(catalog.isCatalogModelFavorite(company));
        // Updating a company that is already a favourite keeps one entry, and its phone list
        // survives the round trip.
        catalog.updateFavoritesCatalogModel(company);

        List<CatalogModel> favourites = catalog.getFavoritesCatalogModels();
        assertEquals(1, favourites.size());
        assertEquals(company.getPhones(), favourites.get(0).getPhones());
        // After deletion the same company no longer reads as a favourite.
        catalog.deleteCatalogModelFromFavorites(company);
        assertFalse(catalog.isCatalogModelFavorite(company));
    }
}
