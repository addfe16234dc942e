/*
 * Tablet variant of the cinema session list, with one row per place and session times laid out in
 * a GridLayout. The grid's column count comes from the events_sessions_count integer resource.
 * sessionsCount is read at construction and again by invalidate, which rebinds every row so a
 * value that now resolves differently takes effect. Rows whose model is null or has no sessions
 * are fully blanked. Otherwise the place name becomes clickable when a place id exists, forwarding
 * the id and comment flag to OnPlaceClickListener, and the bottom divider follows
 * RTListUtil.isNotLast on mData.
 */
package ua.com.britetro.mariupol.events.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.events.model.CinemaSessionModel;
import ua.com.britetro.mariupol.framework.utils.UIController;

public class EventsCinemaTabletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CinemaSessionModel> mData;
    private Context mContext;
    private OnPlaceClickListener mListener;
    /**
     * Columns per session grid, applied to the grid on every bind.
     */
    private int sessionsCount;

    public EventsCinemaTabletAdapter(List<CinemaSessionModel> data, Context context, OnPlaceClickListener listener) {
        mData = data;
        mContext = context;
        mListener = listener;
        sessionsCount = context.getResources().getInteger(R.integer.events_sessions_count);
    }

    public void invalidate() {
        sessionsCount = mContext.getResources().getInteger(R.integer.events_sessions_count);
        // Rebinding all rows is what applies the new count, since setColumnCount runs only in
        // BindView.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder
                (LayoutInflater.from(mContext).inflate(R.layout.item_cinema_session_tablet, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).BindView(mData.get(position));
    }

    @Override
    public int getItemCount() {
        // mData must be non-null; each model is one row.
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.grid_container)
        protected GridLayout gridContainer;
        @BindView(R.id.cinema_place_name)
        protected TextView cinemaPlaceName;
        @BindView(R.id.price_text_view)
        protected TextView priceTextView;
        @BindView(R.id.bottom_divider)
        protected View bottomDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void BindView(CinemaSessionModel model) {
            // A null model or an empty session list blanks the row. The grid is emptied, the place
            // name stops taking clicks, the divider is hidden and all three views are switched
            // off, so nothing from a recycled row remains.
            if (model == null || RTListUtil.isEmpty(model.getSessionInfoList())) {
                gridContainer.removeAllViews();
                cinemaPlaceName.setOnClickListener(null);
                cinemaPlaceName.setClickable(false);
                bottomDivider.setVisibility(View.GONE);
                UIController.switchViewState(cinemaPlaceName, false);
                UIController.switchViewState(priceTextView, false);
                UIController.switchViewState(gridContainer, false);
                return;
            }
            // Name and price text are replaced only when present; the switchViewState calls at the
            // end receive the same emptiness tests.
            if (!TextUtils.isEmpty(model.getPlaceName())) {
                cinemaPlaceName.setText(model.getPlaceName());
            }
            if (!TextUtils.isEmpty(model.getTickets())) {
                priceTextView.setText(model.getTickets());
            }
            gridContainer.removeAllViews();
            // The column count is set after clearing and before cells are added. For example, with
            // 4 columns and 6 times, the cells fill one full row and two cells of the next.
            gridContainer.setColumnCount(sessionsCount);
            createSession(model.getSessionInfoList());
            if (!TextUtils.isEmpty(model.getPlaceId())) {
                // The model is kept in the name view's tag, replaced on each bind and read back by
                // the click handler, so a recycled row reports its current place.
                cinemaPlaceName.setTag(model);
                cinemaPlaceName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClick(((CinemaSessionModel) v.getTag()).getPlaceId(), ((CinemaSessionModel) v.getTag()).getPlaceIsCommented());
                        }
                    }
                });
            } else {
                cinemaPlaceName.setClickable(false);
            }
            // The divider stays hidden for rows that RTListUtil.isNotLast reports as not last in
            // mData, and is shown otherwise.
            if (RTListUtil.isNotLast(mData, model)) {
                bottomDivider.setVisibility(View.GONE);
            } else {
                bottomDivider.setVisibility(View.VISIBLE);
            }
            UIController.switchViewState(cinemaPlaceName, !TextUtils.isEmpty(model.getPlaceName()));
            UIController.switchViewState(priceTextView, !TextUtils.isEmpty(model.getTickets()));
            UIController.switchViewState(gridContainer, !RTListUtil.isEmpty(model.getSessionInfoList()));
        }

        private void createSession(List<CinemaSessionModel.SessionInfo> data) {
            if (RTListUtil.isEmpty(data)) {
                return;
            }
            for (CinemaSessionModel.SessionInfo info : data) {
                // Entries without a time produce no cell.
                if (!TextUtils.isEmpty(info.getTime())) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_cinema_session_content_tablet, null);
                    TextView sessionTime = (TextView)view.findViewById(R.id.session_time);
                    sessionTime.setText(info.getTime());
                    // Passed sessions (value 1, in any case) are greyed and struck through. Cells
                    // are freshly inflated on each bind, so neither style leaks into later rows.
                    if (!TextUtils.isEmpty(info.getPassed()) && info.getPassed().equalsIgnoreCase("1")) {
                        sessionTime.setTextColor(ContextCompat.getColor(mContext, R.color.dark_grey_two));
                        sessionTime.setPaintFlags(sessionTime.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    ((ImageView) view.findViewById(R.id.image)).setImageDrawable(info.getImageForType(mContext));
                    gridContainer.addView(view);
                }
            }
        }
    }

    public interface OnPlaceClickListener {
        /**
         * Receives the tapped place's id and comment flag as the model's strings.
         */
        void onClick(String id, String isCommented);
    }

}
