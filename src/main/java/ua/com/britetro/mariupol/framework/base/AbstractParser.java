package ua.com.britetro.mariupol.framework.base;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Base of the response parsers: turns the body of one answer into T. The static helpers read the
 * server's JSON, where a member may be missing or JSON null and flags come as "0"/"1" strings.
 */
public abstract class AbstractParser<T> {

    protected static final Gson GSON = new Gson();

    public abstract T parseJSON(String json) throws Exception;

    /**
     * True only when the member is present and is not JSON null.
     */
    protected static boolean hasNotNull(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull();
    }

    /**
     * Same test as hasNotNull, open to classes that are not parsers.
     */
    public static boolean isNotNull(JsonObject object, String name) {
        return hasNotNull(object, name);
    }

    /**
     * The member as a string, or defaultValue when it is missing or JSON null. A number is given
     * as its text, e.g. 47.1 as "47.1".
     */
    protected static String optString(JsonObject object, String name, String defaultValue) {
        if (hasNotNull(object, name)) {
            return object.get(name).getAsString();
        }
        return defaultValue;
    }

    protected static int optInt(JsonObject object, String name, int defaultValue) {
        if (hasNotNull(object, name)) {
            return object.get(name).getAsInt();
        }
        return defaultValue;
    }

    protected static double optDouble(JsonObject object, String name, double defaultValue) {
        if (hasNotNull(object, name)) {
            return object.get(name).getAsDouble();
        }
        return defaultValue;
    }

    /**
     * The server sends flags as "1"/"0"; "true" (any case) is read as true as well. Anything else,
     * null included, is false.
     */
    protected static boolean parseBoolean(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    protected static JsonElement parse(String json) {
        return new JsonParser().parse(json);
    }

    /**
     * The body's root object. Throws when the text is not a JSON object.
     */
    protected static JsonObject parseAsObject(String json) {
        return parse(json).getAsJsonObject();
    }
}
