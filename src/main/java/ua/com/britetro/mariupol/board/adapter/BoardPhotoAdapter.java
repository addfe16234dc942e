/*
 * Shows the photos picked for a board entry as tiles followed by an add button, within an optional
 * count limit. mAllPhotosWithBtn holds the photos in order, with the one BoardPhotoAddButton kept
 * last while more photos fit; updateButtonState removes or restores it after each change. Photos
 * enter through addSinglePhoto or addPhotos and also wait in mNewPhotos until their first bitmap
 * arrives. That bitmap is reported to the listener and the tile grows in. Tapping a tile's remove
 * button notifies the listener and shrinks the tile, which leaves the list when the animation
 * finishes.
 */
package ua.com.britetro.mariupol.board.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.board.model.BoardPhoto;
import ua.com.britetro.mariupol.board.model.BoardPhotoAddButton;
import ua.com.britetro.mariupol.board.model.IBoardPhotoAdapterItem;
import ua.com.britetro.mariupol.utils.ui.RoundedCornersTransform;

public class BoardPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; getItemViewType chooses by whether the element is the add button object.
     */
    private final int TYPE_BUTTON = 0;
    private final int TYPE_PHOTO = 1;

    private Context mContext;
    private BoardPhotoAdapterListener mListener;

    /**
     * Photos in insertion order, with mAddPhotoButton as the last element whenever it is visible.
     * Item count and positions come straight from this list.
     */
    private List<IBoardPhotoAdapterItem> mAllPhotosWithBtn;

    /**
     * Photos added but not yet animated in. An element leaves once its add animation starts, ends
     * or is cancelled, so rebinding the same photo later does not replay the animation.
     */
    private ArrayList<IBoardPhotoAdapterItem> mNewPhotos;
    /**
     * -1 means no limit. The limit is compared with the number of photos; the button is not
     * counted.
     */
    private int mImagesLimit = -1;

    private BoardPhotoAddButton mAddPhotoButton;
    private RecyclerView mRecyclerView;

    /**
     * The list starts with only the button, so a fresh adapter shows one add tile. mRecyclerView
     * is used only to scroll to a tile after its add animation.
     */
    public BoardPhotoAdapter(Context context, BoardPhotoAdapterListener listener, RecyclerView recyclerView) {
        mContext = context;
        mAllPhotosWithBtn = new ArrayList<>();
        mAddPhotoButton = new BoardPhotoAddButton();
        mAllPhotosWithBtn.add(mAddPhotoButton);
        mListener = listener;
        mNewPhotos = new ArrayList<>();
        mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_BUTTON:
                return new ButtonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_board_add_photo, null));
            case TYPE_PHOTO:
                return new ImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_board_photo, null));
            default:
                return null;
        }
    }

    /**
     * "Visible" here means the button is in the list, not the state of any view.
     */
    public boolean isAddButtonVisible() {
        return mAllPhotosWithBtn.contains(mAddPhotoButton);
    }

    private void hideAddButton() {
        if (mAllPhotosWithBtn != null && isAddButtonVisible()) {
            BoardPhotoAdapter.this.remove(mAllPhotosWithBtn.indexOf(mAddPhotoButton));
        }
    }

    private void showAddButton() {
        if (mAllPhotosWithBtn != null && !isAddButtonVisible()) {
            // Appended at the end so it follows all photos; the new row and the rows after it are
            // reported to the RecyclerView.
            mAllPhotosWithBtn.add(mAllPhotosWithBtn.size(), mAddPhotoButton);
            notifyItemInserted(mAllPhotosWithBtn.size() - 1);
            notifyItemRangeChanged(mAllPhotosWithBtn.size() - 1, getItemCount());
        }
    }

    public int getAddButtonPosition() {
        return mAllPhotosWithBtn.size();
    }

    /**
     * Takes effect at the next add or removal, when canAddPhoto and updateButtonState read it;
     * photos already present are kept.
     */
    public void setImagesLimit(int limit) {
        this.mImagesLimit = limit;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_BUTTON:
                // The add tile sets its click handler once when it is created, so binding it has
                // nothing to do.
                break;
            case TYPE_PHOTO:
                ((ImageViewHolder) holder).BindView((BoardPhoto) mAllPhotosWithBtn.get(position));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mAllPhotosWithBtn.get(position) instanceof BoardPhotoAddButton ? TYPE_BUTTON : TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        return mAllPhotosWithBtn.size();
    }


    public void addSinglePhoto(String uri) {

        // Syncs the button with the limit first, in case setImagesLimit changed it since the last
        // update.
        updateButtonState();

        // A null uri, or an adapter already at its limit, adds nothing. The position is read
        // before insertion; it is the index the photo will take, which equals the current photo
        // count.
        if (uri != null && canAddPhoto()) {
            BoardPhoto boardPhoto = new BoardPhoto(Uri.parse(uri));
            int position = getInsertPosition();
            insertInLastPosition(boardPhoto);
            mNewPhotos.add(boardPhoto);
            BoardPhotoAdapter.this.notifyItemInserted(position);
            BoardPhotoAdapter.this.notifyItemRangeChanged(position, getItemCount());
            // Hides the button if this photo reached the limit.
            updateButtonState();
        }
    }

    public void addPhotos(List<Uri> uriList) {
        updateButtonState();

        // With limit 3, one photo and four URIs, the first two URIs are added. canAddPhoto then
        // fails and the loop stops, so the last two are dropped and the button is hidden.
        if (!RTListUtil.isEmpty(uriList) && canAddPhoto()) {
            for (Uri uri : uriList) {
                BoardPhoto boardPhoto = new BoardPhoto(uri);

                int position = getInsertPosition();
                insertInLastPosition(boardPhoto);
                mNewPhotos.add(boardPhoto);

                BoardPhotoAdapter.this.notifyItemInserted(position);
                BoardPhotoAdapter.this.notifyItemRangeChanged(position, getItemCount());

                if (!canAddPhoto()) {

                    break;
                }
            }
            updateButtonState();
        }
    }


    /**
     * Removes the element and tells the RecyclerView that later rows moved up.
     */
    private void remove(int position) {
        mAllPhotosWithBtn.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }


    private void insertInLastPosition(BoardPhoto boardPhoto) {
        if (mAllPhotosWithBtn != null) {
            // Inserts just before the button when it is present, otherwise appends, so the button
            // stays last.
            int position = isAddButtonVisible() ? mAllPhotosWithBtn.size() - 1 : mAllPhotosWithBtn.size();
            mAllPhotosWithBtn.add(position, boardPhoto);
        }
    }

    private int getInsertPosition() {
        // Equals the number of photos: [p1, p2, button] gives 3 - 1 = 2, and [p1, p2, p3] with no
        // button gives 3.
        return isAddButtonVisible() ? mAllPhotosWithBtn.size() - 1 : mAllPhotosWithBtn.size();
    }

    private void updateButtonState() {
        if (!canAddPhoto()) {
            hideAddButton();
        } else {
            showAddButton();
        }
    }

    private boolean canAddPhoto() {
        // Limit 3 example: two photos leave room for one more whether or not the button is in
        // the list; three photos fill it.
        return mImagesLimit == -1 || getInsertPosition() < mImagesLimit;
    }

    /**
     * Does nothing for a photo already gone from the list, so a second call for the same photo is
     * harmless.
     */
    private void removePhoto(BoardPhoto photo) {
        if (mAllPhotosWithBtn != null && mAllPhotosWithBtn.contains(photo)) {
            BoardPhotoAdapter.this.remove(mAllPhotosWithBtn.indexOf(photo));
            // Restores the add button if the removal brought the count back under the limit.
            updateButtonState();

        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift on every insert or removal.
        return position;
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.add_board_image_preview)
        ImageView mPhotoView;

        @BindView(R.id.remove_image)
        ImageView mRemoveBtn;

        /**
         * The photo currently bound. The load callbacks and the remove click read this field, not
         * the argument, so they act on whatever photo the holder shows when they run.
         */
        BoardPhoto mPhoto;

        /**
         * Picasso holds a Target only weakly; the holder keeps the current load's target reachable
         * until it answers.
         */
        Target mTarget;

        ImageViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

        }


        public void BindView(final BoardPhoto boardPhoto) {

            mPhoto = boardPhoto;

            // Clears a recycled tile's old bitmap and cancels its previous target, so a late
            // callback cannot put the old photo here.
            mPhotoView.setImageBitmap(null);

            if (mTarget != null) {
                Picasso.get().cancelRequest(mTarget);
            }

            // Loads into a Target instead of the ImageView, so the callback can also report the
            // bitmap and decide whether to animate.
            Picasso.get()
                    .load(boardPhoto.getUri())
                    .resize((int) RTDevice.px2dp(mPhotoView.getContext(), 100), (int) RTDevice.px2dp(mPhotoView.getContext(), 100))
                    .transform(new RoundedCornersTransform((int) RTDevice.px2dp(mPhotoView.getContext(), 3),0))
                    .centerCrop()
                    .placeholder(R.color.white)
                    .into(mTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            mPhotoView.setImageBitmap(bitmap);

                            // Only a photo still in mNewPhotos is reported and animated in. For
                            // any other photo the scale is reset to 1, in case the recycled view
                            // was left mid-animation.
                            if (mNewPhotos.contains(mPhoto)) {
                                if (mListener != null) {
                                    mListener.onImageLoaded(mPhoto.getId(), bitmap);
                                }
                                animateAddPhoto(mPhoto);
                            } else {
                                ViewCompat.setScaleX(itemView, 1.0f);
                                ViewCompat.setScaleY(itemView, 1.0f);
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            if (mListener != null) {
                                // A failed load reuses the selection callback with an error string
                                // rather than a separate failure callback.
                                mListener.onShowSelectionFragment(R.string.image_loading_error);
                            }
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });

            mRemoveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onImageRemoved(mPhoto.getId());
                    }
                    // updateButtonState runs here before the tile is removed, so the count still
                    // includes it. removePhoto runs it again once the shrink finishes.
                    animateRemovePhoto(mPhoto);
                    updateButtonState();
                }
            });
        }

        private void animateAddPhoto(BoardPhoto boardPhoto) {
            animateAddImpl(ImageViewHolder.this, boardPhoto);
        }

        private void animateRemovePhoto(BoardPhoto boardPhoto) {
            animateRemoveImpl(ImageViewHolder.this, boardPhoto);
        }

        /**
         * Grows the tile from scale 0 to 1 over 350 ms with an overshoot. The photo leaves
         * mNewPhotos as soon as the animation starts. End and cancel both restore full scale and
         * scroll to this holder's current adapter position.
         */
        private void animateAddImpl(final RecyclerView.ViewHolder holder, final BoardPhoto boardPhoto) {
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
                            if (mNewPhotos.contains(boardPhoto)) {
                                mNewPhotos.remove(boardPhoto);
                            }
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            ViewCompat.setScaleX(holder.itemView, 1f);
                            ViewCompat.setScaleY(holder.itemView, 1f);
                            if (mNewPhotos.contains(boardPhoto)) {
                                mNewPhotos.remove(boardPhoto);
                            }

                            if (mRecyclerView != null) {
                                mRecyclerView.scrollToPosition(getAdapterPosition());
                            }
                        }

                        @Override
                        public void onAnimationCancel(View view) {
                            ViewCompat.setScaleX(holder.itemView, 1f);
                            ViewCompat.setScaleY(holder.itemView, 1f);
                            if (mNewPhotos.contains(boardPhoto)) {
                                mNewPhotos.remove(boardPhoto);
                            }

                            if (mRecyclerView != null) {
                                mRecyclerView.scrollToPosition(getAdapterPosition());
                            }
                        }
                    }).start();
        }

        /**
         * Shrinks the tile to scale 0 over 350 ms. The photo is removed on end or on cancel, so it
         * leaves the list either way.
         */
        private void animateRemoveImpl(final RecyclerView.ViewHolder holder, final BoardPhoto boardPhoto) {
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
                            removePhoto(boardPhoto);
                        }

                        @Override
                        public void onAnimationCancel(View view) {
                            removePhoto(boardPhoto);
                        }
                    }).start();
        }
    }

    /**
     * Holder for the add tile; a tap asks the listener to show photo selection with the add_photo
     * reason.
     */
    private class ButtonViewHolder extends RecyclerView.ViewHolder {

        public ButtonViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onShowSelectionFragment(R.string.add_photo);
                    }
                }
            });
        }
    }

    /**
     * Callbacks to the adapter's owner. onShowSelectionFragment receives a string resource as its
     * reason, both for add tile taps and for failed loads. onImageLoaded and onImageRemoved
     * receive the value of BoardPhoto.getId.
     */
    public interface BoardPhotoAdapterListener {

        void onShowSelectionFragment(@StringRes int reason);

        void onImageLoaded(String uri, Bitmap bitmap);

        void onImageRemoved(String uri);
    }
}
