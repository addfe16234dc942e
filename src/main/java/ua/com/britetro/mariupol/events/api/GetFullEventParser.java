/*
 * Chooses the model class for one event from the "type" field of "response" and binds the object
 * to it with Gson. Type 1 gives CinemaEventModel and a missing or null type gives OtherEventModel.
 * Any other type, or a missing "response", gives null.
 */
package ua.com.britetro.mariupol.events.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ua.com.britetro.mariupol.events.model.CinemaEventModel;
import ua.com.britetro.mariupol.events.model.IEventModel;
import ua.com.britetro.mariupol.events.model.OtherEventModel;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class GetFullEventParser extends AbstractParser<IEventModel> {

    private static final int CINEMA_TYPE = 1;

    @Override
    public IEventModel parseJSON(String json) throws Exception {
        JsonObject wrapper = new JsonParser().parse(json).getAsJsonObject();
        if (hasNotNull(wrapper, "response")) {
            JsonObject data = wrapper.get("response").getAsJsonObject();
            Class<?> class2parse = null;
            // A present type other than CINEMA_TYPE matches no case, so class2parse stays null and
            // the method falls through to return null.
            if (hasNotNull(data, "type")) {
                int type = data.get("type").getAsInt();
                switch (type) {
                    case CINEMA_TYPE:
                        class2parse = CinemaEventModel.class;
                        break;
                }
            } else { //assume that afisha model have no type parameter
                class2parse = OtherEventModel.class;
            }

            if (class2parse != null) {
                IEventModel ret = (IEventModel) GSON.fromJson(data, class2parse);
                return ret;
            }
        }

        return null;
    }
}
