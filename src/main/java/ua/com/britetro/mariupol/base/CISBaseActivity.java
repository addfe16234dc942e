/*
 * Adds shared actions to the app's base activity: showing and hiding an overlay search fragment,
 * dialling numbers, sharing text or text with an image, composing email, opening pages in a Custom
 * Tab, playing YouTube videos, turning API error codes into messages, sending analytics hits, and
 * registering or unregistering GCM in the background. Search state lives in mSearchFragment, which
 * showSearchFragment sets and hideSearch clears. Dial and email intents catch
 * ActivityNotFoundException, and the YouTube path checks for a handler first, so a missing app
 * shows an alert. An app bar listener switches the toolbar icon colour as the collapsing toolbar
 * shrinks.
 */
package ua.com.britetro.mariupol.base;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.youtube.player.YouTubeIntents;

import eu.livotov.labs.android.robotools.share.RTShareTool;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.permissions.PermissionListener;
import ua.com.britetro.mariupol.base.permissions.PermissionToken;
import ua.com.britetro.mariupol.base.permissions.Permissions;
import ua.com.britetro.mariupol.framework.base.CISException;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.utils.Logger;

public class CISBaseActivity extends BaseActivity {
    /**
     * Non-null from showSearchFragment until hideSearch removes it.
     */
    protected BaseSearchFragment mSearchFragment;
    /**
     * Built on first use by getCustomTabIntent and reused after that.
     */
    private CustomTabsIntent mWebIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void showSearchFragment(BaseSearchFragment searchFragment) {
        mSearchFragment = searchFragment;
        mFragHelper.addFragment(mSearchFragment, R.id.sub_container, R.anim.fade_in, R.anim.fade_out, true);
    }

    public boolean isSearchShown() {
        // A fragment reference that is no longer added counts as not shown.
        return mSearchFragment != null && mSearchFragment.isAdded();
    }

    public void hideSearch() {
        // If the search fragment is shown it is removed and forgotten; otherwise the last active
        // fragment is removed. In both cases the back stack is then cleared.
        if (isSearchShown()) {
            mFragHelper.remove(mSearchFragment, R.anim.fade_out);
            mSearchFragment = null;
        } else {
            mFragHelper.removeLastActiveFragment(R.anim.fade_out);
        }
        clearBackStack();
    }

    public void showPhonesDialog(final String[] phones) {
        // A null or empty array does nothing. Several numbers open a picker, a single number is
        // dialled directly, and blank entries are skipped.
        if (phones != null && phones.length > 0) {
            if (phones.length > 1) {
                showListDialog(getString(R.string.chose_number), phones, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (!TextUtils.isEmpty(phones[which])) {
                            // which is the index of the tapped entry. Only the phone-like part of
                            // that entry is dialled.
                            onCallNumber(validatePhone(phones[which]));
                        }
                    }
                });
            } else if (!TextUtils.isEmpty(phones[0])) {
                onCallNumber(validatePhone(phones[0]));
            }
        }
    }

    public void share(String message) {
        startActivity(Intent.createChooser(RTShareTool.buildShareTextIntent(message), getString(R.string.share)));
    }

    public void share(final String message, final Bitmap icon) {
        // If storage permission is missing, the request goes through Permissions. A grant calls
        // this method again, which then passes the check. A denial falls back to a text-only
        // share. When a rationale is due, the request continues without showing one.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Permissions.getInstance().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionListener() {
                @Override
                public void onPermissionGranted(String permission) {
                    share(message, icon);
                }

                @Override
                public void onPermissionDenied(String permission) {
                    share(message);
                }

                @Override
                public void onPermissionRationaleShouldBeShown(String permission, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            });
            return;
        }
        startActivity(Intent.createChooser(RTShareTool.buildShareImageAndTextIntent(this, icon, message), getString(R.string.share)));
    }

    private String validatePhone(String phone) {
        // Scans with Patterns.PHONE and keeps only the last match. For "call 555-1234 or 555-5678"
        // the result is "555-5678". Text with no match gives an empty string.
        SpannableString s = new SpannableString(phone);
        Matcher n = Patterns.PHONE.matcher(phone);
        String phoneNumber = "";
        while (n.find()) {
            phoneNumber = s.subSequence(n.start(), n.end()).toString();
        }
        return phoneNumber;
    }

    public void onCallNumber(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        intent.setData(Uri.parse("tel:" + number));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showAlert(getString(R.string.no_service_activity));
        }
    }

    public void onWriteEmail(String email) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        // The message/rfc822 type marks this as an email so mail apps can handle it.
        emailIntent.setType("message/rfc822");
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            showAlert(getString(R.string.no_service_activity));
        }
    }

    public void onOpenWebSite(String urlString) {
        if (!urlString.startsWith("http") && !urlString.startsWith("https")) {
            getCustomTabIntent().launchUrl(this, Uri.parse(String.format("http://%s", urlString)));
        } else {
            getCustomTabIntent().launchUrl(this, Uri.parse(urlString));
        }
    }

    private CustomTabsIntent getCustomTabIntent() {
        // Built once, with a white toolbar, and then cached in mWebIntent.
        if (mWebIntent == null) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(getResources().getColor(R.color.white));
            mWebIntent = builder.build();

        }
        return mWebIntent;
    }

    public void onSendYouTubeIntent(String youtubeId) {
        // Plays the video only when the YouTube app can resolve the intent; otherwise an alert is
        // shown.
        if (YouTubeIntents.canResolvePlayVideoIntent(this)) {
            Intent intent = YouTubeIntents.createPlayVideoIntent(this, youtubeId);
            startActivity(intent);
        } else {
            showAlert(getString(R.string.youtube_intent_error));
        }
    }

    @Override
    public String getErrorMessage(int status) {
        // Codes not listed below return the literal text "default".
        String message = "default";
        switch (status) {
            case BaseApiResponse.ErrorCodes.CONNECTION_ERROR:
                message = getString(R.string.connection_error);
                break;
            case BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR:
                message = getString(R.string.empty_error);
                break;
            case BaseApiResponse.ErrorCodes.SERVER_NOT_RESPONSE:
                message = getString(R.string.server_error);
                break;
            case BaseApiResponse.ErrorCodes.INTERNAL_ERROR:
                message = getString(R.string.internal_error);
                break;
            default:
                break;
        }
        return message;
    }

    public String getErrorMessage(Throwable e) {
        // A CISException writes its own log output first. The result is always e.toString().
        if (e instanceof CISException) {
            Logger.d(((CISException) e).log());
        }
        return e.toString();
    }

    protected Date getTodayDateTime() {
        // Both this and getTodayDate return the current moment including the time of day; neither
        // cuts it to midnight.
        return Calendar.getInstance().getTime();
    }

    protected Date getTodayDate() {
        return new Date();
    }

    public void sendGAScreen(String GAScreenName) {
        App.getTracker().setScreenName(GAScreenName);
        // Custom dimension 1 of each screen hit records "Tablet" or "Phone".
        App.getTracker().send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, isTablet() ? "Tablet" : "Phone")
                .build());
    }

    public void sendGAEvent(String action, String category) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        // A null category or action is left out of the hit instead of being set.
        if (category != null) {
            eventBuilder.setCategory(category);
        }
        if (action != null) {
            eventBuilder.setAction(action);
        }
        App.getTracker().send(eventBuilder.build());
    }

    public void sendGAEvent(String action, String category, String label) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        if (category != null) {
            eventBuilder.setCategory(category);
        }
        if (action != null) {
            eventBuilder.setAction(action);
        }
        // Same as the two-argument version, with an optional label added.
        if (label != null) {
            eventBuilder.setLabel(label);
        }
        App.getTracker().send(eventBuilder.build());
    }

    protected void registerGCM() {
        // Registers only when the important-notifications setting is on. It runs through
        // executeAsync off the main thread, and any Throwable is logged and swallowed.
        if (getApp().getSettings().isGetImportantNotify()) {
            executeAsync(new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    try {
                        getApp().getCisGcmController().register();
                    } catch (Throwable throwable) {
                        Logger.d("An error has occurred while register GCM error:" + throwable);
                    }
                    return null;
                }
            });
        }
    }

    protected void unregisterGCM() {
        // Runs whatever the setting is; failures are logged only.
        executeAsync(new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                try {
                    getApp().getCisGcmController().unregister();
                } catch (Throwable throwable) {
                    Logger.d("An error has occurred while unregister GCM error:" + throwable);
                }
                return null;
            }
        });
    }

    protected void onOpenPrivacyPolicy() {
        // The privacy_policy string takes the country string as its format argument.
        onOpenWebSite(getString(R.string.privacy_policy, getString(R.string.country)));
    }


    @SuppressWarnings("ResourceType")
    protected void initCollapsingToolbarIconColorChange(final CollapsingToolbarLayout collapsingToolbar,
                                                        AppBarLayout appbar, final Toolbar toolbar) {
        // The toolbar becomes the action bar. The title is white when expanded and black when
        // collapsed, and the icon listener below follows the same split.
        setSupportActionBar(toolbar);
        collapsingToolbar.setExpandedTitleColor(Color.WHITE);
        collapsingToolbar.setCollapsedTitleTextColor(Color.BLACK);

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset i is 0 when the bar is fully expanded and grows more negative as it
                // collapses. With a height of 600 and a minimum of 112, the limit is 224, so icons
                // turn black once i is below -376.
                if (collapsingToolbar.getHeight() + i < ViewCompat.getMinimumHeight(collapsingToolbar) * 2) {
                    UIController.colorizeToolbarActions(toolbar, R.color.black);
                } else {
                    UIController.colorizeToolbarActions(toolbar, R.color.white);
                }
            }
        });
    }
}
