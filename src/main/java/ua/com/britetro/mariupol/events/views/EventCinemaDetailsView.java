/*
 * Renders the phone details screen for a cinema event. build casts the model and fills, in turn,
 * an image or video-preview header, a poster, the title and genre, rows for producer, actors,
 * budget and duration, the description with an optional ticket button, and an embedded
 * small-comments fragment. Header images load asynchronously through Picasso into two Target inner
 * classes, which check that the activity and views are still alive before touching them. Clicks on
 * the play button, the write-comment button and the all-comments link forward string tags set
 * during build to the host activity, which onAttach requires to implement
 * EventDetailsFragmentInteraction. The view registers on the event bus when inflated and
 * unregisters when its view is destroyed.
 */
package ua.com.britetro.mariupol.events.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import ua.com.britetro.mariupol.ApiManager;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.events.details.EventDetailsFragment;
import ua.com.britetro.mariupol.events.model.CinemaEventModel;
import ua.com.britetro.mariupol.events.model.EventSimpleModel;
import ua.com.britetro.mariupol.events.model.IEventModel;
import ua.com.britetro.mariupol.feedback.FeedbackSmallFragment;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.utils.BlurEffect;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.widget.TitleValueView;

@InjectContent(R.layout.view_event_details_phone)
public class EventCinemaDetailsView extends AbstractEventDetailsView {

  @BindView(R.id.header_view_layout) protected RelativeLayout mHeaderViewLayout;
  @BindView(R.id.header_view) protected ImageView mHeaderView;
  @BindView(R.id.comment_write) protected FloatingActionButton mWriteCommentButton;
  @BindView(R.id.poster_image_view) protected ImageView mPosterImageView;
  @BindView(R.id.title_text_view) protected TextView mTitleTextView;
  @BindView(R.id.sub_title_text_view) protected TextView mSubTitleTextView;
  @BindView(R.id.information_container) protected LinearLayout mInformationContainer;
  @BindView(R.id.description_text_view) protected TextView mDescriptionTextView;
  @BindView(R.id.description_container) protected LinearLayout mDescriptionContainer;
  @BindView(R.id.buy_tickets) protected Button mBuyTickets;
  @BindView(R.id.scrollable_view) protected NestedScrollView mScrollView;
  @BindView(R.id.comments_layout) protected View mCommentsLayout;
  @BindView(R.id.alpha_black_layer) protected ImageView mAlphaLayer;
  @BindView(R.id.youtube_play_button) protected ImageView mYoutubePlayButton;
  @BindView(R.id.all_comments) protected View mOpenAllComments;

  /**
   * Poster bitmap captured after a successful poster load; it stays null until then, or for good
   * when the model has no icon.
   */
  protected Bitmap mIcon;

  /**
   * The targets are held in final fields because Picasso keeps only weak references to Target
   * objects; a target created inline could be collected before its image arrives.
   */
  protected final HeaderImageTarget mHeaderImageTarget = new HeaderImageTarget();
  protected final HeaderVideoTarget mHeaderVideoTarget = new HeaderVideoTarget();
  /**
   * Set in onAttach; the click handlers check it for null before forwarding.
   */
  protected EventDetailsFragment.EventDetailsFragmentInteraction mListener;

  /**
   * Fails fast with IllegalStateException when the activity lacks the interaction interface, so a
   * wrong host shows up at attach time rather than on the first click.
   */
  @Override public void onAttach(Activity activity, FragmentManager fm) {
    super.onAttach(activity, fm);
    if (activity instanceof EventDetailsFragment.EventDetailsFragmentInteraction) {
      mListener = (EventDetailsFragment.EventDetailsFragmentInteraction) activity;
    } else {
      throw new IllegalStateException(
          "Activity must implement EventDetailsFragmentInteraction"
      );
    }
  }

  /**
   * Registration here is paired with the unregister in onDestroyView; keeping both sides stops the
   * bus from holding this view after it is gone.
   */
  @Override public View inflate(BaseActivity context) {
    BusProvider.getInstance().register(this);
    return super.inflate(context);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();

    BusProvider.getInstance().unregister(this);
  }

  /**
   * A null model leaves every view untouched. A non-null model must be a CinemaEventModel that is
   * also an EventSimpleModel, or the casts throw ClassCastException.
   */
  @Override public void build(IEventModel model) {
    if (model != null) {
      CinemaEventModel cinemaEventModel = (CinemaEventModel) model;

      buildHeaderView(cinemaEventModel);
      buildTitleView(cinemaEventModel);
      buildInformationView(cinemaEventModel);
      buildDescriptionView(cinemaEventModel);
      buildCommentsView((EventSimpleModel) model);
    }
  }

  /**
   * Video takes priority over image; when neither is present the header is left as the layout
   * defines it. The poster is built in every case.
   */
  private void buildHeaderView(CinemaEventModel model) {
    if (model.hasVideo()) {
      buildVideoHeader(model);
    } else if (model.hasImage()) {
      buildImageHeader(model);
    }

    buildPosterImage(model);
  }

  private void buildVideoHeader(CinemaEventModel model) {
    UIController.switchViewState(mHeaderView, model.hasVideo());
    UIController.switchViewState(mYoutubePlayButton, true);

    // The header uses the full screen width and a height converted from 250 through px2dp. The
    // same size serves the placeholder, the error drawable and the resize, so the placeholder
    // matches the final image.
    int height = (int) RTDevice.px2dp(getContext(), 250);
    int width = ScreenParams.getScreenWidth(getContext());
    Drawable placeholder = PlaceHolders.whiteRect(width, height);

    // The video id is stored as the play button's tag and read back by onYouTubePlayButtonClick.
    mYoutubePlayButton.setTag(model.getVideoId());
    Picasso.get()
        .load(model.getVideoPreviewUrl())
        .error(placeholder)
        .placeholder(placeholder)
        .resize(width, height)
        .centerCrop()
        .into(mHeaderVideoTarget);
  }

  private void buildImageHeader(CinemaEventModel model) {
    UIController.switchViewState(mHeaderView, model.hasImage());
    UIController.switchViewState(mYoutubePlayButton, false);

    int height = (int) RTDevice.px2dp(getContext(), 250);
    int width = ScreenParams.getScreenWidth(getContext());
    Drawable placeholder = PlaceHolders.whiteRect(width, height);

    // Loads the dedicated blur image rather than the poster icon; HeaderImageTarget blurs it
    // before display.
    Picasso.get()
        .load(model.getIconForBlur())
        .error(placeholder)
        .placeholder(placeholder)
        .resize(width, height)
        .centerCrop()
        .into(mHeaderImageTarget);
  }

  private void buildPosterImage(CinemaEventModel model) {
    // A null or empty icon hides the poster and skips loading, leaving mIcon null.
    UIController.switchViewState(mPosterImageView, !TextUtils.isEmpty(model.getIcon()));

    if (!TextUtils.isEmpty(model.getIcon())) {
      int height = (int) RTDevice.px2dp(getContext(), 185);
      int width = (int) RTDevice.px2dp(getContext(), 120);
      Drawable placeholder = PlaceHolders.whiteRect(width, height);

      Picasso.get()
          .load(model.getIcon())
          .error(placeholder)
          .placeholder(placeholder)
          .resize(width, height)
          .centerCrop()
          .into(mPosterImageView, new Callback() {
            // Keeps the loaded bitmap for getIcon. The null checks cover a view that is unbound or
            // a drawable that is cleared before the callback runs; the cast relies on the drawable
            // being a BitmapDrawable.
            @Override public void onSuccess() {
              if (mPosterImageView != null && mPosterImageView.getDrawable() != null) {
                mIcon = ((BitmapDrawable) mPosterImageView.getDrawable()).getBitmap();
              }
            }

            // A failed poster load leaves mIcon unset while Picasso shows the error placeholder.
            @Override public void onError(Exception e) {
            }
          });
    }
  }

  /**
   * Text is set only when present, and each view is hidden when its value is empty, so a missing
   * genre hides the subtitle instead of showing the layout's default text.
   */
  private void buildTitleView(CinemaEventModel model) {
    if (!TextUtils.isEmpty(model.getName())) {
      mTitleTextView.setText(model.getName());
    }
    if (!TextUtils.isEmpty(model.getGenre())) {
      mSubTitleTextView.setText(model.getGenre());
    }

    UIController.switchViewState(mTitleTextView, !TextUtils.isEmpty(model.getName()));
    UIController.switchViewState(mSubTitleTextView, !TextUtils.isEmpty(model.getGenre()));
  }

  /**
   * Rows are appended in the fixed order producer, actors, budget, duration, skipping empty
   * values. Each new row shows a divider, which the last row then loses. getFilmDuration is
   * evaluated twice: once for the test and once for the value.
   */
  private void buildInformationView(CinemaEventModel model) {
    if (!TextUtils.isEmpty(model.getProducer())) {
      mInformationContainer.addView(addSection(getString(R.string.producer), model.getProducer()));
    }
    if (!TextUtils.isEmpty(model.getActors())) {
      mInformationContainer.addView(addSection(getString(R.string.actors), model.getActors()));
    }
    if (!TextUtils.isEmpty(model.getBudget())) {
      mInformationContainer.addView(addSection(getString(R.string.budget), model.getBudget()));
    }
    if (!TextUtils.isEmpty(model.getFilmDuration(getContext()))) {
      mInformationContainer.addView(
          addSection(getString(R.string.duration),
              model.getFilmDuration(getContext())));
    }

    removeLastDividerFromInfoContainer();
  }

  /**
   * Turns off the divider only when the final child is a TitleValueView, and leaves an empty
   * container alone. For example, with only producer and budget present, the budget row ends up
   * without a divider.
   */
  protected void removeLastDividerFromInfoContainer() {
    if (mInformationContainer.getChildCount() > 0) {
      if (mInformationContainer.getChildAt(
          mInformationContainer.getChildCount() - 1) instanceof TitleValueView) {

        ((TitleValueView) mInformationContainer.getChildAt(mInformationContainer.getChildCount() - 1)).setShowDivider(
            false);
      }
    }
  }

  private void buildDescriptionView(final CinemaEventModel model) {
    if (!TextUtils.isEmpty(model.getDescription())) {
      mDescriptionTextView.setText(model.getDescription());
    }

    UIController.switchViewState(mDescriptionContainer, !TextUtils.isEmpty(model.getDescription()));
    UIController.switchViewState(mBuyTickets, !TextUtils.isEmpty(model.getTicketsUrl()));
    if (!TextUtils.isEmpty(model.getTicketsUrl())) {
      // The listener captures the final model and opens the tickets URL only when the context is a
      // CISBaseActivity; in any other activity the click does nothing.
      mBuyTickets.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (getContext() instanceof CISBaseActivity) {
            ((CISBaseActivity) getContext()).onOpenWebSite(model.getTicketsUrl());
          }
        }
      });
    }
  }

  protected void buildCommentsView(EventSimpleModel model) {
    if (model != null) {
      // Both the write-comment button and the all-comments link carry the event id as their tag,
      // so their click handlers can pass it on.
      mWriteCommentButton.setTag(model.getId());
      mOpenAllComments.setTag(model.getId());

      // The all-comments link appears only above three comments, so a count of 4 shows it and 3
      // hides it; the whole comments section follows hasComments.
      UIController.switchViewState(mOpenAllComments, model.getCommentCount() > 3);
      UIController.switchViewState(mCommentsLayout, model.hasComments());

      // Swaps a FeedbackSmallFragment for this event id and the events page type into the small
      // comments container. commitAllowingStateLoss lets the commit run even after state was
      // saved, though the change can then be lost on restore.
      getFragmentManager().beginTransaction()
          .replace(R.id.small_comments_container,
              FeedbackSmallFragment.getInstance(
                  model.getId(),
                  ApiManager.Comments.PageType.EVENTS.toString()
              )
          )
          .commitAllowingStateLoss();
    } else {
      disableComments();
    }
  }

  private void disableComments() {
    if (mCommentsLayout != null) {
      mCommentsLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Counterpart of disableComments; both tolerate mCommentsLayout being null when no view is
   * bound.
   */
  public void showCommentsView() {
    if (mCommentsLayout != null) {
      mCommentsLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Each click handler forwards the string tag set during build and does nothing when no listener
   * is attached.
   */
  @OnClick(R.id.youtube_play_button) void onYouTubePlayButtonClick(View view) {
    if (mListener != null) {
      mListener.onOpenVideo(UIController.getStringTag(view));
    }
  }

  @OnClick(R.id.comment_write) void onWriteComment(View view) {
    if (mListener != null) {
      mListener.onWriteComment(UIController.getStringTag(view));
    }
  }

  @OnClick(R.id.all_comments) void onOpenAllComments(View view) {
    if (mListener != null) {
      mListener.onOpenAllComments(UIController.getStringTag(view));
    }
  }

  /**
   * Shows the header only after a bitmap arrives, passing it through BlurEffect.fastblur, and
   * keeps it hidden while loading and on failure. Every callback first checks that the activity is
   * not finishing and the header views are still bound, since Picasso can deliver after the screen
   * closes.
   */
  private class HeaderImageTarget implements Target {
    @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
      if (getContext() != null
          && !getContext().isFinishing()
          && mHeaderViewLayout != null
          && mHeaderView != null) {
        mHeaderViewLayout.setVisibility(View.VISIBLE);
        mHeaderView.setImageBitmap(BlurEffect.fastblur(getContext(), bitmap, 25));
      }
    }

    @Override public void onBitmapFailed(Exception e, Drawable errorDrawable) {
      if (getContext() != null
          && !getContext().isFinishing()
          && mHeaderViewLayout != null
          && mHeaderView != null) {
        mHeaderViewLayout.setVisibility(View.GONE);
      }
    }

    @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
      if (getContext() != null
          && !getContext().isFinishing()
          && mHeaderViewLayout != null
          && mHeaderView != null) {
        mHeaderViewLayout.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Follows the same visibility rules as HeaderImageTarget, but shows the preview bitmap without
   * blur.
   */
  private class HeaderVideoTarget implements Target {
    @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
      if (getContext() != null
          && !getContext().isFinishing()
          && mHeaderViewLayout != null
          && mHeaderView != null) {
        mHeaderViewLayout.setVisibility(View.VISIBLE);
        mHeaderView.setImageBitmap(bitmap);
      }
    }

    @Override public void onBitmapFailed(Exception e, Drawable errorDrawable) {
      if (getContext() != null
          && !getContext().isFinishing()
          && mHeaderViewLayout != null
          && mHeaderView != null) {
        mHeaderViewLayout.setVisibility(View.GONE);
      }
    }

    @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
      if (getContext() != null
          && !getContext().isFinishing()
          && mHeaderViewLayout != null
          && mHeaderView != null) {
        mHeaderViewLayout.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Builds one non-clickable title/value row with its divider on;
   * removeLastDividerFromInfoContainer clears the divider on the final row once all rows are
   * added.
   */
  private TitleValueView addSection(String title, String value) {
    TitleValueView view = new TitleValueView(getContext());
    view.setBackground(getResources().getDrawable(R.drawable.white_selector));
    view.setClickable(false);
    view.setTitle(title);
    view.setValue(value);
    view.setShowDivider(true);

    return view;
  }

  /**
   * Returns null until the poster has loaded successfully.
   */
  @Override public Bitmap getIcon() {
    return mIcon;
  }
}
