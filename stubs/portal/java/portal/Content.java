// Stand-in for the app's portal server (https://www.city-portal.example/api2/): the endpoints that
// read. Each answers stored records, filtered, searched and paged the way the app's request asks,
// inside the envelope and under the count field its parser reads.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers the app's read requests from the records Portal holds, one method per endpoint. Handlers
 * filter a collection by request parameters, through Records.where conditions and their own
 * checks, cut one page with Records.page and send it with the total match count under the field
 * names the app's parsers read; most answer 404 when the page is empty. Fields such as distance or
 * is_liked go onto deepCopy copies of records. main mixes stored "main" blocks with blocks
 * computed from other collections, in the stored or default order.
 */
final class Content {

    /**
     * Page sizes of the app's parsers.
     */
    static final int NEWS_PAGE = 15;
    static final int EVENTS_PAGE = 15;
    static final int PHOTO_PAGE = 15;
    static final int ESTATE_PAGE = 15;
    static final int CATALOG_PAGE = 25;
    static final int AUTO_PAGE = 25;
    static final int SEARCH_PAGE = 25;
    static final int BOARD_PAGE = 30;
    static final int JOB_PAGE = 50;
    static final int COMMENTS_PAGE = 50;
    static final int LENTA_PAGE = 12;

    /**
     * How many items of each kind the main feed and the all-kinds search show.
     */
    private static final int BLOCK_SIZE = 5;

    private final Portal portal;

    Content(Portal portal) {
        this.portal = portal;
    }

    private List<JsonObject> all(String collection) {
        return portal.records(collection);
    }

    private static Answer list(String countField, String itemsField, List<JsonObject> found, List<JsonObject> page) {
        if (page.isEmpty()) return Answer.notFound();
        JsonObject response = new JsonObject();
        response.addProperty(countField, found.size());
        response.add(itemsField, Records.array(page));
        return Answer.ok(response);
    }

    private static Answer array(List<JsonObject> found) {
        return found.isEmpty() ? Answer.notFound() : Answer.ok(Records.array(found));
    }

    /**
     * One record by id ("x/{id}"): the record itself is the response.
     */
    Answer single(String collection, String id) {
        JsonObject record = Records.byId(all(collection), id);
        return record == null ? Answer.notFound() : Answer.ok(record.deepCopy());
    }

    // ---- splash ----

    /**
     * Categories and contacts the splash stores: each "updates" record names its list in "list"
     * (newscat, afishacat, catalogcat, dosugcat, shopcat, spravkacat, areas, doskacat, jobcat);
     * the "contacts" record is the contacts object.
     */
    Answer updates() {
        if (all("updates").isEmpty()) return Answer.notFound();
        JsonObject response = new JsonObject();
        for (String name : Arrays.asList("newscat", "afishacat", "catalogcat", "dosugcat", "shopcat", "spravkacat",
                "areas", "doskacat", "jobcat")) {
            response.add(name, stripped(category(name), "list"));
        }
        List<JsonObject> contacts = category("contacts");
        if (!contacts.isEmpty()) response.add("contacts", stripped(contacts, "list").get(0));
        return Answer.ok(response);
    }

    List<JsonObject> category(String list) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject record : all("updates")) {
            if (list.equals(Records.string(record, "list"))) result.add(record);
        }
        return result;
    }

    private static JsonArray stripped(List<JsonObject> records, String field) {
        JsonArray array = Records.array(records);
        for (JsonElement element : array) {
            element.getAsJsonObject().remove(field);
        }
        return array;
    }

    // ---- news ----

    Answer news(Request request) {
        String palma = request.param("palma", "last");
        List<JsonObject> news = all("news");
        List<JsonObject> found;
        switch (palma) {
            case "last":
                found = new ArrayList<>(news);
                break;
            case "favorites":
                found = new ArrayList<>();
                for (String id : request.param("ids", "").split(",")) {
                    JsonObject record = Records.byId(news, id.trim());
                    if (record != null) found.add(record);
                }
                break;
            case "search":
                found = request.has("s") ? Records.where(news, request, "s ~") : new ArrayList<>();
                break;
            case "top":
                found = flagged(news, "top_day");
                break;
            case "commented":
                found = new ArrayList<>(news);
                found.sort(Comparator.comparingInt((JsonObject record) -> Records.integer(record, "commentCount", 0)).reversed());
                break;
            case "photo":
                found = new ArrayList<>();
                for (JsonObject record : news) {
                    if (record.has("enclosure") && record.get("enclosure").isJsonArray() && record.getAsJsonArray("enclosure").size() > 0) {
                        found.add(record);
                    }
                }
                break;
            case "video":
                found = new ArrayList<>();
                for (JsonObject record : news) {
                    if (Records.string(record, "video_id") != null && !Records.string(record, "video_id").isEmpty()) found.add(record);
                }
                break;
            default:
                // Other tabs: news tagged with the tab in their own "palma" field.
                found = new ArrayList<>();
                for (JsonObject record : news) {
                    if (Records.matches(record.get("palma"), palma)) found.add(record);
                }
        }
        found = Records.where(found, request, "category = cat_id");
        List<JsonObject> page = Records.page(found, request, NEWS_PAGE);
        if (page.isEmpty()) return Answer.notFound();
        JsonObject response = new JsonObject();
        response.addProperty("newsCount", found.size());
        response.addProperty("palma", palma);
        response.add("news", Records.array(page));
        addBanners(response, "banners_phone", "NEWS");
        addBanners(response, "banners_tablet", "NEWS_TABLET");
        addBanners(response, "banners_news_inner", "NEWS_INNER");
        return Answer.ok(response);
    }

    Answer newsBySubject(Request request) {
        String subject = request.param("subject_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : all("news")) {
            if (subject != null && Records.matches(record.get("subject_id"), subject)) found.add(record);
        }
        List<JsonObject> page = Records.page(found, request, NEWS_PAGE);
        if (page.isEmpty()) return Answer.notFound();
        JsonObject response = new JsonObject();
        response.addProperty("newsCount", found.size());
        response.add("news", Records.array(page));
        return Answer.ok(response);
    }

    private static List<JsonObject> flagged(List<JsonObject> records, String flag) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records) {
            if (isOn(record, flag)) found.add(record);
        }
        return found;
    }

    static boolean isOn(JsonObject record, String flag) {
        JsonElement value = record.get(flag);
        if (value == null || !value.isJsonPrimitive()) return false;
        String text = value.getAsString();
        return text.equals("1") || text.equalsIgnoreCase("true");
    }

    private void addBanners(JsonObject response, String field, String place) {
        List<JsonObject> banners = bannersOf(place);
        if (!banners.isEmpty()) response.add(field, Records.array(banners));
    }

    private List<JsonObject> bannersOf(String place) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject banner : all("banners")) {
            if (place.equals(Records.string(banner, "place"))) found.add(banner);
        }
        return found;
    }

    // ---- comments and feedback ----

    Answer comments(Request request) {
        List<JsonObject> found = Records.where(all("comments"), request, "page_type = page_type", "page_id = page_id");
        return list("commentsCount", "comments", found, Records.page(found, request, COMMENTS_PAGE));
    }

    /**
     * The feedback thread of a page: its feedback (with rates and photos) and its comments,
     * newest first.
     */
    Answer feedback(Request request) {
        List<JsonObject> found = Records.where(all("feedback"), request, "page_type = page_type", "page_id = page_id");
        found.addAll(Records.where(all("comments"), request, "page_type = page_type", "page_id = page_id"));
        found.sort(Comparator.comparingLong((JsonObject record) -> (long) Records.integer(record, "created_at", 0)).reversed());
        return list("commentsCount", "comments", found, Records.page(found, request, COMMENTS_PAGE));
    }

    Answer feedbackRates(Request request) {
        return array(Records.where(all("feedback_rates"), request, "pageType = page_type"));
    }

    // ---- events ----

    Answer events(Request request) {
        LocalDate day = Records.date(request.param("date"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : Records.where(all("afisha"), request, "cat_id = cat_id", "id = id")) {
            if (Records.onDay(record, day)) found.add(record);
        }
        List<JsonObject> page = Records.page(found, request, EVENTS_PAGE);
        if (page.isEmpty()) return Answer.notFound();
        JsonObject response = new JsonObject();
        response.addProperty("count", found.size());
        response.add("afisha", Records.array(page));
        addBanners(response, "banners_phone", "EVENT");
        return Answer.ok(response);
    }

    /**
     * Where and when a film runs on a day; a session earlier than now today is "passed".
     */
    Answer cinemaSessions(Request request) {
        LocalDate day = Records.date(request.param("date"));
        if (day == null) day = LocalDate.now();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : all("cinema_sessions")) {
            if (Records.matches(record.get("event_id"), request.param("id", "")) && Records.onDay(record, day)) {
                found.add(record);
            }
        }
        JsonArray answer = Records.array(found);
        for (JsonElement place : answer) {
            JsonElement sessions = place.getAsJsonObject().get("seanses");
            if (sessions == null || !sessions.isJsonArray()) continue;
            for (JsonElement session : sessions.getAsJsonArray()) {
                JsonObject seans = session.getAsJsonObject();
                seans.addProperty("passed", passed(day, Records.string(seans, "time")) ? "1" : "0");
            }
        }
        return answer.size() == 0 ? Answer.notFound() : Answer.ok(answer);
    }

    private static boolean passed(LocalDate day, String time) {
        LocalDate today = LocalDate.now();
        if (day.isBefore(today)) return true;
        if (day.isAfter(today) || time == null) return false;
        try {
            return LocalTime.parse(time.trim().length() == 4 ? "0" + time.trim() : time.trim()).isBefore(LocalTime.now());
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---- photo reports ----

    Answer photo(Request request) {
        if ("places".equals(request.param("palma"))) return photoPlaces();
        List<JsonObject> found = Records.where(all("photo"), request, "place_id = place_id");
        return list("count_report", "reports", found, Records.page(found, request, PHOTO_PAGE));
    }

    /**
     * The places that have photo reports, with their number of albums.
     */
    private Answer photoPlaces() {
        Map<String, JsonObject> places = new LinkedHashMap<>();
        for (JsonObject report : all("photo")) {
            String id = Records.string(report, "place_id");
            if (id == null || id.isEmpty()) continue;
            JsonObject place = places.get(id);
            if (place == null) {
                place = new JsonObject();
                place.addProperty("id", id);
                place.addProperty("name", Records.string(report, "place_name"));
                place.addProperty("albumsCount", "0");
                place.addProperty("icon", placeIcon(id, Records.string(report, "icon")));
                places.put(id, place);
            }
            place.addProperty("albumsCount", Integer.toString(Integer.parseInt(place.get("albumsCount").getAsString()) + 1));
        }
        JsonArray answer = new JsonArray();
        for (JsonObject place : places.values()) {
            answer.add(place);
        }
        return answer.size() == 0 ? Answer.notFound() : Answer.ok(answer);
    }

    private String placeIcon(String placeId, String fallback) {
        JsonObject company = Records.byId(all("catalog"), placeId);
        if (company != null && company.has("logo") && company.get("logo").isJsonObject()) {
            String logo = Records.string(company.getAsJsonObject("logo"), "large");
            if (logo != null) return logo;
        }
        return fallback;
    }

    // ---- catalog ----

    /**
     * Companies by category and sub-category, searched ("s", or "search_query" for the map) and,
     * with lat/lng, sorted by distance ("near") or kept within "distance" km (the map); the map
     * also filters by photo and phones.
     */
    Answer catalog(Request request, boolean map) {
        List<JsonObject> found = Records.where(all("catalog"), request,
                "cat_id = cat_id", "subcat_id = subcat_id", "s ~", "search_query ~");
        if (map && "1".equals(request.param("with_photo"))) found.removeIf(record -> !hasPhoto(record));
        if (map && "1".equals(request.param("with_phones"))) found.removeIf(record -> !hasValue(record.get("phones")));
        String palma = request.param("palma", "");
        Double lat = Records.number(request.param("lat"));
        Double lng = Records.number(request.param("lng"));
        Map<JsonObject, Double> distances = new LinkedHashMap<>();
        if (lat != null && lng != null) {
            Double limit = Records.number(request.param("distance"));
            boolean near = palma.equals("near") || palma.equals("search_near");
            List<JsonObject> located = new ArrayList<>();
            for (JsonObject record : found) {
                Double km = Records.distanceKm(record, lat, lng);
                if (km == null) {
                    if (!near && !(map && limit != null)) located.add(record);
                    continue;
                }
                if (map && limit != null && km > limit) continue;
                distances.put(record, km);
                located.add(record);
            }
            if (near) located.sort(Comparator.comparingDouble(record -> distances.get(record)));
            found = located;
        }
        List<JsonObject> page = Records.page(found, request, CATALOG_PAGE);
        if (page.isEmpty()) return Answer.notFound();
        JsonArray enterprise = new JsonArray();
        Set<String> hashtags = new LinkedHashSet<>();
        for (JsonObject record : page) {
            JsonObject copy = record.deepCopy();
            if (distances.containsKey(record)) copy.addProperty("distance", Math.round(distances.get(record) * 1000));
            enterprise.add(copy);
        }
        for (JsonObject record : found) {
            JsonElement tags = record.get("hashtags");
            if (tags != null && tags.isJsonArray()) {
                for (JsonElement tag : tags.getAsJsonArray()) {
                    hashtags.add(tag.getAsString());
                }
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("enterpriseCount", found.size());
        response.add("enterprise", enterprise);
        JsonArray tags = new JsonArray();
        for (String tag : hashtags) {
            tags.add(tag);
        }
        response.add("hashtags", tags);
        return Answer.ok(response);
    }

    private static boolean hasPhoto(JsonObject record) {
        return record.has("logo") && record.get("logo").isJsonObject() && record.getAsJsonObject("logo").has("large")
                || hasValue(record.get("photos"));
    }

    private static boolean hasValue(JsonElement value) {
        if (value == null || value.isJsonNull()) return false;
        if (value.isJsonArray()) return value.getAsJsonArray().size() > 0;
        if (value.isJsonObject()) return value.getAsJsonObject().size() > 0;
        return !value.getAsString().isEmpty();
    }

    /**
     * Every company with its addresses, for the daily geofence list.
     */
    Answer catalogGeo() {
        JsonArray enterprise = Records.array(all("catalog"));
        for (JsonElement element : enterprise) {
            JsonObject company = element.getAsJsonObject();
            if (!company.has("is_commented")) company.addProperty("is_commented", "0");
        }
        JsonObject response = new JsonObject();
        response.add("enterprise", enterprise);
        return Answer.ok(response);
    }

    /**
     * A company's photo albums: the photo reports made at it.
     */
    Answer albums(String companyId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject report : all("photo")) {
            if (companyId.equals(Records.string(report, "place_id"))) found.add(report);
        }
        return array(found);
    }

    Answer catalogRates() {
        return array(all("catalog_rates"));
    }

    // ---- board, jobs, cars, property ----

    /**
     * Board ads: "cat_id" is one of the ad's categories ("cat_name" keys), "palma" a paid flag
     * ("top", "urgent" ...) or a tab the ad is tagged with, "s" searches.
     */
    Answer board(Request request) {
        String category = request.param("cat_id");
        String palma = request.param("palma");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : Records.where(all("board"), request, "s ~")) {
            if (category != null && !category.equals("-100")
                    && !Records.matches(record.get("cat_name"), category) && !Records.matches(record.get("cat_id"), category)) {
                continue;
            }
            if (palma != null && !palma.equals("search") && !palma.equals("last") && !palma.equals("all")
                    && !Records.matches(record.get("paid"), palma) && !Records.matches(record.get("palma"), palma)) {
                continue;
            }
            found.add(record);
        }
        return list("count_dosks", "dosks", found, Records.page(found, request, BOARD_PAGE));
    }

    Answer teasers() {
        List<JsonObject> found = teaserAds();
        JsonObject response = new JsonObject();
        response.addProperty("count_dosks", found.size());
        response.add("dosks", Records.array(found));
        return found.isEmpty() ? Answer.notFound() : Answer.ok(response);
    }

    private List<JsonObject> teaserAds() {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : all("board")) {
            if (Records.matches(record.get("paid"), "teaser")) found.add(record);
        }
        return found;
    }

    Answer jobs(Request request) {
        String type = request.param("job_type", "vacancy");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : Records.where(all("job"), request, "paid = paid", "cat_id = cat_id", "s ~")) {
            if (type.equals(Records.string(record, "job_type"))) found.add(record);
        }
        List<JsonObject> page = Records.page(found, request, JOB_PAGE);
        if (page.isEmpty()) return Answer.notFound();
        JsonObject response = new JsonObject();
        response.addProperty("count_job", found.size());
        response.addProperty("job_type", type);
        response.add("jobs", Records.array(page));
        return Answer.ok(response);
    }

    Answer autos(Request request) {
        List<JsonObject> found = Records.where(all("auto"), request,
                "mark_id = mark_id", "model_id = model_id", "currency_id = currency_id",
                "price_from >= price", "price_to <= price", "year_from >= year", "year_to <= year");
        return list("count_auto", "auto", found, Records.page(found, request, AUTO_PAGE));
    }

    /**
     * Property: "palma" is the type (its name: apartment, house ..., or its id: 501 ...; all for
     * every type), "rayon_id" a comma-separated list of districts.
     */
    Answer estates(Request request) {
        String type = request.param("palma");
        List<JsonObject> found = Records.where(all("estate"), request,
                "operation = operation_id", "rayon_id in rayon_id", "level = level",
                "komnat = rooms", "currency_id = currency_id", "cars_count = cars_count",
                "price_from >= price", "price_to <= price", "area_from >= area", "area_to <= area");
        if (type != null && !type.equalsIgnoreCase("all")) {
            found.removeIf(record -> !Records.matches(record.get("typename"), type)
                    && !Records.matches(record.get("estate_type_id"), type));
        }
        return list("estateCount", "estates", found, Records.page(found, request, ESTATE_PAGE));
    }

    // ---- live feed ----

    /**
     * The feed, or with palma=smack_my_bitch_up the signed-in user's own posts; "is_liked" is
     * "like" for the posts the user liked.
     */
    Answer lenta(Request request) {
        JsonObject user = portal.user(request);
        List<JsonObject> found = new ArrayList<>(all("lenta"));
        if ("smack_my_bitch_up".equals(request.param("palma"))) {
            if (user == null) return new Answer.Errors().add("horse", "Войдите, чтобы увидеть свои записи").answer();
            found.removeIf(record -> !Records.matches(record.get("user_id"), Records.string(user, "id")));
        }
        List<JsonObject> page = Records.page(found, request, LENTA_PAGE);
        if (page.isEmpty()) return Answer.notFound();
        JsonArray lenta = new JsonArray();
        for (JsonObject record : page) {
            JsonObject copy = record.deepCopy();
            copy.addProperty("is_liked", user != null && liked(record, user) ? "like" : "dislike");
            lenta.add(copy);
        }
        JsonObject response = new JsonObject();
        response.addProperty("lentaCount", found.size());
        response.add("lenta", lenta);
        return Answer.ok(response);
    }

    boolean liked(JsonObject post, JsonObject user) {
        for (JsonObject like : all("likes")) {
            if (Records.matches(like.get("lenta_id"), Records.string(post, "id"))
                    && Records.matches(like.get("user_id"), Records.string(user, "id"))) {
                return true;
            }
        }
        return false;
    }

    // ---- reference and weather ----

    /**
     * The phone directory by category ("category_id"), by area ("area_id") or searched.
     */
    Answer reference(String field, String value, String query) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : all("spravka")) {
            if (field != null ? Records.matches(record.get(field), value) : Records.containsText(record, query)) {
                found.add(record);
            }
        }
        return array(found);
    }

    /**
     * The day parts of one day (timestamp in Unix seconds, or a date).
     */
    Answer weather(Request request) {
        LocalDate day = Records.date(request.param("timestamp", request.param("date")));
        if (day == null) day = LocalDate.now();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : all("pogoda")) {
            if (Records.onDay(record, day)) found.add(record);
        }
        return array(found);
    }

    // ---- banners ----

    /**
     * Own image banners grouped by place, board ads paid as teasers, and the AdMob unit ids (the
     * banners record whose place is "adMob").
     */
    Answer banners() {
        Map<String, JsonArray> places = new LinkedHashMap<>();
        JsonObject adMob = null;
        for (JsonObject banner : all("banners")) {
            String place = Records.string(banner, "place");
            if (place == null) continue;
            if (place.equals("adMob")) {
                adMob = banner.deepCopy();
                adMob.remove("place");
                continue;
            }
            places.computeIfAbsent(place, k -> new JsonArray()).add(banner.deepCopy());
        }
        JsonArray nativeBanners = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : places.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("place", entry.getKey());
            group.add("banners", entry.getValue());
            nativeBanners.add(group);
        }
        JsonObject response = new JsonObject();
        response.add("native", nativeBanners);
        response.add("teaser", Records.array(teaserAds()));
        if (adMob != null) response.add("adMob", adMob);
        return Answer.ok(response);
    }

    // ---- main feed ----

    private static final List<String> MAIN_ORDER = Arrays.asList("promo_block", "news", "weather", "exchange_rates",
            "events_guide", "nearest_company", "adverts", "photo_reports", "companies_in_category", "video_clips",
            "tag_cloud", "horoscope", "social_networks");

    /**
     * The main feed: blocks built from the other collections (latest news, events, ads, today's
     * weather, a photo report, a video, companies of a category and, with lat/lng, the nearest
     * company within "distance" km), plus the "main" records ({"block": key, "value": ...}) for the
     * blocks kept as they are (promo, tags, rates, horoscope, social networks, order). A promo
     * "value" with "type" and "object_id" gets that record as its "object".
     */
    Answer main(Request request) {
        Map<String, JsonElement> stored = new LinkedHashMap<>();
        for (JsonObject record : all("main")) {
            String block = Records.string(record, "block");
            if (block != null && record.has("value")) stored.put(block, record.get("value").deepCopy());
        }
        JsonObject response = new JsonObject();
        List<String> order = new ArrayList<>();
        if (stored.containsKey("order") && stored.get("order").isJsonArray()) {
            for (JsonElement key : stored.get("order").getAsJsonArray()) {
                order.add(key.getAsString());
            }
        } else {
            order.addAll(MAIN_ORDER);
        }
        for (String key : order) {
            JsonElement block = stored.containsKey(key) ? stored.get(key) : computedBlock(key, request);
            if (block == null) continue;
            if (key.equals("promo_block") && block.isJsonObject()) resolvePromo(block.getAsJsonObject());
            response.add(key, block);
        }
        JsonArray orderArray = new JsonArray();
        for (String key : order) {
            if (response.has(key)) orderArray.add(key);
        }
        response.add("order", orderArray);
        return Answer.ok(response);
    }

    private JsonElement computedBlock(String key, Request request) {
        switch (key) {
            case "news":
                return nonEmpty(first(all("news"), BLOCK_SIZE));
            case "events_guide": {
                List<JsonObject> today = new ArrayList<>();
                for (JsonObject event : all("afisha")) {
                    if (Records.onDay(event, LocalDate.now())) today.add(event);
                }
                return nonEmpty(first(today, BLOCK_SIZE));
            }
            case "adverts":
                return nonEmpty(first(all("board"), BLOCK_SIZE));
            case "weather":
                for (JsonObject record : all("pogoda")) {
                    if (Records.onDay(record, LocalDate.now())) return record.deepCopy();
                }
                return null;
            case "photo_reports":
                return all("photo").isEmpty() ? null : all("photo").get(0).deepCopy();
            case "video_clips":
                for (JsonObject record : all("news")) {
                    String video = Records.string(record, "video_id");
                    if (video != null && !video.isEmpty()) return record.deepCopy();
                }
                return null;
            case "nearest_company":
                return nearestCompany(request);
            case "companies_in_category":
                return companiesInCategory();
            default:
                return null;
        }
    }

    private static List<JsonObject> first(List<JsonObject> records, int count) {
        return new ArrayList<>(records.subList(0, Math.min(count, records.size())));
    }

    private static JsonArray nonEmpty(List<JsonObject> records) {
        return records.isEmpty() ? null : Records.array(records);
    }

    private JsonElement nearestCompany(Request request) {
        Double lat = Records.number(request.param("lat"));
        Double lng = Records.number(request.param("lng"));
        if (lat == null || lng == null) return null;
        Double limit = Records.number(request.param("distance", "10"));
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonObject company : all("catalog")) {
            Double km = Records.distanceKm(company, lat, lng);
            if (km != null && km < bestKm && (limit == null || km <= limit)) {
                best = company;
                bestKm = km;
            }
        }
        if (best == null) return null;
        JsonObject block = new JsonObject();
        JsonObject category = categoryOf(best);
        if (category != null) block.add("category", category);
        JsonObject object = best.deepCopy();
        object.addProperty("distance", Math.round(bestKm * 1000));
        block.add("object", object);
        return block;
    }

    private JsonElement companiesInCategory() {
        List<JsonObject> companies = all("catalog");
        if (companies.isEmpty()) return null;
        JsonObject first = companies.get(0);
        String categoryId = Records.string(first, "cat_id");
        List<JsonObject> same = new ArrayList<>();
        for (JsonObject company : companies) {
            if (categoryId == null || Records.matches(company.get("cat_id"), categoryId)) same.add(company);
        }
        JsonObject block = new JsonObject();
        JsonObject category = categoryOf(first);
        if (category != null) block.add("category", category);
        block.add("objects", Records.array(first(same, BLOCK_SIZE)));
        return block;
    }

    /**
     * {id, name} of a company's category, from the splash categories (catalogcat, dosugcat,
     * shopcat).
     */
    private JsonObject categoryOf(JsonObject company) {
        String categoryId = Records.string(company, "cat_id");
        if (categoryId == null) return null;
        List<JsonObject> categories = new ArrayList<>(category("catalogcat"));
        categories.addAll(category("dosugcat"));
        categories.addAll(category("shopcat"));
        for (JsonObject category : categories) {
            if (Records.matches(category.get("id"), categoryId)) {
                JsonObject result = new JsonObject();
                result.add("id", category.get("id"));
                result.add("name", category.get("name"));
                return result;
            }
        }
        return null;
    }

    private void resolvePromo(JsonObject promo) {
        String type = Records.string(promo, "type");
        String id = Records.string(promo, "object_id");
        if (type == null || id == null || promo.has("object")) return;
        String collection = PROMO_COLLECTIONS.get(type.toUpperCase());
        JsonObject record = collection == null ? null : Records.byId(all(collection), id);
        if (record != null) promo.add("object", record.deepCopy());
    }

    private static final Map<String, String> PROMO_COLLECTIONS = new LinkedHashMap<>();

    static {
        PROMO_COLLECTIONS.put("NEWS", "news");
        PROMO_COLLECTIONS.put("AFISHA", "afisha");
        PROMO_COLLECTIONS.put("CATALOG", "catalog");
        PROMO_COLLECTIONS.put("ADS", "board");
        PROMO_COLLECTIONS.put("ESTATE", "estate");
        PROMO_COLLECTIONS.put("AUTO", "auto");
        PROMO_COLLECTIONS.put("RESUME", "job");
        PROMO_COLLECTIONS.put("VACANCY", "job");
    }

    // ---- search over every kind ----

    /**
     * "query" searched in news, companies, events, board ads, vacancies and resumes. Without
     * "type" a few of each kind come back; with it ("News", "Catalog" ...) one page of that kind.
     * "counts" always carries every kind's total.
     */
    Answer search(Request request) {
        String query = request.param("query");
        if (query == null) return Answer.notFound();
        Map<String, List<JsonObject>> kinds = new LinkedHashMap<>();
        kinds.put("News", matching(all("news"), query, null));
        kinds.put("Catalog", matching(all("catalog"), query, null));
        kinds.put("Afisha", matching(all("afisha"), query, null));
        kinds.put("Ads", matching(all("board"), query, null));
        kinds.put("Vacancies", matching(all("job"), query, "vacancy"));
        kinds.put("Resume", matching(all("job"), query, "resume"));
        String type = request.param("type");
        JsonObject counts = new JsonObject();
        JsonObject results = new JsonObject();
        JsonArray order = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> kind : kinds.entrySet()) {
            counts.addProperty(kind.getKey(), kind.getValue().size());
            if (type != null && !type.equalsIgnoreCase(kind.getKey())) continue;
            List<JsonObject> shown = type != null ? Records.page(kind.getValue(), request, SEARCH_PAGE) : first(kind.getValue(), BLOCK_SIZE);
            if (shown.isEmpty()) continue;
            results.add(kind.getKey(), Records.array(shown));
            order.add(kind.getKey());
        }
        if (order.size() == 0) return Answer.notFound();
        JsonObject response = new JsonObject();
        response.add("counts", counts);
        response.add("order", order);
        response.add("results", results);
        return Answer.ok(response);
    }

    private static List<JsonObject> matching(List<JsonObject> records, String query, String jobType) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records) {
            if (jobType != null && !jobType.equals(Records.string(record, "job_type"))) continue;
            if (Records.containsText(record, query)) found.add(record);
        }
        return found;
    }
}
