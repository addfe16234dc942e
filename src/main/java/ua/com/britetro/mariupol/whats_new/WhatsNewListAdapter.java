package ua.com.britetro.mariupol.whats_new;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.whats_new.model.descriptions.ContentType;
import ua.com.britetro.mariupol.whats_new.model.descriptions.DescriptionList;

/**
 * The LIST description of a WhatsNew: one row per entry, a text block for TEXT and a picture for
 * IMAGE. The content types must have been restored on the entries (see WhatsNewActivity).
 */
public class WhatsNewListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int TYPE_TEXT = 1;
	private static final int TYPE_IMAGE = 2;

	private final DescriptionList[] mItems;
	private final Context mContext;

	public WhatsNewListAdapter(DescriptionList[] items, Context context) {
		mItems = items;
		mContext = context;
	}

	@Override
	public int getItemViewType(int position) {
		// Anything that is not an IMAGE is shown as text.
		return mItems[position].getContentType() == ContentType.IMAGE ? TYPE_IMAGE : TYPE_TEXT;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (viewType == TYPE_IMAGE) {
			return new ImageViewHolder(inflater.inflate(R.layout.item_whatsnew_list_image, parent, false));
		}
		return new TextViewHolder(inflater.inflate(R.layout.item_whatsnew_list_text, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		DescriptionList item = mItems[position];
		if (holder instanceof ImageViewHolder) {
			// As for the card and the pager pages, the content names a drawable of this package.
			int imageRes = mContext.getResources().getIdentifier(item.getContent(), "drawable",
					mContext.getPackageName());
			Picasso.get().load(imageRes).into(((ImageViewHolder) holder).image);
		} else {
			((TextViewHolder) holder).text.setText(item.getContent());
		}
	}

	@Override
	public int getItemCount() {
		return mItems == null ? 0 : mItems.length;
	}

	static class TextViewHolder extends RecyclerView.ViewHolder {
		final TextView text;

		TextViewHolder(View itemView) {
			super(itemView);
			text = (TextView) itemView.findViewById(R.id.tvText);
		}
	}

	static class ImageViewHolder extends RecyclerView.ViewHolder {
		final ImageView image;

		ImageViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.image);
		}
	}
}
