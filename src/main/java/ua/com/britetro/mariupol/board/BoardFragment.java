/*
 * Shows the list of board listings, building on BoardBaseFragment with a BoardAdapter over
 * mBoardData. getInstance stores "palma" and "position" arguments. Item taps and the action button
 * are sent to the host activity through BoardFragmentInteraction, and the action button first
 * requires a signed-in user. Otto events trigger a reload when the URL changes and log or open
 * banners when they are clicked.
 */
package ua.com.britetro.mariupol.board;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.squareup.otto.Subscribe;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.MainActivity;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.admob.OnAdMobBannerClickEvent;
import ua.com.britetro.mariupol.banners.teaser.OnTeaserBannerClickEvent;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.board.adapter.BoardAdapter;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.settings.event.OnUrlChangeEvent;

public class BoardFragment extends BoardBaseFragment {


    /**
     * Set in onAttach only if the activity implements the interface, and cleared in onDetach.
     */
    private BoardFragmentInteraction mListener;


    /**
     * Stores the "palma" string and the list position under fixed argument keys.
     */
    public static BoardFragment getInstance(String palma, int index){
        Bundle args = new Bundle();
        BoardFragment fragment = new BoardFragment();
        args.putString("palma", palma);
        args.putInt("position", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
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
    protected void updateUI(){
        // Shows the content first, then the showcase hint if it is needed.
        showContent();
        showShowCaseIfNeed();
    }

    private void initAdapter() {
        // The adapter is created once, so when the view is created again the existing adapter and
        // its data are kept.
        if (mAdapter == null) {
            setAdapter(new BoardAdapter(getActivity(), mBoardData));
        }
    }

    @Override
    public void onActionClick(View view) {
        // Signed-out users get an alert instead. Its positive button starts board authorization on
        // the host, cast to MainActivity, and its negative button does nothing.
        if (!getApp().getAuthManager().isUserAuth()) {
            showAlert(getString(R.string.board_no_authorized), new BaseActivity.OnAlertClickListener() {
                @Override
                public void onClickPositive() {
                    if(getActivity() != null) {
                        ((MainActivity) getActivity()).startAuthorizationForBoard();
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
    protected void onListItemClick(int i) {
        // getItemIfBoard is called twice, and only a non-null result is forwarded to the listener.
        if (mListener != null && mAdapter != null && ((BoardAdapter)mAdapter).getItemIfBoard(i) != null){
            mListener.onBoardItemClick(((BoardAdapter)mAdapter).getItemIfBoard(i));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Subscribe
    public void onUrlChanged(OnUrlChangeEvent event){
        if (isAdded()) {
            // A URL change resets mCurrentAction to ACTION_LOAD_NEW and reloads. Events are ignored
            // while the fragment is not added.
            mCurrentAction = Const.ACTION_LOAD_NEW;
            executeAsync(this);
        }
    }

    @Subscribe
    public void onTeaserBannerClick(OnTeaserBannerClickEvent event) {
        // Teaser clicks also require the fragment to be visible to the user. The event is logged
        // with the news_screen label before the details screen opens.
        if (!isAdded() || !mIsVisibleForUser || !isResumed()) {
            return;
        }

        if (event != null && event.getBanner() != null) {
            BoardModel banner = event.getBanner();
            if(mActivity != null) {
                mActivity.sendGAEvent("Teaser_banner_click", "Android/news_screen", banner.getId());
            }
            startActivity(new Intent(getActivity(), BoardDetailsActivity.class).putExtra("model", banner));
        }
    }

    @Subscribe
    public void onAdMobBannerClick(OnAdMobBannerClickEvent event) {
        // Logs AdMob clicks only while the fragment is added and resumed.
        if(isAdded() && isResumed()) {
            ((CISBaseActivity) getActivity()).sendGAEvent("Ad_Mob_banner_click", "Android/board_screen", null);
        }
    }



    /**
     * Implemented by the host activity to open a listing's details and to handle the action
     * button.
     */
    public interface BoardFragmentInteraction{
        void onBoardItemClick(BoardModel model);

        void onBoardActionButtonClick();
    }

}
