/*
 * Feeds a RecyclerView with catalog entries, optionally preceded by one header row of clickable
 * hashtags. getHashTagOffset is the single switch: it is 1 only when tags are enabled and the tag
 * list is non-empty, and every mapping from position to data subtracts it. onCreateViewHolder and
 * onBindViewHolder pick the row kind by view type. The header holder rebuilds its chips from
 * mHashTags on each bind, and the entry holder fills and styles one row from a CatalogModel. Logos
 * and placeholders share one square size computed in the constructor.
 */
package ua.com.britetro.mariupol.catalog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import java.util.ArrayList;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.framework.utils.UIController;

public class CatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: 0 is the hashtag header at position 0, and 1 is a catalog entry row.
     */
    private static final int VIEW_HASHTAGS = 0;
    private static final int VIEW_GENERAL = 1;

    protected Context mContext;
    private boolean isTablet;
    protected ArrayList<CatalogModel> mData;
    protected ArrayList<String> mHashTags;
    private boolean showTags;
    private OnHashTagClickListener tagClickListener;
    /**
     * Edge of the square used for the placeholder and as Picasso's resize bounds.
     */
    private int mSize;
    private Drawable mPlaceholder;

    public CatalogAdapter(ArrayList<CatalogModel> data, ArrayList<String> hashTags, OnHashTagClickListener tagClickListener, boolean showTags, Context context) {
        mData = data;
        mHashTags = hashTags;
        this.tagClickListener = tagClickListener;
        this.showTags = showTags;
        mContext = context;
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
        // The base size is 120 on tablets and 80 otherwise, converted with RTDevice.px2dp; the
        // same value sizes the placeholder so it matches loaded logos.
        mSize = (int) RTDevice.px2dp(context, isTablet ? 120 : 80);
        mPlaceholder = PlaceHolders.transparentRect(mSize, mSize);
    }

    public CatalogAdapter(ArrayList<CatalogModel> data, Context context) {
        // Without tags the offset is always 0, so every position is a data index.
        this(data, null, null, false, context);
    }

    public interface OnHashTagClickListener {
        void onHashTagClick(String hashTag);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than VIEW_GENERAL gets the hashtag header holder.
        if (viewType == VIEW_GENERAL) {
            // Tablets get a separate row layout, chosen by the same flag that set the image size.
            return new ViewHolder(LayoutInflater.from(mContext).inflate(isTablet ? R.layout.item_catalog_tablet : R.layout.item_catalog_2, parent, false));
        } else {
            return new HashTagsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_catalog_hashtags_container, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Entry rows subtract the header offset; with tags shown, position 2 reads mData index 1.
        if (getItemViewType(position) == VIEW_GENERAL) {
            ((ViewHolder) holder).BindView(mData.get(position - getHashTagOffset()));
        } else {
            ((HashTagsViewHolder) holder).BindView();
        }

    }

    @Override
    public int getItemCount() {
        // Example: 5 entries with tags shown give 6 rows, the header plus five entries; with tags
        // off or an empty tag list the count is 5.
        return mData.size() + getHashTagOffset();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only when the offset is 1; otherwise it is the first entry.
        return (position == 0 && getHashTagOffset() > 0) ? VIEW_HASHTAGS : VIEW_GENERAL;
    }

    private int getHashTagOffset() {
        return (showTags && mHashTags != null && mHashTags.size() > 0) ? 1 : 0;
    }

    /**
     * Maps an adapter position to an index in the data list, skipping the hashtag header if shown.
     */
    public int getRealPosition(int position) {
        return position - getHashTagOffset();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal adapter positions, so the header row takes id 0 when it is shown.
        return position;
    }

    class HashTagsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_container)
        protected LinearLayout mContainer;

        HashTagsViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        void BindView() {
            // Clears chips from a previous bind, since a recycled header would otherwise append a
            // second set.
            mContainer.removeAllViews();
            for (int position = 0; position < mHashTags.size(); ++position) {
                final View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_catalog_hashtag_item, mContainer, false);
                String hashTag = mHashTags.get(position);
                final TextView textView = (TextView) itemView.findViewById(R.id.tv_text);
                textView.setText("#" + hashTag);
                // The index is kept on the chip and the tag is read from mHashTags at click time,
                // so the click reports the list's current value at that index.
                textView.setTag(position);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener, clicks do nothing.
                        if (tagClickListener != null && v.getTag() != null) {
                            tagClickListener.onHashTagClick(mHashTags.get((Integer) v.getTag()));
                        }
                    }
                });
                mContainer.addView(itemView);
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_text_view)
        protected TextView mTitle;
        @BindView(R.id.sub_title_text_view)
        protected TextView mSubTitle;
        @BindView(R.id.phone_title_text_view)
        protected TextView mPhoneSubTitle;
        @BindView(R.id.distance_text_view)
        protected TextView mDistance;
        @BindView(R.id.views_count_text_view)
        protected TextView mViewsCount;
        @BindView(R.id.call_button)
        protected TextView mCallButton;
        @BindView(R.id.icon)
        protected ImageView mIcon;
        @BindView(R.id.container)
        protected RelativeLayout mContainer;
        @BindView(R.id.packet_background)
        protected FrameLayout mPacketBackground;
        @BindView(R.id.packet_triangle)
        protected View mTriangleShapeView;
        @BindView(R.id.packet_icon)
        protected ImageView mPacketIcon;
        @BindView(R.id.views_comments_text_view)
        protected TextView mCommentsCount;
        @BindView(R.id.ic_comments)
        protected ImageView mCommentsIcon;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void BindView(final CatalogModel model) {
            // A null model leaves every view untouched, so a recycled row keeps its previous
            // content.
            if (model != null) {
                // An empty name leaves the old text in place; the title's state is switched by the
                // same check at the end.
                if (!TextUtils.isEmpty(model.getName())) {
                    mTitle.setText(model.getName());
                }
                if (model.withAddress()) {
                    // Only the first address is shown.
                    String address = model.getCatalogAddresses().get(0).getName();
                    if (!TextUtils.isEmpty(address)) {
                        mSubTitle.setText(address);
                    }
                }
                if (model.withPhones()) {
                    StringBuilder phoneList = new StringBuilder();
                    // At most two phones are joined; for 111, 222 and 333 the text is "111, 222".
                    for (int i = 0; i < model.getPhones().size() && i < 2; i++) {
                        if (i == 1) {
                            phoneList.append(", ");
                        }
                        phoneList.append(model.getPhones().get(i));
                    }
                    if (!TextUtils.isEmpty(phoneList.toString())) {
                        mPhoneSubTitle.setText(phoneList.toString());
                    }
                }
                // An empty count shows 0; any other string goes through Integer.parseInt, which
                // throws on non-numeric text.
                int view_count = TextUtils.isEmpty(model.getViewsCount()) ? 0 : Integer.parseInt(model.getViewsCount());
                mViewsCount.setText(String.valueOf(view_count));

                int comment_count = TextUtils.isEmpty(model.getCommentsCount()) ? 0 : Integer.parseInt(model.getCommentsCount());
                mCommentsCount.setText(String.valueOf(comment_count));

                if (model.withPhones()) {
                    // The listener is attached only when phones exist, and the call button's state
                    // is switched on the same condition below.
                    mCallButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The phone dialog opens only when the context is a CISBaseActivity;
                            // in other contexts the tap does nothing.
                            if (mContext != null && mContext instanceof CISBaseActivity) {
                                ((CISBaseActivity) mContext).showPhonesDialog(model.getPhones().toArray(new String[model.getPhones().size()]));
                            }
                        }
                    });
                }
                if (model.hasLogo()) {
                    Picasso.get().load(model.getLogo()).error(mPlaceholder).placeholder(mPlaceholder).resize(mSize, mSize).centerInside().into(mIcon);
                } else {
                    // Cancelling first stops a logo load started for this view's previous model
                    // from replacing the placeholder.
                    Picasso.get().cancelRequest(mIcon);
                    mIcon.setImageDrawable(mPlaceholder);
                }
                if (model.hasDistance()) {
                    mDistance.setText(model.getFormattedDistance());
                }
                // Every branch sets the background, the triangle and the icon visibility, so each
                // package type overrides the styling a recycled row carried over.
                switch (model.getPackageType().getType()) {
                    case PREMIUM:
                        mPacketBackground.setBackgroundColor(mContext.getResources().getColor(R.color.color_premium));
                        mTriangleShapeView.setBackgroundResource(R.drawable.triangle_premium);
                        mPacketIcon.setVisibility(View.VISIBLE);
                        mPacketIcon.setImageResource(R.drawable.ico_premium);
                        break;
                    case LUX:
                        mPacketBackground.setBackgroundColor(mContext.getResources().getColor(R.color.color_lux));
                        mTriangleShapeView.setBackgroundResource(R.drawable.triangle_lux);
                        mPacketIcon.setVisibility(View.VISIBLE);
                        mPacketIcon.setImageResource(R.drawable.ico_lux);
                        break;
                    default:
                        mPacketBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        mTriangleShapeView.setBackgroundColor(Color.TRANSPARENT);
                        mPacketIcon.setVisibility(View.GONE);
                }

                // Each view's state is switched by the same condition that decided above whether
                // the view was filled; the comments count and its icon both follow isCommented.
                UIController.switchViewState(mDistance, model.hasDistance());
                UIController.switchViewStateInvisible(mSubTitle, model.withAddress());
                UIController.switchViewStateInvisible(mPhoneSubTitle, model.withPhones());
                UIController.switchViewState(mCallButton, model.withPhones());
                UIController.switchViewState(mTitle, !TextUtils.isEmpty(model.getName()));
                UIController.switchViewState(mCommentsCount, model.isCommented());
                UIController.switchViewState(mCommentsIcon, model.isCommented());
            }
        }
    }
}
