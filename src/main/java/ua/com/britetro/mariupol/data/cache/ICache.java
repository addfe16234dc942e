/*
 * Key-value cache contract: store, fetch, remove one key, or remove all entries.
 */
package ua.com.britetro.mariupol.data.cache;

public interface ICache<T> {

    public void put(String key, T value);

    public T get(String key);

    public void clear(String key);

    public void clearAll();
}
