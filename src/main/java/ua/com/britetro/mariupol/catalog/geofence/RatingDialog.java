/*
 * Shows a non-cancelable MaterialDialog with one rating row per category and passes the collected
 * ratings to a callback when Send is pressed. createView inflates the dialog layout and adds one
 * RatingViewHolder row for each entry of the categories map. Each row's rating bar writes into the
 * shared mRatings map, keyed by category id. The positive button hands that same map to
 * RatingDialogCallback.
 */
package ua.com.britetro.mariupol.catalog.geofence;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.Map;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.CISRatingBar;

public class RatingDialog {

    private Context mContext;
    private HashMap<Integer, String> mCategories;
    private MaterialDialog mDialog;
    private RatingDialogCallback mListener;
    /**
     * The map holds entries only for categories whose bar actually changed, so untouched
     * categories are absent from what the callback gets.
     */
    private HashMap<Integer, Integer> mRatings;

    /**
     * The categories map is kept as given. Nothing is built until create is called.
     */
    public RatingDialog(Context context, HashMap<Integer, String> categories, RatingDialogCallback listener) {
        mContext = context;
        mRatings = new HashMap<>();
        mListener = listener;
        mCategories = categories;
    }

    /**
     * create must be called to build and show the dialog; each call inflates a fresh view and a
     * new dialog.
     */
    public void create() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        builder.customView(createView(), true);
        builder.negativeText(mContext.getString(R.string.cancel));
        builder.positiveText(mContext.getString(R.string.send));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // With a null listener, pressing Send simply closes the dialog. The map passed on
                // is the live mRatings instance.
                if (mListener != null)
                    mListener.onRantingReceived(mRatings);
            }
        });
        mDialog = builder.build();
        // Not cancelable, so back and outside touches do nothing; only the two buttons close it.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    private View createView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_rating, null);
        LinearLayout container = v.findViewById(R.id.container);
        // Any rows from the layout itself are removed before the category rows are added.
        container.removeAllViews();
        // Rows follow the HashMap iteration order, which need not match the order in which
        // categories were inserted.
        for (Map.Entry<Integer, String> category : mCategories.entrySet())
            container.addView(new RatingViewHolder(container).bind(category.getValue(), category.getKey()));
        return v;
    }

    public static interface RatingDialogCallback {
        void onRantingReceived(HashMap<Integer, Integer> ratings);
    }

    /**
     * The holder is an inner class because it reads the outer mContext for inflation and writes
     * into the outer mRatings.
     */
    class RatingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.subtitle)
        TextView mSubTitle;
        @BindView(R.id.ratingBar)
        CISRatingBar mRatingBar;
        Integer mId;

        public RatingViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(mContext).inflate(R.layout.item_rating_dialog, parent, false));
            ButterKnife.bind(this, itemView);
        }

        View bind(String title, Integer id) {
            mId = id;
            mSubTitle.setText(title);
            mRatingBar.setOnRatingBarChangeListener(new CISRatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(CISRatingBar ratingBar, float rating, boolean fromUser) {
                    // The cast binds before the multiplication, so the float is truncated first:
                    // 4.0 stores 8, and 3.5 stores 6.
                    mRatings.put(mId, (int) rating * 2);
                }
            });
            return itemView;

        }
    }
}
