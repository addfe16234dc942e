/*
 * Persisted cache row that holds a key and a JSON string. The factory methods build a row either
 * from an object serialized with the shared Gson or from ready JSON. to() turns the stored string
 * back into an object, using either a Gson type or an AbstractParser.
 */
package ua.com.britetro.mariupol.data.cache;

import com.google.gson.Gson;

import eu.livotov.labs.android.sorm.annotations.Column;
import eu.livotov.labs.android.sorm.annotations.Entity;
import eu.livotov.labs.android.sorm.annotations.Id;

import java.lang.reflect.Type;

import ua.com.britetro.mariupol.framework.base.AbstractParser;

@Entity(table = "cis_cache")
public class CacheDataWrapper {
    private static final Gson GSON = new Gson();
    public static final String KEY = "key";

    @Column(name = "_ID")
    @Id
    protected long _id;
    /**
     * Uses the KEY constant, which CacheDataController also passes to where(), so its queries
     * always filter on this column.
     */
    @Column(name = KEY)
    private String key;
    @Column(name = "data")
    private String data;

    public static <T> CacheDataWrapper from(String key, T obj) {
        CacheDataWrapper uc = new CacheDataWrapper();
        uc.setKey(key);
        uc.setData(GSON.toJson(obj));
        return uc;
    }

    public static CacheDataWrapper from(String key, String data) {
        CacheDataWrapper uc = new CacheDataWrapper();
        uc.setKey(key);
        uc.setData(data);
        return uc;
    }

    public <T> T to(Type type) {
        return GSON.fromJson(this.data, type);
    }

    public <T> T to(AbstractParser<T> parser) {
        try {
            return parser.parseJSON(this.data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any parse exception is printed and swallowed, so callers get null instead of an
        // exception.
        return null;
    }

    public String getKey() {
        return key;
    }

    private void setKey(String key) {
        this.key = key;
    }

    public String getData() {
        return data;
    }

    private void setData(String data) {
        this.data = data;
    }
}
