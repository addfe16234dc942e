package ua.com.britetro.mariupol.framework.netutils.exceptions;

import ua.com.britetro.mariupol.framework.base.CISException;

/**
 * The server could not be reached or answered with an error while the network is up.
 */
public class ServerNotRespondingException extends CISException {

    public ServerNotRespondingException() {
        super();
    }
}
