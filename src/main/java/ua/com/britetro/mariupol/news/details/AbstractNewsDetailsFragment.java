/*
 * Shared base for the news details screen, with two concrete forms chosen by static factories: one
 * given a parcelled News and one given only a news id. onCreate injects the view, creates the
 * favorites controller and attaches the view; build hands a model to that view. The hosting
 * activity must implement OnNewsDetailsListener, which receives share and navigation requests.
 * Share and favorite menu items appear only while getNewsModel returns non-null.
 */
package ua.com.britetro.mariupol.news.details;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

import javax.inject.Inject;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.base.events.OnBottomDialogElementSelectedEvent;
import ua.com.britetro.mariupol.common.BottomSheetDialog.BottomSheetDialog;
import ua.com.britetro.mariupol.common.BottomSheetDialog.DialogShareElementsProvider;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.news.event.OnUpdateFavoritesEvent;
import ua.com.britetro.mariupol.news.models.News;
import ua.com.britetro.mariupol.news.utils.NewsFavoritesController;
import ua.com.britetro.mariupol.news.views.AbstractNewsDetailsView;
import ua.com.britetro.mariupol.widget.FaveButton;

public abstract class AbstractNewsDetailsFragment extends BaseFragment {

    private OnNewsDetailsListener mListener;
    private NewsFavoritesController mController;

    @Inject
    protected AbstractNewsDetailsView mView;

    public static AbstractNewsDetailsFragment createViewFragment(News news) {
        // Each factory returns the base type but fixes the subclass: a ready News goes to
        // NewsViewDetailsFragment under the key model, a bare id goes to
        // NewsLoadingDetailsFragment under the key id.
        AbstractNewsDetailsFragment fragment = new NewsViewDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("model", news);
        fragment.setArguments(args);
        return fragment;
    }

    public static AbstractNewsDetailsFragment createLoadingFragment(String newsId) {
        AbstractNewsDetailsFragment fragment = new NewsLoadingDetailsFragment();
        Bundle args = new Bundle();
        args.putString("id", newsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // mView stays null until the injector fills it, so this call has to come before
        // mView.onAttach.
        Injector.inject(this);

        mController = new NewsFavoritesController(mActivity);

        mView.onAttach(mActivity, getChildFragmentManager());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_news_details, menu);
        MenuItem item = menu.findItem(R.id.share);
        item.setVisible(getNewsModel() != null);

        item = menu.findItem(R.id.fave);

        if (getNewsModel() != null) {
            item.setVisible(true);
            FaveButton button = (FaveButton) item.getActionView();
            button.setOnFaveClickListener(mFaveListener);
            // The button's selected state is taken from the stored favorite status each time the
            // menu is created, not from the last click.
            button.setSelected(mController.isFavorite(getNewsModel()));
        } else {
            item.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            // Only opens the bottom sheet; the chosen entry is handled in
            // onShareDialogItemSelected, and the item still falls through to super.
            BottomSheetDialog.newInstances(DialogShareElementsProvider.getInstance(App.getContext()
                    .getString(R.string.share_news)).getElementsList(), getFragmentManager());
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time so the cast below cannot fail later; mListener is cleared in
        // onDetach, which is why the share branches check it for null.
        if (!(activity instanceof OnNewsDetailsListener)) {
            throw new IllegalStateException("Activity must implement OnNewsDetailsListener");
        }

        mListener = (OnNewsDetailsListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded because onDestroy sets mView to null.
        if (mView != null) {
            mView.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mView = null;
    }

    protected final void build(News model) {
        // Delegates straight to the view, so it only works between onCreate and onDestroy while
        // mView is set.
        mView.build(model);
    }

    public void onShareDialogItemSelected(OnBottomDialogElementSelectedEvent event) {
        // Selections that arrive while this fragment is not resumed are ignored.
        if (!isResumed()) {
            return;
        }
        switch (event.getId()) {
            // share text only
            case DialogShareElementsProvider.SHARE_LINK:
                if (mListener != null && getNewsModel() != null) {
                    mListener.onShare(getNewsModel().getShareText(), null);
                }
                break;

            // share text with image
            case DialogShareElementsProvider.SHARE_CONTENT:
                if (mListener != null && getNewsModel() != null) {
                    // If mView.getImage returns null, the activity's onShare treats this the same
                    // as SHARE_LINK.
                    mListener.onShare(getNewsModel().getShareText(), mView.getImage());
                }
                break;
        }
    }

    protected abstract News getNewsModel();

    public interface OnNewsDetailsListener {
        void onOpenGallery(ArrayList<String> array, int position);

        void onOpenVideo(String videoId);

        void onWriteComment(String id);

        void onOpenAllComments(String id);

        void onOpenNewsDetailsDeepLink(String id);

        void onShare(String fullUrl, Bitmap image);

        void onStartCopy(String text);

        void onOpenWebSite(String url);
    }

    private FaveButton.OnFaveClickListener mFaveListener = new FaveButton.OnFaveClickListener() {
        @Override
        public void onClick(View v, boolean selected) {
            // The selected argument is ignored; the controller's stored state decides whether this
            // click removes or adds, and the update event is posted whether or not the change
            // succeeded.
            if (mController.isFavorite(getNewsModel())) {
                if (mController.remove(getNewsModel())) {
                    showToast(getString(R.string.fav_del_success));
                } else {
                    showToast(getString(R.string.fav_del_fail));
                }
            } else {
                if (mController.add(getNewsModel())) {
                    showToast(getString(R.string.fav_add_success));
                } else {
                    showToast(getString(R.string.fav_add_fail));
                }
            }
            BusProvider.getInstance().post(new OnUpdateFavoritesEvent());
        }
    };
}
