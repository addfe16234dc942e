/*
 * Shows the full feed tab. It pages through GetLentaRequest results sent with the user's token,
 * reusing LiveFragment's paging, caching and list handling, and overrides the error path to choose
 * between an alert, an error screen and an empty screen. On view creation it either redraws data
 * already held or starts a first load. Login, logout, feed-update and URL-change bus events all
 * lead to a refresh through update(), and the floating button event leads either to adding a post
 * or to authorization. After a successful load it posts OnLoadFinishedEvent while visible, which
 * the root fragment uses to show the button.
 */
package ua.com.britetro.mariupol.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.squareup.otto.Subscribe;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.authorization.events.OnAuthFinishSuccessEvent;
import ua.com.britetro.mariupol.authorization.events.OnExitEvent;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.live.api.GetLentaRequest;
import ua.com.britetro.mariupol.live.events.OnActionButtonClickEvent;
import ua.com.britetro.mariupol.live.events.OnLoadFinishedEvent;
import ua.com.britetro.mariupol.live.events.OnUpdateLiveEvent;
import ua.com.britetro.mariupol.settings.event.OnUrlChangeEvent;

public class FullLiveFragment extends LiveFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Marked visible before the base onCreate runs, since this is the tab at pager position 0,
        // the one selected by default.
        super.mIsVisibleForUser = true;
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mData != null && !mData.isEmpty()) {

            updateUI();
            // Held data may span several pages, so paging stays open only while mPage is below
            // mMaxPages: 2 of 5 enables it, but 5 of 5 does not.
            setLoadMoreEnable(mPage < mMaxPages);

        } else {

            executeAsync(this);
            mCurrentAction = Const.ACTION_LOAD_NEW;
        }
    }

    @Override
    public String getCacheKey() {
        return getClass().getCanonicalName();
    }

    @Subscribe
    public void onActionClick(OnActionButtonClickEvent onClick) {
        if (!isAdded()) {
            return;
        }
        // Logged-in users go to adding a post; others are sent to authorization with true passed
        // as showAddNewEntity.
        if (AuthManager.getInstance(getActivity()).isUserAuth()) {
            if (mListener != null) {
                mListener.onAddNew();
            }
        } else {
            if (mListener != null) {
                mListener.onAuthorize(true);
            }
        }
    }


    @Override public BaseApiResponse runTaskBody() {
        return new GetLentaRequest(mPage, AuthManager.getInstance(getApp()).getUserToken()).executeRequest();
    }


    @Override
    public void onTaskFinish(BaseApiResponse result) {
        super.onTaskFinish(result);

        // Only the visible tab posts the event, so a load finishing in the background does not
        // reveal the root fragment's button.
        if (mIsVisibleForUser) {
            postEvent(new OnLoadFinishedEvent());
        }
    }


    @Override
    public void onRetryClick() {

        mCurrentAction = Const.ACTION_LOAD_NEW;
        executeAsync(this);
    }

    @Override
    public void onTaskFinishWithError(int code, Throwable error) {
        if (!isAdded()) {
            return;
        }
        switch (mCurrentAction) {
            case Const.ACTION_LOAD_MORE:
                // Undoes the increment onPreExecute made for this page and stops further paging;
                // for example, a failed request for page 3 leaves mPage at 2.
                mPage--;
                setLoadMoreEnable(false);
                break;
            case Const.ACTION_LOAD_REFRESH:
                onRefreshComplete();
                break;
        }
        // With items already on screen, the failure is only an alert, and only when this tab is
        // visible; with nothing loaded, it takes over the screen.
        if (mData != null && !mData.isEmpty()) {
            if (mIsVisibleForUser) {
                showAlert(getErrorMessage(code));
            }
        } else {
            // EMPTY_DATA_ERROR is treated as "nothing to show"
            if (code != BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
                showError(getErrorMessage(code));
            } else {
                showEmpty();
            }
        }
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
        // Starts the refresh indicator, then onRefresh marks the action as ACTION_LOAD_REFRESH,
        // for which onPreExecute resets mPage to 1 and onTaskFinish replaces the list.
        onRefreshStart();
        onRefresh();
    }

    @Subscribe
    public void onUrlChanged(OnUrlChangeEvent event) {
        update();
    }
}
