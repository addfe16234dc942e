package ua.com.britetro.mariupol.framework.netutils.exceptions;

import ua.com.britetro.mariupol.framework.base.CISException;

/**
 * The server rejected the data sent (HTTP 406). The body holds its field errors, e.g.
 * {"response":{"errors":{"field":["msg"]}}}.
 */
public class CISValidationException extends CISException {

    private final String mErrorBody;

    public CISValidationException(String errorBody) {
        super();
        mErrorBody = errorBody;
    }

    public String getErrorBody() {
        return mErrorBody;
    }

    @Override
    public String log() {
        return super.log() + ": " + mErrorBody;
    }
}
