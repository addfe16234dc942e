/*
 * Shows photo reports as cards in a RecyclerView, each with its first medium photo loaded through
 * Glide and an optional title. The constructor sizes the image. On tablets the size comes from the
 * screen width split into a column count taken from resources. On phones it uses the full screen
 * width and a fixed height. A white placeholder of the same size shows while loading, on error,
 * and for reports without photos. invalidate recomputes the tablet sizes for a new column count.
 */
package ua.com.britetro.mariupol.catalog.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.photoreports.model.PhotoreportModel;

public class CatalogAlbumsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {


    /**
     * Card size, computed only on the tablet path and in invalidate; on phones both stay 0 and are
     * never read.
     */
    private int itemWidth;
    private int itemHeight;

    private boolean isTablet;
    private int columns;
    /**
     * Image size handed to Glide's override and to the placeholder, so a loaded photo and its
     * placeholder match.
     */
    private int width;
    private int height;

    protected Drawable mPlaceholder;
    private List<PhotoreportModel> mPhotoreports;
    private Context mContext;

    public CatalogAlbumsAdapter(Context context, List<PhotoreportModel> photoreports) {
        this.mPhotoreports = photoreports;
        mContext = context;

        isTablet = context.getResources().getBoolean(R.bool.isTablet);

        if (isTablet) {
            columns = context.getResources().getInteger(R.integer.main_columns);
            itemWidth = ScreenParams.getScreenWidth(context) / columns;
            // Example: a 1200 px wide screen with 3 columns gives itemWidth 400, itemHeight 360
            // and an image height of 216.
            itemHeight = (int) (itemWidth * 0.9);

            width = itemWidth;
            height = (int) (itemHeight * 0.6);

            mPlaceholder = PlaceHolders.whiteRect(width, height);
        } else {
            width = ScreenParams.getScreenWidth(context);
            height = (int) RTDevice.px2dp(context, 200);
            mPlaceholder = PlaceHolders.whiteRect(width, height);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_catalog_photo_album, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).BindView(mPhotoreports.get(position));
    }

    /**
     * Integer division by the new column count means 0 columns throws ArithmeticException. Rows
     * pick up the new sizes only when next bound, since nothing here notifies the adapter.
     */
    public void invalidate(int columns) {
        this.columns = columns;
        // Glide's memory cache is emptied before the sizes change, so bitmaps decoded at the old
        // size are released.
        Glide.get(mContext).clearMemory();
        itemWidth = ScreenParams.getScreenWidth(mContext) / columns;
        itemHeight = (int) (itemWidth * 0.9);

        width = itemWidth;
        height = (int) (itemHeight * 0.6);
        mPlaceholder = PlaceHolders.whiteRect(width, height);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return mPhotoreports != null ? mPhotoreports.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        protected ImageView image;

        @BindView(R.id.title_text_view)
        protected TextView titleTextView;

        @BindView(R.id.card_view)
        CardView mContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void BindView(PhotoreportModel photoreport) {
            // Only tablets force the card height; phones keep the height from the row layout.
            if (isTablet && mContainer != null && mContainer.getLayoutParams() != null) {
                mContainer.getLayoutParams().height = itemHeight;
            }

            // A null report leaves a recycled row's previous image and title in place, since
            // nothing is reset here.
            if (photoreport != null) {
                if (photoreport.withPhoto()) {
                    // Only the first medium photo is shown, center-cropped and decoded at width by
                    // height.
                    Glide.with(mContext).load(photoreport.getMediumPhotos().get(0))
                            .error(mPlaceholder)
                            .placeholder(mPlaceholder)
                            .override(width, height).centerCrop()
                            .into(image);
                } else {
                    // Cancels any pending load on this recycled view so it cannot later replace
                    // the placeholder with another report's photo.
                    Glide.clear(image);
                    image.setImageDrawable(mPlaceholder);
                }
                // A null or empty title hides the text view entirely instead of leaving blank
                // space.
                if (!TextUtils.isEmpty(photoreport.getTitle())) {
                    titleTextView.setText(photoreport.getTitle());
                    titleTextView.setVisibility(View.VISIBLE);
                } else {
                    titleTextView.setVisibility(View.GONE);
                }
            }

        }
    }
}
