/*
 * Tablet variant of the photoreport detail screen, using its own layout. buildHeader loads the
 * first medium photo into a header sized from the screen, while fillUI lays the photos out in a
 * grid whose span count comes from R.integer.photo_details_columns. The same count sets how far
 * the list overlaps the app bar. A configuration change re-reads the count, redoes the overlap and
 * grid, and scrolls back to the first visible item.
 */
package ua.com.britetro.mariupol.photoreports;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import me.grantland.widget.AutofitHelper;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.events.OnBottomDialogElementSelectedEvent;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.photoreports.model.PhotoreportModel;

@InjectLayout(R.layout.fragment_photo_tablet_details)
public class PhotoDetailsTabletFragment extends PhotoDetailsFragment {

    /**
     * First visible item, captured before a relayout and restored after it.
     */
    @State("scroll_position")
    private int scrollPosition;
    /**
     * Grid span count; also the divisor in setOverlapTop.
     */
    private int columns;

    /**
     * Puts the model into the arguments under "model", the same key PhotoDetailsActivity reads
     * from its intent.
     */
    public static PhotoDetailsTabletFragment getInstance(PhotoreportModel model) {
        PhotoDetailsTabletFragment fragment = new PhotoDetailsTabletFragment();
        Bundle args = new Bundle();
        args.putParcelable("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void buildHeader() {
        if (mModel != null) {
            if (mModel.withPhoto()) {
                // The header is visible only when the first medium photo URL is non-empty.
                UIController.switchViewState(mHeaderLayout, !TextUtils.isEmpty(mModel.getMediumPhotos().get(0)));
                // The names are swapped relative to their values; the branch below only makes
                // width the smaller screen side and height the larger.
                int len_width = ScreenParams.getScreenHeight(getActivity());
                int len_height = ScreenParams.getScreenWidth(getActivity());
                int width, height;
                // Example: a 1200x1920 screen gives width 1200 and height 1920 in either
                // orientation.
                if (len_height > len_width) {
                    width = len_width;
                    height = len_height;
                } else {
                    width = len_height;
                    height = len_width;
                }
                // Picasso keeps Targets weakly, so tagging the layout with mHeaderTarget keeps the
                // target alive until the image arrives.
                mHeaderLayout.setTag(mHeaderTarget);
                Drawable placeholder = PlaceHolders.rect(height, width, ContextCompat.getColor(getActivity(), R.color.material_green_main));
                // resize(height, width) makes the image the larger side wide and the smaller side
                // tall, e.g. 1920x1200, matching the placeholder rect.
                Picasso.get()
                        .load(!TextUtils.isEmpty(mModel.getMediumPhotos().get(0)) ? mModel.getMediumPhotos().get(0) : "nothing")
                        .error(placeholder)
                        .placeholder(placeholder)
                        .resize(height, width)
                        .centerCrop()
                        .into(mHeaderTarget);
            }
            if (!TextUtils.isEmpty(mModel.getTitle())) {
                // The autofit helper is attached before the text is set, so the title's size
                // adapts to its box.
                AutofitHelper.create(mTitleTextView);
                mTitleTextView.setText(mModel.getTitle());
            }
            // The subtitle is set even when there is no title, joined with " | ".
            mInfoTextView.setText(mModel.buildSubTitle(" | "));
        }
    }

    @Override
    protected void fillUI() {
        // Re-read on every call, so a new column count takes effect after a configuration change.
        columns = getResources().getInteger(R.integer.photo_details_columns);
        // Must follow the columns update, because the overlap is divided by it.
        setOverlapTop();
        // The first call builds the adapter and grid; later calls only notify, and
        // changeTabletConfiguration updates the span count itself.
        if (mAdapter == null) {
            mAdapter = new PhotoDetailsAdapter();
            mAdapter.setHasStableIds(true);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columns, LinearLayoutManager.VERTICAL, false);
            mList.setLayoutManager(layoutManager);
            mList.setAdapter(mAdapter);
            WowRecyclerView.ItemClickSupport.addTo(mList).setOnItemClickListener(this);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setOverlapTop() {
        AppBarLayout.ScrollingViewBehavior behaviour = (AppBarLayout.ScrollingViewBehavior) ((CoordinatorLayout.LayoutParams) mList.getLayoutParams()).getBehavior();
        // Overlap is (screen width - px2dp of 6) / columns, with integer division; e.g. a width of
        // 1206, a spacing result of 6 and 3 columns give 400.
        behaviour.setOverlayTop((int) (ScreenParams.getScreenWidth(getActivity()) - RTDevice.px2dp(getActivity(), 6.0F)) / columns);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeTabletConfiguration();
    }

    protected void changeTabletConfiguration() {
        if (isTablet()) {
            columns = getResources().getInteger(R.integer.photo_details_columns);
            setOverlapTop();
            // Taken before the adapter and span count change, because changing them moves the
            // items.
            scrollPosition = mList.getLayoutManager().findFirstVisibleItemPosition();
            invalidateAdapter();
            ((GridLayoutManager) mList.getLayoutManager()).setSpanCount(columns);
            // fillUI redoes the overlap and notifies the adapter of the new layout.
            fillUI();
            mList.scrollToPosition(scrollPosition);
        }
    }

    private void invalidateAdapter() {
        if (mAdapter != null) mAdapter.invalidate(columns);
    }

    @Subscribe
    @Override
    public void onShareDialogItemSelected(OnBottomDialogElementSelectedEvent event) {
        super.onShareDialogItemSelected(event);
    }
}
