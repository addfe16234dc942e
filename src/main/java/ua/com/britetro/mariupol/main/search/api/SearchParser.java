/*
 * Turns the JSON body of a search reply into one flat list for display, and records how many hits
 * the server reports for each category. parseJSON walks the categories in the order given by the
 * reply's "order" array. For each known category it adds a Header, then the items built by the
 * matching per-category method, then a More entry when the reported count is above five. The
 * counts map is a field set during parseJSON, so getCategoriesCounts is only meaningful after that
 * call.
 */
package ua.com.britetro.mariupol.main.search.api;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.catalog.model.CatalogAddress;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.catalog.model.CatalogSocialNetwork;
import ua.com.britetro.mariupol.events.model.CinemaEventModel;
import ua.com.britetro.mariupol.events.model.IEventModel;
import ua.com.britetro.mariupol.events.model.OtherEventModel;
import ua.com.britetro.mariupol.framework.base.AbstractParser;
import ua.com.britetro.mariupol.job.model.JobResumeModel;
import ua.com.britetro.mariupol.job.model.JobVacancyModel;
import ua.com.britetro.mariupol.main.search.models.Header;
import ua.com.britetro.mariupol.main.search.models.ISearchable;
import ua.com.britetro.mariupol.main.search.models.More;
import ua.com.britetro.mariupol.main.search.models.SearchableType;
import ua.com.britetro.mariupol.news.models.News;
import ua.com.britetro.mariupol.news.utils.NewsHelper;

public class SearchParser extends AbstractParser {

    /**
     * Value of an event's "type" field that selects the cinema model in parseAfisha.
     */
    private static final int CINEMA_TYPE = 1;
    /**
     * Counts from the reply's "counts" object; null until parseJSON finds that object.
     */
    private HashMap<SearchableType, Integer> categoriesCounts;

    @Override
    public ArrayList<ISearchable> parseJSON(String jsonString) throws Exception {
        ArrayList<ISearchable> res = new ArrayList<>();
        // Reset first so a reused parser never reports counts left over from an earlier reply.
        categoriesCounts = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JsonObject object = parse(jsonString).getAsJsonObject();
            if (hasNotNull(object, "response")) {
                JsonObject response = object.get("response").getAsJsonObject();
                if (hasNotNull(response, "counts")) {
                    categoriesCounts = parseCategoriesCounts(response.getAsJsonObject("counts"));
                }
                // Both "results" and "order" must be present; without either the list stays empty
                // and only the counts can be set.
                if (hasNotNull(response, "results") && hasNotNull(response, "order")) {
                    JsonObject results = response.getAsJsonObject("results");
                    JsonArray order = response.getAsJsonArray("order");
                    // Output order follows "order", not the key order of "results", so a category
                    // listed in "results" but not in "order" is left out.
                    for (JsonElement category : order) {
                        SearchableType categoryName;
                        try {
                            // typeOf throws IllegalArgumentException for a name it does not know;
                            // such a category is skipped instead of failing the whole parse.
                            categoryName = SearchableType.typeOf(category.getAsString());
                        } catch (IllegalArgumentException e) {
                            continue;
                        }
                        if (hasNotNull(results, category.getAsString())) {
                            JsonArray array = results.getAsJsonArray(category.getAsString());
                            if (array == null) {
                                continue;
                            }
                            res.add(new Header(categoryName));
                            res.addAll(getResult(categoryName, array));
                            // A More entry needs both a counts map and a count above five. For
                            // example, a count of 12 gives Header, the items, then More with 12; a
                            // count of 5 gives no More.
                            if (categoriesCounts != null && categoriesCounts.get(categoryName) > 5) {
                                res.add(new More(categoryName, categoriesCounts.get(categoryName)));
                            }
                        }
                    }
                }
            }
        }
        return res;
    }

    public HashMap<SearchableType, Integer> getCategoriesCounts() {
        return categoriesCounts;
    }

    /**
     * Picks the parser for the category; every type other than the five named cases, VACANCIES
     * included, goes to parseVacancies.
     */
    private ArrayList<ISearchable> getResult(SearchableType category, JsonArray result) {
        switch (category) {
            case NEWS:
                return parseNews(result);
            case ADS:
                return parseAds(result);
            case AFISHA:
                return parseAfisha(result);
            case CATALOG:
                return parseCatalog(result);
            case RESUME:
                return parseResumes(result);
            default:
                return parseVacancies(result);
        }
    }

    /**
     * Every one of the six types starts at 0, so a type missing from the reply still has an entry;
     * a present, non-null value replaces the 0. Keys are looked up by each type's toString().
     */
    private HashMap<SearchableType, Integer> parseCategoriesCounts(JsonObject categories) {
        HashMap<SearchableType, Integer> counts = new HashMap<>();

        counts.put(SearchableType.ADS, 0);
        counts.put(SearchableType.AFISHA, 0);
        counts.put(SearchableType.CATALOG, 0);
        counts.put(SearchableType.NEWS, 0);
        counts.put(SearchableType.VACANCIES, 0);
        counts.put(SearchableType.RESUME, 0);

        if (hasNotNull(categories, SearchableType.ADS.toString())) {
            counts.put(SearchableType.ADS, categories.get(SearchableType.ADS.toString()).getAsInt());
        }
        if (hasNotNull(categories, SearchableType.AFISHA.toString())) {
            counts.put(SearchableType.AFISHA, categories.get(SearchableType.AFISHA.toString()).getAsInt());
        }
        if (hasNotNull(categories, SearchableType.CATALOG.toString())) {
            counts.put(SearchableType.CATALOG, categories.get(SearchableType.CATALOG.toString()).getAsInt());
        }
        if (hasNotNull(categories, SearchableType.NEWS.toString())) {
            counts.put(SearchableType.NEWS, categories.get(SearchableType.NEWS.toString()).getAsInt());
        }
        if (hasNotNull(categories, SearchableType.VACANCIES.toString())) {
            counts.put(SearchableType.VACANCIES, categories.get(SearchableType.VACANCIES.toString()).getAsInt());
        }
        if (hasNotNull(categories, SearchableType.RESUME.toString())) {
            counts.put(SearchableType.RESUME, categories.get(SearchableType.RESUME.toString()).getAsInt());
        }
        return counts;
    }

    /**
     * Gson fills the plain fields, then the nested logo, address and social parts are read by hand
     * and set on the model.
     */
    private ArrayList<ISearchable> parseCatalog(JsonArray catalogs) {
        ArrayList<ISearchable> res = new ArrayList<>();
        for (JsonElement catalogElement : catalogs) {
            JsonObject jsonObject = catalogElement.getAsJsonObject();
            CatalogModel catalogModel = GSON.fromJson(jsonObject, CatalogModel.class);

            // parse logo
            if (hasNotNull(jsonObject, "logo")) {
                JsonObject logo = jsonObject.get("logo").getAsJsonObject();
                if (hasNotNull(logo, "large")) {
                    // Only the "large" size of the logo is kept.
                    catalogModel.setLogo(logo.get("large").getAsString());
                }
            }

            // parse address
            if (hasNotNull(jsonObject, "address")) {
                JsonArray addresses = jsonObject.get("address").getAsJsonArray();
                // An empty address array leaves the model's address list unset rather than setting
                // an empty list.
                if (addresses.size() > 0) {
                    List<CatalogAddress> addressList = new ArrayList<>();
                    for (JsonElement addressElement : addresses) {
                        JsonObject address = addressElement.getAsJsonObject();
                        CatalogAddress catalogAddress = new CatalogAddress();
                        // The address name is read with no presence check, so each address object
                        // must carry "name" or the parse fails.
                        catalogAddress.setName(address.get("name").getAsString());
                        // Each address takes the company name from the model Gson has already
                        // filled.
                        catalogAddress.setCompanyName(catalogModel.getName());

                        if (hasNotNull(address, "coordinates")) {
                            JsonObject coordinates = address.get("coordinates").getAsJsonObject();
                            // Coordinates are kept as strings; null is the fallback when a
                            // coordinate field is missing.
                            catalogAddress.setLongitude(optString(coordinates, "geo_coord_lng", null));
                            catalogAddress.setLatitude(optString(coordinates, "geo_coord_lat", null));
                        }
                        addressList.add(catalogAddress);
                    }
                    catalogModel.setCatalogAddresses(addressList);
                }
            }

            // parse social networks
            if (hasNotNull(jsonObject, "social")) {
                JsonObject social = jsonObject.get("social").getAsJsonObject();
                List<CatalogSocialNetwork> socialNetworks = new ArrayList<>();
                // Each key of the "social" object becomes the network name and its value the
                // second constructor argument; entries whose value is JSON null are dropped.
                for (Map.Entry<String, JsonElement> socialEntry : social.entrySet()) {
                    if (!socialEntry.getValue().isJsonNull()) {
                        socialNetworks.add(new CatalogSocialNetwork(socialEntry.getKey(),
                                socialEntry.getValue().getAsJsonPrimitive().getAsString()));
                    }
                }
                catalogModel.setCatalogSocialNetworks(socialNetworks);
            }
            // is_commented
            catalogModel.setIsCommented(parseBoolean(optString(jsonObject.getAsJsonObject(), "is_commented", "0")));
            res.add(catalogModel);
        }
        return res;
    }

    private ArrayList<ISearchable> parseNews(JsonArray result) {
        ArrayList<ISearchable> res = new ArrayList<>();
        for (JsonElement element : result) {
            // The class is the one NewsHelper returns for "search", and the result is cast to
            // News.
            News news = (News) GSON.fromJson(element, NewsHelper.clazz("search"));
            // Unlike the other flags, "commented" falls back to "1" when missing.
            news.setIsCommented(parseBoolean(optString(element.getAsJsonObject(), "commented", "1")));
            news.setIsTopNews(parseBoolean(optString(element.getAsJsonObject(), "top_day", "0")));
            if (hasNotNull(element.getAsJsonObject(), "newsIcon")) {
                // Only the "imgfull" field of the icon object is used.
                news.setIcon(element.getAsJsonObject().get("newsIcon").getAsJsonObject().get("imgfull").getAsString());
            }
            news.setIsAdvertising(parseBoolean(optString(element.getAsJsonObject(), "is_reklama", "0")));
            news.setIsCompanyNews(parseBoolean(optString(element.getAsJsonObject(), "is_companynews", "0")));
            news.setIsDeleted(parseBoolean(optString(element.getAsJsonObject(), "delete", "0")));
            res.add(news);
        }
        return res;
    }

    private ArrayList<ISearchable> parseVacancies(JsonArray result) {
        ArrayList<ISearchable> res = new ArrayList<>();
        for (JsonElement element : result) {
            res.add(GSON.fromJson(element, JobVacancyModel.class));
        }
        return res;
    }

    private ArrayList<ISearchable> parseResumes(JsonArray result) {
        ArrayList<ISearchable> res = new ArrayList<>();
        for (JsonElement element : result) {
            res.add(GSON.fromJson(element, JobResumeModel.class));
        }
        return res;
    }

    /**
     * Gson fills the plain ad fields; categories, contact, photos and paid flags are then set from
     * the raw object.
     */
    private ArrayList<ISearchable> parseAds(JsonArray result) {
        ArrayList<ISearchable> res = new ArrayList<>();
        for (JsonElement element : result) {
            BoardModel ad = GSON.fromJson(element, BoardModel.class);
            // category names
            if (hasNotNull(element.getAsJsonObject(), "cat_name")) {
                ArrayList<String> categories = new ArrayList<>();
                JsonObject catsJsonObject = element.getAsJsonObject().get("cat_name").getAsJsonObject();
                // The category values are collected in the object's entry order and their keys are
                // dropped.
                for (Map.Entry<String, JsonElement> category : catsJsonObject.entrySet()) {
                    categories.add(category.getValue().getAsJsonPrimitive().getAsString());
                }
                ad.setCategories(categories);
            }
            // contact
            if (hasNotNull(element.getAsJsonObject(), "firm_id")) {
                // The contact is the "name" field inside the "firm_id" object.
                ad.setContact(element.getAsJsonObject().get("firm_id").getAsJsonObject().get("name")
                        .getAsString());
            }
            // photos
            if (hasNotNull(element.getAsJsonObject(), "photos") && hasNotNull(element.getAsJsonObject()
                    .get("photos").getAsJsonObject(), "medium")) {
                ArrayList<String> photos = new ArrayList<>();
                JsonArray jsonPhotos = element.getAsJsonObject().get("photos").getAsJsonObject()
                        .get("medium").getAsJsonArray();
                for (int i = 0; i < jsonPhotos.size(); i++) {
                    photos.add(jsonPhotos.get(i).getAsString());
                }
                ad.setMediumPhotos(photos);
            }
            if (hasNotNull(element.getAsJsonObject(), "paid")) {
                // The paid array is turned back into JSON text and searched for each word, so a
                // flag is set when any element contains that word; for example ["top","urgent"]
                // sets top and urgent and leaves highlight and teaser false.
                String paids = element.getAsJsonObject().get("paid").getAsJsonArray().toString();
                ad.setTop(paids.contains("top"));
                ad.setHighlight(paids.contains("highlight"));
                ad.setUrgent(paids.contains("urgent"));
                ad.setTeaser(paids.contains("teaser"));
            }
            res.add(ad);
        }
        return res;
    }

    private ArrayList<ISearchable> parseAfisha(JsonArray appAfisha) {
        ArrayList<ISearchable> res = new ArrayList<>();
        // The model class depends on "type": type 1 gives CinemaEventModel, a missing type gives
        // OtherEventModel, and any other type value leaves the class null so the event is not
        // added.
        for (JsonElement afish : appAfisha) {
            Class eventClazz = null;
            JsonObject event = afish.getAsJsonObject();
            if (hasNotNull(event, "type")) {
                int type = event.get("type").getAsInt();
                if (type == CINEMA_TYPE) {
                    eventClazz = CinemaEventModel.class;
                }
            } else {
                eventClazz = OtherEventModel.class;
            }
            if (eventClazz != null) {
                res.add((IEventModel) GSON.fromJson(event, eventClazz));
            }
        }
        return res;
    }
}
