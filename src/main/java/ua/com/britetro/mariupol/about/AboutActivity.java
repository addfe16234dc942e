/*
 * Shows an about screen with the app name, version and release date, plus one tappable row per
 * local contact value. onCreate sets the layout, injects the contacts controller and binds the
 * views before it fills the rows and app data, because both steps need those fields. Each row, and
 * the three fixed email, phone and web sections, sends its clicks to onSectionClick. That method
 * picks email, call or browser by matching the shown value against Android's patterns.
 */
package ua.com.britetro.mariupol.about;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import javax.inject.Inject;
import javax.inject.Named;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.data.ContactsDataController;
import ua.com.britetro.mariupol.splash.models.Contacts;
import ua.com.britetro.mariupol.widget.TitleValueView;

public class AboutActivity extends CISBaseActivity {

	@BindView(R.id.appbar)
	protected AppBarLayout appBar;
	@BindView(R.id.toolbar)
	protected Toolbar toolbar;
	@BindView(R.id.collapsing_toolbar)
	protected CollapsingToolbarLayout collapsingToolbarLayout;
	@BindView(R.id.app_name)
	protected TextView appName;
	@BindView(R.id.app_version)
	protected TextView appVersion;
	@BindView(R.id.app_release_date)
	protected TextView appDate;
	@BindView(R.id.local_contacts_container)
	protected LinearLayout localContactsContainer;

	// =============================================================================================
	// DI
	// =============================================================================================
	@Inject
	@Named("ContactsDataController")
	ContactsDataController mContactsDataController;

	// =============================================================================================
	// LifeCycles
	// =============================================================================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		Injector.inject(this);

		// Phones are locked to portrait, and tablets keep their default orientation.
		if (!isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		sendGAScreen("Android/about_screen");

		// Views must be bound here, before the fill methods below use localContactsContainer and
		// the text views.
		injectViews();
		initToolbar(toolbar);
		setTitle(getString(R.string.about));
		collapsingToolbarLayout.setTitle(getString(R.string.about));
		fillLocalContactsUI();
		fillAppData();
		initCollapsingToolbarIconColorChange(collapsingToolbarLayout, appBar, toolbar);
	}

	private void fillLocalContactsUI() {
		// The result is used without a null check, so the controller must return a Contacts
		// object.
		Contacts contacts = mContactsDataController.findLocalContacts();
		if (!TextUtils.isEmpty(contacts.getEmail())) {
			localContactsContainer.addView(addSection(getString(R.string.email),contacts.getEmail(), R.drawable.icon_mail_dark));
		}

		// Empty phone entries are skipped, so phones ["", "555"] add one phone row.
		if (!RTListUtil.isEmpty(contacts.getPhones())) {
			for (String number: contacts.getPhones()) {
				if (TextUtils.isEmpty(number)) {
					continue;
				}
				localContactsContainer.addView(addSection(getString(R.string.phone_title), number, R.drawable.ic_phone_dark));
			}
		}

		if (!TextUtils.isEmpty(contacts.getWebSite())) {
			localContactsContainer.addView(addSection(getString(R.string.site),contacts.getWebSite(), R.drawable.icon_web_site_dark));
		}
	}

	/**
	 * Builds a row but does not add it, and the caller adds it to the container. Clicks on the row
	 * go to onSectionClick.
	 */
	private TitleValueView addSection(String title, String value, int imageRes) {
		TitleValueView contactSection = new TitleValueView(this);
		contactSection.setBackground(getResources().getDrawable(R.drawable.white_selector));
		contactSection.setIconImage(imageRes);
		contactSection.setTitle(title);
		contactSection.setValue(value);
		contactSection.setShowDivider(true);
		contactSection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSectionClick((TitleValueView) v);
			}
		});

		return contactSection;
	}

	private void fillAppData() {
		appName.setText(String.format(getString(R.string.full_app_name), getString(R.string.app_name)));
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// Fills the version text from versionName and versionCode; for example "1.2" and 15
			// become the two format arguments, the code as the string "15".
			appVersion.setText(String.format(getString(R.string.version), pInfo.versionName, Integer.toString(pInfo.versionCode)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		appDate.setText(String.format(getString(R.string.release_date_s), getString(R.string.auto_release_date)));
	}

	// =============================================================================================
	// Options Menu CallBacks
	// =============================================================================================

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home button closes the screen instead of navigating up.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// =============================================================================================
	// UI Callbacks
	// =============================================================================================
	@OnClick(R.id.about_main_web_site)
	void onOpenWebSiteClick() {
		onOpenWebSite("http://appmaker.example/");
	}

	/**
	 * Besides these three views, rows built by addSection also call this method.
	 */
	@OnClick({R.id.global_email, R.id.global_phone, R.id.global_web})
	void onSectionClick(TitleValueView view) {
		String value = view.getValue();
		// Checks run in the order email, phone, web, so the first pattern that matches the whole
		// value wins, and a value that matches none is ignored.
		if (Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
			onWriteEmail(value);
		} else if (Patterns.PHONE.matcher(value).matches()) {
			onCallNumber(value);
		} else if (Patterns.WEB_URL.matcher(value).matches()) {
			onOpenWebSite(value);
		}
	}

	@OnClick(R.id.privacy_policy)
	void onPrivacyPolicy() {
		onOpenPrivacyPolicy();
	}
}
