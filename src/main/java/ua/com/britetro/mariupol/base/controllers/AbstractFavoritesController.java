/*
 * Base for favorites controllers of any item type, keeping the activity passed at construction for
 * subclasses to read.
 */
package ua.com.britetro.mariupol.base.controllers;

import ua.com.britetro.mariupol.base.BaseActivity;

public abstract class AbstractFavoritesController<T> implements IFavoritesController<T> {

	private BaseActivity mActivity;

	public AbstractFavoritesController(BaseActivity activity) {
		this.mActivity = activity;
	}

	public BaseActivity getActivity() {
		return mActivity;
	}
}
