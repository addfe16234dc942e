/*
 * Shows the signed-in user's own feed tab, reusing LiveFragment's paging and list handling, with
 * GetLentaRequest called with an extra true argument. Every load goes through update(), which
 * starts a first load for a signed-in user and otherwise shows an error screen whose retry button
 * is relabelled as an authorize prompt. The retry button therefore does double duty: onRetryClick
 * reloads for a signed-in user or asks the activity for authorization. Login, logout, feed-update
 * and URL-change events all rerun update(), so the tab follows the sign-in state.
 */
package ua.com.britetro.mariupol.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.squareup.otto.Subscribe;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.authorization.events.OnAuthFinishSuccessEvent;
import ua.com.britetro.mariupol.authorization.events.OnExitEvent;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.live.api.GetLentaRequest;
import ua.com.britetro.mariupol.live.events.OnUpdateLiveEvent;
import ua.com.britetro.mariupol.settings.event.OnUrlChangeEvent;

public class MyLiveFragment extends LiveFragment {

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mData != null && !mData.isEmpty()) {

            updateUI();
            setLoadMoreEnable(mPage < mMaxPages);

        } else {
            // With no data, update() decides between loading and the sign-in prompt, since this
            // feed is requested with the user's token.
            update();
        }
    }

    @Override
    public String getCacheKey() {
        return getClass().getCanonicalName();
    }

    @Override public BaseApiResponse runTaskBody() {
        return new GetLentaRequest(mPage, AuthManager.getInstance(getApp()).getUserToken(), true).executeRequest();
    }

    @Override
    public void onTaskFinishWithError(int code, Throwable error) {
        if (!isAdded()) {
            return;
        }
        // A failed load-more restores the previous page number (for example, from 3 back to 2) and
        // stops paging; a failed refresh stops its indicator.
        switch (mCurrentAction) {
            case Const.ACTION_LOAD_MORE:
                mPage--;
                setLoadMoreEnable(false);
                break;
            case Const.ACTION_LOAD_REFRESH:
                onRefreshComplete();
                break;
        }
        if (mData != null && !mData.isEmpty()) {
            if (mIsVisibleForUser) {
                showAlert(getErrorMessage(code));
            }
        } else {
            // EMPTY_DATA_ERROR is treated as "nothing to show"
            if (code != BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
                // The retry label is reset because showNotAuthUserError may have left it reading
                // as authorize.
                getRetryButton().setText(getString(R.string.try_again));
                showError(getErrorMessage(code));
            } else {
                showEmptyLive();
            }
        }
    }

    @Override
    public void onRetryClick() {

        if (AuthManager.getInstance(getApp()).isUserAuth()) {

            executeAsync(this);
            mCurrentAction = Const.ACTION_LOAD_NEW;
        } else {

            if (mListener != null) {
                // Asks for authorization with showAddNewEntity false; the OnAuthFinishSuccessEvent
                // handler below reruns update().
                mListener.onAuthorize(false);
            }
        }

    }

    private void showNotAuthUserError() {

        // The retry button is relabelled so that onRetryClick, finding no signed-in user, leads to
        // authorization.
        getRetryButton().setText(getString(R.string.authorize));
        showError(getString(R.string.live_not_auth_user));
    }

    public void showEmptyLive() {
        showEmpty(getString(R.string.no_live_entity));
    }

    @Subscribe
    public void onAuthFinishSuccess(final OnAuthFinishSuccessEvent event) {
        update();
    }

    @Subscribe
    public void onUpdateLiveEvent(final OnUpdateLiveEvent event) {
        update();
    }

    @Subscribe
    public void onExit(final OnExitEvent event) {
        update();
    }

    private void update() {
        if (!isAdded()) {
            return;
        }
        if (AuthManager.getInstance(getApp()).isUserAuth()) {
            // Restores the retry label in case the sign-in prompt changed it.
            getRetryButton().setText(getString(R.string.try_again));
            executeAsync(this);
            mCurrentAction = Const.ACTION_LOAD_NEW;
        } else {
            showNotAuthUserError();
        }
    }

    @Subscribe
    public void onUrlChanged(OnUrlChangeEvent event) {
        update();
    }
}
