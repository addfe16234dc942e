/*
 * Shows a news item that is already in hand, passed as the "model" argument, without any network
 * load. onCreateView inflates the content view through mView and binds the three toolbar views.
 * onViewCreated then sets up the collapsing toolbar and fills the content with build(mNews). The
 * fragment also subscribes to Otto events: share-dialog selections go to the superclass, and
 * clicks on AdMob, native and teaser banners are logged with sendGAEvent before opening a site,
 * dialling a number or starting the board details screen.
 */
package ua.com.britetro.mariupol.news.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Subscribe;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.admob.OnAdMobBannerClickEvent;
import ua.com.britetro.mariupol.banners.cisnative.OnNativeBannerClickEvent;
import ua.com.britetro.mariupol.banners.model.Banner;
import ua.com.britetro.mariupol.banners.teaser.OnTeaserBannerClickEvent;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.events.OnBottomDialogElementSelectedEvent;
import ua.com.britetro.mariupol.board.BoardDetailsActivity;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.news.models.News;

public class NewsViewDetailsFragment extends AbstractNewsDetailsFragment {

    @BindView(R.id.toolbar_content)
    Toolbar mToolbar;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mToolbarLayout;

    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;

    @Arg("model")
    @State("model")
    private News mNews;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = mView.inflate(mActivity);
        // Binds the @BindView fields from the inflated view; they stay null until this runs, and
        // onViewCreated depends on them.
        injectViews(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(mToolbar);

        mToolbarLayout.setTitle(getString(R.string.title_news));

        initCollapsingToolbarIconColorChange(mToolbarLayout, mAppBarLayout, mToolbar);

        // Builds the content from the argument model, after the toolbar is ready.
        build(mNews);
        if (getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Menu items are tinted each time the menu is prepared, which happens again after
        // supportInvalidateOptionsMenu in onViewCreated.
        UIController.colorizeToolbarActions(mToolbar, R.color.white);
    }

    @Override
    protected News getNewsModel() {
        return mNews;
    }


    //region OTTO

    @Override
    @Subscribe
    public void onShareDialogItemSelected(OnBottomDialogElementSelectedEvent event) {
        super.onShareDialogItemSelected(event);
    }

    @Subscribe
    public void onAdMobBannerClick(OnAdMobBannerClickEvent event) {
        // Counted only while the fragment is attached and resumed, so clicks posted while this
        // screen is in the background are ignored.
        if (isAdded() && isResumed())
            ((CISBaseActivity)getActivity()).sendGAEvent("Ad_Mob_banner_click", "Android/news_screen", null);
    }

    @Subscribe
    public void onNativeBannerClick(OnNativeBannerClickEvent event) {

        // Same attached-and-resumed guard as the AdMob handler.
        if (!isAdded() || !isResumed())
            return;

        // With no event or no banner there is nothing to log or open.
        if (event == null || event.getBanner() == null)
            return;

        Banner banner = event.getBanner();

        if (mActivity != null) {
            mActivity.sendGAEvent("Banner_click", "Android/news_screen", Long.toString(banner.getId()));
        }

        // When the banner offers a choice, its contacts are listed and the picked text is routed
        // by pattern: text matching Patterns.WEB_URL opens a site, text matching Patterns.PHONE
        // places a call, and anything else just closes the dialog.
        if (banner.shouldGiveAChoice()) {
            mActivity.showListDialog(getString(R.string.chose_action), banner.getAllContacts(), new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {

                    if (Patterns.WEB_URL.matcher(text).matches()) {
                        mActivity.onOpenWebSite(text.toString());

                    } else if (Patterns.PHONE.matcher(text).matches()) {
                        mActivity.onCallNumber(text.toString());
                    }
                    dialog.cancel();

                }
            });
        } else if (!TextUtils.isEmpty(banner.getWebUrl())) {
            // Without a choice, a web URL takes priority over a phone number; a banner with
            // neither does nothing beyond the logged event.
            mActivity.onOpenWebSite(banner.getWebUrl());
        } else if (!TextUtils.isEmpty(banner.getPhone())) {
            mActivity.onCallNumber(banner.getPhone());
        }

    }

    @Subscribe
    public void onTeaserBannerClick(OnTeaserBannerClickEvent event) {

        if (!isAdded() || !isResumed())
            return;

        if (event == null || event.getBanner() == null)
            return;

        // Teaser banners carry a BoardModel, which is passed whole as the "model" extra to the
        // board details screen.
        BoardModel banner = event.getBanner();

        if (mActivity != null) {
            mActivity.sendGAEvent("Teaser_banner_click", "Android/news_screen", banner.getId());
        }

        startActivity(new Intent(getActivity(), BoardDetailsActivity.class).putExtra("model", banner));

    }

    // endregion

}
