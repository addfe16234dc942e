/*
 * Feeds a ViewPager with banner pages built from a mixed list of Banner and BoardModel items.
 * setBanners replaces the list and refreshes the pager. getCount reports a huge count so paging
 * seems endless, and getItem folds any page position back into the list. instantiateItem picks a
 * holder by item type, inflates its layout, binds the item and adds the view to the container, and
 * destroyItem removes it again. setConfig must run before image banners are bound, because their
 * placeholder and resize size come from the config.
 */
package ua.com.britetro.mariupol.banners;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.graphics.RTDrawables;
import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.common.IListItemWithBanners;
import ua.com.britetro.mariupol.banners.model.Banner;
import ua.com.britetro.mariupol.banners.model.BannersConfig;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.utils.ui.CircleTransform;

class BannersPagerAdapter extends PagerAdapter {

    /**
     * Never reassigned: setBanners copies new items into this same list through
     * RTListUtil.replace.
     */
    private List<IListItemWithBanners> banners = new ArrayList<>();
    private Context context;
    private BannersConfig config;
    private Drawable placeHolder;
    @Nullable
    private BannerWidget.OnItemClickListener clickListener;
    public static final int TYPE_NATIVE_BANNER = 0;
    public static final int TYPE_TEASER_BANNER = 1;

    public BannersPagerAdapter(Context context) {
        this.context = context;
    }

    public void setConfig(BannersConfig config) {
        this.config = config;
        // A transparent rectangle of the configured size, used as both the placeholder and the
        // error image for image banners.
        placeHolder = RTDrawables.makeRect(config.getWidth(), config.getHeight(), Color.TRANSPARENT);
    }

    public void setBanners(@NonNull List<? extends IListItemWithBanners> banners) {
        RTListUtil.replace(this.banners, banners);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(@Nullable BannerWidget.OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // do nothing
    }

    /**
     * No page state is kept: saveState returns null and restoreState ignores its input.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public int getCount() {
        int size = banners.size();
        // An empty list must report zero pages, because getItem divides by the list size and would
        // fail with nothing in it.
        if (size == 0) {
            return 0;
        }
        // Virtually endless paging; getItem wraps positions around the list
        return Integer.MAX_VALUE;
    }

    /**
     * Maps a virtual page position onto the list by subtracting whole cycles, which equals
     * position modulo size. With 3 items, position 7 gives cycles 2, cycleStart 6 and index 1.
     */
    public IListItemWithBanners getItem(int position) {
        int fakePosition;
        if (position < banners.size()) {
            fakePosition = position;
        } else {
            int cycles = position / banners.size();
            int cycleStart = banners.size() * cycles;
            fakePosition = position - cycleStart;
        }
        return banners.get(fakePosition);
    }

    /**
     * Chooses the layout by the item's runtime class; anything other than Banner or BoardModel
     * yields -1.
     */
    public int getItemViewType(int position) {
        IListItemWithBanners item = getItem(position);
        if (item instanceof Banner) {
            return TYPE_NATIVE_BANNER;
        } else if (item instanceof BoardModel) {
            return TYPE_TEASER_BANNER;
        }
        return -1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        switch (getItemViewType(position)) {
            case TYPE_NATIVE_BANNER: {
                NativeViewHolder nativeViewHolder = new NativeViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_banner, container, false));
                View view = nativeViewHolder.bindView((Banner) getItem(position));
                // Each call inflates a fresh view and nothing is recycled; destroyItem simply
                // removes the view from the container.
                container.addView(view, 0);
                return view;
            }
            case TYPE_TEASER_BANNER: {
                TeaserViewHolder teaserViewHolder = new TeaserViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_banner_teaser, container, false));
                View view = teaserViewHolder.bindView((BoardModel) getItem(position));
                container.addView(view, 0);
                return view;
            }
        }
        // Items of an unknown type get an empty ViewStub, which is returned without being added to
        // the container.
        return new ViewStub(container.getContext());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, since instantiateItem returns the view itself as the
        // page object.
        return view.equals(object);
    }

    @Override public int getItemPosition(Object object) {
        // Reporting every page as gone makes the ViewPager destroy and re-create all pages on
        // notifyDataSetChanged, so data from setBanners shows at once.
        return POSITION_NONE;
    }

    /**
     * Binds a BoardModel into the teaser layout: a title, a subtitle built from date and id, and a
     * round thumbnail of the first medium photo.
     */
    class TeaserViewHolder {

        @BindView(R.id.title)
        TextView mTitleLabel;
        @BindView(R.id.sub_title)
        TextView mSubTitleLabel;
        @BindView(R.id.image)
        ImageView mImage;
        private View mItemView;
        private BoardModel mTeaserBanner;

        public TeaserViewHolder(View itemView) {
            mItemView = itemView;
            ButterKnife.bind(this, mItemView);
        }

        public View bindView(BoardModel banner) {
            mTeaserBanner = banner;
            // Text is set only when present; the visibility of both labels is decided at the end
            // from the same emptiness checks.
            if (!TextUtils.isEmpty(mTeaserBanner.getTitle())) {
                mTitleLabel.setText(mTeaserBanner.getTitle());
            }
            String date = buildDate(mTeaserBanner);
            if (!TextUtils.isEmpty(date)) {
                mSubTitleLabel.setText(date);
            }
            // The thumbnail loads only when the photo list exists and its first URL is non-empty;
            // otherwise the image view is left untouched.
            if (!RTListUtil.isEmpty(mTeaserBanner.getMediumPhotos())
                    && !TextUtils.isEmpty(mTeaserBanner.getMediumPhotos().get(0))) {
                Picasso.get()
                        .load(mTeaserBanner.getMediumPhotos().get(0))
                        .resize((int) RTDevice.px2dp(context, 60), (int) RTDevice.px2dp(context, 60))
                        .centerCrop()
                        .transform(new CircleTransform())
                        .placeholder(R.color.white)
                        .error(R.color.white)
                        .into(mImage);
            }
            // The model rides on the view tag and the listener reads it back at click time. A
            // click therefore reports the item this view was last bound to and uses whatever
            // listener is set at that moment.
            mItemView.setTag(mTeaserBanner);
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null && v != null) {
                        clickListener.onTeaserBannerClick((BoardModel) v.getTag());
                    }
                }
            });
            UIController.switchViewState(mTitleLabel, !TextUtils.isEmpty(mTeaserBanner.getTitle()));
            UIController.switchViewState(mSubTitleLabel, !TextUtils.isEmpty(date));
            return mItemView;
        }

        /**
         * Joins date and id as "D | №45". With only a date it yields "D | ", with only an id
         * "№45", and with neither an empty string, which hides the subtitle.
         */
        private String buildDate(BoardModel item) {
            StringBuilder dateBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(item.getDate())) {
                dateBuilder.append(String.format("%s | ", item.getDate()));
            }
            if (!TextUtils.isEmpty(item.getId())) {
                dateBuilder.append(String.format("\u2116%s", item.getId()));
            }
            return dateBuilder.toString();
        }
    }

    /**
     * Binds a Banner's image into the native layout, resized and centre-cropped to the configured
     * width and height.
     */
    class NativeViewHolder {

        @BindView(R.id.banner_view)
        ImageView mBannerImage;
        private View mItemView;
        private Banner mBanner;

        public NativeViewHolder(View itemView) {
            mItemView = itemView;
            ButterKnife.bind(this, mItemView);
        }

        public View bindView(Banner banner) {
            mBanner = banner;
            // A null banner leaves the view without an image and without a click listener.
            if (mBanner != null) {
                if (!TextUtils.isEmpty(mBanner.getBannerImageUrl())) {
                    Picasso.get()
                            .load(mBanner.getBannerImageUrl())
                            .placeholder(placeHolder)
                            .error(placeHolder)
                            .resize(config.getWidth(), config.getHeight())
                            .centerCrop()
                            .into(mBannerImage);
                }
                // The click handler sits on the image rather than the whole item view, and the
                // banner travels in the tag as in the teaser holder.
                mBannerImage.setTag(mBanner);
                mBannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null && v != null) {
                            clickListener.onNativeBannerClick((Banner) v.getTag());
                        }
                    }
                });
            }
            return mItemView;
        }
    }
}
