/*
 * Turns the add-advert form reply into a BoardAddFormModel. GSON maps the plain fields, and then
 * the categories, publication periods, limits and payment services are read by hand and set on the
 * same model. Each block is optional, and a missing one leaves whatever the GSON mapping produced.
 * Payment services are built from the keys of the "payments" object, and the key names they store
 * are later sent back as parameter names by BoardAddAdvertRequest.
 */
package ua.com.britetro.mariupol.board.api;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ua.com.britetro.mariupol.base.StringPair;
import ua.com.britetro.mariupol.board.model.BoardAddFormModel;
import ua.com.britetro.mariupol.board.model.payments.AdsService;
import ua.com.britetro.mariupol.board.model.payments.AdsTariff;
import ua.com.britetro.mariupol.board.model.payments.PaymentServicesModel;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class BoardGetFormParser extends AbstractParser<BoardAddFormModel> {
	/**
	 * The TypeToken keeps the generic list type, so GSON builds AdsTariff elements for the tariff
	 * lists.
	 */
	private static final Type TARIFF_TYPE = new TypeToken<ArrayList<AdsTariff>>(){}
			.getType();

	@Override
	public BoardAddFormModel parseJSON(final String response) throws Exception {
		JsonObject root = new JsonParser().parse(response).getAsJsonObject();

		if (hasNotNull(root, "response")) {
			JsonObject data = root.get("response").getAsJsonObject();

			BoardAddFormModel model = GSON.fromJson(data, BoardAddFormModel.class);

			if (hasNotNull(data, "cats")) {
				JsonArray categories = data.get("cats").getAsJsonArray();
				ArrayList<StringPair> categoryList = new ArrayList<>();

				for (JsonElement o : categories) {

					// "id" and "name" are required in every category entry, because get returns
					// null for a missing key and getAsString would then throw and end the whole
					// parse.
					String id = o.getAsJsonObject().get("id").getAsString();
					String name = o.getAsJsonObject().get("name").getAsString();

					// TextUtils.isEmpty is true for null or "", so entries with an empty id or
					// name are dropped instead of failing.
					if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
						categoryList.add(new StringPair(id, name));
					}
				}
				model.setCategories(categoryList);
			}

			if (hasNotNull(data, "period")) {
				JsonArray periods = data.get("period").getAsJsonArray();
				ArrayList<StringPair> periodList = new ArrayList<>();

				for (JsonElement element : periods) {
					String id = element.getAsJsonObject().get("id").getAsString();
					String name = element.getAsJsonObject().get("name").getAsString();

					if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
						periodList.add(new StringPair(id, name));
					}
				}
				model.setPublicationPeriod(periodList);
			}

			// The category and image limits are read on their own, so a reply may carry either
			// one, both or neither.
			if (hasNotNull(data, "limits")) {
				if (hasNotNull(data.getAsJsonObject("limits"), "category")) {
					model.setCategoryLimit(data.getAsJsonObject("limits").get("category").getAsInt());
				}
				if (hasNotNull(data.getAsJsonObject("limits"), "images")) {
					model.setImagesLimit(data.getAsJsonObject("limits").get("images").getAsInt());
				}
			}

			if (hasNotNull(data, "payments")) {
				PaymentServicesModel paymentService = jsonToPaymentService(data.getAsJsonObject("payments"));
				model.setPaymentService(paymentService);
			}

			return model;

		} else {
			return null;
		}
	}

	private PaymentServicesModel jsonToPaymentService(JsonObject data) {
		PaymentServicesModel model = new PaymentServicesModel();
		Set<Map.Entry<String, JsonElement>> entrySet = data.entrySet();
		List<AdsService> services =  new ArrayList<>(entrySet.size());
		for (Map.Entry<String, JsonElement> entry : entrySet) {
			// Keys are compared ignoring case. The currency key sets the currency and the free
			// type key is skipped, so keys "currency", the free type name and "x" give exactly one
			// service, with type name "x".
			if (entry.getKey().equalsIgnoreCase("currency")) {
				model.setCurrency(entry.getValue().getAsString());
			} else if (!entry.getKey().equalsIgnoreCase(AdsService.FREE.getAdsTypeName())) {
				// Every other key in "payments" must hold a JSON object, or getAsJsonObject
				// throws.
				AdsService service = jsonToAdsService(entry.getValue().getAsJsonObject());
				service.setAdsTypeName(entry.getKey());
				services.add(service);
			}
		}
		model.setServiceList(services);
		return model;
	}

	private AdsService jsonToAdsService(JsonObject data) {
		Set<Map.Entry<String, JsonElement>> entrySet = data.entrySet();

		AdsService adsService = new AdsService();

		// "name" is required, while "info" and "description" are optional.
		adsService.setName(data.get("name").getAsString());
		if (hasNotNull(data, "info")) {
			adsService.setInfo(data.get("info").getAsString());
		}
		if (hasNotNull(data, "description")) {
			adsService.setDescription(data.get("description").getAsString());
		}

		// Keys are matched by prefix, so a key "service_a" with value 7 gives id 7 and service
		// name "service_a". A key starting with "tarif" gives the tariff key name and list. If
		// several keys share a prefix, the last one iterated wins.
		for (Map.Entry<String, JsonElement> entry : entrySet) {
			if (entry.getKey().startsWith("service")) {
				adsService.setServiceId(entry.getValue().getAsInt());
				adsService.setServiceName(entry.getKey());
			}
			if (entry.getKey().startsWith("tarif")) {
				adsService.setTariffName(entry.getKey());
				adsService.setTariffList((ArrayList<AdsTariff>) GSON.fromJson(entry.getValue(), TARIFF_TYPE));
			}
		}
		return adsService;
	}
}
