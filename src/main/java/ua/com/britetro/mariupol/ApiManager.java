/*
 * Central table of the server API's path segments and request parameter keys, grouped into nested
 * classes by site section, plus getApiUrl, which builds the common base URL. A request path is
 * formed by appending a section's ENDPOINT (or other ENDPOINT_ constant) to the string from
 * getApiUrl, and its query or form fields are named with that section's PARAM_ constants. Nested
 * enums hold the fixed values that some parameters accept; each stores its wire string and returns
 * it from toString, so the string form, not the constant name, is what gets sent. There is no
 * state beyond these constants.
 */
package ua.com.britetro.mariupol;

public class ApiManager {

    /**
     * Alternative base addresses kept beside the live one; getApiUrl builds only from
     * Config.CITE_URL and does not read these.
     */
    public static final String LOCAL_TEST_URL = "http://www.local-test.example";
    public static final String LOCAL_TEST_URL_2 = "http://www.local-test2.example";
    private static final String TEST_URL = "https://www.test-portal.example";

    /**
     * Name for the API version entry, paired with one of the three version strings below.
     */
    public static final String API_VERSION_NAME = "Api-version";
    public static final String API_VERSION_VALUE_2_0_1 = "2.0.1";
    public static final String API_VERSION_VALUE_2_0_2 = "2.0.2";
    public static final String API_VERSION_VALUE_2_0_3 = "2.0.3";

    /**
     * Path segment with no leading slash, like every endpoint here, because the string from
     * getApiUrl already ends in a slash.
     */
    public static final String ECHO_ENDPOINT = "echo";

    /**
     * Page-number key at top level; MainSearch declares its own key with the same value.
     */
    public static final String PARAM_PAGE = "page";

    /**
     * Appends /api2/ to Config.CITE_URL; the trailing slash lets callers concatenate an endpoint
     * directly, e.g. Catalog.ENDPOINT_GEO gives CITE_URL + /api2/catalog/geo.
     */
    public static String getApiUrl(){

        String apiUrl = Config.CITE_URL;

        apiUrl = String.format("%s%s", apiUrl, "/api2/");
        return apiUrl;
    }

    /**
     * Keys for the main endpoint: coordinates as lat and lng, plus distance.
     */
    public static class Main {
        public static final String ENDPOINT = "main";
        public static final String PARAM_LAT = "lat";
        public static final String PARAM_LNG = "lng";
        public static final String PARAM_DISTANCE = "distance";
    }

    /**
     * Keys for the search endpoint; PARAM_PAGE repeats the outer ApiManager.PARAM_PAGE value, so
     * either name yields page.
     */
    public static class MainSearch {
        public static final String ENDPOINT = "search";
        public static final String PARAM_PAGE = "page";
        public static final String PARAM_QUERY = "query";
        public static final String PARAM_TYPE = "type";
    }

    /**
     * Offer paths reuse the strings of Events.ENDPOINT and News.ENDPOINT as separate constants, so
     * editing one does not update the other.
     */
    public static class Offer {
        public static final String EVENTS_ENDPOINT = "afisha";
        public static final String NEWS_ENDPOINT = "news";
        public static final String PARAM_CONTACTS = "contacts";
        public static final String PARAM_FILES = "files";
        public static final String PARAM_NAME = "name";
        /**
         * The [] suffix is part of the key name, the common form-field convention for sending
         * several files under one repeated name.
         */
        public static final String PARAM_PHOTOS = "photos[]";
        public static final String PARAM_TEXT = "text";
    }

    /**
     * Push, Banners and Updates carry only a path segment, with no declared keys.
     */
    public static class Push {
        public static final String ENDPOINT = "push";
    }

    public static class Banners {
        public static final String ENDPOINT = "banners";
    }

    public static class Updates {
        public static final String ENDPOINT = "updates";
    }

    /**
     * PARAM_SEARCH_QUERY is the short key s, the same value used by Catalog, Board, Job and
     * Reference for search text.
     */
    public static class News {
        public static final String ENDPOINT = "news";
        public static final String SUBJECT = "subject";
        public static final String PARAM_CATEGORY = "category";
        public static final String PARAM_SUBJECT_ID = "subject_id";
        public static final String PARAM_IDS = "ids";
        public static final String PARAM_LIMIT = "limit";
        public static final String PARAM_PALMA = "palma";
        public static final String PARAM_SEARCH_QUERY = "s";
    }

    public static class Comments {
        public static final String ENDPOINT = "comment";

        /**
         * Values for PARAM_PAGE_TYPE. Each constant keeps its wire string in type and toString
         * returns it, so concatenating EVENTS into a request yields afisha, not EVENTS; name()
         * still returns the Java name.
         */
        public enum PageType {
            NEWS("news"),
            EVENTS("afisha"),
            CATALOG("catalog"),
            LENTA("lenta");

            /**
             * Set only by the constructor; it is not final, but nothing in this enum reassigns it.
             */
            private String type;

            PageType(String type) {
                this.type = type;
            }

            @Override
            public String toString() {
                return type;
            }
        }

        /**
         * Key page_type here is snake_case; Feedback has both this spelling and a camelCase one.
         */
        public static final String PARAM_PAGE_TYPE = "page_type";
        public static final String PARAM_PAGE_ID = "page_id";
        public static final String PARAM_PARENT_ID = "pid";
        public static final String PARAM_TXT = "txt";
        public static final String PARAM_REPLY_TO = "replyTo";
        public static final String PARAM_SUBS = "subs";
        public static final String PARAM_LIMIT = "limit";
        /**
         * horse also appears in Feedback and Lenta with the same value.
         */
        public static final String PARAM_HORSE = "horse";
    }

    public static class Feedback {
        public static final String ENDPOINT = "feedback";
        /**
         * Rates sit one segment below feedback, so the full path is the API root plus
         * feedback/rates.
         */
        public static final String ENDPOINT_RATES = "feedback/rates";

        public static final String PARAM_PAGE_ID = "page_id";
        /**
         * Two keys differing only in spelling, pageType and page_type; they are distinct strings,
         * so the one used must match the request being built.
         */
        public static final String PARAM_PAGE_TYPE = "pageType";
        public static final String PARAM_PAGE_TYPE_2 = "page_type";
        public static final String PARAM_RATES = "rates";
        public static final String PARAM_SUBS = "subs";
        public static final String PARAM_TXT = "txt";
        public static final String PARAM_HORSE = "horse";
        public static final String PARAM_PHOTOS = "photos[]";

        /**
         * Narrower than Comments.PageType, with only the afisha and catalog values; the two enums
         * are separate types even where strings match, so one cannot be passed for the other.
         */
        public enum PageType {
            EVENTS("afisha"),
            CATALOG("catalog");

            private String type;

            PageType(String type) {
                this.type = type;
            }

            @Override
            public String toString() {
                return type;
            }
        }
    }

    /**
     * Keys for the reg endpoint; regtype takes a RegType value, whose toString gives the
     * two-letter code, e.g. FACEBOOK gives fb.
     */
    public static class Auth {
        public static final String ENDPOINT = "reg";

        public enum RegType {
            VKONTAKTE("vk"),
            GOOGLE_PLUS("gp"),
            FACEBOOK("fb");

            private String type;

            RegType(String type) {
                this.type = type;
            }

            @Override
            public String toString() {
                return type;
            }
        }

        public static final String PARAM_REG_TYPE = "regtype";
        public static final String PARAM_ID = "id";
        public static final String PARAM_NAME = "name";
        public static final String PARAM_EMAIL = "email";
        public static final String PARAM_PHOTO = "photo";
    }

    /**
     * Password sign-in keys; the endpoint has two segments, auth/signin.
     */
    public static class SingIn {
        public static final String ENDPOINT = "auth/signin";
        public static final String PARAM_USER_NAME = "username";
        public static final String PARAM_USER_PASSWORD = "password";
    }

    public static class Catalog {

        /**
         * Values for PARAM_PALMA; Map.Palma declares the same four strings as a separate type.
         */
        public enum Palma {
            NEAR("near"),
            SEARCH_NEAR("search_near"),
            SEARCH("search"),
            ALBUMS("albums");

            private String type;

            Palma(String type) {
                this.type = type;
            }

            @Override
            public String toString() {
                return type;
            }
        }

        public static final String ENDPOINT = "catalog";
        public static final String ENDPOINT_GEO = "catalog/geo";
        /**
         * Get and put rating paths differ: the list path is complete, while ENDPOINT_PUT_RATING
         * ends in a slash so a following segment such as 42 gives catalog-rates/42.
         */
        public static final String ENDPOINT_GET_RATING = "catalog-rates/list";
        public static final String ENDPOINT_PUT_RATING = "catalog-rates/";
        public static final String PARAM_CAT = "cat_id";
        public static final String PARAM_LAT = "lat";
        public static final String PARAM_LNG = "lng";
        public static final String PARAM_PALMA = "palma";
        /**
         * Catalog search text goes under s, while Map.PARAM_SEARCH_QUERY is search_query; the keys
         * are not interchangeable.
         */
        public static final String PARAM_SEARCH_QUERY = "s";
        public static final String PARAM_SUB_CAT = "subcat_id";
    }

    /**
     * Map shares Catalog's lat, lng, palma, cat_id and subcat_id keys but requests catalog/map and
     * adds search_query, distance, with_phones, with_photo and for_map.
     */
    public static class Map {

        public enum Palma {
            NEAR("near"),
            SEARCH_NEAR("search_near"),
            SEARCH("search"),
            ALBUMS("albums");

            private String type;

            Palma(String type) {
                this.type = type;
            }

            @Override
            public String toString() {
                return type;
            }
        }

        /**
         * catalog/map sits under the catalog path, so it shares the API root and first segment
         * with Catalog.ENDPOINT.
         */
        public static final String ENDPOINT = "catalog/map";
        public static final String PARAM_LAT = "lat";
        public static final String PARAM_LNG = "lng";
        public static final String PARAM_PALMA = "palma";
        public static final String PARAM_SEARCH_QUERY = "search_query";
        public static final String PARAM_DISTANCE = "distance";
        public static final String PARAM_SUB_CAT = "subcat_id";
        public static final String PARAM_CAT = "cat_id";
        public static final String PARAM_WITH_PHONE = "with_phones";
        public static final String PARAM_WITH_PHOTO = "with_photo";
        public static final String PARAM_FOR_MAP = "for_map";
    }

    /**
     * Events use the afisha segment, the same string as Offer.EVENTS_ENDPOINT and
     * Comments.PageType.EVENTS.
     */
    public static class Events {
        public static final String ENDPOINT = "afisha";
        public static final String PARAM_SESSIONS = "sessions";
        public static final String PARAM_CATEGORY_ID = "cat_id";
        public static final String PARAM_ID = "id";
        public static final String PARAM_DATE = "date";
    }

    /**
     * Photo requests pair palma, whose only value is places, with a place_id.
     */
    public static class Photo {
        public static final String ENDPOINT = "photo";

        public enum Palma {
            PLACES("places");

            private String type;

            Palma(String type) {
                this.type = type;
            }

            @Override
            public String toString() {
                return type;
            }
        }

        public static final String PARAM_PALMA = "palma";
        public static final String PARAM_PLACE_ID = "place_id";
    }

    /**
     * Keys lack the PARAM_ prefix: area and the search key s.
     */
    public static class Reference {
        public static final String ENDPOINT = "spravka";
        public static final String AREA_ID = "area";
        public static final String SEARCH_QUERY = "s";
    }

    /**
     * Auto listing filter keys; price and year are given as from/to pairs, and Palma has the
     * single value filter.
     */
    public static class Auto {
        public static final String ENDPOINT = "auto";

        public enum Palma {
            FILTER("filter");

            private String type;

            Palma(String type) {
                this.type = type;
            }

            @Override
            public String toString() {
                return type;
            }
        }

        public static final String PARAM_PALMA = "palma";
        public static final String PARAM_ID = "id";
        /**
         * Listing price is a range, price_from and price_to, while the creation form in Addition
         * sends a single price.
         */
        public static final String PARAM_PRICE_FROM = "price_from";
        public static final String PARAM_PRICE_TO = "price_to";
        public static final String PARAM_YEAR_FROM = "year_from";
        public static final String PARAM_YEAR_TO = "year_to";
        public static final String PARAM_CURRENCY_ID = "currency_id";
        public static final String PARAM_MARK_ID = "mark_id";
        public static final String PARAM_MODEL_ID = "model_id";

        /**
         * Keys for auto/create. Several wire names differ from the Java names: engine capacity is
         * engVolume, power is horsepower, mileage is race, description is txt; photos and options
         * use [] array names.
         */
        public static class Addition {
            public static final String ENDPOINT = "auto/create";

            public static final String PARAM_MARK_ID = "mark_id";
            public static final String PARAM_MODEL_ID = "model_id";
            public static final String PARAM_YEAR = "year";
            public static final String PARAM_FUEL = "fuel";
            public static final String PARAM_GEARBOX = "gearbox";
            public static final String PARAM_DRIVE_TYPE = "drive_type";
            public static final String PARAM_BODY_TYPE = "body_type";
            public static final String PARAM_ENGINE_CAPACITY = "engVolume";
            public static final String PARAM_COLOR_ID = "color_id";
            public static final String PARAM_STEERING_TYPE = "steering_type";
            public static final String PARAM_ENGINE_POWER = "horsepower";
            public static final String PARAM_MILEAGE = "race";
            public static final String PARAM_PRICE = "price";
            public static final String PARAM_CURRENCY_ID = "currency_id";
            public static final String PARAM_CONTACT = "contact";
            public static final String PARAM_PHONE = "phone";
            public static final String PARAM_EMAIL = "email";
            public static final String PARAM_NOTE = "note";
            public static final String PARAM_DESCRIPTION = "txt";
            public static final String PARAM_PHOTO = "photo[]";
            public static final String PARAM_HIDDEN_EMAIL = "hidden_email";
            public static final String PARAM_DOORS = "doors";
            public static final String PARAM_ADDITIONAL_OPTIONS = "auto_options[]";
        }

    }

    /**
     * Three read paths under doska (plain, teaser, full), with a separate boardadv path used by
     * Addition.
     */
    public static class Board {
        public static final String ENDPOINT = "doska";
        public static final String ENDPOINT_TEASER = "doska/teaser";
        public static final String ENDPOINT_FULL = "doska/full";

        public static final String PARAM_PALMA = "palma";
        public static final String PARAM_SEARCH_QUERY = "s";
        public static final String PARAM_CATEGORY = "cat_id";

        public static class Addition {
            public static final String ENDPOINT = "boardadv";

            public static final String PARAM_CATEGORY_ID = "cat_id";
            public static final String PARAM_ID = "id";
            public static final String PARAM_SESSION_ID = "session_id";

            public static final String PARAM_TEXT = "txt";
            public static final String PARAM_NAME = "name";
            public static final String PARAM_CONTACT = "contact";
            public static final String PARAM_PHONE = "phone";
            public static final String PARAM_EMAIL = "email";
            /**
             * Photos go under photos1[], unlike the photos[] used by Offer and Feedback; captcha
             * fields use the bracketed sub-keys captcha[id] and captcha[input].
             */
            public static final String PARAM_PHOTOS = "photos1[]";
            public static final String PARAM_PERIOD = "period";
            public static final String PARAM_CAPTCHA_ID = "captcha[id]";
            public static final String PARAM_CAPTCHA_INPUT = "captcha[input]";
            public static final String PARAM_HIDDEN_EMAIL = "hidden_email";
        }
    }

    /**
     * Job listing keys; job_type takes JobType values, and the section values below are the
     * strings 0 and 1.
     */
    public static class Job {
        public static final String ENDPOINT = "job";

        /**
         * Wire values are digit strings, so LAST_FREE sends 0 and PAID sends 1.
         */
        public enum SectionType {
            LAST_FREE("0"),
            PAID("1");

            private String type;

            SectionType(String type) {
                this.type = type;
            }

            @Override
            public String toString() {
                return type;
            }
        }

        public enum JobType {
            VACANCY("vacancy"),
            RESUME("resume");

            private String type;

            JobType(String type) {
                this.type = type;
            }

            @Override
            public String toString() {
                return type;
            }
        }

        /**
         * Search text key s, shared with Catalog, Board and News.
         */
        public static final String PARAM_SEARCH_QUERY = "s";
        public static final String PARAM_JOB_TYPE = "job_type";
        public static final String PARAM_CATEGORY_ID = "cat_id";
        public static final String PARAM_PALMA = "palma";
        public static final String PARAM_PAID = "paid";

        public static class Addition {
            public static final String ENDPOINT_ADDING_FORM = "job/form-options";
            /**
             * The job type is fixed inside these paths as a query string, using the same resume
             * and vacancy strings as JobType; the path therefore already contains a ?.
             */
            public static final String ENDPOINT_ADD_RESUME = "job/create?job_type=resume";
            public static final String ENDPOINT_ADD_VACANCY = "job/create?job_type=vacancy";

            /**
             * Category is the array key cat_id[], whereas the listing filter uses plain cat_id.
             */
            public static final String PARAM_CATEGORY = "cat_id[]";
            public static final String PARAM_NAME = "name";
            public static final String PARAM_POSITION = "post";
            public static final String PARAM_CURRENCY = "currency_id";
            public static final String PARAM_SALARY = "payment";
            public static final String PARAM_SALARY_FROM = "priceFrom";
            public static final String PARAM_SALARY_TO = "priceTo";
            public static final String PARAM_DESCRIPTION = "txt";
            public static final String PARAM_CONTACT = "contact";
            public static final String PARAM_EMAIL = "email";
            public static final String PARAM_PHONE = "phone";
            public static final String PARAM_ADDRESS = "address";
            public static final String PARAM_EMPLOYMENT = "graph_job";
            public static final String PARAM_FULL_NAME = "fio";
            public static final String PARAM_BIRTHDAY = "birthday";
            public static final String PARAM_EDUCATION = "education";
            public static final String PARAM_EXPERIENCE = "experience";
            public static final String PARAM_PHOTO = "photo[]";
            public static final String PARAM_HIDDEN_EMAIL = "hidden_email";
        }
    }

    /**
     * Weather keys date and timestamp for the pogoda endpoint.
     */
    public static class Weather {
        public static final String ENDPOINT = "pogoda";
        public static final String PARAM_DATE = "date";
        public static final String PARAM_TIMESTAMP = "timestamp";
    }

    public static class Estate {
        public static final String ENDPOINT = "estate";

        /**
         * Single palma value filter, the same string as Auto.Palma.FILTER but a separate type.
         */
        public enum Palma {
            FILTER("filter");

            private String type;

            Palma(String type) {
                this.type = type;
            }

            @Override
            public String toString() {
                return type;
            }
        }

        /**
         * Estate kinds; the constant All is mixed case but sends all, just as the others send
         * their lowercase strings.
         */
        public enum Type {
            All("all"),
            APARTMENT("apartment"),
            HOUSE("house"),
            OFFICE("office"),
            LANDPLOT("landplot"),
            GARAGE("garage"),
            COMMERCIAL("commercial"),
            NEW_BUILD("newbuild");

            private String type;

            Type(String type) {
                this.type = type;
            }

            @Override
            public String toString() {
                return type;
            }
        }

        public static final String PARAM_PALMA = "palma";
        public static final String PARAM_ID = "id";
        public static final String PARAM_PRICE_FROM = "price_from";
        public static final String PARAM_PRICE_TO = "price_to";
        /**
         * Wire names differ from Java names here: square bounds are area_from and area_to, the
         * area id is rayon_id, floor is level and room count is komnat.
         */
        public static final String PARAM_SQUARE_FROM = "area_from";
        public static final String PARAM_SQUARE_TO = "area_to";
        public static final String PARAM_CURRENCY_ID = "currency_id";
        public static final String PARAM_AREA_ID = "rayon_id";
        public static final String PARAM_FLOOR = "level";
        public static final String PARAM_OPERATION_ID = "operation";
        public static final String PARAM_TYPE_NAME = "typename";
        public static final String PARAM_AUTO_PLACES_COUNT = "cars_count";
        public static final String PARAM_ROOMS_COUNT = "komnat";

        /**
         * Keys for estate/create; floor stays level and car count stays cars_count as in the
         * listing, while district uses district_id rather than rayon_id.
         */
        public static class Addition {
            public static final String ENDPOINT = "estate/create";

            public static final String PARAM_OPERATION = "operation";
            public static final String PARAM_ESTATE_TYPE = "estate_type_id";
            public static final String PARAM_ESTATE_SUBTYPE = "estate_subtype_id";
            public static final String PARAM_CURRENCY = "currency_id";
            public static final String PARAM_PRICE = "price";

            public static final String PARAM_COMPLEX = "complex_id";
            public static final String PARAM_HOUSE_TYPE = "house_type_id";
            public static final String PARAM_STATE = "condition_id";
            public static final String PARAM_APPOINTMENT = "appointment";
            public static final String PARAM_ROOMS = "rooms";
            public static final String PARAM_CONTACT = "contact";
            public static final String PARAM_PHONE = "phone";
            public static final String PARAM_EMAIL = "email";
            public static final String PARAM_DESCRIPTION = "txt";
            public static final String PARAM_PRICE_FROM = "price_from";
            public static final String PARAM_PRICE_TO = "price_to";
            public static final String PARAM_AREA = "area";
            public static final String PARAM_KITCHEN_AREA = "kitchen_area";
            public static final String PARAM_LAND_PLOT = "area_land_plot";
            public static final String PARAM_LAND_PLOT_AREA_UNIT = "area_unit";
            public static final String PARAM_PHOTO = "photo[]";
            public static final String PARAM_LIVING_AREA = "living_area";
            public static final String PARAM_FLOOR = "level";
            public static final String PARAM_NUMBER_OF_FLOORS = "number_of_levels";
            /**
             * Construction year is sent as year_first_rent, a wire name unlike the Java one.
             */
            public static final String PARAM_YEAR_OF_CONSTRUCTION = "year_first_rent";
            public static final String PARAM_BUILDING = "building";
            public static final String PARAM_NUMBER_OF_TENANT = "people_count";
            public static final String PARAM_WITH_PETS = "with_pet";
            public static final String PARAM_WITH_CHILDREN = "with_child";
            public static final String PARAM_DISTRICT = "district_id";
            public static final String PARAM_NUMBER_OF_CARS = "cars_count";
            public static final String PARAM_ADDRESS = "address";
            public static final String PARAM_HIDDEN_EMAIL = "hidden_email";
            public static final String PARAM_WITHOUT_BROKER = "without_broker";
            public static final String PARAM_PRICE_NEGOTIABLE = "negotiable_price";
            public static final String PARAM_CREDIT_POSSIBLE = "credit_possible";
            public static final String PARAM_BARGAIN_POSSIBLE = "bargain_possible";
            /**
             * Captcha here is a single key, unlike the bracketed captcha[id] and captcha[input]
             * pair in Board.Addition.
             */
            public static final String PARAM_CAPTCHA = "captcha";
        }
    }

    /**
     * Keys for the lenta endpoint; the picture key is the short pic.
     */
    public static class Lenta {
        public static final String ENDPOINT = "lenta";

        public static final String PARAM_HORSE = "horse";
        public static final String PARAM_PALMA = "palma";
        public static final String PARAM_PICTURE = "pic";
        public static final String PARAM_ID = "id";
        public static final String PARAM_TEXT = "text";
    }
}
