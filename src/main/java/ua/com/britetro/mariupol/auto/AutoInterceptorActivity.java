/*
 * Handles an incoming auto link. It checks the intent's data URI with AutoUriParser, takes the
 * auto id from it, loads that one auto in the background, opens AutoDetailsActivity marked as a
 * deep link, then finishes. While it loads, a FourStateLayout switches among loading, empty and
 * error views. The error view's retry button repeats the load with the stored id. Back actions,
 * and a missing or invalid URI, open MainActivity instead of just closing this screen.
 */
package ua.com.britetro.mariupol.auto;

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
import ua.com.britetro.mariupol.auto.api.GetSingleAutoRequest;
import ua.com.britetro.mariupol.auto.api.GetSingleAutoResponse;
import ua.com.britetro.mariupol.auto.model.AutoEntity;
import ua.com.britetro.mariupol.auto.utils.AutoUriParser;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.fourstatelayout.FourStateLayout;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;

public class AutoInterceptorActivity extends CISBaseActivity {

    /**
     * Kept from the URI so a retry reloads the same auto.
     */
    private String mAutoId;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.four_state)
    FourStateLayout mFourState;

    private View mEmptyLayout;
    private View mErrorLayout;
    private View mLoadingLayout;
    private TextView mErrorTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.four_states_base);
        // The views must be bound before initToolbar and initFourState use toolbar and mFourState.
        injectViews();
        initToolbar(toolbar);
        showView(toolbar);
        setTitle(getString(R.string.title_auto));
        initFourState();
        processIntentData();

    }

    private void processIntentData() {
        // A missing or unrecognised link goes straight to the main screen without loading
        // anything.
        if (getIntent().getData() != null && AutoUriParser.isValidUri(getIntent().getData())) {
            mAutoId = AutoUriParser.parse(getIntent().getData());
            loadAuto(mAutoId);
        } else {
            onBackPress();
        }
    }

    private void initFourState() {

        // The null checks mean each state layout is inflated at most once, even if this method
        // runs again.
        if (mEmptyLayout == null) {
            mEmptyLayout = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        }

        if (mErrorLayout == null) {
            mErrorLayout = LayoutInflater.from(this).inflate(R.layout.layout_error, null);
        }

        if (mLoadingLayout == null) {
            mLoadingLayout = LayoutInflater.from(this).inflate(R.layout.layout_loading, null);
        }

        final Button retryButton = (Button) mErrorLayout.findViewById(R.id.btn_try_again);
        mErrorTitle = (TextView) mErrorLayout.findViewById(R.id.error_title);

        // An empty LinearLayout serves as the content state, because this screen leaves on success
        // instead of showing content.
        mFourState.initFourStates(new LinearLayout(this), mLoadingLayout, mEmptyLayout, mErrorLayout);

        retryButton.setOnClickListener(new View.OnClickListener() {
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

    protected void showError(String error) {
        // mErrorTitle is set in initFourState, so this works only after that method has run.
        mErrorTitle.setText(error);
        mFourState.showError();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPress();
            return true;
        }
        // Any other item is left unconsumed, and super is not called.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back always routes to MainActivity instead of simply finishing this activity.
        onBackPress();
    }

    private void onRetryClick() {
        loadAuto(mAutoId);
    }

    private void onBackPress() {
        Intent intent = new Intent(AutoInterceptorActivity.this, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP together, an existing MainActivity in the task is reused
        // and the activities above it are removed, so no second copy is stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("StartMain", true);
        startActivity(intent);
        finish();
    }

    private void loadAuto(final String autoId) {
        // execute comes from the base activity: onPreExecute shows the loading view, runTaskBody
        // runs the request, and one of the two finish callbacks handles the outcome.
        execute(new LoaderTaskCallback() {
            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public BaseApiResponse runTaskBody() {
                return new GetSingleAutoRequest(autoId).executeRequest();
            }

            @Override
            public void onTaskFinish(BaseApiResponse response) {
                // The cast relies on GetSingleAutoRequest producing a GetSingleAutoResponse.
                GetSingleAutoResponse autoResponse = (GetSingleAutoResponse) response;
                startDetailsScreen(autoResponse.getResult());
            }

            @Override
            public void onTaskFinishWithError(int errorCode, Throwable e) {
                // getErrorMessage turns the numeric code into text for the error title; retry then
                // calls loadAuto again with mAutoId.
                showError(getErrorMessage(errorCode));
            }

        });
    }

    private void startDetailsScreen(AutoEntity autoEntity) {
        final Intent autoDetails = new Intent(this, AutoDetailsActivity.class);
        autoDetails.putExtra("model", autoEntity);
        // Tells the details screen that it was launched from a link.
        autoDetails.putExtra("deep_link", true);
        startActivity(autoDetails);
        // Finishing removes this screen from the back stack, so pressing back on the details
        // screen does not return to the loading view.
        AutoInterceptorActivity.this.finish();
    }

}
