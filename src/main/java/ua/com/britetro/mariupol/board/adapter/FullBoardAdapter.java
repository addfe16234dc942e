/*
 * Creates and binds rows for the full board list. View type 1 inflates the full row layout into a
 * FullViewHolder, and view type 2 builds a banner holder from the adapter's context and banner
 * manager. On bind, FullViewHolder first lets the parent fill the common fields, then uses the
 * model's urgent, top and highlight flags to show or hide the tags and pick the row background.
 */
package ua.com.britetro.mariupol.board.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.common.CisBannerViewHolder;
import ua.com.britetro.mariupol.board.model.BoardModel;

public class FullBoardAdapter extends BoardAdapter {

	public FullBoardAdapter(final Context context, final List<BoardModel> dataSet) {
		super(context, dataSet);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		switch (viewType) {
			case 1:
				return new FullViewHolder(
						LayoutInflater.from(parent.getContext())
								.inflate(R.layout.item_board_full, parent, false));

			case 2:
				return new CisBannerViewHolder(mContext, parent, mBannerManager);

			default:
				// Any view type other than 1 or 2 gets no holder.
				return null;
		}
	}

	public class FullViewHolder extends ViewHolder {

		@BindView(R.id.tag_express)
		View          mTagUrgent;
		@BindView(R.id.background)
		RelativeLayout mBackground;
		@BindView(R.id.tag_icon)
		ImageView mTagIcon;
		@BindView(R.id.tag_paid)
		View mTagPaid;

		public FullViewHolder(final View itemView) {
			super(itemView);
		}

		@Override
		public void BindView(final BoardModel item) {
			// The parent bind runs first, so the visibility and background set below are what the
			// row finally shows.
			super.BindView(item);
			if (item.isUrgent()) {
				mTagUrgent.setVisibility(View.VISIBLE);
			} else {
				mTagUrgent.setVisibility(View.GONE);
			}
			if (item.isTop()) {
				mTagIcon.setVisibility(View.VISIBLE);
				mTagPaid.setVisibility(View.VISIBLE);
				// Highlight only counts for top items: top with highlight gives paid_selected, top
				// alone gives paid, and any item that is not top gets the general background
				// whatever its highlight flag.
				int resId = item.isHighlight() ? R.drawable.background_board_item_paid_selected
						: R.drawable.background_board_item_paid;

				mBackground.setBackgroundDrawable(ContextCompat.getDrawable(
						mContext, resId));
			} else {
				mTagIcon.setVisibility(View.GONE);
				mTagPaid.setVisibility(View.GONE);
				mBackground.setBackgroundDrawable(ContextCompat.getDrawable(
						mContext, R.drawable.background_board_general));
			}
		}

	}
}
