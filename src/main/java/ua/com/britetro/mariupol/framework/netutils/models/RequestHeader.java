/*
 * Immutable name/value pair for one request header; toString gives the "Name: value" line form.
 */
package ua.com.britetro.mariupol.framework.netutils.models;

/**
 * One HTTP header line of a request, e.g. "Api-version: 2.0.3".
 */
public class RequestHeader {

    private final String mName;
    private final String mValue;

    public RequestHeader(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return mName + ": " + mValue;
    }
}
