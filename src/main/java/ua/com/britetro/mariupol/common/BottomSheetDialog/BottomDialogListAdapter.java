/*
 * Shows a list of DialogElement objects in a RecyclerView, inflating one row per element and
 * filling in its title and optional icon. BottomSheetDialog builds the adapter from the parceled
 * list and reads elements back by position when a row is tapped, and positions also serve as
 * stable ids.
 */
package ua.com.britetro.mariupol.common.BottomSheetDialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ua.com.britetro.mariupol.R;

class BottomDialogListAdapter extends RecyclerView.Adapter<BottomDialogListAdapter.ViewHolder> {



    private ArrayList<DialogElement> elements;
    private Context context;


    BottomDialogListAdapter(Context context, ArrayList<DialogElement> dialogElements){
        elements = dialogElements;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.bottom_dialog_list_elemet, parent, false);
        ViewHolder viewHolder = new ViewHolder(rowView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.getTitle().setText(elements.get(position).getTitle());
        // Icon values above zero are treated as drawable resource ids. Zero or a negative value
        // clears the image, so a recycled row does not keep the previous element's icon.
        if (elements.get(position).getIcon() > 0){
            holder.getIcon().setImageResource(elements.get(position).getIcon());
        } else {
            holder.getIcon().setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    @Nullable
    DialogElement getDialogElement(int position){
        // Returns null only when no list was supplied; an out-of-range position still throws from
        // ArrayList.get.
        return elements != null ? elements.get(position) : null;
    }

    /**
     * Ids equal positions, so the third row has id 2; this pairs with setHasStableIds(true) in
     * BottomSheetDialog.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_bottom_dialog_list_element)
    TextView title;

    @BindView(R.id.iv_bottom_dialog_list_element)
    ImageView icon;

        public ViewHolder(View rootView) {
        super(rootView);
        // Fills title and icon from rootView using their @BindView ids.
        ButterKnife.bind(this, rootView);
    }

        public TextView getTitle() {
        return title;
    }

        public ImageView getIcon() {
        return icon;
    }
    }
}
