/*
 * Shows the tablet details screen for a cinema event. onAttach stores the hosting activity as the
 * listener, and inflate registers the view on the event bus. build then fills each section in
 * turn: the poster and blurred header image through Picasso into two long-lived targets, the
 * title, the info lines, a strip of video and photos, the description with a ticket button, a
 * sessions fragment, and a comments fragment. Clicks on the strip and the comment buttons are
 * forwarded to the listener. setSelectedDate must be called before build, otherwise no sessions
 * fragment is added, and getIcon returns the poster only after it has loaded.
 */
package ua.com.britetro.mariupol.events.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;

import ua.com.britetro.mariupol.ApiManager;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.common.IMediaContent;
import ua.com.britetro.mariupol.common.MediaContentAdapter;
import ua.com.britetro.mariupol.common.models.PhotoMediaContent;
import ua.com.britetro.mariupol.common.models.YouTubeMediaContent;
import ua.com.britetro.mariupol.events.details.CinemaSessionsTabletFragment;
import ua.com.britetro.mariupol.events.details.EventDetailsFragment;
import ua.com.britetro.mariupol.events.model.CinemaEventModel;
import ua.com.britetro.mariupol.events.model.EventSimpleModel;
import ua.com.britetro.mariupol.events.model.IEventModel;
import ua.com.britetro.mariupol.feedback.FeedbackSmallFragment;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.framework.utils.UIController;

@InjectContent(R.layout.view_event_details_tablet)
public class EventTabletCinemaDetailsView extends AbstractEventDetailsView {

    /**
     * The targets are held in final fields because Picasso references a Target only weakly; a
     * target created inline could be collected before its bitmap arrives.
     */
    private final HeaderTarget mHeaderTarget = new HeaderTarget();
    private final PosterTarget mPosterTarget = new PosterTarget();

    /**
     * Written only by PosterTarget; it stays null until the poster loads, and stays null for good
     * when the model has no icon.
     */
    private Bitmap mIcon;

    @BindView(R.id.header_view_layout) View mHeaderLayout;
    @BindView(R.id.details_title_text_view) TextView mTitle;
    @BindView(R.id.header_view) ImageView mHeaderImage;
    @BindView(R.id.sub_title_container) LinearLayout mSubTitleContainer;
    @BindView(R.id.photo_layout) TwoWayView mPhotoLayout;
    @BindView(R.id.description_text_view) TextView mDescription;
    @BindView(R.id.buy_tickets) Button mBuyTickets;
    @BindView(R.id.cinema_sessions_container) FrameLayout mSessionsContainer;
    @BindView(R.id.comments_layout) View mCommentsLayout;
    @BindView(R.id.comment_write) FloatingActionButton mWriteCommentButton;
    @BindView(R.id.all_comments) View mOpenAllComments;

    /**
     * Every click handler checks this for null, so clicks that arrive before onAttach are ignored.
     */
    private EventDetailsFragment.EventDetailsTabletInteraction mListener;

    /**
     * Date whose sessions are shown; buildSessions adds nothing while it is null.
     */
    private Date mSelectedDate;

    /**
     * Display width captured at the start of build and used to size the header request.
     */
    private int mWidth;

    /**
     * Throws IllegalStateException when the activity does not implement
     * EventDetailsFragmentInteraction, so a host that lacks it fails at attach time instead of on
     * a later click.
     */
    @Override public void onAttach(Activity activity, FragmentManager fragmentManager) {
        super.onAttach(activity, fragmentManager);
        if (activity instanceof EventDetailsFragment.EventDetailsFragmentInteraction) {
            mListener = (EventDetailsFragment.EventDetailsTabletInteraction) activity;
        } else {
            throw new IllegalStateException("Activity must implement EventDetailsFragmentInteraction");
        }
    }

    @Override public View inflate(BaseActivity activity) {
        // Registration happens before the layout is inflated, so this view is already on the bus
        // when inflation starts.
        BusProvider.getInstance().register(this);
        return super.inflate(activity);
    }

    /**
     * The model is cast to both CinemaEventModel and EventSimpleModel, so build throws
     * ClassCastException for any other model type. Several sections hide their view when their
     * data is empty.
     */
    @Override public void build(IEventModel model) {
        mWidth = getContext().getDisplayWidth();
        CinemaEventModel cinemaModel = (CinemaEventModel) model;
        loadPoster(cinemaModel);
        buildHeaderView(cinemaModel);
        buildTitle(cinemaModel);
        buildSubTitle(cinemaModel);
        buildMediaContent(cinemaModel);
        buildDescription(cinemaModel);
        buildSessions(cinemaModel);
        buildCommentsView((EventSimpleModel) model);
    }

    private void buildHeaderView(CinemaEventModel model) {
        if (model.hasImage()) {
            buildImageHeader(model);
        }
    }

    private void buildTitle(CinemaEventModel model) {
        if (!TextUtils.isEmpty(model.getName())) {
            mTitle.setText(model.getName());
        }
        // Visibility follows the same emptiness check, so an empty name hides the title view
        // instead of leaving it on screen.
        UIController.switchViewState(mTitle, !TextUtils.isEmpty(model.getName()));
    }

    /**
     * Each non-empty field appends one line built by addSection; empty fields add nothing, and
     * nothing is removed from the container first.
     */
    private void buildSubTitle(CinemaEventModel model) {
        if (!TextUtils.isEmpty(model.getGenre())) {
            mSubTitleContainer.addView(addSection(getString(R.string.genre), model.getGenre()));
        }
        if (!TextUtils.isEmpty(model.getFilmDuration(getContext()))) {
            mSubTitleContainer.addView(
                addSection(getString(R.string.duration), model.getFilmDuration(getContext())));
        }
        if (!TextUtils.isEmpty(model.getActors())) {
            mSubTitleContainer.addView(addSection(getString(R.string.actors), model.getActors()));
        }
    }

    private void buildImageHeader(CinemaEventModel model) {
        // The screen height goes through RTDevice.px2dp, and then the two sides are ordered so
        // that width is the smaller and height the larger. With mWidth 1200 and height 800, width
        // becomes 800 and height 1200, which is the size centerCrop fills.
        int height = (int) RTDevice.px2dp(getContext(), ScreenParams.getScreenHeight(getContext()));
        int width = mWidth > height ? height : mWidth;
        height = mWidth > height ? mWidth : height;
        // The tag keeps one more strong reference to the target while the load is pending.
        mHeaderLayout.setTag(mHeaderTarget);
        if (!TextUtils.isEmpty(model.getIconForBlur())) {
            Picasso.get()
                .load(model.getIconForBlur())
                .resize(width, height)
                .centerCrop()
                .into(mHeaderTarget);
        }
        // The image view is hidden when there is no blur icon URL. When there is one, the layout's
        // visibility is driven by the HeaderTarget callbacks.
        UIController.switchViewState(mHeaderImage, !TextUtils.isEmpty(model.getIconForBlur()));
    }

    private void buildMediaContent(final CinemaEventModel model) {
        // The video goes in first, followed by the photos in model order, so the strip leads with
        // the video when there is one.
        List<IMediaContent> list = new ArrayList<>();
        if (model.hasVideo()) {
            list.add(new YouTubeMediaContent(model.getVideoId()));
        }
        if (model.hasPhotos()) {
            for (String photo : model.getPhotos()) {
                list.add(new PhotoMediaContent(photo));
            }
        }
        if (!RTListUtil.isEmpty(list)) {
            mPhotoLayout.setAdapter(
                new MediaContentAdapter(list, getContext(), new MediaContentAdapter.OnMediaClickListener() {
                    @Override public void onImageClick(String url) {
                        if (mListener != null) {
                            // The gallery opens at the clicked URL's position in the model's photo
                            // list; indexOf gives -1 when the URL is not in that list.
                            mListener.onOpenGallery(model.getPhotos(), model.getPhotos().indexOf(url));
                        }
                    }

                    @Override public void onVideoClick(String id) {
                        if (mListener != null) {
                            mListener.onOpenVideo(id);
                        }
                    }
                }));
            // Item spacing is 8 passed through RTDevice.px2dp.
            mPhotoLayout.setItemMargin((int) RTDevice.px2dp(getContext(), 8));
        }
        // The strip is hidden when the model has neither a video nor photos.
        UIController.switchViewState(mPhotoLayout, !RTListUtil.isEmpty(list));
    }

    private void buildDescription(final CinemaEventModel model) {
        if (!TextUtils.isEmpty(model.getDescription())) {
            mDescription.setText(model.getDescription());
        }
        // The ticket button is shown only when there is a tickets URL. Its click opens the URL
        // only when the context is a CISBaseActivity, and does nothing otherwise.
        UIController.switchViewState(mBuyTickets, !TextUtils.isEmpty(model.getTicketsUrl()));
        if (!TextUtils.isEmpty(model.getTicketsUrl())) {
            mBuyTickets.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (getContext() instanceof CISBaseActivity) {
                        ((CISBaseActivity) getContext()).onOpenWebSite(model.getTicketsUrl());
                    }
                }
            });
        }
    }

    private void buildSessions(CinemaEventModel model) {
        // The fragment is added only when setSelectedDate ran before build.
        // commitAllowingStateLoss lets the transaction run even after the activity state was
        // saved, but then the transaction is not kept in that saved state.
        if (model != null && mSelectedDate != null) {
            getFragmentManager().beginTransaction()
                .add(R.id.cinema_sessions_container,
                    CinemaSessionsTabletFragment.getInstance(model, mSelectedDate))
                .commitAllowingStateLoss();
        }
    }

    protected void buildCommentsView(EventSimpleModel model) {
        if (model != null) {
            // Both buttons carry the event id as their tag, and the click handlers read it back
            // from there.
            mWriteCommentButton.setTag(model.getId());
            mOpenAllComments.setTag(model.getId());
            // The all-comments view appears only above three comments: a count of 4 shows it and 3
            // hides it.
            UIController.switchViewState(mOpenAllComments, model.getCommentCount() > 3);
            UIController.switchViewState(mCommentsLayout, model.hasComments());
            // replace, unlike add, leaves one comments fragment in the container even if this runs
            // again.
            getFragmentManager().beginTransaction()
                .replace(R.id.small_comments_container,
                    FeedbackSmallFragment.getInstance(model.getId(), ApiManager.Comments.PageType.EVENTS.toString()))
                .commitAllowingStateLoss();
        } else {
            // A null model hides the comments layout instead of loading a fragment.
            disableComments();
        }
    }

    private void disableComments() {
        // The null check covers calls made after unbind has cleared the bound fields.
        if (mCommentsLayout != null) {
            mCommentsLayout.setVisibility(View.GONE);
        }
    }

    @Override public void showCommentsView() {
        if (mCommentsLayout != null) {
            mCommentsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The id comes from the tag set in buildCommentsView, so this relies on build having run.
     */
    @OnClick(R.id.comment_write) void onWriteComment(View view) {
        if (mListener != null) {
            String contentEntityId = UIController.getStringTag(view);
            mListener.onWriteComment(contentEntityId);
        }
    }

    @OnClick(R.id.all_comments) void onOpenAllComments(View view) {
        if (mListener != null) {
            String contentEntityId = UIController.getStringTag(view);
            mListener.onOpenAllComments(contentEntityId);
        }
    }

    /**
     * The poster is requested at 120 by 185, each value passed through RTDevice.px2dp, and cropped
     * to fill. The result only reaches mIcon; nothing is drawn here.
     */
    private void loadPoster(CinemaEventModel model) {
        if (!TextUtils.isEmpty(model.getIcon())) {
            String url = model.getIcon();
            int height = (int) RTDevice.px2dp(getContext(), 185);
            int width = (int) RTDevice.px2dp(getContext(), 120);
            Picasso.get().load(url).resize(width, height).centerCrop().into(mPosterTarget);
        }
    }

    /**
     * Must be called before build, because buildSessions reads this date only once, during build.
     */
    public void setSelectedDate(Date selectedDate) {
        mSelectedDate = selectedDate;
    }

    /**
     * Builds one info line. With name "Cast" and content "A, B" the text becomes "Cast: A, B" with
     * "Cast" in bold, padded 4 px top and bottom at text size 18 sp.
     */
    private TextView addSection(String name, String content) {
        TextView text = new TextView(getContext());
        text.setPadding(0, 4, 0, 4);
        text.setClickable(false);
        text.setTextColor(ContextCompat.getColor(getContext(), R.color.white_color));
        text.setTextSize(18);
        text.setText(getBoldString(String.format("%s: %s", name, content)));
        return text;
    }

    /**
     * The bold span runs from index 0 up to the first colon. For "Cast: A", indexOf gives 4, so
     * characters 0 to 3 are bold. A label that itself contains a colon is bolded only up to that
     * colon.
     */
    private Spannable getBoldString(String text) {
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, text.indexOf(":"),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Returns the loaded poster, or null before it arrives.
     */
    @Override public Bitmap getIcon() {
        return mIcon;
    }

    /**
     * Keeps the header layout hidden while loading and after a failure, and shows it only once a
     * bitmap arrives. Every callback does nothing when the activity is gone or finishing, or when
     * unbind has cleared the views.
     */
    private class HeaderTarget implements Target {
        @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (getContext() != null && !getContext().isFinishing()) {
                if (mHeaderLayout != null && mHeaderImage != null) {
                    mHeaderLayout.setVisibility(View.VISIBLE);
                    mHeaderImage.setImageBitmap(bitmap);
                }
            }
        }

        @Override public void onBitmapFailed(Exception ex, Drawable errorDrawable) {
            if (getContext() != null && !getContext().isFinishing()) {
                if (mHeaderLayout != null && mHeaderImage != null) {
                    mHeaderLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
            if (getContext() != null && !getContext().isFinishing()) {
                if (mHeaderLayout != null && mHeaderImage != null) {
                    mHeaderLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only a successful load matters here; failure and preparation leave mIcon unchanged.
     */
    private class PosterTarget implements Target {
        @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (getContext() != null && !getContext().isFinishing()) {
                mIcon = bitmap;
            }
        }

        @Override public void onBitmapFailed(Exception ex, Drawable errorDrawable) {

        }

        @Override public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    }
}
