/*
 * Shows a list of offer photos with an "add photo" button item, all held in one list,
 * mAllPhotosWithBtn, where the button, when present, is always the last element. addSinglePhoto
 * and addPhotos insert photos just before the button, decode each bitmap and pass it to the
 * listener through onImageLoaded. The button is removed once canAddPhoto reports the limit is
 * reached and put back when there is room. A new photo stays in mNewPhotos until its view has
 * played a grow animation. Tapping a photo's remove icon notifies the listener, then a shrink
 * animation runs, and the photo leaves the list only when that animation ends or is cancelled.
 */
package ua.com.britetro.mariupol.offer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.offer.model.IOfferPhotoAdapterItem;
import ua.com.britetro.mariupol.offer.model.OfferPhoto;
import ua.com.britetro.mariupol.offer.model.OfferPhotoAddButton;
import ua.com.britetro.mariupol.utils.ui.RoundedCornersTransform;

public class OfferPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: getItemViewType returns TYPE_BUTTON for the OfferPhotoAddButton item and
     * TYPE_PHOTO for every other item.
     */
    private final int TYPE_BUTTON = 0;
    private final int TYPE_PHOTO = 1;

    private Context mContext;
    /**
     * The single button instance; whether it is shown is decided only by whether this object is
     * currently in mAllPhotosWithBtn.
     */
    private OfferPhotoAddButton mAddPhotoButton;
    private List<IOfferPhotoAdapterItem> mAllPhotosWithBtn;
    private OfferPhotoAdapterListener mListener;
    /**
     * Photos added but not yet animated in; onBitmapLoaded uses membership here to choose between
     * the grow animation and a plain reset of scale.
     */
    private ArrayList<IOfferPhotoAdapterItem> mNewPhotos;

    private RecyclerView mRecyclerView;

    /**
     * -1 means no limit. Otherwise it is compared with the full list size, which includes the
     * button while it is visible.
     */
    private int mImagesLimit = -1;

    /**
     * The list starts with the button as its only item; recyclerView is kept so the add animation
     * can scroll to the new photo.
     */
    public OfferPhotoAdapter(Context mContext, OfferPhotoAdapterListener listener, RecyclerView recyclerView) {
        this.mContext = mContext;
        mAllPhotosWithBtn = new ArrayList<>();
        mAddPhotoButton = new OfferPhotoAddButton();

        mAllPhotosWithBtn.add(mAddPhotoButton);
        mListener = listener;

        mNewPhotos = new ArrayList<>();

        mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_BUTTON:
                return new ButtonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_board_add_photo,null));
            case TYPE_PHOTO:
                return new ImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_board_photo,null));
        }

        // Not reached for items of this list, since getItemViewType yields only the two types
        // above.
        return null;
    }

    private boolean isAddButtonVisible(){
        return mAllPhotosWithBtn.contains(mAddPhotoButton);
    }

    private void hideAddButton(){
            if(mAllPhotosWithBtn != null && isAddButtonVisible()){
                int indexOfBtn = mAllPhotosWithBtn.indexOf(mAddPhotoButton);
                remove(indexOfBtn);
            }
    }

    private void showAddButton(){
            if(mAllPhotosWithBtn != null && !isAddButtonVisible()){
                // Appending at size() keeps the button after every photo; the range change
                // refreshes positions from the new last index onward.
                mAllPhotosWithBtn.add(mAllPhotosWithBtn.size(),mAddPhotoButton);
                notifyItemInserted(mAllPhotosWithBtn.size() - 1);
                notifyItemRangeChanged(mAllPhotosWithBtn.size() - 1, getItemCount());
            }
    }

    /**
     * Always the last index, which is the button only while it is visible; when it is hidden this
     * is the last photo.
     */
    public int getAddButtonPosition(){
        return  mAllPhotosWithBtn.size() - 1;
    }

    public void setImagesLimit(int imagesLimit) {
        mImagesLimit = imagesLimit;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Button rows need no binding because their click handler is set once in
        // ButtonViewHolder's constructor.
        if(getItemViewType(position) == TYPE_PHOTO){
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.BindView((OfferPhoto) mAllPhotosWithBtn.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(mAllPhotosWithBtn.get(position) instanceof OfferPhotoAddButton){
            return TYPE_BUTTON;
        } else {
            return TYPE_PHOTO;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so an item's id changes whenever earlier items are inserted or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return mAllPhotosWithBtn.size();
    }

    /**
     * Puts the button back first so that canAddPhoto counts it, and refreshes it afterwards. A null
     * uri or a full list adds nothing. Like addPhotos, it decodes the bitmap and hands it to onImageLoaded.
     */
    public void addSinglePhoto(String uri){
        showAddButton();
        if (uri != null && canAddPhoto()) {
            OfferPhoto offerPhoto = new OfferPhoto(Uri.parse(uri));
            // Read before inserting; it is the index the photo lands at, which the notify calls
            // below need.
            int position = getInsertPosition();
            insertInLastPosition(offerPhoto);
            mNewPhotos.add(offerPhoto);
            try {
                // Decodes the full image synchronously on the calling thread; on failure the photo
                // remains in the list but onImageLoaded is not called for it.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), offerPhoto.getUri());
                if (mListener != null) mListener.onImageLoaded(offerPhoto.getId(), bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            notifyItemInserted(position);
            notifyItemRangeChanged(position, getItemCount());
        }
        // Hides the button if this photo has filled the limit.
        updateButtonState();
    }

    public void addPhotos(List<Uri> uris) {
        // Runs first so a list that is already full has its button hidden before canAddPhoto is
        // checked. Example with limit 3 and list [button], adding three uris: after the first
        // photo the size is 2 < 3, so the loop continues; after the second the size is 3 and it
        // breaks, dropping the third uri; updateButtonState then hides the button.
        updateButtonState();
        if (!RTListUtil.isEmpty(uris) && canAddPhoto()) {
            for (Uri uri : uris) {
                OfferPhoto offerPhoto = new OfferPhoto(uri);
                int position = getInsertPosition();
                insertInLastPosition(offerPhoto);
                mNewPhotos.add(offerPhoto);

                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
                    if(mListener != null){
                        mListener.onImageLoaded(offerPhoto.getId(), bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                notifyItemInserted(position);
                notifyItemRangeChanged(position, getItemCount());
                // The limit is checked after each insert, so any remaining uris are skipped once
                // the list is full.
                if( canAddPhoto()) {
                    continue;
                }
                break;
            }
            updateButtonState();
        }
    }

    private void remove(int position){
        mAllPhotosWithBtn.remove(position);
        notifyItemRemoved(position);
        // Refreshes every following item so their bound positions match the shifted list.
        notifyItemRangeChanged(position, getItemCount());
    }

    private void insertInLastPosition(OfferPhoto offerPhoto){
        if(mAllPhotosWithBtn != null){
            // Places the photo just before the button when it is visible, otherwise at the end.
            int position = isAddButtonVisible() ? mAllPhotosWithBtn.size() - 1 : mAllPhotosWithBtn.size();
            mAllPhotosWithBtn.add(position, offerPhoto);
        }
    }

    private int getInsertPosition(){
        return isAddButtonVisible() ? mAllPhotosWithBtn.size() - 1 : mAllPhotosWithBtn.size();
    }

    private void updateButtonState(){
        if (!canAddPhoto()){
            hideAddButton();
        } else {
            showAddButton();
        }
    }

    private boolean canAddPhoto(){
        // Example with limit 5: three photos plus the button give size 4, so this returns true;
        // four photos plus the button give size 5, so it returns false.
        return mImagesLimit == -1 || mAllPhotosWithBtn.size() < mImagesLimit;
    }

    private void removePhoto(OfferPhoto offerPhoto){
        // The contains check makes a second call for the same photo, such as from both end and
        // cancel, do nothing.
        if(mAllPhotosWithBtn != null && mAllPhotosWithBtn.contains(offerPhoto)){
            int indexOfPhoto = mAllPhotosWithBtn.indexOf(offerPhoto);
            remove(indexOfPhoto);
            updateButtonState();
        }
    }

    /**
     * Tapping the button asks the listener to show the selection screen with the add_photo text.
     */
    private class ButtonViewHolder extends RecyclerView.ViewHolder{
        ButtonViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListener != null){
                        mListener.onShowSelectionFragment(R.string.add_photo);
                    }
                }
            });

        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.add_board_image_preview)
        ImageView mPhotoView;
        @BindView(R.id.remove_image)
        ImageView mRemoveBtn;
        OfferPhoto mPhoto;
        /**
         * Picasso keeps only a weak reference to a Target, so this field keeps the anonymous
         * target alive until the load finishes.
         */
        Target mTarget;

        ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void BindView(final OfferPhoto offerPhoto){
            mPhoto = offerPhoto;

            // Clears the previous bitmap so a recycled holder does not show an old photo while the
            // new one loads.
            mPhotoView.setImageBitmap(null);
            Picasso.get()
                    .load(offerPhoto.getUri())
                    .resize((int) RTDevice.px2dp(mPhotoView.getContext(), 100), (int) RTDevice.px2dp(mPhotoView.getContext(), 100))
                    .transform(new RoundedCornersTransform((int) RTDevice.px2dp(mPhotoView.getContext(), 3), 0))
                    .centerCrop()
                    .placeholder(R.color.white)
                    .into(mTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                            mPhotoView.setImageBitmap(bitmap);
                            if(mNewPhotos.contains(mPhoto)){
                                animateAddPhoto(mPhoto);
                            } else {
                                // A recycled holder may still be at scale 0 from a remove
                                // animation, so scale is restored for photos that are not new.
                                ViewCompat.setScaleX(itemView, 1f);
                                ViewCompat.setScaleY(itemView, 1f);
                            }

                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            if(mListener != null){
                                // A load failure reuses the selection callback with an error
                                // message instead of a separate callback.
                                mListener.onShowSelectionFragment(R.string.image_loading_error);
                            }
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {}
                    });
            mRemoveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListener != null){
                        // The listener is told first. The list item is removed only when the
                        // shrink animation ends, and updateButtonState below runs while the photo
                        // is still counted.
                        mListener.onImageRemoved(mPhoto.getId());
                    }
                    animateRemovePhoto(mPhoto);
                    updateButtonState();
                }
            });
        }

        private void animateAddPhoto(OfferPhoto offerPhoto) {
            animateAddImpl(this,offerPhoto);
        }

        private void animateRemovePhoto(OfferPhoto offerPhoto) {
            animateRemoveImpl(this,offerPhoto);
        }

        /**
         * Grows the row from 0 to full scale over 350 ms with an overshoot. The photo leaves
         * mNewPhotos as soon as the animation starts, so a rebind during the animation will not
         * start it again.
         */
        private void animateAddImpl(final RecyclerView.ViewHolder holder, final OfferPhoto offerPhoto) {
            ViewCompat.setScaleX(holder.itemView, 0f);
            ViewCompat.setScaleY(holder.itemView, 0f);

            ViewCompat.animate(holder.itemView)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(350)
                    .setInterpolator(new OvershootInterpolator())
                    .setListener(new ViewPropertyAnimatorListener() {

                        @Override
                        public void onAnimationStart(View view) {
                            if(mNewPhotos.contains(offerPhoto)){
                                mNewPhotos.remove(offerPhoto);
                            }
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            // End and cancel both force full scale and scroll the list to this
                            // holder's current adapter position.
                            ViewCompat.setScaleX(holder.itemView, 1f);
                            ViewCompat.setScaleY(holder.itemView, 1f);

                            if(mNewPhotos.contains(offerPhoto)){
                                mNewPhotos.remove(offerPhoto);
                            }

                            if(mRecyclerView != null){
                                mRecyclerView.scrollToPosition(getAdapterPosition());
                            }
                        }

                        @Override
                        public void onAnimationCancel(View view) {
                            ViewCompat.setScaleX(holder.itemView, 1f);
                            ViewCompat.setScaleY(holder.itemView, 1f);

                            if(mNewPhotos.contains(offerPhoto)){
                                mNewPhotos.remove(offerPhoto);
                            }

                            if(mRecyclerView != null){
                                mRecyclerView.scrollToPosition(getAdapterPosition());
                            }
                        }
                    }).start();
        }

        /**
         * Shrinks the row from full scale to 0 over 350 ms; removePhoto then takes it out of the
         * list, and if the list is no longer full, the button returns.
         */
        private void animateRemoveImpl(final RecyclerView.ViewHolder holder, final OfferPhoto offerPhoto){
            ViewCompat.setScaleX(holder.itemView, 1f);
            ViewCompat.setScaleY(holder.itemView, 1f);

            ViewCompat.animate(holder.itemView)
                    .scaleX(0f)
                    .scaleY(0f)
                    .setDuration(350)
                    .setInterpolator(new OvershootInterpolator())
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {

                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            removePhoto(offerPhoto);
                        }

                        @Override
                        public void onAnimationCancel(View view) {
                            removePhoto(offerPhoto);
                        }
                    }).start();
        }
    }


    /**
     * Callbacks to the host: show the selection screen with a message, report a removed photo's
     * id, and hand over each decoded bitmap with its photo id.
     */
    public interface OfferPhotoAdapterListener{
        void onShowSelectionFragment(@StringRes int messageId);
        void onImageRemoved(String id);
        void onImageLoaded(String id, Bitmap bitmap);
    }

}
