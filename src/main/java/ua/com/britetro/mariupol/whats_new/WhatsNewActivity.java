/*
 * Shows a what's-new announcement in one of three forms, chosen by its description type: a
 * scrolling list under the toolbar, a full-screen pager of colored pages with close and next
 * buttons and a dot indicator, or a web page opened through onOpenWebSite, after which the
 * activity finishes. The WhatsNew model arrives as a parcelable extra. Its description type and
 * the per-item content types arrive as separate serializable extras and are put back onto the
 * model before any view is set up. currentPage is shared by startPager and the page-change
 * listener, so rebuilding the pager after a configuration change returns to the last selected
 * page. While the user swipes, the pager background blends between the colors of neighboring
 * pages.
 */
package ua.com.britetro.mariupol.whats_new;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.relex.circleindicator.CircleIndicator;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.whats_new.model.WhatsNew;
import ua.com.britetro.mariupol.whats_new.model.WhatsNewType;
import ua.com.britetro.mariupol.whats_new.model.descriptions.ContentType;
import ua.com.britetro.mariupol.whats_new.model.descriptions.DescriptionType;

public class WhatsNewActivity extends CISBaseActivity {

	@BindView(R.id.container) LinearLayout mContainer;
	@BindView(R.id.list) RecyclerView recyclerView;
	@BindView(R.id.app_bar) AppBarLayout appbar;
	@BindView(R.id.toolbar) Toolbar toolbar;
	@BindView(R.id.viewPager) ViewPager viewPager;
	@BindView(R.id.pager_container) LinearLayout pagerContainer;
	@BindView(R.id.pager_btn1) TextView pagerBtn1;
	@BindView(R.id.pager_btn2) TextView pagerBtn2;
	@BindView(R.id.indicator) CircleIndicator circleIndicator;

	/**
	 * onPageSelected swaps these shared listeners onto the second button. startPager builds its
	 * own instances, which behave the same.
	 */
	private final View.OnClickListener onClickClose = new OnClickClose();
	private final View.OnClickListener onClickNext = new OnClickNext();

	/**
	 * Localized button labels, filled only by startPager. In list mode they stay null.
	 */
	private String close;
	private String done;
	private String next;

	WhatsNew wn;
	/**
	 * Index of the last selected pager page. It starts at 0 and only onPageSelected changes it.
	 */
	private int currentPage;

	MyFragmentPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_whats_new);
		ButterKnife.bind(this);
		initToolbar(toolbar);

		UIController.colorizeToolbarActions(toolbar, R.color.black);

		Intent intent = getIntent();
		if(intent == null){
			finish();
		}

		wn = intent.getParcelableExtra("whats_new");
		// The description type travels outside the parcel and must be restored first, because the
		// branch below and the final switch both read it.
		wn.setDescriptionType((DescriptionType) intent.getSerializableExtra(DescriptionType.class.getSimpleName()));
		if(wn.getDescriptionType() == DescriptionType.LIST){
			// Content types are matched to list items by index, so the array needs at least as
			// many entries as the descriptions list.
			ContentType[] contents = (ContentType[]) intent.getSerializableExtra(ContentType.class.getSimpleName());
			for(int i = 0; i < wn.getDescriptionsList().length; i++){
				wn.getDescriptionsList()[i].setContentType(contents[i]);
			}
		}

		// Short announcements use their own title, and all others show the generic what's-new
		// string.
		getSupportActionBar().setTitle(wn.getType()==WhatsNewType.SHORT?wn.getTitle():getString(R.string.whats_new));

		// увеличиваем размер текста для таблеток
		if(getResources().getBoolean(R.bool.isTablet)) {
			// Six sp are converted to pixels and added to each label's current pixel size, so the
			// new size is set in pixels. For example, at a scaled density of 2 the extra is 12px,
			// and a 28px label becomes 40px.
			float extra = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, getResources().getDisplayMetrics());
			pagerBtn1.setTextSize(TypedValue.COMPLEX_UNIT_PX, pagerBtn1.getTextSize() + extra);
			pagerBtn2.setTextSize(TypedValue.COMPLEX_UNIT_PX, pagerBtn2.getTextSize() + extra);
		}

		switch (wn.getDescriptionType()){
			case LIST:
				startList(wn);

				sendGAScreen("Android/Whats_new_screen");
				break;
			case PAGER:
				startPager(wn);

				sendGAScreen("Android/Whats_new_screen");
				break;
			case WEB:
				// The web form sends no screen event, because the activity finishes at once.
				startChromeTab(wn);
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the current form after rotation. For WEB, this opens the site again and
		// finishes.
		switch (wn.getDescriptionType()){
			case LIST:
				startList(wn);
				break;
			case PAGER:
				startPager(wn);
				break;
			case WEB:
				startChromeTab(wn);
				break;
		}
	}

	private void startChromeTab(WhatsNew wn) {
		//Достаем ссылку на сайт из json и отправляем ее в chrome tab
		onOpenWebSite(wn.getDescriptionWeb().getUrl());
		finish();
	}

	private void startPager(WhatsNew wn) {
		// скрываем заголовок и статус бар
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Label resources are looked up by a name built from the language string, such as "next_"
		// followed by it. getIdentifier returns 0 when no such name exists, and getString then
		// throws Resources.NotFoundException.
		next = getString(getResources().getIdentifier("next_"+getString(R.string.language), "string", getPackageName()));
		close = getString(getResources().getIdentifier("close_"+getString(R.string.language), "string", getPackageName()));
		done = getString(getResources().getIdentifier("done_"+getString(R.string.language), "string", getPackageName()));

		// Sets the starting background to the current page's color, so it matches before any
		// scroll callback arrives.
		mContainer.setBackgroundColor(wn.getDescriptionsPager()[currentPage].getColor());
		appbar.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);
		pagerContainer.setVisibility(View.VISIBLE);

		pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), wn);
		OnClickClose onClickClose = new OnClickClose();
		OnClickNext onClickNext = new OnClickNext();

		pagerBtn1.setText(close);
		pagerBtn1.setOnClickListener(onClickClose);
		// With a single page, the second button shows done and closes the activity straight away.
		if (currentPage == pagerAdapter.getCount() - 1) {
			pagerBtn2.setText(done);
			pagerBtn2.setOnClickListener(onClickClose);
		} else {
			pagerBtn2.setText(next);
			pagerBtn2.setOnClickListener(onClickNext);
		}

		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new MyPageChangeListener());

		circleIndicator.setViewPager(viewPager);

		// Jumps to the saved page. The page-change listener then keeps the second button in step.
		viewPager.setCurrentItem(currentPage);
	}

	private void startList(WhatsNew wn) {
		appbar.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.VISIBLE);
		pagerContainer.setVisibility(View.GONE);

		LinearLayoutManager llm = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(llm);
		WhatsNewListAdapter adapter = new WhatsNewListAdapter(wn.getDescriptionsList(), this);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==android.R.id.home){
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private class OnClickNext implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Keeps next from moving past the last page.
			if(viewPager.getCurrentItem() < pagerAdapter.getCount() - 1){
				viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
			}
		}

	}

	private class OnClickClose implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}

	}

	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// position is the left page and positionOffset is the fraction toward the next one.
			// The last page has no successor, so it is skipped. For example, position 1 with
			// offset 0.5 gives the color halfway between pages 1 and 2.
			if (position < (wn.getDescriptionsPager().length - 1)) {
				int newColor = (int) EVALUATOR.evaluate(positionOffset,
						wn.getDescriptionsPager()[position].getColor(),
						wn.getDescriptionsPager()[position + 1].getColor()
				);
				mContainer.setBackgroundColor(newColor);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {

			currentPage = position;

			// On the last page the second button becomes done, which finishes the activity.
			if (position == pagerAdapter.getCount() - 1) {
				pagerBtn2.setText(done);
				pagerBtn2.setOnClickListener(onClickClose);
			} else {
				pagerBtn2.setText(next);
				pagerBtn2.setOnClickListener(onClickNext);
			}
		}

	}

	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		WhatsNew wn;

		public MyFragmentPagerAdapter(FragmentManager fm, WhatsNew wn) {
			super(fm);
			this.wn = wn;
		}

		@Override
		public Fragment getItem(int position) {
			// Each page fragment receives the whole model plus its own index, and picks its entry
			// from the pager descriptions.
			return WhatsNewPagerFragment.newInstance(position, wn);
		}

		@Override
		public int getCount() {
			// The page count equals the number of pager descriptions, and getCount, getItem and
			// onPageScrolled all index that array.
			return wn.getDescriptionsPager().length;
		}
	}
}
