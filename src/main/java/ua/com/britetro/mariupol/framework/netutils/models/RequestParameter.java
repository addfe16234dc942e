package ua.com.britetro.mariupol.framework.netutils.models;

/**
 * One name/value pair of a request: a query parameter for GET, a form field otherwise.
 */
public class RequestParameter {

    private final String mName;
    private final String mValue;

    public RequestParameter(String name, String value) {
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
        return mName + "=" + mValue;
    }
}
