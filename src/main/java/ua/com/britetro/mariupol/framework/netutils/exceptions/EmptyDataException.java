package ua.com.britetro.mariupol.framework.netutils.exceptions;

import ua.com.britetro.mariupol.framework.base.CISException;

/**
 * The server answered 404, or the answer held no data.
 */
public class EmptyDataException extends CISException {

    public EmptyDataException() {
        super();
    }
}
