package ua.com.britetro.mariupol.base;

/**
 * Inject this interface into root view for dispatch visibility state for pager logic
 */
public interface ViewPagerItem {
    /**
     * Tells a page when it becomes visible to the user or is hidden.
     */
    void setUserVisibility(boolean visible);
}
