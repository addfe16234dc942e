/*
 * Parses one page of board adverts. It reads the total count from "count_dosks", turns it into a
 * page count at 30 items per page kept for getPagesLimit, and maps each element of "dosks" through
 * parseBoardItem. It returns null when "response" is missing or "dosks" is JSON null, and an empty
 * list when "dosks" is an empty array.
 */
package ua.com.britetro.mariupol.board.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class BoardParser extends AbstractParser<List<BoardModel>> {

	private int mPagesLimit;

	@Override
	public ArrayList<BoardModel> parseJSON(String response) throws Exception {
		ArrayList<BoardModel> models = new ArrayList<>();

		JsonObject responseObj = new JsonParser().parse(response).getAsJsonObject();

		if (hasNotNull(responseObj, "response")) {
			// "count_dosks" is required, because reading it from a missing key throws before any
			// advert is parsed.
			int itemsLimit = responseObj.get("response").getAsJsonObject().get("count_dosks").getAsInt();
			// The page count is stored before the "dosks" check, so it is updated even when
			// parseJSON then returns null.
			mPagesLimit = itemsToPages(itemsLimit);
			JsonElement jeConcrete = responseObj.get("response").getAsJsonObject().get("dosks");
			if (jeConcrete.isJsonNull()) {
				return null;
			}
			JsonArray data = jeConcrete.getAsJsonArray();
			for (JsonElement element : data) {
				models.add(parseBoardItem(element));
			}
		} else {
			return null;
		}
		return models;
	}

	public static BoardModel parseBoardItem(JsonElement element) {
		BoardModel model =  GSON.fromJson(element, BoardModel.class);
		/**
		 * add post categories
		 */
		if (hasNotNull(element.getAsJsonObject(), "cat_name")) {
			// Only the values of the cat_name object are kept, in iteration order, and its keys
			// are dropped.
			JsonObject cats = element.getAsJsonObject().get("cat_name").getAsJsonObject();
			ArrayList<String> categories = new ArrayList<>();
			Set<Map.Entry<String, JsonElement>> catSet = cats.entrySet();
			for (Map.Entry<String, JsonElement> entry : catSet) {
				categories.add(entry.getValue().getAsJsonPrimitive().getAsString());
			}
			model.setCategories(categories);
		}
		/**
		 * add firm name if exists
		 */
		if (hasNotNull(element.getAsJsonObject(), "firm_id")) {
			// firm_id must be an object with a "name", and that name becomes the contact.
			JsonObject firm = element.getAsJsonObject().get("firm_id").getAsJsonObject();
			model.setContact(firm.get("name").getAsString());
		}
		/**
		 *  add item  images if exists
		 */
		if (hasNotNull(element.getAsJsonObject(), "photos") &&
				hasNotNull(element.getAsJsonObject().get("photos").getAsJsonObject(), "medium")) {

			// Only the medium-size photo URLs are kept, in array order.
			JsonArray images = element.getAsJsonObject().get("photos").getAsJsonObject().get("medium").getAsJsonArray();
			ArrayList<String> imagesList = new ArrayList<>();
			for (int i = 0; i < images.size(); i++) {
				imagesList.add(images.get(i).getAsString());
			}
			model.setMediumPhotos(imagesList);
		}

		if (hasNotNull(element.getAsJsonObject(), "paid")) {
			// The flags come from substring search over the array's JSON text, so ["top","urgent"]
			// sets top and urgent and clears highlight and teaser, and any element whose text
			// contains "top" also sets top.
			String typeList = element.getAsJsonObject().get("paid").getAsJsonArray().toString();
			model.setTop(typeList.contains("top"));
			model.setHighlight(typeList.contains("highlight"));
			model.setUrgent(typeList.contains("urgent"));
			model.setTeaser(typeList.contains("teaser"));
		}
		return model;
	}

	private int itemsToPages(int itemsLimit) {
		// This is ceiling division by 30: 61 items give 2 + 1 = 3 pages, 60 give 2, and 0 give 0.
		int pagesLimit = itemsLimit / 30;
		if (itemsLimit % 30 != 0) {
			pagesLimit += 1;
		}
		return pagesLimit;
	}

	/**
	 * Holds 0 until parseJSON has read a count.
	 */
	public int getPagesLimit() {
		return mPagesLimit;
	}

}
