/*
 * Frame layout that stacks a content view with loading, empty and error views and shows one state
 * at a time. initFourStates adds the four views full-size and applies the current state. Each show
 * method records the state in mState and reapplies it through updateVisibilityForState. Outside
 * the content state, the content's descendants are disabled and the content is either made GONE or
 * turned transparent, depending on mWithContentVisibility.
 */
package ua.com.britetro.mariupol.framework.fourstatelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ua.com.britetro.mariupol.R;

public class FourStateLayout extends FrameLayout {

    /**
     * These codes are private, so code outside this class passes raw ints to initDefaultState.
     */
    public static class States {
        private static final int STATE_LOADING = 0;
        private static final int STATE_CONTENT = 1;
        private static final int STATE_ERROR = 2;
        private static final int STATE_EMPTY = 3;
    }

    public interface OnRetryClickListener {
        public void onRetryClick();
    }

    /**
     * Starts in loading, so a layout set up without initDefaultState first shows the loading view.
     */
    private int mState = States.STATE_LOADING;

    private View mContentLayout;
    private View mLoadingLayout;
    private View mEmptyLayout;
    private View mErrorLayout;

    private ViewGroup.LayoutParams params;
    /**
     * When true, content is hidden with GONE outside the content state; when false, it keeps its
     * place in layout and is only made transparent.
     */
    private boolean mWithContentVisibility;

    public FourStateLayout(final Context context) {
        super(context);

        init();
    }

    public FourStateLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        //disable layout animations
        setBackgroundColor(getResources().getColor(R.color.main_background_color));
        setLayoutTransition(null);
    }

    /**
     * Only stores the state without touching views, so it must be called before initFourStates for
     * the first display to use it.
     */
    public void initDefaultState(final int state) {
        mState = state;
    }

    public void initFourStates(final View contentLayout, final View loadingLayout,
                               final View emptyLayout, final View errorLayout) {

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

        mContentLayout = contentLayout;
        mLoadingLayout = loadingLayout;
        mEmptyLayout = emptyLayout;
        mErrorLayout = errorLayout;

        // In a FrameLayout later children draw above earlier ones, so content sits at the bottom
        // and the error view on top.
        addView(mContentLayout, params);
        addView(mLoadingLayout, params);
        addView(mEmptyLayout, params);
        addView(mErrorLayout, params);

        updateVisibilityForState();
    }

    private void updateVisibilityForState() {

        // Until all four views are supplied, state changes are only recorded and initFourStates
        // applies them later. A state outside 0 to 3 matches no case and leaves the views
        // unchanged.
        if (mContentLayout == null || mEmptyLayout == null || mErrorLayout == null || mLoadingLayout == null)
            return;
        switch (mState) {
            case States.STATE_CONTENT:
                if (mWithContentVisibility)
                    mContentLayout.setVisibility(VISIBLE);

                mContentLayout.setAlpha(1);
                // The content must be a ViewGroup because of this cast. Only its descendants are
                // enabled, not the content view itself.
                enableAllChild((ViewGroup) mContentLayout);
                mErrorLayout.setVisibility(GONE);
                mLoadingLayout.setVisibility(GONE);
                mEmptyLayout.setVisibility(GONE);

                break;
            // For example, with mWithContentVisibility false, loading sets the content alpha to 0
            // and disables its children, so the hidden content takes no input while the loading
            // view shows.
            case States.STATE_LOADING:
                if (mWithContentVisibility)
                    mContentLayout.setVisibility(GONE);
                else
                    mContentLayout.setAlpha(0);

                disableAllChild((ViewGroup) mContentLayout);
                mErrorLayout.setVisibility(GONE);
                mLoadingLayout.setVisibility(VISIBLE);
                mEmptyLayout.setVisibility(GONE);

                break;
            case States.STATE_ERROR:
                if (mWithContentVisibility)
                    mContentLayout.setVisibility(GONE);
                else
                    mContentLayout.setAlpha(0);

                disableAllChild((ViewGroup) mContentLayout);
                mErrorLayout.setVisibility(VISIBLE);
                mLoadingLayout.setVisibility(GONE);
                mEmptyLayout.setVisibility(GONE);

                break;
            case States.STATE_EMPTY:
                if (mWithContentVisibility)
                    mContentLayout.setVisibility(GONE);
                else
                    mContentLayout.setAlpha(0);

                disableAllChild((ViewGroup) mContentLayout);
                mErrorLayout.setVisibility(GONE);
                mLoadingLayout.setVisibility(GONE);
                mEmptyLayout.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Depth-first: a nested group's children are enabled before the group itself.
     */
    private void enableAllChild(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            if (child instanceof ViewGroup)
                enableAllChild((ViewGroup) child);
            child.setEnabled(true);
        }
    }

    private void disableAllChild(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            if (child instanceof ViewGroup)
                disableAllChild((ViewGroup) child);
            child.setEnabled(false);
        }
    }

    public void showLoading() {
        mState = States.STATE_LOADING;
        updateVisibilityForState();
    }

    public void showError() {
        mState = States.STATE_ERROR;
        updateVisibilityForState();
    }

    public void showContent() {
        mState = States.STATE_CONTENT;
        updateVisibilityForState();
    }

    public void showEmpty() {
        mState = States.STATE_EMPTY;
        updateVisibilityForState();
    }

    /**
     * Takes effect on the next show call; the current state is not reapplied.
     */
    public void setWithContentVisibility(boolean b) {
        mWithContentVisibility = b;
    }

    public int getCurrentState() {
        return mState;
    }
}
