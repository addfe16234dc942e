package ua.com.britetro.mariupol.framework.base;

/**
 * Base of the app's own request errors. log() gives the line written to the log for it.
 */
public class CISException extends Exception {

    public CISException() {
        super();
    }

    public CISException(String message) {
        super(message);
    }

    /**
     * The class name, plus the message when there is one, e.g. "EmptyDataException" or
     * "CISValidationException: {...}".
     */
    public String log() {
        String message = getMessage();
        String name = getClass().getSimpleName();
        return message == null ? name : name + ": " + message;
    }
}
