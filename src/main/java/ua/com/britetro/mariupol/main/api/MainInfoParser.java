/*
 * Converts the main-screen JSON into a MainScreenEntity made of typed MainBlocks. parseJSON reads
 * the "response" object and walks the block keys in the order the server sends in "order", or in
 * the default order from MainBlockType.stringValues(). For each key present in the reply, it sends
 * that member to a per-type helper. Each helper returns a single-object block, a list block, or
 * null when the JSON has the wrong shape. Only non-null blocks that pass isCorrectBlock are added,
 * so the screen keeps the chosen order minus any missing or invalid blocks. Item parsing is
 * delegated to the other feature parsers, and any exception they throw propagates out of
 * parseJSON.
 */
package ua.com.britetro.mariupol.main.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ua.com.britetro.mariupol.auto.api.SingleAutoParser;
import ua.com.britetro.mariupol.board.api.BoardParser;
import ua.com.britetro.mariupol.catalog.api.CatalogFullParser;
import ua.com.britetro.mariupol.estate.api.EstateParser;
import ua.com.britetro.mariupol.events.api.EventsListParser;
import ua.com.britetro.mariupol.framework.base.AbstractParser;
import ua.com.britetro.mariupol.job.api.JobParser;
import ua.com.britetro.mariupol.job.model.JobResumeModel;
import ua.com.britetro.mariupol.job.model.JobVacancyModel;
import ua.com.britetro.mariupol.main.models.CurrencyRates;
import ua.com.britetro.mariupol.main.models.HashTag;
import ua.com.britetro.mariupol.main.models.Horoscope;
import ua.com.britetro.mariupol.main.models.IMainBlockItem;
import ua.com.britetro.mariupol.main.models.IPromoBlockAssignedObject;
import ua.com.britetro.mariupol.main.models.MainBlock;
import ua.com.britetro.mariupol.main.models.MainBlockType;
import ua.com.britetro.mariupol.main.models.MainScreenEntity;
import ua.com.britetro.mariupol.main.models.PromoBlock;
import ua.com.britetro.mariupol.main.models.SocialNetwork;
import ua.com.britetro.mariupol.news.api.NewsParser;
import ua.com.britetro.mariupol.photoreports.api.PhotoreportsParser;
import ua.com.britetro.mariupol.splash.models.CatalogCategory;
import ua.com.britetro.mariupol.weather.api.WeatherParser;

public class MainInfoParser extends AbstractParser<MainScreenEntity> {

    @Override
    public MainScreenEntity parseJSON(String responseString) throws Exception {
        // rootJo must be a JSON object; getAsJsonObject throws otherwise, and GetMainInfoResponse
        // reports that as an internal error.
        JsonElement rootJo = parse(responseString);

        if (hasNotNull(rootJo.getAsJsonObject(), "response")) {
            JsonObject responseJo = rootJo.getAsJsonObject().get("response").getAsJsonObject();
            MainScreenEntity entity = new MainScreenEntity();
            List<String> order;
            //parse order
            if (hasNotNull(responseJo, "order") && responseJo.get("order").isJsonArray()) {
                order = GSON.fromJson(responseJo.get("order").getAsJsonArray(), new TypeToken<ArrayList<String>>(){}.getType());
            } else {
                // The fallback covers every block type in enum order, so all blocks present in the
                // reply are still shown.
                order = MainBlockType.stringValues();
            }
            MainBlock block;
            for (String blockKey : order) {
                // A key listed in order but absent from the reply is skipped, not treated as an
                // error. A key listed twice is parsed and added twice.
                if (!hasNotNull(responseJo, blockKey)) {
                    continue;
                }
                // Each branch reads its member by the enum's own key, and every branch, the
                // default included, assigns block.
                switch (MainBlockType.fromKey(blockKey)) {
                    case NEWS:
                        block = parseNews(responseJo.get(MainBlockType.NEWS.getKey()));
                        break;
                    case NEAREST_CATALOG:
                        block = parseNearestCompany(responseJo.get(MainBlockType.NEAREST_CATALOG.getKey()));
                        break;
                    case ADVERTS:
                        block = parseAdverts(responseJo.get(MainBlockType.ADVERTS.getKey()));
                        break;
                    case WEATHER:
                        block = parseWeather(responseJo.get(MainBlockType.WEATHER.getKey()));
                        break;
                    case PROMO:
                        block = parsePromoBlock(responseJo.get(MainBlockType.PROMO.getKey()));
                        break;
                    case EVENTS:
                        block = parseEvents(responseJo.get(MainBlockType.EVENTS.getKey()));
                        break;
                    case TAGS:
                        block = parseTags(responseJo.get(MainBlockType.TAGS.getKey()));
                        break;
                    case PHOTO:
                        block = parsePhotos(responseJo.get(MainBlockType.PHOTO.getKey()));
                        break;
                    case VIDEO:
                        block = parseVideo(responseJo.get(MainBlockType.VIDEO.getKey()));
                        break;
                    case RATES:
                        block = parseRates(responseJo.get(MainBlockType.RATES.getKey()));
                        break;
                    case CATALOG:
                        block = parseCatalog(responseJo.get(MainBlockType.CATALOG.getKey()));
                        break;
                    case HOROSCOPE:
                        block = parseHoroscope(responseJo.get(MainBlockType.HOROSCOPE.getKey()));
                        break;
                    case SOCIAL:
                        block = parseSocial(responseJo.get(MainBlockType.SOCIAL.getKey()));
                        break;
                    default:
                        // Setting block to null here stops a key with no known type from re-adding
                        // the block left from the previous iteration.
                        block = null;
                }
                if (block != null) {
                    // A block is dropped when its own isCorrectBlock check fails, for example an
                    // empty item list, depending on how MainBlock defines that check.
                    if (block.isCorrectBlock()) {
                        entity.addBlock(block);
                    }
                }
            }
            return entity;

        } else {
            // A null return is turned into EmptyDataException by GetMainInfoResponse.
            return null;
        }
    }

    /**
     * Expects an array of news items, each parsed in "last" mode. Any other JSON shape yields
     * null, and the block is skipped.
     */
    private MainBlock parseNews(JsonElement element) {
        MainBlock block;
        if (element.isJsonArray()) {
            List<IMainBlockItem> list = new ArrayList<IMainBlockItem>();
            for (JsonElement newsElement : element.getAsJsonArray()) {
                list.add(NewsParser.parseNewsItem(newsElement, "last"));
            }
            block = MainBlock
                    .makeMultiBlock()
                    .withType(MainBlockType.NEWS.getKey())
                    .withObjectsList(list)
                    .build();
        } else {
            block = null;
        }
        return block;
    }

    /**
     * The value must be a JSON object, or getAsJsonObject throws. The category is optional, but
     * the "object" member is required for a block.
     */
    private MainBlock parseNearestCompany(JsonElement jsonElement) {
        MainBlock block;
        JsonObject nearestCompanyJo = jsonElement.getAsJsonObject();
        CatalogCategory category;
        // When a category is present it must hold both "id" and "name". A missing field makes get
        // return null, and the chained call throws.
        if (hasNotNull(nearestCompanyJo, "category")) {
            category = new CatalogCategory();
            category.setCategoryId(nearestCompanyJo.get("category").getAsJsonObject().get("id").getAsInt());
            category.setCategoryName(nearestCompanyJo.get("category").getAsJsonObject().get("name").getAsString());
        } else {
            category = null;
        }
        if (hasNotNull(nearestCompanyJo, "object")) {
            // The category, or null, travels as the block's additional object next to the single
            // catalog item.
            block = MainBlock.makeSingleBlock()
                    .withType(MainBlockType.NEAREST_CATALOG.getKey())
                    .withAdditionalObject(category)
                    .withObject(CatalogFullParser.parseCatalogItem(nearestCompanyJo.getAsJsonObject("object")))
                    .build();
        } else {
            block = null;
        }
        return block;
    }

    /**
     * Always builds a block. Whether the weather data is usable is left to isCorrectBlock.
     */
    private MainBlock parseWeather(JsonElement jsonElement) {
         return MainBlock
                 .makeSingleBlock()
                 .withType(MainBlockType.WEATHER.getKey())
                 .withObject(WeatherParser.parseWeatherItem(jsonElement))
                 .build();
    }

    /**
     * Gson fills the PromoBlock's plain fields from the whole element. The nested "object" is then
     * parsed by hand, because its concrete class depends on the object type.
     */
    private MainBlock parsePromoBlock(JsonElement jsonElement) {
        PromoBlock promoBlock = GSON.fromJson(jsonElement, PromoBlock.class);
        if (hasNotNull(jsonElement.getAsJsonObject(), "object")) {
            // Switching on a null enum would throw, so a promo without a type keeps no assigned
            // object. The block is still returned.
            if (promoBlock.getObjectType() != null) {
                IPromoBlockAssignedObject assignedObject = null;
                JsonObject objectJo = jsonElement.getAsJsonObject().get("object").getAsJsonObject();
                // Each promo type goes to its feature's item parser. Vacancy and resume share
                // JobParser and differ only by model class. A type with no case leaves
                // assignedObject null, and null is what gets set.
                switch (promoBlock.getObjectType()) {
                    case NEWS:
                        assignedObject = NewsParser.parseNewsItem(objectJo, "last");
                        break;
                    case AFISHA:
                        assignedObject = EventsListParser.parseEventItem(objectJo);
                        break;
                    case CATALOG:
                        assignedObject = CatalogFullParser.parseCatalogItem(objectJo);
                        break;
                    case ADS:
                        assignedObject = BoardParser.parseBoardItem(objectJo);
                        break;
                    case ESTATE:
                        assignedObject = EstateParser.parseEstateItem(objectJo);
                        break;
                    case AUTO:
                        assignedObject = SingleAutoParser.parseAutoItem(objectJo);
                        break;
                    case VACANCY:
                        assignedObject = JobParser.<JobVacancyModel>parseJobItem(objectJo, JobVacancyModel.class);
                        break;
                    case RESUME:
                        assignedObject = JobParser.<JobResumeModel>parseJobItem(objectJo, JobResumeModel.class);
                        break;
                }
                promoBlock.setAssignedObject(assignedObject);
            }
        }
        return MainBlock
                .makeSingleBlock()
                .withType(MainBlockType.PROMO.getKey())
                .withObject(promoBlock)
                .build();
    }

    /**
     * Board adverts arrive as an array of items. Any other shape yields null.
     */
    private MainBlock parseAdverts(JsonElement jsonElement) {
        MainBlock block;
        if (jsonElement.isJsonArray()) {
            List<IMainBlockItem> list = new ArrayList<IMainBlockItem>();
            for (JsonElement advertElement : jsonElement.getAsJsonArray()) {
                list.add(BoardParser.parseBoardItem(advertElement));
            }
            block = MainBlock
                    .makeMultiBlock()
                    .withType(MainBlockType.ADVERTS.getKey())
                    .withObjectsList(list)
                    .build();
        } else {
            block = null;
        }
        return block;
    }

    /**
     * Parses each array element as an event item. A non-array value gives a null block.
     */
    private MainBlock parseEvents(JsonElement jsonElement) {
        MainBlock block;
        if (jsonElement.isJsonArray()) {
            List<IMainBlockItem> list = new ArrayList<IMainBlockItem>();
            for (JsonElement itemJo : jsonElement.getAsJsonArray()) {
                list.add(EventsListParser.parseEventItem(itemJo));
            }
            block = MainBlock
                    .makeMultiBlock()
                    .withType(MainBlockType.EVENTS.getKey())
                    .withObjectsList(list)
                    .build();
        } else {
            block = null;
        }
        return block;
    }

    private MainBlock parseTags(JsonElement jsonElement) {
        MainBlock block;
        if (jsonElement.isJsonArray()) {
            List<IMainBlockItem> list = new ArrayList<IMainBlockItem>();
            for (JsonElement tagJo : jsonElement.getAsJsonArray()) {
                // Each tag must be a JSON primitive, because getAsString throws on objects and
                // arrays. A tag such as "city" becomes HashTag("city").
                HashTag hashTag = new HashTag(tagJo.getAsString());
                list.add(hashTag);
            }
            block = MainBlock
                    .makeMultiBlock()
                    .withType(MainBlockType.TAGS.getKey())
                    .withObjectsList(list)
                    .build();
        } else {
            block = null;
        }
        return block;
    }

    /**
     * Always builds a single-object block from one photo report; validity is left to
     * isCorrectBlock.
     */
    private MainBlock parsePhotos(JsonElement jsonElement) {
        return MainBlock
                .makeSingleBlock()
                .withType(MainBlockType.PHOTO.getKey())
                .withObject(PhotoreportsParser.parsePhotoItem(jsonElement))
                .build();
    }

    /**
     * A video is parsed as a news item in "video" mode, so it reuses the news model.
     */
    private MainBlock parseVideo(JsonElement jsonElement) {
        return MainBlock
                .makeSingleBlock()
                .withType(MainBlockType.VIDEO.getKey())
                .withObject(NewsParser.parseNewsItem(jsonElement, "video"))
                .build();
    }

    /**
     * The list can end up empty if every rate fails validation. It is still wrapped in a block,
     * which isCorrectBlock then judges.
     */
    private MainBlock parseRates(JsonElement jsonElement) {
        MainBlock block;
        if (jsonElement.isJsonArray()) {
            List<IMainBlockItem> list = new ArrayList<IMainBlockItem>();
            for (JsonElement rateElement : jsonElement.getAsJsonArray()) {
                CurrencyRates rates = GSON.fromJson(rateElement, CurrencyRates.class);
                // Rates that Gson could not fill into a valid state are silently skipped instead
                // of failing the whole block.
                if (rates.isValidState()) {
                    list.add(rates);
                }
            }
            block = MainBlock
                    .makeMultiBlock()
                    .withType(MainBlockType.RATES.getKey())
                    .withObjectsList(list)
                    .build();
        } else {
            block = null;
        }
        return block;
    }

    /**
     * This has the same category handling as parseNearestCompany, but the block holds a list of
     * catalog items from "objects".
     */
    private MainBlock parseCatalog(JsonElement jsonElement) {
        MainBlock block;
        JsonObject catalogJo = jsonElement.getAsJsonObject();
        CatalogCategory category;
        if (hasNotNull(catalogJo, "category")) {
            category = new CatalogCategory();
            category.setCategoryId(catalogJo.get("category").getAsJsonObject().get("id").getAsInt());
            category.setCategoryName(catalogJo.get("category").getAsJsonObject().get("name").getAsString());
        } else {
            category = null;
        }
        if (hasNotNull(catalogJo, "objects")) {
            List<IMainBlockItem> listItems = new ArrayList<IMainBlockItem>();
            // "objects" must be an array of JSON objects. Either a non-array value or a non-object
            // element throws.
            for (JsonElement objectElement : catalogJo.get("objects").getAsJsonArray()) {
                listItems.add(CatalogFullParser.parseCatalogItem(objectElement.getAsJsonObject()));
            }
            block = MainBlock
                    .makeMultiBlock()
                    .withType(MainBlockType.CATALOG.getKey())
                    .withAdditionalObject(category)
                    .withObjectsList(listItems)
                    .build();
        } else {
            block = null;
        }
        return block;
    }

    /**
     * Each array element is mapped straight to Horoscope by Gson, with no validity filter.
     */
    private MainBlock parseHoroscope(JsonElement jsonElement) {
        MainBlock block;
        if (jsonElement.isJsonArray()) {
            List horoscopeList = new ArrayList<>();
            for (JsonElement horoscopeElement : jsonElement.getAsJsonArray()) {
                horoscopeList.add(GSON.fromJson(horoscopeElement, Horoscope.class));
            }
            block = MainBlock
                    .makeMultiBlock()
                    .withType(MainBlockType.HOROSCOPE.getKey())
                    .withObjectsList(horoscopeList)
                    .build();
        } else {
            block = null;
        }
        return block;
    }

    /**
     * Social links come as an object keyed by network name, not as an array. The items follow the
     * JsonObject's entry order.
     */
    private MainBlock parseSocial(JsonElement jsonElement) {
        MainBlock block;
        if (jsonElement.isJsonObject()) {
            List<IMainBlockItem> items = new ArrayList<IMainBlockItem>();
            for (Map.Entry<String, JsonElement> entry : jsonElement.getAsJsonObject().entrySet()) {
                SocialNetwork socialNetwork = GSON.fromJson(entry.getValue(), SocialNetwork.class);
                // The map key becomes the item's type. For example, an entry "x": {...} yields a
                // SocialNetwork with type "x".
                socialNetwork.setType(entry.getKey());
                items.add(socialNetwork);
            }
            block = MainBlock
                    .makeMultiBlock()
                    .withType(MainBlockType.SOCIAL.getKey())
                    .withObjectsList(items)
                    .build();
        } else {
            block = null;
        }
        return block;
    }
}
