/*
 * Reads the JSON that describes the estate advert form: captcha and session ids, publication
 * periods, payment services and the option lists offered for each field. Most option lists go
 * through parseData into name-to-id maps, and operations go through parseOperations. The payments
 * object goes through jsonToPaymentService, which calls jsonToAdsService for each paid service. A
 * section missing from the reply means the matching model setter is never called, and a reply
 * without response yields a blank model rather than an error.
 */
package ua.com.britetro.mariupol.estate.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ua.com.britetro.mariupol.board.model.payments.AdsService;
import ua.com.britetro.mariupol.board.model.payments.AdsTariff;
import ua.com.britetro.mariupol.board.model.payments.PaymentServicesModel;
import ua.com.britetro.mariupol.estate.model.EstateAddingFormModel;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class EstateAddingFormParser extends AbstractParser<EstateAddingFormModel> {
    private static final String TAG_CAPTCHA_ID = "captcha_id";
    private static final String TAG_SESSION_ID = "session_id";
    private static final String TAG_ID = "id";
    private static final String TAG_NAME = "name";
    private static final String TAG_RANGE = "range";
    private static final String TAG_PUBLICATION_PERIOD = "period";
    private static final String TAG_OPTIONS = "options";
    private static final String TAG_DISTRICTS = "district";
    private static final String TAG_OPERATIONS = "operation";
    private static final String TAG_CURRENCIES = "currency";
    private static final String TAG_ESTATE_TYPES = "estate_type";
    private static final String TAG_ESTATE_SUBTYPES = "estate_subtype";
    private static final String TAG_HOUSE_TYPES = "house_type";
    private static final String TAG_HOUSE_SUBTYPES = "house_subtype";
    private static final String TAG_FLOORS = "floor";
    private static final String TAG_ROOMS = "rooms";
    private static final String TAG_STATES = "state";
    private static final String TAG_LAND_PLOT_AREA_UNIT = "land_plot_area_unit";
    private static final String TAG_COMPLEX = "complexes";

    /**
     * Gson type token that reads a tariff array straight into an ArrayList of AdsTariff; the token
     * is needed because generic element types are erased at runtime.
     */
    private static final Type TARIFF_TYPE = new TypeToken<ArrayList<AdsTariff>>(){}.getType();


    @Override
    public EstateAddingFormModel parseJSON(String data) throws Exception {
        EstateAddingFormModel model = new EstateAddingFormModel();
        // Parsing throws when the string is not a JSON object, and callers receive that as the
        // declared Exception.
        JsonObject rootObject = new JsonParser().parse(data).getAsJsonObject();

        if (hasNotNull(rootObject, "response")) {
            final JsonObject responseObject = rootObject.get("response").getAsJsonObject();
            // captcha_id and session_id are read without a presence check, so a response object
            // lacking either one throws and fails the whole parse.
            model.setCaptchaId(responseObject.get(TAG_CAPTCHA_ID).getAsString());
            model.setSessionId(responseObject.get(TAG_SESSION_ID).getAsString());

            // The period list has the same name-and-id shape as the option lists, so parseData
            // handles it too.
            if (hasNotNull(responseObject, TAG_PUBLICATION_PERIOD)) {
                model.setPublicationPeriod(parseData(responseObject.get(TAG_PUBLICATION_PERIOD).getAsJsonArray()));
            }

            if (hasNotNull(responseObject, "payments")) {
                model.setPaymentService(jsonToPaymentService(responseObject.getAsJsonObject("payments")));
            }

            // Every option list below is independent and optional; a missing key skips only that
            // list.
            if (hasNotNull(responseObject, TAG_OPTIONS)) {
                JsonObject optionsObject = responseObject.get(TAG_OPTIONS).getAsJsonObject();
                if (hasNotNull(optionsObject, TAG_DISTRICTS)) {
                    JsonArray districtsArray = optionsObject.get(TAG_DISTRICTS).getAsJsonArray();
                    model.setDistricts(parseData(districtsArray));
                }
                if (hasNotNull(optionsObject, TAG_OPERATIONS)) {
                    JsonArray operationsArray = optionsObject.getAsJsonArray(TAG_OPERATIONS);
                    model.setOperations(parseOperations(operationsArray));
                }
                if (hasNotNull(optionsObject, TAG_CURRENCIES)) {
                    JsonArray currenciesArray = optionsObject.getAsJsonArray(TAG_CURRENCIES);
                    model.setCurrencies(parseData(currenciesArray));
                }
                if (hasNotNull(optionsObject, TAG_ESTATE_TYPES)) {
                    JsonArray estateTypesArray = optionsObject.getAsJsonArray(TAG_ESTATE_TYPES);
                    model.setEstateTypes(parseData(estateTypesArray));
                }
                if (hasNotNull(optionsObject, TAG_HOUSE_TYPES)) {
                    JsonArray houseTypesArray = optionsObject.getAsJsonArray(TAG_HOUSE_TYPES);
                    model.setHouseTypes(parseData(houseTypesArray));
                }
                if (hasNotNull(optionsObject, TAG_STATES)) {
                    JsonArray states = optionsObject.getAsJsonArray(TAG_STATES);
                    model.setStates(parseData(states));
                }
                if (hasNotNull(optionsObject, TAG_ESTATE_SUBTYPES)) {
                    JsonArray estateSubtypesArray = optionsObject.getAsJsonArray(TAG_ESTATE_SUBTYPES);
                    model.setEstateSubtypes(parseData(estateSubtypesArray));
                }
                if (hasNotNull(optionsObject, TAG_HOUSE_SUBTYPES)) {
                    JsonArray houseSubtypesArray = optionsObject.getAsJsonArray(TAG_HOUSE_SUBTYPES);
                    model.setHouseSubtypes(parseData(houseSubtypesArray));
                }
                if (hasNotNull(optionsObject, TAG_FLOORS)) {
                    JsonArray floorsArray = optionsObject.getAsJsonArray(TAG_FLOORS);
                    model.setFloors(parseData(floorsArray));
                }
                if (hasNotNull(optionsObject, TAG_ROOMS)) {
                    JsonArray roomsArray = optionsObject.getAsJsonArray(TAG_ROOMS);
                    model.setRooms(parseData(roomsArray));
                }
                if (hasNotNull(optionsObject, TAG_COMPLEX)) {
                    JsonArray array = optionsObject.getAsJsonArray(TAG_COMPLEX);
                    model.setComplexes(parseData(array));
                }
                if (hasNotNull(optionsObject, TAG_LAND_PLOT_AREA_UNIT)) {
                    JsonArray array = optionsObject.getAsJsonArray(TAG_LAND_PLOT_AREA_UNIT);
                    model.setLandPlotAreaUnit(parseData(array));
                }
            }
        }
        return model;
    }

    /**
     * Maps each element's name to its id, both read as strings; an element missing either field
     * throws. Elements that share a name collapse to the last one, so [{name: A, id: 1}, {name: A,
     * id: 2}] gives {A=2}. HashMap keeps no order, so the JSON sequence is lost.
     */
    private Map<String, String> parseData(JsonArray array) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < array.size(); i++) {
            JsonObject array_el = array.get(i).getAsJsonObject();
            String name = array_el.get(TAG_NAME).getAsString();
            String id = array_el.get(TAG_ID).getAsString();
            map.put(name, id);
        }
        return map;
    }

    /**
     * Works like parseData, but each value is an Operation that holds the id and the range flag
     * given to setHasPriceRange. The range field must be present and boolean or the parse throws.
     * Entries are keyed by name, and for duplicate names the last one is kept.
     */
    private Map<String, EstateAddingFormModel.Operation> parseOperations(JsonArray array) {
        Map<String, EstateAddingFormModel.Operation> map = new HashMap<>();
        for (int i = 0; i < array.size(); i++) {
            JsonObject array_el = array.get(i).getAsJsonObject();
            String name = array_el.get(TAG_NAME).getAsString();
            String id = array_el.get(TAG_ID).getAsString();
            boolean range = array_el.get(TAG_RANGE).getAsBoolean();
            EstateAddingFormModel.Operation operation = new EstateAddingFormModel.Operation();
            operation.setHasPriceRange(range);
            operation.setId(id);
            map.put(array_el.get(TAG_NAME).getAsString(), operation);
        }
        return map;
    }

    /**
     * Walks the payments object in key order. The currency key, matched in any case, sets the
     * currency, and the key equal to the FREE type name is dropped. Every other key must hold an
     * object, which becomes an AdsService whose type name is that key. The continue statements
     * keep the first two cases out of the service list, so {currency, a FREE-type key, x: {...}}
     * yields a list holding only the service for x.
     */
    private PaymentServicesModel jsonToPaymentService(JsonObject data) {
        PaymentServicesModel paymentService = new PaymentServicesModel();
        Set<Map.Entry<String, JsonElement>> entrySet = data.entrySet();
        // The capacity counts every key, including currency and the FREE entry, so it can exceed
        // the final size.
        List<AdsService> adsList = new ArrayList<>(entrySet.size());
        AdsService adsService;
        for(Map.Entry<String, JsonElement> entity : entrySet) {
            if (entity.getKey().equalsIgnoreCase("currency")) {
                paymentService.setCurrency(entity.getValue().getAsString());
                continue;
            } else if (entity.getKey().equalsIgnoreCase(AdsService.FREE.getAdsTypeName())) {
                continue;
            } else {
                adsService = jsonToAdsService(entity.getValue().getAsJsonObject());
                adsService.setAdsTypeName(entity.getKey());
            }
            adsList.add(adsService);
        }
        paymentService.setServiceList(adsList);
        return paymentService;
    }

    /**
     * Builds one paid service: name is required, while info and description are optional. Any key
     * starting with service supplies the integer service id and becomes the service's parameter
     * name. Any key starting with tarif supplies the tariff parameter name and a tariff list
     * decoded by Gson. If several keys share a prefix, the one that appears last in the object
     * wins.
     */
    private AdsService jsonToAdsService(JsonObject data) {
        Set<Map.Entry<String, JsonElement>> entrySet = data.entrySet();
        AdsService service = new AdsService();
        service.setName(data.get("name").getAsString());
        if (hasNotNull(data, "info")) {
            service.setInfo(data.get("info").getAsString());
        }
        if (hasNotNull(data, "description")) {
            service.setDescription(data.get("description").getAsString());
        }

        for(Map.Entry<String, JsonElement> entity : entrySet) {
            if (entity.getKey().startsWith("service")) {
                // getAsInt throws when the service value is not numeric, which fails the whole
                // form parse.
                service.setServiceId(entity.getValue().getAsInt());
                service.setServiceName(entity.getKey());
            }
            if (entity.getKey().startsWith("tarif")) {
                service.setTariffName(entity.getKey());
                ArrayList<AdsTariff> tariffList = GSON.fromJson(entity.getValue(), TARIFF_TYPE);
                service.setTariffList(tariffList);
            }
        }

        return service;
    }
}
