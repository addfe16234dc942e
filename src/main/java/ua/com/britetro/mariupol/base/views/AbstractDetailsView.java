/*
 * Base for detail views that take their layout id from an InjectContent annotation, bind fields
 * with ButterKnife and register on the event bus. inflate must run first, because it sets the
 * context the resource helpers use. onAttach supplies the fragment manager. onDestroyView clears
 * the context, unbinds views and unregisters, so the resource helpers belong between inflate and
 * onDestroyView.
 */
package ua.com.britetro.mariupol.base.views;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.utils.BusProvider;

public abstract class AbstractDetailsView<T> implements IDetailsView<T> {
	private Unbinder mUnbinder;
	private View     mLayout;
	private BaseActivity mContext;
	private FragmentManager mFragmentManager;

	@Override
	public View inflate(BaseActivity activity) {
		mContext = activity;
		// A null parent means layout params from the root XML element are not applied against any
		// container.
		mLayout = LayoutInflater.from(mContext).inflate(injectLayout(this), null);
		mUnbinder = ButterKnife.bind(this, mLayout);
		// Paired with the unregister in onDestroyView; if that call is skipped, this view stays
		// registered on the bus.
		BusProvider.getInstance().register(this);
		return mLayout;
	}

	@Override
	public void onAttach(Activity activity, FragmentManager fragmentManager) {
		mFragmentManager = fragmentManager;
	}

	@Override
	public void onDestroyView() {
		mContext = null;
		if (mUnbinder != null) {
			mUnbinder.unbind();
		}
		BusProvider.getInstance().unregister(this);
	}

	/**
	 * get current layout id
	 *
	 * @return layoutId
	 */
	private int injectLayout(Object object) {
		// Walks up the superclass chain, so an annotation on any ancestor counts, and the match
		// closest to the concrete class wins.
		for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			if (clazz.getAnnotation(InjectContent.class) != null) {
				return clazz.getAnnotation(InjectContent.class).value();
			}
		}
		throw new IllegalStateException("You should use InjectContent annotation, or override #View inflate(BaseActivity activity)# method and implement inflating by your self");
	}

	protected BaseActivity getContext() {
		return mContext;
	}

	protected Resources getResources() {
		return mContext.getResources();
	}

	protected String getString(int resourceId) {
		return mContext.getString(resourceId);
	}

	protected Drawable getDrawable(int resourceId) {
		return getResources().getDrawable(resourceId);
	}

	protected int getColor(int resourceId) {
		return getResources().getColor(resourceId);
	}

	public FragmentManager getFragmentManager () {
		return mFragmentManager;
	}

	public View getView () {
		return mLayout;
	}
}
