/*
 * Binds BannerWidget's pager field to the view with id banners_viewpager and sets it back to null
 * on unbind, as ButterKnife's Unbinder contract requires. The one-argument constructor uses the
 * widget itself as the view root.
 */
package ua.com.britetro.mariupol.banners;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class BannerWidget_ViewBinding implements Unbinder {
	private BannerWidget target;

	@UiThread
	public BannerWidget_ViewBinding(BannerWidget target) {
		this(target, target);
	}

	@UiThread
	public BannerWidget_ViewBinding(BannerWidget target, View source) {
		this.target = target;

		// findRequiredViewAsType fails if the view is missing or is not a ViewPager, so the
		// inflated layout must contain one.
		target.mBannersViewPager = Utils.findRequiredViewAsType(source, R.id.banners_viewpager, "field 'mBannersViewPager'", ViewPager.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BannerWidget target = this.target;
		// A second unbind throws, because the first call sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mBannersViewPager = null;
	}
}
