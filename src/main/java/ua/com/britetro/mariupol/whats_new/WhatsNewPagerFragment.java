/*
 * Renders one pager page, showing the title, text and icon of the page's entry in the model's
 * pager descriptions. It uses a phone or tablet layout according to the isTablet resource.
 * newInstance stores the page index and model in the arguments, so both survive when the framework
 * re-creates the fragment. onCreate reads them back before onCreateView uses them. The icon is a
 * drawable named by the description, loaded with Picasso, with a 250 by 250 rectangle in the page
 * color as placeholder and error image.
 */
package ua.com.britetro.mariupol.whats_new;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.whats_new.model.WhatsNew;

public class WhatsNewPagerFragment extends BaseFragment {

	static final String ARGUMENT_PAGE_NUMBER = "arg_page_number";
	static final String ARGUMENT_WHATS_NEW = "arg_page_wn";

	private int page;
	private WhatsNew mWhatsNew;

	public static WhatsNewPagerFragment newInstance(int page, WhatsNew wn) {
		WhatsNewPagerFragment pageFragment = new WhatsNewPagerFragment();
		Bundle arguments = new Bundle();
		arguments.putInt(ARGUMENT_PAGE_NUMBER, page);
		arguments.putParcelable(ARGUMENT_WHATS_NEW, wn);
		pageFragment.setArguments(arguments);
		return pageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = getArguments().getInt(ARGUMENT_PAGE_NUMBER);
		mWhatsNew = getArguments().getParcelable(ARGUMENT_WHATS_NEW);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view;

		if (!getContext().getResources().getBoolean(R.bool.isTablet)) {
			// Inflated with no parent, because the pager attaches the returned view itself.
			view = inflater.inflate(R.layout.item_whatsnew_pager_fragment, null);
		} else {
			view = inflater.inflate(R.layout.item_whatsnew_pager_fragment_tablet, null);
		}

		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		TextView tvText = (TextView) view.findViewById(R.id.tvText);
		ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);

		tvTitle.setText(mWhatsNew.getDescriptionsPager()[page].getTitle());
		tvText.setText(mWhatsNew.getDescriptionsPager()[page].getText());

		// The icon string is resolved as a drawable name in this package. getIdentifier returns 0
		// when no drawable has that name.
		int iconRes = getContext().getResources().getIdentifier(mWhatsNew.getDescriptionsPager()[page].getIcon(),
				"drawable",
				getContext().getPackageName());
		Drawable placeHolder = PlaceHolders.rect(250, 250, mWhatsNew.getDescriptionsPager()[page].getColor());
		Picasso.get().load(iconRes).placeholder(placeHolder).error(placeHolder).into(ivIcon);

		return view;
	}

}
