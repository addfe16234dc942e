/*
 * Presents a list of image URLs as cropped ImageViews for a widget driven by BaseAdapter. The
 * constructor derives one tile size from the screen, along with a matching placeholder. getView
 * then loads each URL through Picasso at that size and passes taps, with the whole list and the
 * tapped position, to the supplied listener. getCount treats a null list as empty.
 */
package ua.com.britetro.mariupol.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;

public class BigPhotoAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> photos;
    private OnImageClickListener onImageClickListener;
    private int width, height;
    private Drawable placeHolder;

    public BigPhotoAdapter(Context context, ArrayList<String> arrImages, OnImageClickListener onImageClickListener) {

        // Takes the longer screen side, so the tile size does not change with orientation.
        int size = ScreenParams.getScreenWidth(context) > ScreenParams.getScreenHeight(context) ? ScreenParams.getScreenWidth(context) : ScreenParams.getScreenHeight(context);

        // The tile is 40% of that side with a 3:2 aspect: for a 1920 px side, the width is 768 and
        // the height is 768 / 1.5 = 512.
        width = (int) (size * 0.4);
        height = (int) (1.0 * width / 1.5);

        // One placeholder drawable of the tile size is shared by every row, for both the loading
        // and the error state.
        placeHolder = PlaceHolders.whiteRect(width, height);

        this.context = context;
        this.photos = arrImages;
        this.onImageClickListener = onImageClickListener;
    }

    public int getCount() {
        return photos != null ? photos.size() : 0;
    }

    @Override
    public String getItem(int position) {
        // Assumes a non-null list; getCount returns 0 for null, so the widget does not ask for
        // items then.
        return photos.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new ImageView is built on every call, and convertView is not reused.
        ImageView imageView = new ImageView(context);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null; it receives the adapter's own list, not a copy.
                onImageClickListener.onImageClick(photos, position);
            }
        });
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Picasso throws on an empty path, so a null or empty URL is swapped for a non-empty
        // string and failure is left to the error drawable. The image is then resized to the tile
        // and center-cropped.
        Picasso.get()
                .load(TextUtils.isEmpty(getItem(position)) ? "nothing" : getItem(position))
                .error(placeHolder)
                .placeholder(placeHolder)
                .resize(width, height)
                .centerCrop()
                .into(imageView);
        return imageView;
    }

    public interface OnImageClickListener {
        void onImageClick(ArrayList<String> images, int position);
    }
}
