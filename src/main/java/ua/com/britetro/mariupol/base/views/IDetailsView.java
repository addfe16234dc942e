package ua.com.britetro.mariupol.base.views;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import ua.com.britetro.mariupol.base.BaseActivity;

public interface IDetailsView<T> {
	/**
	 * Inflates the view.
	 * @param context The activity used for inflating.
	 */
	View inflate(BaseActivity context);

	/**
	 * Builds view using data model.
	 * @param session The data model object.
	 */
	void build(T session);

	/**
	 * Counterpart to inflate(); implementations release here what inflate() set up.
	 */
	void onDestroyView();

	void onAttach(Activity activity, FragmentManager fragmentManager);

}
