/*
 * Renders one news item on a phone: a header image loaded with Picasso, a title, a date and
 * category line, the body shown through a RecyclerView adapter, and a write-comment button. The
 * listener taken from the host activity in onAttach is passed to the adapter in build and used by
 * the click handlers, so attaching before build gives them a non-null listener. The view registers
 * on the event bus in inflate and unregisters in onDestroyView; while it is registered, an
 * OnUpdateCommentsEvent redraws the list. The header target keeps the loaded bitmap so that
 * getImage can return it.
 */
package ua.com.britetro.mariupol.news.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import ua.com.britetro.mariupol.comments.events.OnUpdateCommentsEvent;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.news.adapter.NewsDetailsAdapter;
import ua.com.britetro.mariupol.news.details.AbstractNewsDetailsFragment;
import ua.com.britetro.mariupol.news.models.News;
import ua.com.britetro.mariupol.utils.ImageKeeper;

@InjectContent(R.layout.view_news_details_phone)
public class NewsDetailsPhoneView extends AbstractNewsDetailsView {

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

    /**
     * One target is reused for every load, and it also holds the News item that the gallery click
     * needs.
     */
    private final HeaderTarget mHeaderTarget = new HeaderTarget();

    private AbstractNewsDetailsFragment.OnNewsDetailsListener mListener;

    /**
     * mWidth is set at the start of each build and is used as the resize width of the header
     * image; mImage stays null until a bitmap loads.
     */
    private int mWidth;
    private Bitmap mImage;

    @Override
    public View inflate(BaseActivity context) {
        // Registration happens here and is undone in onDestroyView, so each inflate must be paired
        // with a destroy.
        BusProvider.getInstance().register(this);
        return super.inflate(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onAttach(Activity activity, FragmentManager manager) {
        super.onAttach(activity, manager);
        // Any host activity that does not implement OnNewsDetailsListener fails here with an
        // IllegalStateException.
        if (activity instanceof AbstractNewsDetailsFragment.OnNewsDetailsListener) {
            mListener = (AbstractNewsDetailsFragment.OnNewsDetailsListener) activity;
        } else {
            throw new IllegalStateException("Activity must implement " + "OnNewsDetailsListener");
        }
    }

    @Override
    public final void build(News data) {
        // The width must be read before buildIconView, which uses it for the resize.
        mWidth = getContext().getDisplayWidth();
        buildIconView(data);
        buildTitleView(data);
        buildContent(data);
        checkCommentsState(data);
        // This has to run after checkCommentsState, because it depends on whether that step
        // enabled the button.
        showShowCaseIfNeed();
    }

    private void buildIconView(News data) {
        // The header is hidden when there is no icon URL; otherwise the HeaderTarget callbacks
        // control its visibility.
        UIController.switchViewState(mHeaderLayout, !TextUtils.isEmpty(data.getIcon()));
        if (!TextUtils.isEmpty(data.getIcon())) {
            int height = (int) RTDevice.px2dp(getContext(), 300.0F);
            mHeaderTarget.setModel(data);
            // The target is also kept as the layout's tag, so it stays referenced while the load
            // is pending.
            mHeaderLayout.setTag(mHeaderTarget);
            // The image is resized to the display width and a fixed height, then center-cropped to
            // fill that box.
            Picasso.get()
                    .load(data.getIcon())
                    .resize(mWidth, height)
                    .centerCrop()
                    .into(mHeaderTarget);
        }
    }

    private void buildTitleView(News data) {
        UIController.switchViewState(mTitle, !TextUtils.isEmpty(data.getName()));
        // Lets the title text shrink to fit its view, down to a size of 12.
        AutofitHelper.create(mTitle).setMinTextSize(12.f);
        mTitle.setText(data.getName());
        mSubTitle.setText(buildSubTitleText(data));
    }

    private void buildContent(News data) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, the notifyDataSetChanged call in updateComments redraws the list
        // without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(new NewsDetailsAdapter(data, mListener, getContext()));
    }

    private void checkCommentsState(News data) {
        if (getContext().getSettings().isShowNewsComments()) {
            mWriteCommentButton.setTag(data.getId());
            // The button is shown and enabled only when the item allows comments. Its tag carries
            // the news id, which onWriteComment reads back.
            UIController.switchViewState(mWriteCommentButton, data.isCommented());
            mWriteCommentButton.setEnabled(data.isCommented());
        } else {
            disableComments();
        }
    }

    private void disableComments() {
        if (mWriteCommentButton != null) {
            mWriteCommentButton.hide();
            mWriteCommentButton.setEnabled(false);
        }
    }

    private void showShowCaseIfNeed() {
        // Shown at most once: the flag is saved before the showcase appears, and only when the
        // button is bound and enabled.
        if (!getContext().getSettings().isShowCaseNewsCommentsShown() && mWriteCommentButton != null && mWriteCommentButton.isEnabled()) {
            getContext().getSettings().setShowCaseNewsCommentsShown();
            getContext().showShowCase(
                    mWriteCommentButton,
                    "0",
                    getString(R.string.comments),
                    getString(R.string.disable_comments_news_showcase_sub_title)
            );
        }
    }

    /**
     * Example: date D and category C give "D | C"; no date gives " | C"; no category gives "D".
     */
    private String buildSubTitleText(News data) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(data.getFormattedDate())) {
            builder.append(data.getFormattedDate());
        }
        if (!TextUtils.isEmpty(data.getCategoryName())) {
            builder.append(" | ");
            builder.append(data.getCategoryName());
        }
        return builder.toString();
    }

    private ArrayList<String> buildImagesCollection(News data) {
        ArrayList<String> collection = new ArrayList<>();
        // The icon URL is always the first entry, even when it is empty, and the header click
        // opens the gallery at index 0.
        collection.add(data.getIcon());
        if (data.hasPhotoContent()) {
            collection.addAll(News.imageContentToUrls(data.getPhotoContent()));
        }
        return collection;
    }

    @OnClick(R.id.news_details_comment_write)
    void onWriteComment(View view) {
        if (mListener != null) {
            mListener.onWriteComment(UIController.getStringTag(view));
        }
    }

    @Override
    public Bitmap getImage() {
        return mImage;
    }

    @Subscribe
    public void updateComments(OnUpdateCommentsEvent event) {
        // The event can arrive while the views are unbound or before an adapter has been set.
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Receives Picasso's callbacks for the header. Before loading it hides the layout; on success
     * it shows the bitmap and stores it for getImage; on failure it shows a placeholder. Each
     * callback first checks that the activity is not finishing and that the views are still bound.
     */
    private class HeaderTarget implements Target {

        News model;

        public void setModel(News data) {
            model = data;
        }

        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            if (getContext() != null && !getContext().isFinishing() && mHeaderLayout != null && mHeaderImage != null) {
                mHeaderLayout.setVisibility(View.VISIBLE);
                mHeaderImage.setImageBitmap(bitmap);
                // Stored so that getImage returns the bitmap currently on screen.
                mImage = bitmap;
                mHeaderImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // model is the item from the latest build, because setModel runs
                            // before each load.
                            mListener.onOpenGallery(buildImagesCollection(model), 0);
                        }
                    }
                });
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable drawable) {
            if (getContext() != null && !getContext().isFinishing() && mHeaderLayout != null && mHeaderImage != null) {
                mHeaderLayout.setVisibility(View.VISIBLE);
                Drawable newsPlaceHolder = ImageKeeper.getInstance(getContext()).getNewsPlaceHolder();
                mHeaderImage.setImageDrawable(newsPlaceHolder);
            }
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
            if (getContext() != null && !getContext().isFinishing() && mHeaderLayout != null && mHeaderImage != null) {
                mHeaderLayout.setVisibility(View.GONE);
            }
        }
    }
}
