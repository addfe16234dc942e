package ua.com.britetro.mariupol.framework.async;

/**
 * Result of one DataBaseLoader query. Subclasses add the data; the flag tells the loader whether
 * to call onTaskFinish (complete) or onTaskFinishWithError. It starts false.
 */
public class DataBaseResultWrapper {

    private boolean mComplete;

    public DataBaseResultWrapper() {
    }

    public boolean isComplete() {
        return mComplete;
    }

    public void setComplete(boolean complete) {
        mComplete = complete;
    }
}
