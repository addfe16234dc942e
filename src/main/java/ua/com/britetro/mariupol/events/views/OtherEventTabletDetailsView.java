/*
 * Shows an OtherEventModel on the tablet layout, whose views are bound by
 * OtherEventTabletDetailsView_ViewBinding. build casts the model and fills, in order: poster,
 * title and description with the buy-tickets button, the first session's date, price and place,
 * the place button, and comments. Comments are shown in a FeedbackSmallFragment placed in the
 * layout. onAttach must run before any click, because every click handler reports to the activity
 * stored there. getIcon returns the poster bitmap cached after a successful load.
 */
package ua.com.britetro.mariupol.events.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import ua.com.britetro.mariupol.ApiManager;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.events.details.EventDetailsFragment;
import ua.com.britetro.mariupol.events.model.EventSimpleModel;
import ua.com.britetro.mariupol.events.model.IEventModel;
import ua.com.britetro.mariupol.events.model.OtherEventModel;
import ua.com.britetro.mariupol.events.model.OtherSessionModel;
import ua.com.britetro.mariupol.feedback.FeedbackSmallFragment;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.framework.utils.UIController;

@InjectContent(R.layout.view_other_event_tablet_details)
public class OtherEventTabletDetailsView extends AbstractEventDetailsView {

    @BindView(R.id.poster_image_view)
    protected ImageView mPosterImageView;

    @BindView(R.id.place_text_view)
    protected TextView mPlaceLabel;

    @BindView(R.id.price_text_view)
    protected TextView mPriceLabel;

    @BindView(R.id.date_text_view)
    protected TextView mDateLabel;

    @BindView(R.id.title_text_view)
    protected TextView mTitleLabel;

    @BindView(R.id.description_text_view)
    protected TextView mDescriptionLabel;

    @BindView(R.id.btn_place)
    protected Button mPlaceButton;

    @BindView(R.id.info_container)
    protected LinearLayout mInfoContainer;

    @BindView(R.id.comments_layout)
    View mCommentsLayout;

    @BindView(R.id.comment_write)
    FloatingActionButton mWriteCommentButton;

    @BindView(R.id.all_comments)
    View mOpenAllComments;

    @BindView(R.id.buy_tickets)
    protected Button mBuyTickets;

    /**
     * Stays null until a poster load succeeds, so getIcon can return null.
     */
    private Bitmap mIcon;
    private EventDetailsFragment.EventDetailsFragmentInteraction mListener;

    /**
     * The activity must implement EventDetailsFragmentInteraction. Otherwise attaching throws
     * IllegalStateException, and mListener is never left holding a non-listener.
     */
    @Override
    public void onAttach(Activity context, FragmentManager fm) {
        super.onAttach(context, fm);
        if(!(context instanceof EventDetailsFragment.EventDetailsFragmentInteraction)){
            throw new IllegalStateException("Activity must implement EventDetailsFragmentInteraction");
        }
        mListener = (EventDetailsFragment.EventDetailsFragmentInteraction) context;
    }

    /**
     * Expects a non-null OtherEventModel. Unlike the phone view, there is no null check before the
     * builders run.
     */
    @Override
    public void build(IEventModel model){
        OtherEventModel eventModel = (OtherEventModel) model;
        buildPosterImage(eventModel);
        buildDescription(eventModel);
        buildInfo(eventModel);
        initButton(eventModel);
        buildCommentsView((EventSimpleModel) model);
    }

    private void buildPosterImage(OtherEventModel model) {
        UIController.switchViewState(mPosterImageView, !TextUtils.isEmpty(model.getIcon()));
        if (!TextUtils.isEmpty(model.getIcon())) {
            // The tablet poster is 170 by 245 after conversion. The placeholder and the resize
            // share these truncated sizes, so the placeholder matches the final image box.
            final int horizontalSmallHeight = (int) RTDevice.px2dp(getContext(), 245);
            final int horizontalSmallWidth = (int) RTDevice.px2dp(getContext(), 170);
            final Drawable placeHolder = PlaceHolders.whiteRect(horizontalSmallWidth, horizontalSmallHeight);
            Picasso.get()
                    .load(model.getIcon())
                    .error(placeHolder)
                    .placeholder(placeHolder)
                    .resize(horizontalSmallWidth, horizontalSmallHeight)
                    .centerCrop()
                    .into(mPosterImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Caches the loaded bitmap for getIcon, guarding against the view or
                            // drawable being gone when the asynchronous load finishes.
                            if (null != mPosterImageView && mPosterImageView.getDrawable() != null) {
                                mIcon = ((BitmapDrawable) mPosterImageView.getDrawable()).getBitmap();
                            }
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
        }
    }

    /**
     * Only the first session drives the place button. The button is hidden when the session list
     * is empty or its first entry is null. Otherwise its visibility is left as the layout set it.
     * The click sends a CatalogModel built from that session's place id and commented flag, where
     * commented counts only when it equals "1".
     */
    private void initButton(final OtherEventModel model) {
        if (!RTListUtil.isEmpty(model.getSessions()) && model.getSessions().get(0) != null) {
            OtherSessionModel firstSession = model.getSessions().get(0);
            final CatalogModel shortCatalogModel = new CatalogModel();
            if (firstSession != null) {
                if(!TextUtils.isEmpty(firstSession.getPlaceId())){
                    shortCatalogModel.setId(firstSession.getPlaceId());
                }
                if (!TextUtils.isEmpty(firstSession.getCommented())) {
                    shortCatalogModel.setIsCommented(firstSession.getCommented().equals("1"));
                }
                mPlaceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calls mListener without a null check, so this relies on onAttach having
                        // run.
                        mListener.onPlaceSectionClick(shortCatalogModel);
                    }
                });
            }
        } else {
            UIController.switchViewState(mPlaceButton, false);
        }
    }

    /**
     * Only the first session is shown: each label gets text and visibility from its own field.
     * With no sessions, the whole info container is hidden instead.
     */
    private void buildInfo(OtherEventModel model) {
        if(!RTListUtil.isEmpty(model.getSessions())) {
            OtherSessionModel firstSession = model.getSessions().get(0);
            if(!TextUtils.isEmpty(firstSession.getDate())){
                mDateLabel.setText(firstSession.getDate());
            }
            if(!TextUtils.isEmpty(firstSession.getPrice())){
                mPriceLabel.setText(firstSession.getPrice());
            }
            if(!TextUtils.isEmpty(firstSession.getPlaceName())){
                mPlaceLabel.setText(firstSession.getPlaceName());
            }
            UIController.switchViewState(mDateLabel, !TextUtils.isEmpty(firstSession.getDate()));
            UIController.switchViewState(mPriceLabel, !TextUtils.isEmpty(firstSession.getPrice()));
            UIController.switchViewState(mPlaceLabel, !TextUtils.isEmpty(firstSession.getPlaceName()));
        } else {
            UIController.switchViewState(mInfoContainer, false);
        }
    }

    /**
     * Title and description text are set only when non-empty, and their visibility follows the
     * same test. The buy-tickets button is shown and wired only when a tickets URL exists.
     */
    private void buildDescription(OtherEventModel model) {
        if(!TextUtils.isEmpty(model.getName())){
            mTitleLabel.setText(model.getName());
        }

        if(!TextUtils.isEmpty(model.getDescription())){
            mDescriptionLabel.setText(model.getDescription());
        }

        UIController.switchViewState(mTitleLabel, !TextUtils.isEmpty(model.getName()));
        UIController.switchViewState(mDescriptionLabel, !TextUtils.isEmpty(model.getDescription()));
        UIController.switchViewState(mBuyTickets, !TextUtils.isEmpty(model.getTicketsUrl()));
        if(!TextUtils.isEmpty(model.getTicketsUrl())) {
            mBuyTickets.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL opens only when the context is a CISBaseActivity. Otherwise the
                    // click is ignored.
                    if (getContext() instanceof CISBaseActivity) {
                        ((CISBaseActivity) getContext()).onOpenWebSite(model.getTicketsUrl());
                    }
                }
            });
        }
    }

    /**
     * Both comment buttons are tagged with the event id, which the click handlers read back with
     * getStringTag. The all-comments button appears only above 3 comments, so 4 shows it and 3
     * hides it. The small comments fragment replaces whatever is in small_comments_container.
     * Because it uses commitAllowingStateLoss, the commit does not throw if the host state is
     * already saved.
     */
    protected void buildCommentsView(EventSimpleModel model) {
        if (model != null) {
            mWriteCommentButton.setTag(model.getId());
            mOpenAllComments.setTag(model.getId());

            UIController.switchViewState(mOpenAllComments, model.getCommentCount() > 3);
            UIController.switchViewState(mCommentsLayout, model.hasComments());

            getFragmentManager().beginTransaction()
                    .replace(R.id.small_comments_container, FeedbackSmallFragment.getInstance(model.getId(),
                            ApiManager.Comments.PageType.EVENTS.toString())).commitAllowingStateLoss();
        } else {
            disableComments();
        }
    }

    /**
     * Guards against the layout field being unbound, for example after unbind has cleared it.
     */
    private void disableComments() {
        if(mCommentsLayout != null){
            mCommentsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCommentsView() {
        if(mCommentsLayout != null){
            mCommentsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Invoked through the binding's click listener. It passes the event id stored on the button by
     * buildCommentsView.
     */
    @OnClick(R.id.comment_write)
    void onWriteComment(View v){
        if(mListener != null){
            mListener.onWriteComment(UIController.getStringTag(v));
        }
    }

    @OnClick(R.id.all_comments)
    void onOpenAllComments(View v){
        if(mListener != null){
            mListener.onOpenAllComments(UIController.getStringTag(v));
        }
    }

    /**
     * Returns null until the poster has loaded successfully.
     */
    @Override
    public Bitmap getIcon() {
        return mIcon;
    }
}
