/*
 * Shows photo places in a RecyclerView and filters them by text. The adapter renders the caller's
 * list directly. The first filter run copies that list into mOriginalValues and matches against
 * the copy. publishResults then hands the matches to RTListUtil.replace for the displayed list,
 * redraws, and tells the callback whether anything matched. Each row holder loads the place icon
 * with Picasso at a square size chosen for phone or tablet. It uses one white placeholder while
 * loading, on error, and for a fixed default-logo path.
 */
package ua.com.britetro.mariupol.photoreports.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.photoreports.model.PhotoPlaceModel;

public class PhotoPlacesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Guards the copies of mOriginalValues taken in performFiltering, which Filter runs off the
     * main thread.
     */
    private final Object mLock = new Object();
    private Context mContext;
    /**
     * Never reassigned after construction, so the caller's list object is the one that
     * publishResults passes to RTListUtil.replace.
     */
    private List<PhotoPlaceModel> mPhotoPlaces;
    /**
     * Null until the first filter run, after which every run matches against this copy instead of
     * the current mPhotoPlaces.
     */
    private ArrayList<PhotoPlaceModel> mOriginalValues;
    private PhotoPlacesFilter mFilter;
    private PhotoPlacesAdapterCallback mCallback;
    /**
     * Edge of the square used both for the placeholder and for the Picasso resize.
     */
    private int mImageSize;
    protected Drawable mPlaceholder;

    private boolean isTablet;

    public PhotoPlacesAdapter(Context context, List<PhotoPlaceModel> photoPlaces, PhotoPlacesAdapterCallback callback) {
        this.mContext = context;
        this.mPhotoPlaces = photoPlaces;
        this.mCallback = callback;
        isTablet = mContext.getResources().getBoolean(R.bool.isTablet);
        if (!isTablet) {
            // Both terms go through px2dp before the subtraction, and the difference is truncated
            // to int; tablets use 120 where phones use 100.
            mImageSize = (int)(RTDevice.px2dp(mContext, 100) - RTDevice.px2dp(mContext, 16));
        } else {
            mImageSize = (int)(RTDevice.px2dp(mContext, 120) - RTDevice.px2dp(mContext, 16));
        }
        // One drawable instance is shared by every row as placeholder, error image and
        // default-logo image.
        mPlaceholder = PlaceHolders.whiteRect(mImageSize, mImageSize);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView, while
        // parent still supplies the layout params.
        View itemView = LayoutInflater.from(mContext).inflate(isTablet ? R.layout.item_photoreport_place_tablet :  R.layout.item_photoreport_place, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).BindView(mPhotoPlaces.get(position));
    }

    @Override
    public int getItemCount() {
        return mPhotoPlaces.size();
    }

    /**
     * Returns null until a filter has run at least once.
     */
    public ArrayList<PhotoPlaceModel> getOriginalValues() {
        return mOriginalValues;
    }

    /**
     * One filter instance is created on first request and reused afterwards.
     */
    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new PhotoPlacesFilter();
        }
        return mFilter;
    }

    /**
     * Ids equal positions, so an item's id changes whenever filtering moves it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class PhotoPlacesFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();


            // The copy is taken once, from whatever mPhotoPlaces holds at the first filter call.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<>(mPhotoPlaces);
                }
            }

            // A null or empty constraint returns a copy of the whole saved list, which restores
            // the unfiltered view.
            if (constraint == null || constraint.length() == 0) {

                ArrayList<PhotoPlaceModel> list;
                synchronized (mLock) {
                    list = new ArrayList<>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();

            } else {
                // Matching is case-insensitive against the model's toString, lowercased with the
                // default locale.
                String strPattern = constraint.toString().toLowerCase();

                ArrayList<PhotoPlaceModel> values;
                synchronized (mLock) {
                    values = new ArrayList<>(mOriginalValues);
                }

                final int count = values.size();
                final ArrayList<PhotoPlaceModel> newValues = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    final PhotoPlaceModel value = values.get(i);
                    final String valueText = value.toString().toLowerCase();

                    // First match against the whole, non-splitted value
                    if (valueText.startsWith(strPattern)) {
                        newValues.add(value);
                    } else {
                        // The text is split on single spaces, and the item is kept if any word
                        // contains the pattern. For example, "bar" keeps "Sea Bar Cafe" through
                        // its second word. A pattern with a space, such as "a b", only matches at
                        // the start of the whole text, because no single word can contain the
                        // space.
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;

                        for (String word : words) {
                            if (word.startsWith(strPattern) || word.contains(strPattern)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();

            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With no matches, the displayed list is not touched and only showFilterEmptyResult is
            // called, so the previous rows stay visible.
            if (results.count > 0) {
                // performFiltering always stores an ArrayList in values, so this cast holds.
                RTListUtil.replace(mPhotoPlaces, (ArrayList<PhotoPlaceModel>) results.values);
                PhotoPlacesAdapter.this.notifyDataSetChanged();
                mCallback.showFilterResult();
            } else {
                mCallback.showFilterEmptyResult();
            }
        }

    }

    /**
     * Called from publishResults, which Filter runs on the main thread after each filter run.
     */
    public interface PhotoPlacesAdapterCallback {
        void showFilterResult();

        void showFilterEmptyResult();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        protected ImageView image;
        @BindView(R.id.title_text_view)
        protected TextView titleTextView;
        @BindView(R.id.sub_title_text_view)
        protected TextView subTitleTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each field is applied only when it is non-null and non-empty, and a null place changes
         * nothing.
         */
        public void BindView(PhotoPlaceModel place) {
            if (place != null) {
                if(place.getIcon() != null && !place.getIcon().isEmpty()) {
                    // Icons ending in this default-logo path are not fetched and show the
                    // placeholder instead.
                    if (!place.getIcon().endsWith("/design/img/company/logo_small_empty.jpg")) {
                        // Resized to a mImageSize square with centerInside, so the whole icon fits
                        // without cropping.
                        Picasso.get()
                                .load(place.getIcon())
                                .error(mPlaceholder)
                                .placeholder(mPlaceholder)
                                .resize(
                                        mImageSize,
                                        mImageSize
                                )
                                .centerInside()
                                .into(image);
                    } else {
                        // Any earlier load still pending for this recycled view is cancelled, so
                        // it cannot overwrite the placeholder set next.
                        Picasso.get().cancelRequest(image);
                        image.setImageDrawable(mPlaceholder);
                    }
                }
                if (place.getName() != null && !place.getName().isEmpty()) {
                    titleTextView.setText(place.getName());
                }
                if (place.getAlbumsCount() != null && !place.getAlbumsCount().isEmpty()) {
                    subTitleTextView.setText(place.getAlbumsCount());
                }
            }

        }


    }
}
