/*
 * Keeps the areas in mAreas and the ticks in mSelected, and the adapter reads both on every bind,
 * so each change to mSelected is followed by a notify call. A row tap toggles one area, while
 * select all and deselect all replace the whole set. The ticks survive recreation through saved
 * state. On Done, buildSelection orders the result by mAreas before it is posted on the bus and
 * the dialog closes.
 */
package ua.com.britetro.mariupol.estate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.StringPair;
import ua.com.britetro.mariupol.estate.event.OnAreasSelectedEvent;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;

/**
 * Lets the user tick any number of areas (id, name pairs) of the estate filter. "Done" posts the
 * ticked areas in list order as OnAreasSelectedEvent and closes the dialog.
 */
public class SelectAreaDialog extends DialogFragment implements WowRecyclerView.ItemClickSupport.OnItemClickListener {

    @BindView(R.id.list)
    WowRecyclerView mList;

    @BindView(R.id.select_all)
    View mSelectAllButton;

    @BindView(R.id.deselect_all)
    View mDeselectButton;

    @BindView(R.id.done_button)
    TextView mDoneButton;

    /**
     * Filled from the "areas" argument and never null after onCreate, and adapter positions index
     * straight into it.
     */
    private ArrayList<StringPair> mAreas;

    /**
     * A copy of the caller's selection, so the caller's list changes only through the event.
     */
    private ArrayList<StringPair> mSelected;

    private AreasAdapter mAdapter;

    /**
     * Both lists go into the arguments, where onCreate reads them back.
     */
    public static SelectAreaDialog getInstance(ArrayList<StringPair> areas, ArrayList<StringPair> selected) {
        SelectAreaDialog dialog = new SelectAreaDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("areas", areas);
        args.putParcelableArrayList("selected", selected);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAreas = getArguments().getParcelableArrayList("areas");
        // Saved state wins over the argument, so ticks made before the dialog was recreated are
        // kept.
        ArrayList<StringPair> selected = savedInstanceState != null
                ? savedInstanceState.<StringPair>getParcelableArrayList("selected")
                : getArguments().<StringPair>getParcelableArrayList("selected");

        if (mAreas == null) {
            mAreas = new ArrayList<>();
        }
        // A null selection becomes an empty list, so later contains calls need no null check.
        mSelected = selected != null ? new ArrayList<>(selected) : new ArrayList<StringPair>();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "selected" key that onCreate reads first.
        outState.putParcelableArrayList("selected", mSelected);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be dropped before the dialog gets its content.
        if (getDialog() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_select_area, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter = new AreasAdapter();
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(mAdapter);
        // Row taps are routed to onItemClicked.
        WowRecyclerView.ItemClickSupport.addTo(mList).setOnItemClickListener(this);

        mSelectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelected.clear();
                // After select all, mSelected holds every area in list order.
                mSelected.addAll(mAreas);
                mAdapter.notifyDataSetChanged();
            }
        });

        mDeselectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelected.clear();
                mAdapter.notifyDataSetChanged();
            }
        });

        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event gets a new list from buildSelection, not mSelected itself.
                BusProvider.getInstance().post(new OnAreasSelectedEvent(buildSelection()));
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // The window is widened to full width in onStart, when the dialog's window exists.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        StringPair area = mAreas.get(position);
        // Membership follows StringPair equality through contains and remove, so tapping a row
        // twice adds the area and then removes it.
        if (mSelected.contains(area)) {
            mSelected.remove(area);
        } else {
            mSelected.add(area);
        }
        // Only the tapped row is rebound to show its new tick.
        mAdapter.notifyItemChanged(position);
    }

    /**
     * The ticked areas in the order of the full list.
     */
    private ArrayList<StringPair> buildSelection() {
        ArrayList<StringPair> result = new ArrayList<>();
        // With areas A, B, C listed and C then A ticked, the result is A, C; selected areas
        // missing from mAreas are dropped.
        for (StringPair area : mAreas) {
            if (mSelected.contains(area)) {
                result.add(area);
            }
        }
        return result;
    }

    private class AreasAdapter extends RecyclerView.Adapter<AreaViewHolder> {

        @Override
        public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AreaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_area, parent, false));
        }

        @Override
        public void onBindViewHolder(AreaViewHolder holder, int position) {
            StringPair area = mAreas.get(position);
            holder.mTitle.setText(area.getSecond());
            // The tick is set on every bind, so a recycled row never keeps an old state.
            holder.mTitle.setChecked(mSelected.contains(area));
        }

        @Override
        public int getItemCount() {
            return mAreas.size();
        }
    }

    private static class AreaViewHolder extends RecyclerView.ViewHolder {

        final CheckedTextView mTitle;

        AreaViewHolder(View itemView) {
            super(itemView);
            // The item layout must contain a CheckedTextView with the area_title id.
            mTitle = (CheckedTextView) itemView.findViewById(R.id.area_title);
        }
    }
}
