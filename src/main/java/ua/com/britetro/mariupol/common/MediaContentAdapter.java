/*
 * Fills a list or grid with square media cells from IMediaContent items, recycling cell views
 * through a ViewHolder tag. A YouTubeMediaContent shows a red placeholder and a play button, and
 * its click reports the YouTube id through onVideoClick. Any other item loads its image URL
 * through Picasso, and its click reports that URL through onImageClick. Click targets read the id
 * or URL from their view tag at click time, so a recycled cell always reports the item it
 * currently shows.
 */
package ua.com.britetro.mariupol.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.common.models.YouTubeMediaContent;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;

public class MediaContentAdapter extends BaseAdapter {

    private List<IMediaContent> mData;
    private Context context;
    private int width;
    private int height;
    private Drawable placeHolder;
    private Drawable youTubePlaceHolder;
    private OnMediaClickListener listener;

    public MediaContentAdapter(List<IMediaContent> data, Context context, OnMediaClickListener listener) {
        mData = data;
        this.context = context;
        // Both sides come from 110 passed through RTDevice.px2dp. They size the placeholders and
        // the Picasso resize, so cells are square.
        width = (int) RTDevice.px2dp(context, 110);
        height = (int) RTDevice.px2dp(context, 110);
        placeHolder = PlaceHolders.whiteRect(width, height);
        youTubePlaceHolder = PlaceHolders.rect(width, height, ContextCompat.getColor(context, android.R.color.holo_red_light));
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public IMediaContent getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        IMediaContent content = getItem(position);
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_media_content, parent, false);
            holder = new ViewHolder();
            holder.mediaImage = (ImageView) view.findViewById(R.id.media_img);
            holder.alphaLayer = (ImageView) view.findViewById(R.id.alpha_layout);
            holder.playButton = (ImageButton) view.findViewById(R.id.play_button);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        boolean isVideo = content instanceof YouTubeMediaContent;
        // A video, or an item with an empty URL, gets no network load.
        if (isVideo || TextUtils.isEmpty(content.getMediaImgUrl())) {
            // Cancelling first stops a load still pending from this recycled cell's earlier item
            // from replacing the placeholder.
            Picasso.get().cancelRequest(holder.mediaImage);
            if(isVideo){
                holder.mediaImage.setImageDrawable(youTubePlaceHolder);
            }else{
                holder.mediaImage.setImageDrawable(placeHolder);
            }
        } else {
            // The same placeholder is shown while loading and on error. The result is cropped to
            // fill the square.
            Picasso.get()
                    .load(content.getMediaImgUrl())
                    .resize(width, height)
                    .centerCrop()
                    .placeholder(placeHolder)
                    .error(placeHolder)
                    .into(holder.mediaImage);
        }

        if (isVideo) {
            holder.playButton.setVisibility(View.VISIBLE);
            holder.alphaLayer.setVisibility(View.GONE);
            // A recycled cell may carry an image item's click listener and URL tag, so both are
            // removed for a video cell.
            holder.mediaImage.setOnClickListener(null);
            holder.mediaImage.setTag(null);
            // The YouTube id is kept on the play button's tag and read back in onClick, rather
            // than captured from this call.
            holder.playButton.setTag(((YouTubeMediaContent) content).getYouTubeId());
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onVideoClick((String) v.getTag());
                    }
                }
            });
        } else {
            holder.playButton.setVisibility(View.GONE);
            holder.alphaLayer.setVisibility(View.GONE);
            // An item with an empty URL still gets a tag and a listener, so clicking it reports
            // the empty string.
            holder.mediaImage.setTag(content.getMediaImgUrl());
            holder.mediaImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null ) {
                        listener.onImageClick((String) v.getTag());
                    }
                }
            });
        }
        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnMediaClickListener {
        void onImageClick(String imgUrl);

        /**
         * For video items the argument is the YouTube id taken from the play button's tag, not an
         * image URL.
         */
        void onVideoClick(String imgUrl);
    }

    private class ViewHolder {
        ImageView mediaImage;
        ImageView alphaLayer;
        ImageButton playButton;
    }
}
