/*
 * Wraps a subclass's content view in a FourStateLayout that switches between content, loading,
 * empty and error views. onCreateView first calls the inflateCustom hook and then takes the root
 * view from BaseFragment. It inflates the three state views only once and passes them, along with
 * the content view, to the FourStateLayout. The current state index is saved in
 * onSaveInstanceState and given back to initDefaultState on recreation, before initFourStates
 * runs. The retry button is looked up in onCreateView and wired in onViewCreated, so the show and
 * hide helpers need onCreateView to have run first.
 */
package ua.com.britetro.mariupol.base;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.framework.fourstatelayout.FourStateLayout;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;

/**
 * The injected layout must hold a FourStateLayout with id four_state, which onCreateView casts and
 * uses without a null check.
 */
@InjectLayout(R.layout.four_states_base)
public abstract class BaseFourStatesFragment extends BaseFragment implements FourStateLayout.OnRetryClickListener {

    /**
     * Bundle key for the FourStateLayout's current state index.
     */
    private static final String STATE_TAG = "current_state";

    protected FourStateLayout mainView;
    private Button mRetryButton;
    /**
     * One instance shared by onCreateView and enableToolbar; each changes its margins and sets it
     * on mainView again.
     */
    private CoordinatorLayout.LayoutParams mLayoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    protected View mRootView;
    protected View mEmptyLayout;
    protected View mErrorLayout;
    protected View mLoadingLayout;
    protected TextView mEmptyTitle;
    protected TextView mErrorTitle;
    protected Toolbar mToolbar;

    /**
     * Runs first in onCreateView, before any view lookup; it is empty by default.
     */
    protected void inflateCustom(LayoutInflater inflater) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateCustom(inflater);

        // Root, main and state views are created only when their field is still null, so a later
        // onCreateView call reuses the same instances.
        if (mRootView == null) {
            mRootView = super.onCreateView(inflater, container, savedInstanceState);
        }

        if (mainView == null) {
            mainView = (FourStateLayout) mRootView.findViewById(R.id.four_state);
        }

        if (mEmptyLayout == null) {
            mEmptyLayout = inflater.inflate(R.layout.layout_empty, null);
        }

        if (mErrorLayout == null) {
            mErrorLayout = inflater.inflate(R.layout.layout_error, null);
        }

        if (mLoadingLayout == null) {
            mLoadingLayout = inflater.inflate(R.layout.layout_loading, null);
        }

        // These lookups run on every call, even when the layouts are reused.
        mRetryButton = (Button) mErrorLayout.findViewById(R.id.btn_try_again);
        mEmptyTitle = (TextView)  mEmptyLayout.findViewById(R.id.empty_title);
        mErrorTitle = (TextView)  mErrorLayout.findViewById(R.id.error_title);

        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);

        // The saved index reaches the layout before initFourStates, so a recreated screen starts
        // in its previous state instead of the default one.
        if (savedInstanceState != null) {
            mainView.initDefaultState(savedInstanceState.getInt(STATE_TAG));
        }

        // Zero margins let the content fill the root until enableToolbar(true) adds a top offset.
        mLayoutParams.setMargins(0, 0, 0, 0);
        mainView.setLayoutParams(mLayoutParams);
        mainView.initFourStates(getContentView(inflater),
                mLoadingLayout,
                mEmptyLayout,
                mErrorLayout);

        return mRootView;
    }

    /**
     * Inflates the layout id returned by mInjector.injectContent with no parent. Subclasses may
     * override this to supply the content view another way.
     */
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(mInjector.injectContent(this), null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clicks go to onRetryClick from OnRetryClickListener, which concrete subclasses must
        // implement.
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetryClick();
            }
        });
    }

    protected Button getRetryButton() {
        return mRetryButton;
    }

    protected void showLoading() {
        mainView.showLoading();
    }

    protected void showEmpty() {
        mainView.showEmpty();
    }

    /**
     * The text is set before switching, so the error view appears with the new message.
     */
    protected void showError(String error) {
        mErrorTitle.setText(error);
        mainView.showError();
    }

    /**
     * Nothing in this class makes the button visible again.
     */
    protected void hideErrorButton() {
        mRetryButton.setVisibility(View.GONE);
    }

    protected void showEmpty(CharSequence emptyText) {
        mEmptyTitle.setText(emptyText);
        showEmpty();
    }

    protected void showContent() {
        mainView.showContent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView and passed to initDefaultState when the fragment is recreated.
        outState.putInt(STATE_TAG, mainView.getCurrentState());
    }

    /**
     * When enabled, mainView gets a top margin equal to the action bar height so the toolbar does
     * not cover it. When disabled, the margin is reset to zero and the toolbar is hidden.
     */
    public void enableToolbar(boolean enable, boolean isBackButtonRequired) {

        if (enable) {
            initToolbar(mToolbar, isBackButtonRequired);
            mToolbar.setVisibility(View.VISIBLE);
            mLayoutParams.setMargins(0, getActionBarHeight(), 0, 0);
            mainView.setLayoutParams(mLayoutParams);
        } else {
            mLayoutParams.setMargins(0, 0, 0, 0);
            mainView.setLayoutParams(mLayoutParams);
            mToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels with the display metrics, or returns
     * 0 if the theme does not resolve it. For example, 56dp at density 2.0 gives 112.
     */
    public int getActionBarHeight() {
        TypedValue tv = new TypedValue();
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            return TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return 0;
    }
}
