/*
 * Parses the JSON describing the new-advert form into an AutoAddingFormModel, reading everything
 * from the "response" object. Captcha and session ids are required. Publication periods, the
 * "payments" block and each list under "options" are optional and left unset when absent or null.
 * Most lists become name-to-id maps via parseData, while car marks also carry their own name-to-id
 * map of models. Payments become a PaymentServicesModel listing one AdsService per paid advert
 * type. Without "response", an empty model is returned rather than null.
 */
package ua.com.britetro.mariupol.auto.api;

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

import ua.com.britetro.mariupol.auto.model.AutoAddingFormModel;
import ua.com.britetro.mariupol.board.model.payments.AdsService;
import ua.com.britetro.mariupol.board.model.payments.AdsTariff;
import ua.com.britetro.mariupol.board.model.payments.PaymentServicesModel;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class AutoAddingFormParser extends AbstractParser<AutoAddingFormModel> {

    private static final String TAG_CAPTCHA_ID = "captcha_id";
    private static final String TAG_SESSION_ID = "session_id";
    private static final String TAG_PUBLICATION_PERIOD = "period";

    private static final String TAG_CURRENCY = "currency";
    private static final String TAG_MARKS = "marks";
    private static final String TAG_MODELS = "models";
    private static final String TAG_ID = "id";
    private static final String TAG_NAME = "name";

    private static final String TAG_COLORS = "colors";
    private static final String TAG_FUELS = "fuels";
    private static final String TAG_BODY_TYPES = "bodyTypes";
    private static final String TAG_GEARBOXES = "gearboxes";
    private static final String TAG_DRIVE_TYPES = "driveTypes";
    private static final String TAG_STEERING_TYPES = "steeringTypes";
    private static final String TAG_OPTIONS = "options";


    /**
     * Gson needs this token to build ArrayList<AdsTariff>, because generic element types are
     * erased at runtime.
     */
    private static final Type TARIFF_TYPE = new TypeToken<ArrayList<AdsTariff>>(){}.getType();

    @Override
    public AutoAddingFormModel parseJSON(String json) throws Exception {

        AutoAddingFormModel model = new AutoAddingFormModel();
        JsonParser parser = new JsonParser();
        // Text that is not a JSON object makes this throw, and the exception passes to the caller.
        JsonObject responseObject = parser.parse(json).getAsJsonObject();
        if (hasNotNull(responseObject, "response")) {
            JsonObject mainFormObject = responseObject.get("response").getAsJsonObject();

            // These two are read without hasNotNull, so a missing key makes get return null and
            // the chained call throw.
            model.setCaptchaId(mainFormObject.get(TAG_CAPTCHA_ID).getAsString());
            model.setSessionId(mainFormObject.get(TAG_SESSION_ID).getAsString());

            if (hasNotNull(mainFormObject, TAG_PUBLICATION_PERIOD)) {
                model.setPublicationPeriod(parseData(mainFormObject.get(TAG_PUBLICATION_PERIOD).getAsJsonArray()));
            }
            if (hasNotNull(mainFormObject, "payments")) {
                PaymentServicesModel paymentServicesModel = jsonToPaymentService(mainFormObject.getAsJsonObject("payments"));
                model.setPaymentService(paymentServicesModel);
            }
            if (hasNotNull(mainFormObject, "options")) {
                // The nested "options" array read at the end of this block uses the same key as
                // this enclosing object.
                JsonObject optionsObject = mainFormObject.get("options").getAsJsonObject();
                if (hasNotNull(optionsObject, TAG_CURRENCY)) {
                    model.setCurrency(parseData(optionsObject.get(TAG_CURRENCY).getAsJsonArray()));
                }
                if (hasNotNull(optionsObject, TAG_MARKS)) {
                    model.setMarks(parseMarks(optionsObject.get(TAG_MARKS).getAsJsonArray()));
                }
                if (hasNotNull(optionsObject, TAG_COLORS)) {
                    model.setColors(parseData(optionsObject.get(TAG_COLORS).getAsJsonArray()));
                }
                if (hasNotNull(optionsObject, TAG_FUELS)) {
                    model.setFuels(parseData(optionsObject.get(TAG_FUELS).getAsJsonArray()));
                }
                if (hasNotNull(optionsObject, TAG_BODY_TYPES)) {
                    model.setBodyTypes(parseData(optionsObject.get(TAG_BODY_TYPES).getAsJsonArray()));
                }
                if (hasNotNull(optionsObject, TAG_GEARBOXES)) {
                    model.setGearboxes(parseData(optionsObject.get(TAG_GEARBOXES).getAsJsonArray()));
                }
                if (hasNotNull(optionsObject, TAG_DRIVE_TYPES)) {
                    model.setDriveTypes(parseData(optionsObject.get(TAG_DRIVE_TYPES).getAsJsonArray()));
                }
                if (hasNotNull(optionsObject, TAG_STEERING_TYPES)) {
                    model.setSteeringTypes(parseData(optionsObject.get(TAG_STEERING_TYPES).getAsJsonArray()));
                }
                if (hasNotNull(optionsObject, TAG_OPTIONS)) {
                    model.setOptions(parseData(optionsObject.get(TAG_OPTIONS).getAsJsonArray()));
                }
            }
        }
        return model;
    }


    //return map "names->values" by default key names are "name", "id"
    private Map<String, String> parseData(JsonArray jsonArray, String keyName, String keyValue) {
        Map<String, String> result = new HashMap<String, String>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject elementObject = jsonArray.get(i).getAsJsonObject();
            // Names are the keys, so a repeated name keeps only its last id. For example,
            // [{name:"Red",id:"3"},{name:"Red",id:"5"}] maps "Red" to "5". The HashMap keeps no
            // input order.
            result.put(
                    elementObject.get(keyName).getAsString(),
                    elementObject.get(keyValue).getAsString());
        }
        return result;
    }

    private Map<String, String> parseData(JsonArray jsonArray) {
        return parseData(jsonArray, TAG_NAME, TAG_ID);
    }

    private Map<String, AutoAddingFormModel.Mark> parseMarks(JsonArray jsonArray) {
        Map<String, AutoAddingFormModel.Mark> resultMap = new HashMap<String, AutoAddingFormModel.Mark>();
        for (int i = 0; i < jsonArray.size(); i++) {
            AutoAddingFormModel.Mark mark = new AutoAddingFormModel.Mark();
            JsonObject element = jsonArray.get(i).getAsJsonObject();
            mark.setName(element.get(TAG_NAME).getAsString());
            mark.setId(element.get(TAG_ID).getAsString());

            // getAsJsonArray returns null for a missing "models" key, and parseData then throws on
            // that null array.
            JsonArray modelsArray = element.getAsJsonArray(TAG_MODELS);
            mark.setModels(parseData(modelsArray));
            // Marks are keyed by name, so a later mark with the same name replaces the earlier
            // one.
            resultMap.put(mark.getName(), mark);
        }

        return resultMap;
    }

    /**
     * Walks every key of the payments object in Gson's iteration order, which follows the JSON.
     * "currency", in any letter case, sets the model's currency. The key equal to the free advert
     * type name is skipped. Every other key must hold an object, which becomes one AdsService in
     * the list.
     */
    private  PaymentServicesModel jsonToPaymentService(JsonObject paymentServiceObject)  {
        PaymentServicesModel paymentServicesModel = new PaymentServicesModel();
        Set<Map.Entry<String, JsonElement>> entrySet = paymentServiceObject.entrySet();
        List<AdsService> adsList = new ArrayList<AdsService>(entrySet.size());
        for (Map.Entry<String, JsonElement> entry : entrySet) {
            if (entry.getKey().equalsIgnoreCase("currency")) {
                paymentServicesModel.setCurrency(entry.getValue().getAsString());
                // continue stops the currency string from reaching getAsJsonObject below, which
                // would throw on a primitive.
                continue;
            }
            if (!entry.getKey().equalsIgnoreCase(AdsService.FREE.getAdsTypeName())) {
                JsonObject adsServiceObject = entry.getValue().getAsJsonObject();
                AdsService adsService = jsonToAdsService(adsServiceObject);
                // The JSON key becomes the advert type name, which AutoAddAdvertRequest later
                // sends as the flag parameter set to "1".
                adsService.setAdsTypeName(entry.getKey());
                adsList.add(adsService);
            }
        }
        paymentServicesModel.setServiceList(adsList);
        return paymentServicesModel;
    }

    /**
     * Reads the required "name" and the optional "info" and "description", then scans every key. A
     * key starting with "service" supplies the service id, which must be numeric, and its
     * parameter name. A key starting with "tarif" supplies the tariff parameter name and list.
     * When several keys share a prefix, the last one iterated wins.
     */
    private AdsService jsonToAdsService(JsonObject adsServiceObject) {
        Set<Map.Entry<String, JsonElement>> entrySet = adsServiceObject.entrySet();
        AdsService adsService = new AdsService();
        adsService.setName(adsServiceObject.get("name").getAsString());
        if (hasNotNull(adsServiceObject, "info"))  {
            adsService.setInfo(adsServiceObject.get("info").getAsString());
        }
        if (hasNotNull(adsServiceObject, "description")) {
            adsService.setDescription(adsServiceObject.get("description").getAsString());
        }
        for (Map.Entry<String, JsonElement> entry : entrySet) {
            if (entry.getKey().startsWith("service")) {
                adsService.setServiceId(entry.getValue().getAsInt());
                adsService.setServiceName(entry.getKey());
            }
            if (entry.getKey().startsWith("tarif")) {
                adsService.setTariffName(entry.getKey());
                // The cast holds because TARIFF_TYPE makes Gson build an ArrayList<AdsTariff>.
                adsService.setTariffList((ArrayList<AdsTariff>) GSON.fromJson(entry.getValue(), TARIFF_TYPE));
            }
        }
       return adsService;
    }
}
