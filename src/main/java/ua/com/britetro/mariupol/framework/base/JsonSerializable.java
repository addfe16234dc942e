/*
 * Gives subclasses Gson-based JSON conversion: toJson serializes the instance's fields, fromJson
 * parses a string into the given class, and toString returns the JSON.
 */
package ua.com.britetro.mariupol.framework.base;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

public abstract class JsonSerializable {

    public String toJson() {
        return new Gson().toJson(this);
    }

    public static Object fromJson(final String json, Class clazz){
        return new Gson().fromJson(new JsonParser().parse(json), clazz);
    }

    @Override
    public String toString() {
        return toJson();
    }
}
