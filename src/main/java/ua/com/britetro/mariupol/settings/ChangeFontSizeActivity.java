/*
 * Lets the user pick one of four font sizes for news or for comments with a seek bar that snaps to
 * the points 0, 35, 70 and 100. onCreate reads the mode from the intent. For either mode,
 * initSeekBar places the thumb on the point whose dimension equals the stored pixel size and shows
 * the stored label. When a drag ends, switchPoint snaps to a point in the direction of travel, and
 * modifyFontForDot turns that point into a label and a dimension that are saved to settings and
 * applied to the preview. currentProgress holds the last point snapped to.
 */
package ua.com.britetro.mariupol.settings;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.widget.DottedSeekBar;

public class ChangeFontSizeActivity extends BaseActivity {
    /**
     * Key for the Mode value, passed as a Serializable extra; without it no mode is set and the
     * seek bar is never set up.
     */
    public static final String EXTRA_MODE = "extra_mode";

    public enum Mode {
        NEWS,
        COMMENTS
    }

    @BindView(R.id.font_text_info)
    protected TextView mFontInfo;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.seek_bar)
    protected DottedSeekBar mSeekBar;

    @BindView(R.id.text_preview)
    protected TextView mTextPreview;

    private Mode mMode;

    /**
     * Last point the thumb was snapped to; switchPoint compares each release position with it to
     * choose the direction.
     */
    int currentProgress;
    /**
     * Snap points in ascending order; nextTo and prevTo depend on that order.
     */
    private List<Integer> mDots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_font_size);
        injectViews();

        initToolbar(toolbar);

        if (getIntent() != null && getIntent().hasExtra(EXTRA_MODE)) {
            mMode = (Mode) getIntent().getExtras().getSerializable(EXTRA_MODE);
        }

        // A missing mode leaves the seek bar without its listener, its initial position or the
        // preview size.
        if (mMode != null) {
            switch (mMode) {
                case NEWS:
                    initModeNews();
                    break;
                case COMMENTS:
                    initModeComments();
                    break;
            }
        }

        // This comes after initSeekBar, which works because mDots is read only by switchPoint,
        // reached from the touch listener once onCreate has returned.
        mDots = new ArrayList<>(Arrays.asList(0, 35, 70, 100));

        UIController.colorizeToolbarActions(toolbar, R.color.black);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initModeNews() {
        setTitle(getString(R.string.font_size_news));
        initSeekBar();
    }

    private void initModeComments() {
        setTitle(getString(R.string.font_size_comments));
        initSeekBar();
    }

    private void initSeekBar() {
        // Only the two inner points get dots; these values, mDots, the progress constants below
        // and the cases in modifyFontForDot must all stay in step.
        mSeekBar.setDots(new int[] {35, 70});

        if (isTablet()) {
            mSeekBar.setDotsRadius((int) RTDevice.px2dp(this, 4));
        }
        // SRC_IN keeps the drawable's shape and replaces its color with the green.
        mSeekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(ChangeFontSizeActivity.this,
                                                                         R.color.material_green_main_dark), PorterDuff.Mode.SRC_IN);

        int currentFontSize;

        if (mMode == Mode.NEWS) {
            currentFontSize = getSettings().getNewsFontSize();

            // Matching is by exact pixel size, so it depends on setNewsFont having stored
            // getDimensionPixelSize of the same dimension; a size that matches none of the four
            // leaves the thumb where it was.
            if (currentFontSize == getResources().getDimensionPixelSize(R.dimen.news_font_small)) {
                mSeekBar.setProgress(0); // Small
            } else if (currentFontSize == getResources().getDimensionPixelSize(R.dimen.news_font_default)) {
                mSeekBar.setProgress(35); // Default
            } else if (currentFontSize == getResources().getDimensionPixelSize(R.dimen.news_font_big)) {
                mSeekBar.setProgress(70); // Big
            } else if (currentFontSize == getResources().getDimensionPixelSize(R.dimen.news_font_max)) {
                mSeekBar.setProgress(100); // MAx
            }

            mFontInfo.setText(getSettings().getNewsFontName());
        } else {
            currentFontSize = getSettings().getCommentsFontSize();

            if (currentFontSize == getResources().getDimensionPixelSize(R.dimen.comment_font_small)) {
                mSeekBar.setProgress(0); // Small
            } else if (currentFontSize == getResources().getDimensionPixelSize(R.dimen.comment_font_default)) {
                mSeekBar.setProgress(35); // Default
            } else if (currentFontSize == getResources().getDimensionPixelSize(R.dimen.comment_font_big)) {
                mSeekBar.setProgress(70); // Big
            } else if (currentFontSize == getResources().getDimensionPixelSize(R.dimen.comment_font_max)) {
                mSeekBar.setProgress(100); // MAx
            }

            mFontInfo.setText(getSettings().getCommentsFontName());
        }

        // Read back from the bar rather than set directly, so an unmatched size still gives a
        // consistent starting point.
        currentProgress = mSeekBar.getProgress();

        mTextPreview.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentFontSize);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
                // Snapping happens only when the drag ends; progress changes during the drag are
                // ignored.
                switchPoint(seek.getProgress());
            }
        });
    }

    private void switchPoint(int newProgress) {
        // Releasing on the starting point changes nothing and writes no settings.
        if (newProgress == currentProgress) {
            return;
        }
        int toProgress;

        // Any move upward goes to the first point at or above the release, and any move downward
        // to the last point at or below it. For example, from 35 a release at 36 jumps to 70, and
        // from 70 a release at 50 goes back to 35.
        if (newProgress > currentProgress) {
            toProgress = nextTo(newProgress);
        } else {
            toProgress = prevTo(newProgress);
        }

        // -1 arises only when the release lies beyond the outer points 0 or 100; then the thumb
        // stays where it was released and currentProgress is unchanged.
        if (toProgress != -1) {
            mSeekBar.setProgress(toProgress);
            currentProgress = toProgress;
            modifyFontForDot(currentProgress);
        }
    }

    private int nextTo(int newProgress) {
        for (int i = 0; i < mDots.size(); i++) {
            if (mDots.get(i) >= newProgress) {
                return mDots.get(i);
            }
        }
        return -1;
    }

    private int prevTo(int newProgress) {
        for (int i = mDots.size() - 1; i >= 0; i--) {
            if (mDots.get(i) <= newProgress) {
                return mDots.get(i);
            }
        }
        return -1;
    }

    private void modifyFontForDot(int newProgress) {
        // Progress values other than the four points fall through without changing anything.
        switch (newProgress) {
            case 0:
                if (mMode == Mode.NEWS) {
                    setNewsFont(R.string.font_size_small, R.dimen.news_font_small);
                } else {
                    setCommentsFont(R.string.font_size_small, R.dimen.comment_font_small);
                }
                break;
            case 35:
                if (mMode == Mode.NEWS) {
                    setNewsFont(R.string.font_size_default, R.dimen.news_font_default);
                } else {
                    setCommentsFont(R.string.font_size_default, R.dimen.comment_font_default);
                }
                break;
            case 70:
                if (mMode == Mode.NEWS) {
                    setNewsFont(R.string.font_size_big, R.dimen.news_font_big);
                } else {
                    setCommentsFont(R.string.font_size_big, R.dimen.comment_font_big);
                }
                break;
            case 100:
                if (mMode == Mode.NEWS) {
                    setNewsFont(R.string.font_size_max, R.dimen.news_font_max);
                } else {
                    setCommentsFont(R.string.font_size_max, R.dimen.comment_font_max);
                }
                break;
        }
    }

    /**
     * The visible label and the saved name come from the same string resource, and the saved size
     * is the exact pixel value that initSeekBar later compares against.
     */
    private void setNewsFont(int string, int dimen) {
        mFontInfo.setText(getString(string));
        getSettings().setNewsFontName(getString(string));
        mTextPreview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(dimen));
        getSettings().setNewsFontSize(getResources().getDimensionPixelSize(dimen));
    }

    private void setCommentsFont(int string, int dimen) {
        mFontInfo.setText(getString(string));
        getSettings().setCommentsFontName(getString(string));
        mTextPreview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(dimen));
        getSettings().setCommentsFontSize(getResources().getDimensionPixelSize(dimen));
    }
}
