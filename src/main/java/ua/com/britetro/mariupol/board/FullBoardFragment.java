/*
 * Concrete board list that builds a FullBoardAdapter over the inherited mBoardData and forwards
 * item clicks to the host activity. It requires login before the add action, offering
 * authorization through MainActivity otherwise. It also handles bus events: a URL change triggers
 * a full reload, banner clicks are reported to analytics, teaser clicks open details, and loaded
 * banners refresh the adapter.
 */
package ua.com.britetro.mariupol.board;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;

import com.squareup.otto.Subscribe;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.MainActivity;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.admob.OnAdMobBannerClickEvent;
import ua.com.britetro.mariupol.banners.events.OnBannersLoadedSuccessEvent;
import ua.com.britetro.mariupol.banners.teaser.OnTeaserBannerClickEvent;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.board.adapter.BoardAdapter;
import ua.com.britetro.mariupol.board.adapter.FullBoardAdapter;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.settings.event.OnUrlChangeEvent;

public class FullBoardFragment extends FullBoardBaseFragment {

    public static FullBoardFragment getInstance(String palma, int position) {
        Bundle args = new Bundle();
        FullBoardFragment fragment = new FullBoardFragment();
        args.putString("palma", palma);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created once and shares the mBoardData list with the base class.
        initAdapter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BoardFragmentInteraction) {
            mListener = (BoardFragmentInteraction) activity;
        }
    }

    @Override
    protected void updateUI() {
        // Called after data is loaded or found present, so content shows before the showcase
        // check.
        showContent();
        showShowCaseIfNeed();
    }

    private void initAdapter() {
        if (mAdapter == null) {
            setAdapter(new FullBoardAdapter(getActivity(), mBoardData));
        }
    }

    @Override
    public void onActionClick(View v) {
            // Unauthenticated users get an alert whose positive button starts authorization, which
            // assumes the host is MainActivity.
            if (!getApp().getAuthManager().isUserAuth()) {
                showAlert(getString(R.string.board_no_authorized), new BaseActivity.OnAlertClickListener() {
                    @Override
                    public void onClickPositive() {
                        if (getActivity() != null) {
                            ((MainActivity)getActivity()).startAuthorizationForBoard();
                        }
                    }

                    @Override
                    public void onClickNegative() {
                    }
                });
            } else {
                mListener.onBoardActionButtonClick();
            }
    }

    @Override
    protected void onListItemClick(int position) {
        // Only rows for which getItemIfBoard returns a model are forwarded; other rows are
        // ignored.
        if (mListener != null && mAdapter != null && ((FullBoardAdapter) mAdapter).getItemIfBoard(position) != null) {
            mListener.onBoardItemClick(((FullBoardAdapter) mAdapter).getItemIfBoard(position));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Subscribe
    public void onUrlChanged(OnUrlChangeEvent event) {
        if (isAdded()) {
            // A URL change reloads from page 1 with the loading view, only while the fragment is
            // added.
            mCurrentAction = Const.ACTION_LOAD_NEW;
            executeAsync(this);
        }
    }


    @Subscribe
    public void onAdMobBannerClick(OnAdMobBannerClickEvent event) {
        // Only the added, resumed fragment reports the click.
        if (isAdded() && isResumed()) {
            ((CISBaseActivity) getActivity()).sendGAEvent("Ad_Mob_banner_click", "Android/board_screen", null);
        }
    }

    @Subscribe
    public void onTeaserBannerClick(OnTeaserBannerClickEvent event) {

        // Pages that are hidden or paused ignore the event, so only the visible page reacts.
        if (!isAdded() || !mIsVisibleForUser || !isResumed()) {
            return;
        }
        if (event != null && event.getBanner() != null) {
            BoardModel model = event.getBanner();
            if (mActivity != null) {
                mActivity.sendGAEvent("Teaser_banner_click", "Android/board_screen", model.getId());
            }
            // Opens details for the banner's model, passed under the "model" extra.
            startActivity(new Intent(getActivity(), BoardDetailsActivity.class).putExtra("model", model));
        }
    }

    @Subscribe
    public void onBannersLoaded(OnBannersLoadedSuccessEvent event) {

        if (isAdded() && mAdapter != null) {
            ((BoardAdapter) mAdapter).invalidateBanners();
        }
    }

    @Override
    protected void inflateCustom(LayoutInflater inflater) {
        // The empty view gets its own add button wired to onActionClick, so adding still works
        // when the list is empty.
        mEmptyLayout = inflater.inflate(R.layout.layout_empty_fab, null);
        FloatingActionButton fab = (FloatingActionButton) mEmptyLayout.findViewById(R.id.fab);
        fab.setImageResource(R.drawable.ic_add_white);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onActionClick(view);
            }
        });
    }
}
