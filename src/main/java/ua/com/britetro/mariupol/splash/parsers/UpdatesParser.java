package ua.com.britetro.mariupol.splash.parsers;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import ua.com.britetro.mariupol.framework.base.AbstractParser;
import ua.com.britetro.mariupol.splash.models.UpdatesEntity;

/**
 * Reads the updates reply: Gson maps the "response" object onto UpdatesEntity (category lists,
 * areas, contacts). Empty input or a missing "response" gives null.
 */
public class UpdatesParser extends AbstractParser<UpdatesEntity> {

    @Override
    public UpdatesEntity parseJSON(String json) throws Exception {
        if (!TextUtils.isEmpty(json)) {
            JsonObject object = parseAsObject(json);
            if (hasNotNull(object, "response")) {
                return GSON.fromJson(object.get("response"), UpdatesEntity.class);
            }
        }
        return null;
    }
}
