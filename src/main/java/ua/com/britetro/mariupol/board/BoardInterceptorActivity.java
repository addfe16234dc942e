/*
 * Turns an incoming board link into the board details screen. The link in the intent data is
 * checked with BoardUriParser and, if valid, parsed into an advert id, which is then fetched
 * through GetSingleAdvertRequest. While the request runs, a four-state layout shows loading, and
 * shows the error view with a retry button if the request fails. A successful result is passed to
 * BoardDetailsActivity and this activity finishes. A missing or invalid link, back, or the home
 * button all return to MainActivity.
 */
package ua.com.britetro.mariupol.board;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import ua.com.britetro.mariupol.MainActivity;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.auto.utils.AutoUriParser;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.board.api.GetSingleAddvertResponse;
import ua.com.britetro.mariupol.board.api.GetSingleAdvertRequest;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.board.utils.BoardUriParser;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.fourstatelayout.FourStateLayout;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;

public class BoardInterceptorActivity extends CISBaseActivity {

    /**
     * Kept after parsing so a retry reloads the same advert and the analytics event can report it.
     */
    private String mAdvertId;

    private Button mRetryButton;

    private TextView mErrorTitle;

    private View mEmptyLayout, mErrorLayout, mLoadingLayout;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.four_state)
    FourStateLayout mFourState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the content view must exist before injectViews binds the toolbar and
        // mFourState. initFourState must run before processIntentData, because loading starts by
        // calling mFourState.showLoading().
        setContentView(R.layout.four_states_base);
        injectViews();
        initToolbar(toolbar);
        showView(toolbar);
        setTitle(getString(R.string.title_board));
        initFourState();
        processIntentData();
    }

    private void processIntentData() {
        // A missing URI or one rejected by BoardUriParser sends the user straight back to
        // MainActivity without any request.
        if (getIntent().getData() != null && BoardUriParser.isValidUri(getIntent().getData())) {
            mAdvertId = AutoUriParser.parse(getIntent().getData());
            loadAdvert(mAdvertId);
        } else {
            onBackPress();
        }
    }

    /**
     * Each state view is inflated only while its field is null. The content slot gets an empty
     * LinearLayout because this screen forwards on success and never shows content itself.
     */
    private void initFourState() {
        if (null == mEmptyLayout) {
            mEmptyLayout = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        }
        if (null == mErrorLayout) {
            mErrorLayout = LayoutInflater.from(this).inflate(R.layout.layout_error, null);
        }
        if (null == mLoadingLayout) {
            mLoadingLayout = LayoutInflater.from(this).inflate(R.layout.layout_loading, null);
        }
        // The retry button and error title are looked up inside the inflated error layout, so
        // mErrorLayout must be inflated first.
        mRetryButton = (Button) mErrorLayout.findViewById(R.id.btn_try_again);
        mErrorTitle = (TextView) mErrorLayout.findViewById(R.id.error_title);
        mFourState.initFourStates(new LinearLayout(this), mLoadingLayout, mEmptyLayout, mErrorLayout);
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick();
            }
        });
    }

    protected void showLoading() {
        mFourState.showLoading();
    }

    protected void showEmpty() {
        mFourState.showEmpty();
    }

    protected void showError(String msg) {
        // The message is set before the switch, so the error view never appears with stale text.
        mErrorTitle.setText(msg);
        mFourState.showError();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPress();
            return true;
        }
        // Any other item is reported as not handled, without calling super.
        return false;
    }

    @Override
    public void onBackPressed() {
        onBackPress();
    }

    private void onRetryClick() {
        loadAdvert(mAdvertId);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to the front instead of
     * stacking a new one. The "StartMain" extra is set to true, and finish() removes this screen
     * from the back stack.
     */
    private void onBackPress() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("StartMain", true);
        startActivity(intent);
        finish();
    }

    private void loadAdvert(final String id) {
        // The LoaderTaskCallback hooks split the load into phases: onPreExecute shows loading,
        // runTaskBody performs the request, and one of the two finish hooks handles the outcome.
        execute(new LoaderTaskCallback() {
            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public BaseApiResponse runTaskBody() {
                return new GetSingleAdvertRequest(id).executeRequest();
            }

            @Override
            public void onTaskFinish(BaseApiResponse result) {
                sendGAEvent("View_from_app_deep_link", "Android/board_details_screen", mAdvertId);
                // The result is cast to GetSingleAddvertResponse and its BoardModel is forwarded.
                // startDetailsScreen then finishes this activity, so back from the details screen
                // does not return here.
                startDetailsScreen(((GetSingleAddvertResponse) result).getResult());
            }

            @Override
            public void onTaskFinishWithError(int errCode, Throwable err) {
                // The error code is turned into a message for the error layout, and its retry
                // button calls loadAdvert again with mAdvertId.
                showError(getErrorMessage(errCode));
            }
        });
    }

    private void startDetailsScreen(BoardModel result) {
        Intent intent = new Intent(BoardInterceptorActivity.this, BoardDetailsActivity.class);
        // The model is passed as an extra, together with a "deep_link" flag set to true, for
        // BoardDetailsActivity to read.
        intent.putExtra("model", result);
        intent.putExtra("deep_link", true);
        startActivity(intent);
        finish();
    }
}
