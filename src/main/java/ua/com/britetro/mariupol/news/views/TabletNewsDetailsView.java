/*
 * Shows one News item on a tablet: a header image, the title and subtitle, a RecyclerView of
 * content, and a button for writing a comment. build fills every part from the model, and the
 * button's tag carries the news id to onWriteComment. The Picasso callbacks in HeaderTarget later
 * reveal the header, store the bitmap for getImage and make the image open the gallery. Between
 * inflate and onDestroyView the view is registered on the event bus, where it reacts to
 * orientation changes and comment updates.
 */
package ua.com.britetro.mariupol.news.views;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import java.util.ArrayList;

import me.grantland.widget.AutofitHelper;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.events.OnConfigurationChangedEvent;
import ua.com.britetro.mariupol.comments.events.OnUpdateCommentsEvent;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.news.adapter.NewsDetailsAdapter;
import ua.com.britetro.mariupol.news.details.AbstractNewsDetailsFragment.OnNewsDetailsListener;
import ua.com.britetro.mariupol.news.models.News;
import ua.com.britetro.mariupol.utils.ImageKeeper;

@InjectContent(R.layout.view_tablet_news_details)
public class TabletNewsDetailsView extends AbstractNewsDetailsView {

    private static final CoordinatorLayout.LayoutParams LAYOUT_PARAMS = new CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);

    @BindView(R.id.header_view)
    ImageView mHeaderImage;

    @BindView(R.id.header_view_layout)
    View mHeaderLayout;

    @BindView(R.id.details_title_text_view)
    TextView mTitle;

    @BindView(R.id.details_info_text_view)
    TextView mSubTitle;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.news_details_comment_write)
    FloatingActionButton mWriteCommentButton;

    private Bitmap mImage;
    private News mNews;
    private final HeaderTarget mHeaderTarget = new HeaderTarget();
    private OnNewsDetailsListener mListener;
    private int mWidth;

    @Override
    public View inflate(BaseActivity activity) {
        // Registering before super.inflate means the subscriptions are live as soon as the view
        // exists, and unregistering in onDestroyView stops events from reaching views that have
        // been unbound.
        BusProvider.getInstance()
                   .register(this);
        return super.inflate(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance()
                   .unregister(this);
    }

    /**
     * Fails at once when the host activity lacks OnNewsDetailsListener, so the adapter and click
     * handlers can rely on mListener afterwards.
     */
    @Override
    public void onAttach(Activity activity, FragmentManager fragmentManager) {
        super.onAttach(activity, fragmentManager);
        if (!(activity instanceof OnNewsDetailsListener)) {
            throw new IllegalStateException("Activity must implement OnNewsDetailsListener");
        }
        mListener = (OnNewsDetailsListener) activity;
    }

    /**
     * checkCommentsState must run before showShowCaseIfNeed, because the showcase looks at whether
     * the comment button has just been enabled.
     */
    @Override
    public final void build(News model) {
        mNews = model;
        // mWidth is read once per build and then compared with the screen height when the header
        // is sized.
        mWidth = getContext().getDisplayWidth();
        buildIconView(model);
        buildTitleView(model);
        buildContent(model);
        checkCommentsState(model);
        showShowCaseIfNeed();
    }

    /**
     * The header layout is shown only when the model has an icon URL, and with no URL nothing is
     * loaded.
     */
    private void buildIconView(News model) {
        UIController.switchViewState(mHeaderLayout, !TextUtils.isEmpty(model.getIcon()));
        if (!TextUtils.isEmpty(model.getIcon())) {
            final int screenHeight = (int) RTDevice.px2dp(getContext(), ScreenParams.getScreenHeight(getContext()));
            // the header is resized to the larger value by the smaller one
            final int width = mWidth > screenHeight ? mWidth : screenHeight;
            final int height = mWidth <= screenHeight ? mWidth : screenHeight;
            mHeaderTarget.setModel(model);
            // Picasso keeps only a weak reference to a Target, so the field and this tag keep
            // HeaderTarget alive until the load ends.
            mHeaderLayout.setTag(mHeaderTarget);
            Picasso.get()
                   .load(model.getIcon())
                   .resize(width, height)
                   .centerCrop()
                   .into(mHeaderTarget);
        }
    }

    private void buildTitleView(News model) {
        UIController.switchViewState(mTitle, !TextUtils.isEmpty(model.getName()));
        AutofitHelper.create(mTitle).setMinTextSize(12);
        mTitle.setText(model.getName());
        mSubTitle.setText(buildSubTitleText(model));
    }

    private void buildContent(News model) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With the item animator removed, notifyDataSetChanged in updateComments redraws items
        // without any change animation.
        mRecyclerView.setItemAnimator(null);
        // The adapter is given whatever listener onAttach stored, so it can call back into the
        // activity.
        mRecyclerView.setAdapter(new NewsDetailsAdapter(model, mListener, getContext()));
    }

    private void checkCommentsState(News news) {
        if (getContext().getSettings()
                        .isShowNewsComments()) {
            // onWriteComment reads this tag back to learn which news item to comment on.
            mWriteCommentButton.setTag(news.getId());
            // The button is shown and usable only when the news accepts comments, even when the
            // setting turns comments on.
            UIController.switchViewState(mWriteCommentButton, news.isCommented());
            mWriteCommentButton.setEnabled(news.isCommented());
        }
        else {
            disableComments();
        }
    }

    private void disableComments() {
        if (mWriteCommentButton != null) {
            mWriteCommentButton.hide();
            mWriteCommentButton.setEnabled(false);
        }
    }

    /**
     * The flag is saved before the showcase is shown, so it appears at most once, and only while
     * the button is enabled.
     */
    private void showShowCaseIfNeed() {
        if (!getContext().getSettings()
                         .isShowCaseNewsCommentsShown() && mWriteCommentButton != null && mWriteCommentButton.isEnabled()) {
            getContext().getSettings()
                        .setShowCaseNewsCommentsShown();
            getContext().showShowCase(mWriteCommentButton,
                    "0",
                    getString(R.string.comments),
                    getString(R.string.disable_comments_news_showcase_sub_title));
        }
    }

    /**
     * For a date text D and a category C the result is "D | C". With no date it is " | C", with no
     * category it is "D", and with neither it is empty.
     */
    private String buildSubTitleText(News model) {
        final StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(model.getFormattedDate())) {
            stringBuilder.append(model.getFormattedDate());
        }
        if (!TextUtils.isEmpty(model.getCategoryName())) {
            stringBuilder.append(" | ");
            stringBuilder.append(model.getCategoryName());
        }
        return stringBuilder.toString();
    }

    /**
     * The icon goes first, so index 0, which the header click passes, opens the gallery on the
     * header image itself.
     */
    private ArrayList<String> buildImagesCollection(News model) {
        final ArrayList<String> result = new ArrayList<>();
        result.add(model.getIcon());
        if (model.hasPhotoContent()) {
            result.addAll(News.imageContentToUrls(model.getPhotoContent()));
        }
        return result;
    }

    @OnClick(R.id.news_details_comment_write)
    void onWriteComment(View v) {
        if (mListener != null) {
            mListener.onWriteComment(UIController.getStringTag(v));
        }
    }

    @Override
    public Bitmap getImage() {
        return mImage;
    }

    @Subscribe
    public void onConfigurationChanged(OnConfigurationChangedEvent event) {
        // Any value other than landscape is handled as portrait, which removes the side padding.
        if (event.getNewConfiguration() == Configuration.ORIENTATION_LANDSCAPE) {
            updateForLandscape();
        }
        else {
            updateForPortrait();
        }
    }

    @Subscribe
    public void updateComments(OnUpdateCommentsEvent event) {
        // The event can arrive before build has set an adapter or after the views are unbound, so
        // both are checked first.
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter()
                         .notifyDataSetChanged();
        }
    }

    private void updateForLandscape() {
        final int padding = getResources().getDimensionPixelSize(R.dimen.tablet_padding_news);
        mRecyclerView.setPadding(padding, 0, padding, 0);
    }

    private void updateForPortrait() {
        mRecyclerView.setPadding(0, 0, 0, 0);
    }

    /**
     * Each of the three callbacks checks the activity and the bound views first, because a load
     * can finish after the activity is finishing or after unbind has set the fields to null.
     */
    private class HeaderTarget implements Target {
        private News model;

        public void setModel(News model) {
            this.model = model;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (getContext() != null && !getContext().isFinishing() && mHeaderLayout != null && mHeaderImage != null) {
                mHeaderLayout.setVisibility(View.VISIBLE);
                mHeaderImage.setImageBitmap(bitmap);
                // Keeping the bitmap lets getImage return it. Until a load succeeds it returns
                // null.
                mImage = bitmap;
                mHeaderImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // The header image is clicked here, so the gallery opens at index 0
                            // with the header URL followed by any photo content.
                            mListener.onOpenGallery(buildImagesCollection(model), 0);
                        }
                    }
                });
            }
        }

        @Override
        public void onBitmapFailed(Exception ex, Drawable errorDrawable) {
            // On failure the header still becomes visible, showing the shared news placeholder
            // instead of staying hidden.
            if (getContext() != null && !getContext().isFinishing() && mHeaderLayout != null && mHeaderImage != null) {
                mHeaderLayout.setVisibility(View.VISIBLE);
                mHeaderImage.setImageDrawable(ImageKeeper.getInstance(getContext())
                                                         .getNewsPlaceHolder());
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            if (getContext() != null && !getContext().isFinishing() && mHeaderLayout != null && mHeaderImage != null) {
                // The header stays hidden until onBitmapLoaded or onBitmapFailed makes it visible
                // again.
                mHeaderLayout.setVisibility(View.GONE);
            }
        }
    }
}
