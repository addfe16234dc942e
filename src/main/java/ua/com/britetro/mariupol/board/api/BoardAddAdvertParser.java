/*
 * Parses the add-advert reply by mapping its "response" object onto AddAdvertResponseModel with
 * the shared GSON instance. It returns null when that key is absent or null, and
 * BoardAddAdvertResponse turns that null into an empty-data error.
 */
package ua.com.britetro.mariupol.board.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ua.com.britetro.mariupol.board.model.AddAdvertResponseModel;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class BoardAddAdvertParser extends AbstractParser<AddAdvertResponseModel> {

	@Override
	public AddAdvertResponseModel parseJSON(final String response) throws Exception {
		// Throws when the body is not a JSON object, and BoardAddAdvertResponse records that as an
		// internal error.
		JsonObject responseObj = new JsonParser().parse(response).getAsJsonObject();

		if (isNotNull(responseObj, "response")) {
			JsonObject data = responseObj.get("response").getAsJsonObject();
			AddAdvertResponseModel model = GSON.fromJson(data, AddAdvertResponseModel.class);

			return model;
		} else {
			return null;
		}
	}
}
