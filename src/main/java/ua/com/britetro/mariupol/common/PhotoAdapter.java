/*
 * Shows a list of photo URLs as square, center-cropped thumbnails. A click reports the whole URL
 * list and the clicked position, which suits opening a gallery at that photo.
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

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import java.util.ArrayList;

import ua.com.britetro.mariupol.framework.utils.PlaceHolders;

public class PhotoAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> photos;
    private OnImageClickListener onImageClickListener;
    private int width;
    private int height;
    private Drawable placeHolder;

    public PhotoAdapter(Context context, ArrayList<String> photos, OnImageClickListener listener) {
        // Both sides come from 100 passed through RTDevice.px2dp. They are used for the
        // placeholder and the Picasso resize.
        width = (int) RTDevice.px2dp(context, 100);
        height = (int) RTDevice.px2dp(context, 100);
        placeHolder = PlaceHolders.whiteRect(width, height);
        this.context = context;
        this.photos = photos;
        onImageClickListener = listener;
    }

    @Override
    public int getCount() {
        return photos != null ? photos.size() : 0;
    }

    @Override
    public String getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The recycled view argument is ignored. Every call builds a new ImageView with its own
        // click listener capturing this position.
        ImageView imageView = new ImageView(context);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageClickListener != null)
                    onImageClickListener.onImageClick(photos,position);
            }
        });
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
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
        void onImageClick(ArrayList<String> photos, int position);
    }
}
