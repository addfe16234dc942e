/*
 * Builds Google Mobile Ads views for the banner feature. Instance methods inflate layouts for
 * native content and app-install ads, fill in headline, body, call-to-action and logo or icon,
 * register those views with the ad view and then attach the ad. Static methods create AdView and
 * NativeExpressAdView instances of a given size and set the ad unit from AdMobBannersInfo when one
 * is present. They start loading, hide the view if loading fails, and post OnAdMobBannerClickEvent
 * on the app bus when the ad sends the user out of the app.
 */
package ua.com.britetro.mariupol.banners.admob;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.model.AdMobBannersInfo;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;

public class AdMobBannerHelper {

    private Context mContext;

    public AdMobBannerHelper(Context context) {
        mContext = context;
    }

    public NativeContentAdView getContentAdView(NativeContentAd contentAd) {
        // Inflated with no parent, so the root layout params are not applied until the caller adds
        // the view to a container.
        NativeContentAdView view = (NativeContentAdView) LayoutInflater.from(mContext).inflate(R.layout.ad_mob_content, null);
        BindViewContentAdView(view, contentAd);
        return view;
    }

    public NativeAppInstallAdView getInstallAdView(NativeAppInstallAd installAd) {
        NativeAppInstallAdView view = (NativeAppInstallAdView) LayoutInflater.from(mContext).inflate(R.layout.ad_mob_app_install, null);
        BindViewInstallAdView(view, installAd);
        return view;
    }

    private void BindViewContentAdView(NativeContentAdView adView, NativeContentAd contentAd) {
        // With a null view or ad, getContentAdView still returns the inflated layout, just without
        // any content.
        if (adView == null || contentAd == null) {
            return;
        }
        TextView headerView = (TextView) adView.findViewById(R.id.title);
        ImageView imageView = (ImageView) adView.findViewById(R.id.logo);
        final TextView action = (TextView) adView.findViewById(R.id.action);
        View interceptor = adView.findViewById(R.id.click_interceptor);
        // Clicks anywhere on the interceptor are forwarded to the action view, which is the one
        // registered as call-to-action, so the whole card acts as the ad's click target.
        interceptor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action.performClick();
            }
        });
        TextView descriptionView = (TextView) adView.findViewById(R.id.description);

        headerView.setText(contentAd.getHeadline());
        descriptionView.setText(contentAd.getBody());
        action.setText(contentAd.getCallToAction());
        // Without a logo the image slot is removed from the layout rather than left blank.
        if (contentAd.getLogo() != null) {
            imageView.setImageDrawable(contentAd.getLogo().getDrawable());
        } else {
            imageView.setVisibility(View.GONE);
        }

        // Asset views are registered before setNativeAd, so they are already in place when the ad
        // is attached to this view.
        adView.setCallToActionView(action);
        adView.setBodyView(descriptionView);
        adView.setHeadlineView(headerView);

        adView.setNativeAd(contentAd);
    }

    private void BindViewInstallAdView(NativeAppInstallAdView adView, NativeAppInstallAd installAd) {
        if (adView == null || installAd == null) {
            return;
        }
        TextView headerView = (TextView) adView.findViewById(R.id.title);
        ImageView imageView = (ImageView) adView.findViewById(R.id.logo);
        final TextView action = (TextView) adView.findViewById(R.id.action);
        RatingBar ratingBar = (RatingBar) adView.findViewById(R.id.rating_bar);
        TextView descriptionView = (TextView) adView.findViewById(R.id.description);
        View interceptor = adView.findViewById(R.id.click_interceptor);
        interceptor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action.performClick();
            }
        });
        headerView.setText(installAd.getHeadline());
        descriptionView.setText(installAd.getBody());
        action.setText(installAd.getCallToAction());
        // The star rating is optional; when it is missing the bar keeps its layout default.
        if (installAd.getStarRating() != null) {
            ratingBar.setRating(installAd.getStarRating().floatValue());
        }
        // Only the first layer of the bar's layered progress drawable gets the green tint.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        if (stars != null && stars.getDrawable(0) != null) {
            stars.getDrawable(0).setColorFilter(ContextCompat.getColor(adView.getContext(), R.color.material_green_main), PorterDuff.Mode.SRC_ATOP);
        }

        if (installAd.getIcon() != null) {
            imageView.setImageDrawable(installAd.getIcon().getDrawable());
        } else {
            imageView.setVisibility(View.GONE);
        }

        adView.setStarRatingView(ratingBar);
        adView.setCallToActionView(action);
        adView.setBodyView(descriptionView);
        adView.setHeadlineView(headerView);
        // Unlike the content ad, this ad also registers its icon view and the rating bar.
        adView.setIconView(imageView);

        adView.setNativeAd(installAd);
    }

    /**
     * Width is the screen width passed through RTDevice.dp2px minus 14, and height is 28% of that,
     * truncated: a width of 1000 gives a height of 280.
     */
    public static AdView getHeaderBanner(Context context, AdMobBannersInfo bannerInfo) {
        int width = (int) RTDevice.dp2px(context, ScreenParams.getScreenWidth(context))-14;
        int height =  (int) (width * 0.28);
        return createNewAdBannerView(context, bannerInfo, width, height);
    }

    /**
     * Same 0.28 height ratio, but the caller supplies the width, which is used unchanged.
     */
    public static AdView getHeaderBanner(Context context, AdMobBannersInfo bannerInfo, int screenWidth) {
        int width = screenWidth;
        int height =  (int) (width * 0.28);
        return createNewAdBannerView(context, bannerInfo, width, height);
    }

    /**
     * Returns at once while the ad loads asynchronously; if loading fails the view turns GONE, so
     * callers can add it to a layout without waiting.
     */
    public static NativeExpressAdView createNewNativeExpressView(Context context, AdMobBannersInfo bannerInfo, int width, int height) {
        final NativeExpressAdView adView = new NativeExpressAdView(context);
        // Not focusable, so the ad view does not take focus from the surrounding content.
        adView.setFocusable(false);
        AdSize adSize = new AdSize(width, height);
        // Without info or an express unit id, no ad unit is set before loading.
        if(bannerInfo != null && !TextUtils.isEmpty(bannerInfo.getAdsExpressUnitId())) {
            adView.setAdUnitId(bannerInfo.getAdsExpressUnitId());
        }
        adView.setAdSize(adSize);
        // The request registers two test devices, which receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("4C2A3CF13C445A1BB6B99718115C140A")
                .build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                // Clicks that leave the app are broadcast on the shared bus rather than through a
                // callback, so any subscriber can react.
                BusProvider.getInstance().post(new OnAdMobBannerClickEvent());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);
            }
        });
        adView.loadAd(adRequest);
        return adView;
    }

    /**
     * Same flow as createNewNativeExpressView, but builds a standard AdView with the regular ad
     * unit id and keeps default focusability.
     */
    public static AdView createNewAdBannerView(Context context, AdMobBannersInfo bannerInfo, int width, int height) {
        final AdView adView = new AdView(context);
        AdSize adSize = new AdSize(width, height);
        if(bannerInfo != null && !TextUtils.isEmpty(bannerInfo.getAdUnitId())) {
            adView.setAdUnitId(bannerInfo.getAdUnitId());
        }
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("4C2A3CF13C445A1BB6B99718115C140A")
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                BusProvider.getInstance().post(new OnAdMobBannerClickEvent());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);
            }
        });
        return adView;
    }
}
