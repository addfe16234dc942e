/*
 * Full-screen launch screen that animates the city icon, may refresh updates and teaser banners
 * through the task callbacks, then opens MainActivity and closes itself. onCreate binds views, and
 * checkAttachmentViews waits for them to attach before running the reveal or fade animation. When
 * it ends, SplashAnimatorListener either calls execute or goes straight on. A failed sync still
 * continues if stored updates exist; otherwise the user chooses retry or quit. PanningAnimator is
 * reached through getInstance, and every exit path cancels it.
 */
package ua.com.britetro.mariupol.splash;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import javax.inject.Inject;
import javax.inject.Named;

import ua.com.britetro.mariupol.MainActivity;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.board.api.BoardResponse;
import ua.com.britetro.mariupol.board.api.TeaserRequest;
import ua.com.britetro.mariupol.common.PanningAnimator;
import ua.com.britetro.mariupol.data.BoardDataController;
import ua.com.britetro.mariupol.data.UpdatesDataController;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.widgets.CircularProgress;
import ua.com.britetro.mariupol.splash.api.UpdatesRequest;
import ua.com.britetro.mariupol.splash.api.UpdatesResponse;
import ua.com.britetro.mariupol.utils.AppUtils;

public class SplashActivity extends CISBaseActivity implements LoaderTaskCallback {

    @BindView(R.id.splash_city_icon)
    protected ImageView cityIcon;

    @BindView(R.id.splash_progress_bar)
    protected CircularProgress progressBar;

    @BindView(R.id.splash_layout)
    protected RelativeLayout splashLayout;

    @BindView(R.id.splash_background)
    protected ImageView background;

    @Inject
    @Named("UpdatesDataController")
    UpdatesDataController mUpdatesDataController;

    @Inject
    @Named("BoardDataController")
    BoardDataController mBoardDataController;

    private SplashAnimatorListener animatorListener = new SplashAnimatorListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the task body uses either data controller.
        Injector.inject(this);

        setContentView(R.layout.activity_splash);

        // Phones are locked to portrait; tablets keep whatever orientation the system picks.
        if (!isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Views must be bound first, because checkAttachmentViews returns without animating while
        // cityIcon or splashLayout is null.
        injectViews();
        checkAttachmentViews();
    }

    private void animateScene() {

        if (AppUtils.isLollipopAndHigher()) {
            showRevealAnimation();
        } else {
            showFadeAnimation();
        }
        // Background panning runs alongside the icon animation and is cancelled before leaving.
        PanningAnimator.getInstance().start(1.15f, 1.2f, 4000, background, this);
    }

    @Override
    public void onPreExecute() {
        showView(progressBar);
    }

    @Override
    public BaseApiResponse runTaskBody() {
        // A null, error or result-less response leaves stored updates and the last request time
        // unchanged.
        UpdatesResponse updatesResponse = (UpdatesResponse) new UpdatesRequest().executeRequest();
        if (updatesResponse != null && !updatesResponse.isResponseWithError() && updatesResponse.getResult() != null) {
            mUpdatesDataController.saveUpdates(updatesResponse.getResult());
            getSettings().setLastUpdateRequestTime(System.currentTimeMillis());
        }

        // The teaser request runs whether or not the updates request succeeded, and its failure is
        // ignored.
        BoardResponse teaserResponse = (BoardResponse) new TeaserRequest().executeRequest();
        if (teaserResponse != null && !teaserResponse.isResponseWithError() && teaserResponse.getResult() != null) {
            mBoardDataController.updateTeaserBanners(teaserResponse.getResult());
        }

        // Only the updates response is handed back; the teaser outcome is not reported.
        return updatesResponse;
    }

    @Override
    public void onTaskFinish(BaseApiResponse response) {
        // Success path: stop panning, open MainActivity, and finish so the splash is not returned
        // to.
        PanningAnimator.getInstance().cancel();
        hideView(progressBar);
        startMainActivity();
        finish();
    }

    @Override
    public void onTaskFinishWithError(int code, Throwable throwable) {
        hideView(progressBar);

        // Previously saved updates let the app continue instead of stopping on the error.
        if (mUpdatesDataController.isUpdatesTablesNotEmpty()) {
            PanningAnimator.getInstance().cancel();
            startMainActivity();
            finish();
        } else if (!isFinishing()) {
            // The message is the error text, a blank line, then the retry prompt with a question
            // mark.
            showAlert(String.format("%s\n\n%s?", getErrorMessage(code),
                            getString(R.string.try_again)),
                    new BaseActivity.OnAlertClickListener() {
                        @Override
                        public void onClickPositive() {
                            // Retry reruns the whole task, both requests included.
                            execute(SplashActivity.this);
                        }

                        @Override
                        public void onClickNegative() {
                            finish();
                        }
                    });
        }
    }

    private void startMainActivity() {
        Intent mainActivity = new Intent(this, MainActivity.class);
        startActivity(mainActivity);
    }

    @Override
    public void onDestroy() {
        // Cancelling before super.onDestroy stops the shared animator from working on this
        // activity's background view.
        PanningAnimator.getInstance().cancel();
        super.onDestroy();
        // setStatusBarColor exists only from API 21, hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.material_green_main_dark));
        }
    }

    /**
     * Polls every 300 ms until both views are attached, since a circular reveal cannot start on a
     * detached view. It stops silently if either view is unbound.
     */
    void checkAttachmentViews() {
        if (null == cityIcon || null == splashLayout) {
            return;
        }
        if (ViewCompat.isAttachedToWindow(cityIcon) && ViewCompat.isAttachedToWindow(splashLayout)) {
            animateScene();
        } else {
            doWithDelay(new Runnable() {
                @Override
                public void run() {
                    checkAttachmentViews();
                }
            }, 300);
        }
    }

    private void showFadeAnimation() {
        cityIcon.setVisibility(View.VISIBLE);
        cityIcon.setAlpha(0f);
        cityIcon.animate()
                .alpha(1f)
                .setDuration(2000)
                .setListener(animatorListener)
                .start();
    }


    @TargetApi(21) // won't be called for less, just to avoid problem with lint
    private void showRevealAnimation() {

        // Kept hidden while the animator is built, then shown just before start so the icon does
        // not appear fully drawn first.
        cityIcon.setVisibility(View.INVISIBLE);

        // The reveal is centred on the icon; a 200x120 icon gives a centre of (100, 60).
        int cx = cityIcon.getWidth() / 2;
        int cy = cityIcon.getHeight() / 2;

        // The larger side always reaches every corner from the centre: for 200x120 the farthest
        // corner is about 117 px away, under 200.
        float finalRadius = Math.max(cityIcon.getWidth(), cityIcon.getHeight());

        Animator anim = ViewAnimationUtils.createCircularReveal(cityIcon, cx, cy, 0, finalRadius);

        anim.setDuration(2000);
        anim.addListener(animatorListener);
        cityIcon.setVisibility(View.VISIBLE);
        anim.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Cancel then start restarts panning after the configuration change.
        PanningAnimator.getInstance().cancel();
        PanningAnimator.getInstance().start(1.15f, 1.2f,
                4000, background, SplashActivity.this);
    }

    /**
     * Shared by both animation paths, so the end of either icon animation triggers the next step.
     */
    private class SplashAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Sync runs only when the settings ask for it; otherwise the app proceeds with
            // existing data.
            if (getSettings().shouldSyncUpdates()) {
                execute(SplashActivity.this);
            } else {
                PanningAnimator.getInstance().cancel();
                startMainActivity();
                finish();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
