/*
 * Shows one card per cinema place, each listing the session times of a CinemaSessionModel in a
 * grid. Each bind rebuilds the grid from scratch. When the model has both a place name and a place
 * id, the header becomes clickable, and the supplied OnPlaceClickListener receives that place's id
 * and comment flag. The click handler reads the model from the header's tag, which every bind
 * overwrites, so a recycled card reports the place it currently shows.
 */
package ua.com.britetro.mariupol.events.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.events.model.CinemaSessionModel;
import ua.com.britetro.mariupol.framework.utils.UIController;

public class EventsCinemaSessionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CinemaSessionModel> mData;
    private Context mContext;
    private OnPlaceClickListener mListener;

    public EventsCinemaSessionsAdapter(List<CinemaSessionModel> data, Context context, OnPlaceClickListener listener) {
        mData = data;
        mContext = context;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder
                (LayoutInflater.from(mContext).inflate(R.layout.item_cinema_session_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).BindView(mData.get(position));
    }

    @Override
    public int getItemCount() {
        // mData must not be null; its size is the row count, with no extra rows.
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_header)
        protected LinearLayout cardHeader;
        @BindView(R.id.grid_container)
        protected GridLayout gridContainer;
        @BindView(R.id.cinema_place_name)
        protected TextView cinemaPlaceName;
        @BindView(R.id.price_text_view)
        protected TextView priceTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void BindView(CinemaSessionModel model) {
            // Null models return early and leave the holder's views as they were.
            if (model == null) {
                return;
            }
            if (!TextUtils.isEmpty(model.getPlaceName())) {
                cinemaPlaceName.setText(model.getPlaceName());
                if (!TextUtils.isEmpty(model.getPlaceId())) {
                    // The model is stored as the header's tag rather than captured, and the click
                    // handler reads it back from the clicked view.
                    cardHeader.setTag(model);
                    cardHeader.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With a null listener the header still takes clicks but does nothing.
                            if (mListener != null) {
                                mListener.onClick(((CinemaSessionModel) v.getTag()).getPlaceId(), ((CinemaSessionModel) v.getTag()).getPlaceIsCommented());
                            }
                        }
                    });
                } else {
                    // Without a place id the header loses its handler and stops taking clicks, so
                    // a recycled card cannot still open a previous place.
                    cardHeader.setOnClickListener(null);
                    cardHeader.setClickable(false);
                }
            } else {
                cardHeader.setClickable(false);
            }
            // Price text is replaced only when present. The visibility toggles below use the same
            // emptiness tests on name, tickets and the session list.
            if (!TextUtils.isEmpty(model.getTickets())) {
                priceTextView.setText(model.getTickets());
            }
            // Emptying the grid first keeps time cells from earlier bindings of this holder from
            // piling up.
            gridContainer.removeAllViews();
            createSession(model.getSessionInfoList());
            UIController.switchViewState(cinemaPlaceName, !TextUtils.isEmpty(model.getPlaceName()));
            UIController.switchViewState(priceTextView, !TextUtils.isEmpty(model.getTickets()));
            UIController.switchViewState(gridContainer, !RTListUtil.isEmpty(model.getSessionInfoList()));
        }

        private void createSession(List<CinemaSessionModel.SessionInfo> data) {
            // An empty list adds nothing; the grid stays empty and is switched off after this call
            // returns.
            if (RTListUtil.isEmpty(data)) {
                return;
            }
            for (CinemaSessionModel.SessionInfo info : data) {
                // Entries with an empty time are skipped, so the grid can hold fewer cells than
                // the list has entries.
                if (!TextUtils.isEmpty(info.getTime())) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_cinema_session_content, null);
                    TextView sessionTime = (TextView)view.findViewById(R.id.session_time);
                    sessionTime.setText(info.getTime());
                    // A passed value of 1, in any case, strikes the time through. Every cell is
                    // freshly inflated, so no strike flag carries over from earlier bindings.
                    if (!TextUtils.isEmpty(info.getPassed()) && info.getPassed().equalsIgnoreCase("1")) {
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
         * id is the place id and isCommented is the place's comment flag, both passed as the
         * model's strings.
         */
        void onClick(String id, String isCommented);
    }

}
