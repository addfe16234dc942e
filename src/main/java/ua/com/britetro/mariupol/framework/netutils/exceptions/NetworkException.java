package ua.com.britetro.mariupol.framework.netutils.exceptions;

import ua.com.britetro.mariupol.framework.base.CISException;

/**
 * The request failed and the network itself seems down.
 */
public class NetworkException extends CISException {

    public NetworkException() {
        super();
    }
}
