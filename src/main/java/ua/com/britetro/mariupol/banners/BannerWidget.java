/*
 * Shows a horizontal strip of banners on a ViewPager. Once show is called it moves forward one
 * page every five seconds, pauses while the user drags, and resumes after the finger lifts.
 * Banners, config and click handling are passed to a BannersPagerAdapter, and page changes are
 * reported to the display listener only while the widget is on screen. During a drag it either
 * forwards the scroll state to its own listener or disables a SwipeRefreshLayout ancestor, so the
 * drag does not start a refresh. The height mode chooses the layout and whether the config height
 * is applied.
 */
package ua.com.britetro.mariupol.banners;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import java.lang.reflect.Field;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.common.IListItemWithBanners;
import ua.com.britetro.mariupol.banners.model.Banner;
import ua.com.britetro.mariupol.banners.model.BannersConfig;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.framework.widgets.swiperefreshlayout.SwipeRefreshLayout;

public class BannerWidget extends LinearLayout implements ViewPager.OnPageChangeListener {
	public static final int ANIMATION_TIME = 5000;
	@BindView(R.id.banners_viewpager)
	ViewPager mBannersViewPager;
	private SwipeRefreshLayout mParentSwipeRefreshLayout;

	private BannersPagerAdapter mAdapter;
	/**
	 * This Handler is tied to the thread that creates the view. The auto-advance runnable is
	 * posted to it and removed from it.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Set while a drag is in progress. While it is true, the runnable neither moves the page nor
	 * schedules itself again.
	 */
	private boolean mStopAutoSliding;
	private OnBannerDisplayListener mListener;
	private OnScrollStateChangeListener mScrollListener;
	private boolean isAutoScrollingEnabled;
	private Rect screenRectangle;
	/**
	 * Null unless the HeightMode constructor is used. When it is null, the default layout is used
	 * and the config height is not applied.
	 */
	private HeightMode mHeightMode;

	public BannerWidget(Context context) {
		super(context);
		init();
	}

	public BannerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BannerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public BannerWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * The only constructor that sets the height mode. It assigns the mode before calling init,
	 * because init chooses the layout from it.
	 */
	public BannerWidget(Context context, HeightMode heightMode) {
		super(context);
		mHeightMode = heightMode;
		init();
	}

	/**
	 * @param config banners configuration; its height is applied to the pager in EXACTLY mode
	 */
	public void setConfig(BannersConfig config) {
		if (mAdapter != null) {
			mAdapter.setConfig(config);
		}
		// In EXACTLY mode the pager's existing layout params receive the config height in pixels;
		// a config height of 300 makes the pager 300 px tall.
		if(mHeightMode == HeightMode.EXACTLY) {
			mBannersViewPager.getLayoutParams().height = config.getHeight();
		}
	}

	public void setBannersPageChangeListener(OnBannerDisplayListener listener) {
		this.mListener = listener;
	}

	private void init() {
		// WRAP_CONTENT selects its own layout resource, while EXACTLY and null both use
		// layout_banner_widget.
		int layoutId = mHeightMode == HeightMode.WRAP_CONTENT ? R.layout.layout_banner_widget_wrap_content_pager :
				R.layout.layout_banner_widget;
		LayoutInflater.from(getContext()).inflate(layoutId, this, true);
		// Binds mBannersViewPager, which every following line of init uses.
		ButterKnife.bind(this, this);
		mAdapter = new BannersPagerAdapter(getContext());
		mBannersViewPager.setAdapter(mAdapter);
		mBannersViewPager.setPageMargin((int)RTDevice.px2dp(getContext(),2));

		// Keeps one page on each side of the current page alive.
		mBannersViewPager.setOffscreenPageLimit(1);
		// Clearing first makes this widget the pager's only page-change listener at this point.
		mBannersViewPager.clearOnPageChangeListeners();

		mBannersViewPager.addOnPageChangeListener(this);
		// Uses reflection to replace the pager's private scroller with a ViewPagerScroller. If
		// that fails, the default scroller stays in place.
		changePagerScroller();
		// Measured once, at creation, so the visibility check uses the screen size from that
		// moment.
		screenRectangle = getScreenRectangle();
	}

	private void changePagerScroller() {
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			if(mScroller != null) {
				mScroller.setAccessible(true);
				ViewPagerScroller scroller = new ViewPagerScroller(getContext());
				mScroller.set(mBannersViewPager, scroller);
			}
		} catch (Exception e) {
		}
	}

	public void setOnItemClickListener(@Nullable OnItemClickListener itemClickListener) {
		if (mAdapter != null) {
			mAdapter.setOnItemClickListener(itemClickListener);
		}
	}

	public void setOnScrollStateChangeListener(OnScrollStateChangeListener listener) {
		this.mScrollListener = listener;
	}

	public void setBanners(List<? extends IListItemWithBanners> banners) {
		if (mAdapter != null) {
			mAdapter.setBanners(banners);
		}
	}

	/**
	 * Asks for a layout on the next frame, turns on auto-scrolling and the touch handler, and
	 * restarts the timer. Removing any pending callback first stops repeated show calls from
	 * running several timers at once.
	 */
	public void show() {
		mBannersViewPager.post(new Runnable() {
			@Override
			public void run() {
				mBannersViewPager.requestLayout();
			}
		});
		isAutoScrollingEnabled = true;
		mBannersViewPager.setOnTouchListener(mPagerTouchListener);
		mHandler.removeCallbacks(mAnimateAutoRunnable);
		mHandler.postDelayed(mAnimateAutoRunnable, ANIMATION_TIME);
	}

	private View.OnTouchListener mPagerTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Stops ancestor views, such as a scrolling list, from intercepting the swipe.
			view.getParent().requestDisallowInterceptTouchEvent(true);
			switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// The first move of a drag cancels the pending advance. Later moves return
					// early because the flag is already set.
					if (mHandler != null) {
						if (mStopAutoSliding) return false;
						mStopAutoSliding = true;
						mHandler.removeCallbacks(mAnimateAutoRunnable);
					}
					break;
				case MotionEvent.ACTION_UP:
					// On release the timer restarts five seconds later, unless the adapter has no
					// pages. Returning false still lets the pager handle the touch itself.
					if (mAdapter == null || mAdapter.getCount() == 0) return false;
					mStopAutoSliding = false;
					mHandler.postDelayed(mAnimateAutoRunnable, ANIMATION_TIME);
					break;
			}
			return false;
		}
	};

	private Runnable mAnimateAutoRunnable = new Runnable() {
		@Override
		public void run() {
			if (!mStopAutoSliding) {
				// Moves to the next page with a smooth scroll, then schedules itself again five
				// seconds later.
				mBannersViewPager.setCurrentItem(mBannersViewPager.getCurrentItem() + 1, true);
				mHandler.removeCallbacks(mAnimateAutoRunnable);
				mHandler.postDelayed(mAnimateAutoRunnable, ANIMATION_TIME);
			}
		}
	};

	/**
	 * Only cancels the pending advance. isAutoScrollingEnabled stays true, and a later drag
	 * release starts the timer again.
	 */
	public void stop() {
		mHandler.removeCallbacks(mAnimateAutoRunnable);
	}

	public boolean isAutoScrollingEnabled() {
		return isAutoScrollingEnabled;
	}


	@Override
	public void onPageSelected(int position) {
		// A page change is not reported while the widget is hidden or scrolled off screen.
		if (mAdapter != null && mListener != null && isVisibleOnScreen()) {
				mListener.onBannerShow(mAdapter.getItem(position));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if(mScrollListener != null) {
			mScrollListener.onScrollStateChange(state);
		} else {
			// Without a scroll listener, a SwipeRefreshLayout ancestor is looked up once and
			// cached. It is then enabled only while the pager is idle, so a horizontal drag cannot
			// trigger a refresh.
			if (mParentSwipeRefreshLayout == null && getParent() instanceof ViewGroup) {
				findSwipeRefreshLayout((ViewGroup) getParent());
			}
			if (mParentSwipeRefreshLayout != null) {
				mParentSwipeRefreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
			}
		}
	}

	/**
	 * Walks up the parent chain. It tests the parent of group rather than group itself, and stops
	 * at the first SwipeRefreshLayout or at a parent that is not a ViewGroup. Because it is first
	 * called with this widget's parent, the widget's direct parent is never matched.
	 */
	private void findSwipeRefreshLayout(ViewGroup group) {
		if (group != null) {
			if (group.getParent() instanceof SwipeRefreshLayout) {
				mParentSwipeRefreshLayout = (SwipeRefreshLayout) group.getParent();
			} else {
				findSwipeRefreshLayout(group.getParent() instanceof ViewGroup ? (ViewGroup) group.getParent() : null);
			}
		}
	}

	/**
	 * A view that is invisible or gone counts as not visible, and a missing screen rectangle
	 * counts as visible. Otherwise the result is whether the widget's on-screen rectangle overlaps
	 * the screen. For example, a rect of (0,2000,1080,2300) on a 1080x1920 screen does not
	 * overlap, so the result is false.
	 */
	public boolean isVisibleOnScreen() {
		if(getVisibility() == View.INVISIBLE || getVisibility() == View.GONE) return false;
		if(screenRectangle == null) return true;
		Rect rect = new Rect();
		getGlobalVisibleRect(rect);
		return Rect.intersects(screenRectangle, rect);
	}

	private Rect getScreenRectangle() {
		try {
			Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			// From API 17, real metrics include the system bars; older versions use the usable
			// display size. Any failure returns null, which isVisibleOnScreen treats as visible.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				display.getRealMetrics(displayMetrics);
			} else {
				display.getMetrics(displayMetrics);
			}
			return new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
		} catch (Exception e) {
			return null;
		}
	}

	public interface OnBannerDisplayListener {
		void onBannerShow(IListItemWithBanners item);
	}

	public interface OnItemClickListener {
		void onNativeBannerClick(Banner banner);

		void onTeaserBannerClick(BoardModel boardModel);
	}

	public interface OnScrollStateChangeListener {
		void onScrollStateChange(int mode);
	}

	/**
	 * EXACTLY applies the BannersConfig height to the pager, while WRAP_CONTENT inflates the
	 * wrap-content pager layout.
	 */
	public enum HeightMode {
		EXACTLY, WRAP_CONTENT
	}
}
