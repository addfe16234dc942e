/*
 * Fetches one news item by id over the network and shows it in a root layout that switches between
 * loading, empty, error and content states, each with its own toolbar. onCreate prepares the
 * request form, onCreateView builds the four state views, and onViewCreated either starts the
 * async load or, when a model was restored, shows content directly. The fragment is its own
 * LoaderTaskCallback: onPreExecute shows loading, runTaskBody sends the request, and the finish
 * callbacks pick content, empty or error. The retry button reruns the same task, and the current
 * state index is saved and handed back to the layout on recreation.
 */
package ua.com.britetro.mariupol.news.details;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.events.OnBottomDialogElementSelectedEvent;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.fourstatelayout.FourStateLayout;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.news.api.NewsRequest;
import ua.com.britetro.mariupol.news.api.NewsResponse;
import ua.com.britetro.mariupol.news.models.News;
import ua.com.britetro.mariupol.news.models.NewsRequestForm;

public class NewsLoadingDetailsFragment extends AbstractNewsDetailsFragment implements LoaderTaskCallback {

    /**
     * Arrives as a fragment argument and is also kept in saved state; runTaskBody copies it into
     * the request form on every run.
     */
    @Arg("id")
    @State("id")
    private String mNewsId;
    private FourStateLayout mRoot;
    private Button mRetryButton;
    protected TextView mErrorTitle;
    /**
     * Kept in saved state, so onCreate only builds a fresh form when nothing was restored.
     */
    @State("request_form")
    protected NewsRequestForm requestForm;
    /**
     * Null until a load succeeds; because it is restored from saved state, onViewCreated can skip
     * the network request after recreation.
     */
    @State("model")
    private News mNews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (requestForm == null) {
            requestForm = new NewsRequestForm();
            requestForm.setPalma("favorites");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        mRoot = (FourStateLayout) inflater.inflate(R.layout.fragment_news_loading_details, null);

        View emptyToolbar = inflater.inflate(R.layout.layout_empty_toolbar, null);
        View errorToolbar = inflater.inflate(R.layout.layout_error_toolbar, null);
        View loadingToolbar = inflater.inflate(R.layout.layout_loading_toolbar, null);

        // The retry button and error title belong to the error toolbar layout, so they are looked
        // up there before that view is handed to the root.
        mRetryButton = (Button) errorToolbar.findViewById(R.id.btn_try_again);
        mErrorTitle = (TextView) errorToolbar.findViewById(R.id.error_title);

        // Passes back the index that onSaveInstanceState stored under "tag", before the four
        // states are installed.
        if (savedInstanceState != null) {
            mRoot.initDefaultState(savedInstanceState.getInt("tag"));
        }

        // Runs after initDefaultState, so any restored state index is already set when the views
        // are installed.
        mRoot.initFourStates(mView.inflate(mActivity), loadingToolbar, emptyToolbar, errorToolbar);

        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reruns the whole task with this fragment as callback, so onPreExecute
                // switches the layout back to loading first.
                executeAsync(NewsLoadingDetailsFragment.this);
            }
        });

        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A model restored from saved state is shown at once; otherwise the news is fetched.
        if (mNews == null) {
            executeAsync(this);
        } else {
            showContent();
        }
    }

    @Override
    protected News getNewsModel() {
        return mNews;
    }

    @Override
    @Subscribe
    public void onShareDialogItemSelected(OnBottomDialogElementSelectedEvent event) {
        super.onShareDialogItemSelected(event);
    }

    /**
     * Each non-content state has its own toolbar id inside the root; after the switch that toolbar
     * is set up, its action icons are tinted black and the title is reset.
     */
    protected void showLoading() {
        mRoot.showLoading();
        Toolbar toolbar = ButterKnife.findById(mRoot, R.id.toolbar_loading);
        initToolbar(toolbar);
        UIController.colorizeToolbarActions(toolbar, R.color.black);
        mActivity.setTitle(getString(R.string.title_news));
    }

    protected void showEmpty() {
        mRoot.showEmpty();
        Toolbar toolbar = ButterKnife.findById(mRoot, R.id.toolbar_empty);
        initToolbar(toolbar);
        UIController.colorizeToolbarActions(toolbar, R.color.black);
        mActivity.setTitle(getString(R.string.title_news));
    }

    protected void showError(String message) {
        // The message is set before the error state becomes visible.
        mErrorTitle.setText(message);
        mRoot.showError();
        Toolbar toolbar = ButterKnife.findById(mRoot, R.id.toolbar_error);
        initToolbar(toolbar);
        UIController.colorizeToolbarActions(toolbar, R.color.black);
        mActivity.setTitle(getString(R.string.title_news));
    }

    protected void showContent() {
        // Fills the content view from mNews, so this needs mNews to be non-null, as it is on both
        // paths that call it.
        build(mNews);

        Toolbar toolbar = ButterKnife.findById(mRoot, R.id.toolbar_content);
        initToolbar(toolbar);

        mActivity.setTitle(getString(R.string.title_news));
        CollapsingToolbarLayout toolbarLayout = ButterKnife.findById(mRoot, R.id.collapsing_toolbar);
        toolbarLayout.setTitle(getString(R.string.title_news));


        initCollapsingToolbarIconColorChange(toolbarLayout, ButterKnife.<AppBarLayout>findById(mRoot, R.id.appbar), toolbar);

        // Guarded because getActivity() returns null once the fragment is detached.
        if (getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
        }

        // The white tint runs in a later message on this thread's looper, after the current call
        // returns; isAdded() guards against the fragment having been detached by then.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    UIController.colorizeToolbarActions(toolbar, R.color.white_color);
                }
            }
        });
        // The root switches to content only after the content view and its toolbar are prepared.
        mRoot.showContent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the layout's current state index so onCreateView can pass it back to
        // initDefaultState.
        outState.putInt("tag", mRoot.getCurrentState());
    }

    @Override
    public void onPreExecute() {
        showLoading();
    }

    @Override
    public BaseApiResponse runTaskBody() {
        // The id is set on each run, so a retry sends the same id.
        requestForm.setIds(mNewsId);
        return new NewsRequest(requestForm).executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse response) {
        // The callback can arrive after the fragment is detached; returning early avoids touching
        // views or resources.
        if (!isAdded()) {
            return;
        }

        // Only the first result item is used; pack() turns it into the News model that showContent
        // renders and that is saved under "model".
        mNews = ((NewsResponse) response).getResult().get(0).pack();
        showContent();
    }

    @Override
    public void onTaskFinishWithError(int error, Throwable e) {
        // Same detach guard as onTaskFinish.
        if (!isAdded()) {
            return;
        }

        // EMPTY_DATA_ERROR gets the empty state. Any other code gets the error state with its
        // message.
        if (error == BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
            showEmpty();
        } else {
            showError(getErrorMessage(error));
        }
    }

}
