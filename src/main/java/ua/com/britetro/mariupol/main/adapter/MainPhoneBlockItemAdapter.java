/*
 * RecyclerView adapter that shows the items of one main-screen block as rows. The block type
 * passed to the constructor decides which holder every row uses: events, catalog, or an empty
 * fallback. setItems fills the list and redraws all rows. Each holder draws its model with image
 * loaders and placeholders sized from the screen width. Taps go out through
 * IMainBlockItemAdapterListener: both holders report item taps, and catalog map taps go to
 * onCatalogMapClick or fall back to onCatalogItemClick.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.common.models.GeoPoint;
import ua.com.britetro.mariupol.events.model.EventSimpleModel;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.main.models.IMainBlockItem;
import ua.com.britetro.mariupol.main.models.MainBlockType;
import ua.com.britetro.mariupol.utils.ui.CircleTransform;

/**
 * Use it on the PHONES for the BIG lists (events, catalog)
 */
public class MainPhoneBlockItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes shared by getItemViewType and onCreateViewHolder; any block type other than
     * events or catalog maps to TYPE_UNKNOWN.
     */
    private static final int TYPE_EVENTS = 1;
    private static final int TYPE_CATALOG = 2;
    private static final int TYPE_UNKNOWN = 3;

    private List<IMainBlockItem> mItems;
    private Context mContext;
    private IMainBlockItemAdapterListener mListener;
    private MainBlockType mBlockType;

    /**
     * Starts with an empty list, so getItemCount returns 0 until setItems is called.
     */
    MainPhoneBlockItemAdapter(Context context, MainBlockType blockType, IMainBlockItemAdapterListener listener) {
        mContext = context;
        mBlockType = blockType;
        mListener = listener;
        mItems = new ArrayList<>();
    }

    public void setItems(final List<IMainBlockItem> datas) {
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        RTListUtil.replace(mItems, datas);
        // The whole list is redrawn and nothing is diffed, so each call rebinds every visible row.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_EVENTS:
                return new EventsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_event, parent, false));
            case TYPE_CATALOG:
                return new CatalogViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_catalog, parent, false));
            default:
                return new UnknownViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_news_details_unknown, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IMainBlockItem item = mItems.get(position);
        // A row is bound only when its item's class matches the block type; otherwise the holder
        // keeps what it last showed, and unknown rows bind nothing.
        switch (getItemViewType(position)) {
            case TYPE_EVENTS:
                if (item instanceof EventSimpleModel) {
                    ((EventsViewHolder) holder).bindView((EventSimpleModel) item);
                }
                break;
            case TYPE_CATALOG:
                if (item instanceof CatalogModel) {
                    ((CatalogViewHolder) holder).bindView((CatalogModel) item);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on mBlockType, not on position, so every row in one adapter uses
        // the same holder. For example, an EVENTS block makes every row type 1, which is an
        // EventsViewHolder.
        switch (mBlockType) {
            case EVENTS:
                return TYPE_EVENTS;
            case CATALOG:
                return TYPE_CATALOG;
            default:
                return TYPE_UNKNOWN;
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is empty.
        return RTListUtil.isEmpty(mItems) ? 0 : mItems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class EventsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_text_view)
        TextView mTitleLabel;
        @BindView(R.id.sub_title_text_view)
        TextView mSubTitleLabel;
        @BindView(R.id.image_view)
        ImageView mImageLabel;

        private int width;
        private int height;

        private Drawable placeholder;
        EventSimpleModel mItem;

        public EventsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Image size comes from the screen width, so roughly 2.7 cards fit across. For
            // example, a width of 1080 gives 400 by 600 px, and the placeholder uses that same
            // size.
            width = (int) (ScreenParams.getScreenWidth(mContext) / 2.7);
            height = (int) (width * 1.5);
            placeholder = PlaceHolders.whiteRect(width, height);
        }

        public void bindView(EventSimpleModel item) {
            mItem = item;
            if (item != null) {
                mTitleLabel.setText(item.getName());
                mSubTitleLabel.setText(item.getStartDate());
                // Without an icon the row clears any Glide request that is still pending, so a
                // recycled row cannot later receive the previous item's image on top of the
                // placeholder.
                if (!TextUtils.isEmpty(item.getIcon())) {
                    Glide.with(mContext)
                            .load(item.getIcon())
                            .error(placeholder)
                            .placeholder(placeholder)
                            .override(width, height)
                            .centerCrop()
                            .into(mImageLabel);
                } else {
                    Glide.clear(mImageLabel);
                    mImageLabel.setImageDrawable(placeholder);
                }
                // Hides a label when its text is empty so that no blank line takes up space.
                UIController.switchViewState(mTitleLabel, !TextUtils.isEmpty(item.getName()));
                UIController.switchViewState(mSubTitleLabel, !TextUtils.isEmpty(item.getStartDate()));
            }
        }

        @OnClick(R.id.container)
        void onItemClick() {
            if (mListener != null) {
                mListener.onEventsItemClick(mItem);
            }
        }
    }

    class CatalogViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.map_image_view)
        ImageView mMapImage;
        @BindView(R.id.logo)
        ImageView mLogoImage;
        @BindView(R.id.title)
        TextView mTitleLabel;
        @BindView(R.id.views_count_text_view)
        TextView mViewsCount;
        @BindView(R.id.packet_triangle)
        protected View mTriangleShapeView;
        @BindView(R.id.packet_icon)
        protected ImageView mPacketIcon;
        @BindView(R.id.views_count_container)
        View mViewsCountContainer;

        private int logoSize;
        private int width;
        private int height;

        private Drawable placeholderLogo;
        private Drawable placeholderMap;
        CatalogModel mItem;

        public CatalogViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            logoSize = (int) RTDevice.px2dp(mContext, 40);
            // Map size: for example, a width of 1080 gives 1080 / 2.5 = 432 px wide and 432 * 0.8
            // = 345.6, cast down to 345 px high.
            width = (int) (ScreenParams.getScreenWidth(mContext) / 2.5);
            height = (int) (width * 0.8);
            placeholderLogo = PlaceHolders.round(logoSize, ContextCompat.getColor(mContext, R.color.white));
            placeholderMap = PlaceHolders.whiteRect(width, height);
        }

        public void bindView(CatalogModel item) {
            if (item != null) {
                mItem = item;
                mTitleLabel.setText(item.getName());
                mViewsCount.setText(item.getViewsCount());
                // The map image URL is built for this holder's exact pixel size, and Picasso then
                // resizes the result to match.
                String urlForGoogleMap = item.getUrlForGoogleMapsScreenShot(width, height, 18, mContext);

                if (!TextUtils.isEmpty(urlForGoogleMap)) {
                    Picasso.get()
                            .load(urlForGoogleMap)
                            .resize(width, height)
                            .centerCrop()
                            .placeholder(placeholderMap)
                            .error(placeholderMap)
                            .into(mMapImage);
                } else {
                    // Cancelling the request keeps a load started for the row's earlier item from
                    // replacing the placeholder.
                    Picasso.get().cancelRequest(mMapImage);
                    mMapImage.setImageDrawable(placeholderMap);
                }
                if (!TextUtils.isEmpty(item.getLogo())) {
                    Picasso.get()
                            .load(item.getLogo())
                            .resize(logoSize, logoSize)
                            .centerCrop()
                            .transform(new CircleTransform())
                            .placeholder(placeholderLogo)
                            .error(placeholderLogo)
                            .into(mLogoImage);
                } else {
                    Picasso.get().cancelRequest(mLogoImage);
                    mLogoImage.setImageDrawable(placeholderLogo);
                }

                // Only PREMIUM and LUX show a badge. Every other package type resets the triangle
                // to transparent and hides the icon, so a recycled row does not keep a badge from
                // its earlier item.
                switch (item.getPackageType().getType()) {
                    case PREMIUM:
                        mTriangleShapeView.setBackgroundResource(R.drawable.triangle_premium);
                        mPacketIcon.setVisibility(View.VISIBLE);
                        mPacketIcon.setImageResource(R.drawable.ico_premium);
                        break;
                    case LUX:
                        mTriangleShapeView.setBackgroundResource(R.drawable.triangle_lux);
                        mPacketIcon.setVisibility(View.VISIBLE);
                        mPacketIcon.setImageResource(R.drawable.ico_lux);
                        break;
                    default:
                        mTriangleShapeView.setBackgroundColor(Color.TRANSPARENT);
                        mPacketIcon.setVisibility(View.GONE);
                        break;
                }
            }
            // Hides the title and the views-count area when their text is empty.
            UIController.switchViewState(mTitleLabel, !TextUtils.isEmpty(item.getName()));
            UIController.switchViewState(mViewsCountContainer, !TextUtils.isEmpty(item.getViewsCount()));
        }

        @OnClick(R.id.container)
        void onItemClick() {
            if (mListener != null) {
                mListener.onCatalogItemClick(mItem);
            }
        }

        @OnClick(R.id.map_container)
        void onMapClick() {
            // Does nothing before the holder has bound an item. An item with an address opens its
            // geo points on a map, and one without an address falls back to the ordinary item
            // click.
            if (mListener != null && mItem != null) {
                if (mItem.withAddress()) {
                    mListener.onCatalogMapClick(mItem.getGeoPoints());
                } else {
                    mListener.onCatalogItemClick(mItem);
                }
            }
        }
    }

    /**
     * Fallback holder for rows whose block type is neither events nor catalog; it binds and
     * handles nothing.
     */
    class UnknownViewHolder extends RecyclerView.ViewHolder {

        public UnknownViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Implemented by the owner of this adapter to receive row taps.
     */
    interface IMainBlockItemAdapterListener {

        void onEventsItemClick(EventSimpleModel model);

        void onCatalogItemClick(CatalogModel model);

        void onCatalogMapClick(List<GeoPoint> list);
    }
}
