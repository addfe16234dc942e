/*
 * Turns the JSON body of the banners call into a BannersResponseModel. parseJSON reads the
 * top-level "response" object and fills three independent parts through the base class's GSON
 * instance: a list of native banners, a list of teaser items typed as BoardModel, and an AdMob
 * info object. A part that hasNotNull rejects, or that has the wrong JSON type, is skipped, and
 * the model keeps whatever default it has for that field. When "response" itself is rejected, an
 * empty model is returned rather than null.
 */
package ua.com.britetro.mariupol.banners.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.banners.model.AdMobBannersInfo;
import ua.com.britetro.mariupol.banners.model.BannersResponseModel;
import ua.com.britetro.mariupol.banners.model.NativeBannersResponseEntity;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class BannersParser extends AbstractParser<BannersResponseModel> {

    private static final String TEASER_BANNERS_TAG = "teaser";
    private static final String NATIVE_BANNERS_TAG = "native";
    private static final String ADMOB_BANNERS_TAG = "adMob";

    @Override
    public BannersResponseModel parseJSON(String json) throws Exception {
        JsonElement root = parse(json);
        BannersResponseModel responseModel = new BannersResponseModel();

        // If the parsed root is not a JSON object, Gson's getAsJsonObject throws
        // IllegalStateException, and that exception goes to the caller.
        if (hasNotNull(root.getAsJsonObject(), "response")) {
            JsonObject object = root.getAsJsonObject().get("response").getAsJsonObject();
            // The isJsonArray check keeps getAsJsonArray from throwing when the server sends an
            // object or primitive under this key.
            if (hasNotNull(object, NATIVE_BANNERS_TAG)
                    && object.get(NATIVE_BANNERS_TAG).isJsonArray()) {
                responseModel.setNativeBannersResponseEntities(parseNativeBanners(object.get(NATIVE_BANNERS_TAG).getAsJsonArray()));
            }
            if (hasNotNull(object, TEASER_BANNERS_TAG) && object.get(TEASER_BANNERS_TAG).isJsonArray()) {
                responseModel.setTeaserBanners(parseTeaserBanners(object.get(TEASER_BANNERS_TAG).getAsJsonArray()));
            }

            if (hasNotNull(object, ADMOB_BANNERS_TAG) && object.get(ADMOB_BANNERS_TAG).isJsonObject()) {
                responseModel.setAdMobBannersInfo(parseAdMobBannersInfo(object.get(ADMOB_BANNERS_TAG).getAsJsonObject()));
            }
        }
        return responseModel;
    }

    private List<NativeBannersResponseEntity> parseNativeBanners(JsonArray array) {
        // The anonymous TypeToken subclass keeps the generic ArrayList element type at runtime, so
        // Gson builds NativeBannersResponseEntity objects instead of generic maps.
        return GSON.fromJson(array, new TypeToken<ArrayList<NativeBannersResponseEntity>>() {
        }.getType());
    }

    private List<BoardModel> parseTeaserBanners(JsonArray array) {
        return GSON.fromJson(array, new TypeToken<ArrayList<BoardModel>>() {
        }.getType());
    }

    private AdMobBannersInfo parseAdMobBannersInfo(JsonObject object) {
        return GSON.fromJson(object, AdMobBannersInfo.class);
    }
}
