/*
 * Shows a list of banners as image pages in a ViewFlipper, which flips every five seconds when
 * there is more than one banner. The page size is fixed at construction, either from the screen
 * width and device type or from a column count and a ratio. A white placeholder of that size
 * stands in while each image loads or when loading fails. Callers set the banners and an optional
 * click listener, then call show, which rebuilds all the pages.
 */
package ua.com.britetro.mariupol.banners;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.squareup.picasso.Picasso;

import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.model.Banner;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;

public class BannerOldSchoolView extends ViewFlipper {

	/**
	 * The flip interval, in milliseconds.
	 */
	public static final int ANIMATION_TIME = 5000;
	private List<Banner> banners;
	private OnItemClickListener mListener;

	private int width;
	private int height;
	private Drawable placeHolder;

	public BannerOldSchoolView(Context context) {
		super(context);
		init();
	}

	public BannerOldSchoolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BannerOldSchoolView(Context context, int coef, double widthToHeightRatio) {
		super(context);
		init(coef, widthToHeightRatio);
	}

	private void init() {
		// The context is cast to BaseActivity, so this constructor path needs to run inside one.
		// On a tablet each banner takes one news column: a 1200 px screen with 3 columns gives 400
		// x 360. On a phone the banner spans the screen: a 1080 px screen gives 1080 x 302.
		if (((BaseActivity) getContext()).isTablet()) {
			width = ScreenParams.getScreenWidth(getContext()) / getResources().getInteger(R.integer.news_columns);
			height = (int)(width * 0.9);
		} else {
			width = ScreenParams.getScreenWidth(getContext());
			height = (int)(width * 0.28);

		}
		placeHolder = PlaceHolders.whiteRect(width, height);
	}
	private void init(int coeff, double widthToHeightRatio) {
		// For example, coeff 2 on a 1080 px screen with ratio 0.5 gives 540 x 270. A coeff of zero
		// throws an ArithmeticException from the integer division.
		width = ScreenParams.getScreenWidth(getContext()) / coeff;
		height = (int)(width * widthToHeightRatio);
		placeHolder = PlaceHolders.whiteRect(width, height);
	}

	public void setBanners(List<Banner> banners) {
		this.banners = banners;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * setBanners must be called first, otherwise fillBanners throws a NullPointerException.
	 */
	public void show() {
		fillBanners();
	}

	private void fillBanners() {
		if (banners == null) {
			throw new NullPointerException("The list of banners must be not null");
		} else {
			// Earlier pages are removed so that repeated show calls replace the banners instead of
			// adding to them.
			if (getChildCount() > 0) {
				removeAllViews();
			}

			for (int i = 0; i < banners.size(); i++) {
				ImageView newImage = new ImageView(getContext());
				// Picasso scales and center-crops each image to exactly the computed size, and
				// uses the placeholder both while loading and on error.
				Picasso.get()
						.load(banners.get(i).getBannerImageUrl())
						.placeholder(placeHolder)
						.error(placeHolder)
						.resize(width, height)
						.centerCrop()
						.into(newImage);
				// The listener is read while the pages are built, so setOnItemClickListener only
				// takes effect if it is called before show. Each page keeps its Banner as its tag,
				// and the click handler reads the tag to know which banner was tapped.
				if(mListener != null) {
					newImage.setTag(banners.get(i));
					newImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mListener.onItemClick((Banner) v.getTag());
						}
					});
				}
				addView(newImage);
			}
			// A single banner stays still, and an empty list leaves the flipper with no pages.
			if (banners.size() > 1) {
				startAnimation();
			}
		}
	}

	protected void startAnimation() {
		setInAnimation(getContext(), R.anim.slide_out);
		setOutAnimation(getContext(), R.anim.slide_in);
		setFlipInterval(ANIMATION_TIME);
		startFlipping();
	}

	public interface OnItemClickListener {
		void onItemClick(Banner item);
	}
}
