/*
 * Lists the main screen block types, each with the string key that names it, and offers lookup
 * from a key and a list of all keys.
 */
package ua.com.britetro.mariupol.main.models;

import java.util.ArrayList;
import java.util.List;

/**
 * enum to contain possible types of the main screen blocks that contain some model
 */
@SuppressWarnings("unused")
public enum MainBlockType
{
    NEWS("news"),
    EVENTS("events_guide"),
    ADVERTS("adverts"),
    NEAREST_CATALOG("nearest_company"),
    WEATHER("weather"),
    PROMO("promo_block"),
    TAGS("tag_cloud"),
    PHOTO("photo_reports"),
    CATALOG("companies_in_category"),
    VIDEO("video_clips"),
    RATES("exchange_rates"),
    HOROSCOPE("horoscope"),
    SOCIAL("social_networks"),
    UNKNOWN ("unknown"),
    WHATS_NEW("whats_new");

    private String key;

    MainBlockType(String key)
    {
        this.key = key;
    }

    public String getKey()
    {
        return key;
    }

    /**
     * Scans the constants in declaration order and compares keys ignoring case, so "NEWS" or
     * "news" both give NEWS. A null or unmatched key falls through to UNKNOWN.
     */
    public static MainBlockType fromKey(String key)
    {
        for (MainBlockType type : values())
        {
            if (type.getKey().equalsIgnoreCase(key))
                return type;
        }
        return MainBlockType.UNKNOWN;
    }

    /**
     * The keys come out in declaration order, and "unknown" is among them.
     */
    public static List<String> stringValues()
    {
        List<String> keys = new ArrayList<>(MainBlockType.values().length);
        for (MainBlockType type : MainBlockType.values())
        {
            keys.add(type.getKey());
        }
        return keys;
    }
}
