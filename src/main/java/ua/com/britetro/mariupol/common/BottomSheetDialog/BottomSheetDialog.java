/*
 * Shows a list of DialogElement choices as a bottom sheet and posts the picked element's id on the
 * shared event bus. newInstances packs the list into the fragment arguments under "data", and
 * onCreate builds the adapter from it, which setupDialog then attaches to the RecyclerView. A row
 * tap posts OnBottomDialogElementSelectedEvent and dismisses the dialog. When the sheet has a
 * BottomSheetBehavior, onStart expands it and a swipe to hidden dismisses the dialog.
 */
package ua.com.britetro.mariupol.common.BottomSheetDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.events.OnBottomDialogElementSelectedEvent;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;

public class BottomSheetDialog extends BottomSheetDialogFragment {

    RecyclerView dialogListView;

    BottomSheetBehavior behavior;

    BottomDialogListAdapter adapter;



    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.bottom_sheet_layout, null);
        dialog.setContentView(contentView);

        dialogListView = (RecyclerView)contentView.findViewById(R.id.bottom_dialog_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        dialogListView.setLayoutManager(layoutManager);
        // RecyclerView rejects setHasStableIds once the adapter has observers, so it must come
        // before setAdapter.
        adapter.setHasStableIds(true);
        dialogListView.setAdapter(adapter);
        WowRecyclerView.ItemClickSupport.addTo(dialogListView).setOnItemClickListener(new WowRecyclerView.ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                onElementSelected(position);
            }
        });

        // The content view sits inside the sheet container, whose CoordinatorLayout params carry
        // the sliding behavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View)contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior bh = params.getBehavior();

        // Without a BottomSheetBehavior, behavior stays null and onStart skips expanding.
        if( bh != null && bh instanceof BottomSheetBehavior) {
            behavior = (BottomSheetBehavior) bh;
            behavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the list that newInstances stored under the same "data" key.
        ArrayList<DialogElement> elements = getArguments().getParcelableArrayList("data");

        adapter = new BottomDialogListAdapter(getContext(), elements);
    }

    public static void newInstances(ArrayList<DialogElement> list, FragmentManager fragmentManager){
        BottomSheetDialog dialog = new BottomSheetDialog();
        Bundle data = new Bundle();
        data.putParcelableArrayList("data", list);
        dialog.setArguments(data);
        // The fragment is not yet added, so getTag() returns null and the dialog is shown without
        // a tag.
        dialog.show(fragmentManager, dialog.getTag());

    }

    private void onElementSelected(int position){
        DialogElement dialogElement = adapter.getDialogElement(position);
        // The dialog is dismissed whether or not an event was posted.
        if (dialogElement != null)
            BusProvider.getInstance().post(new OnBottomDialogElementSelectedEvent(dialogElement.getId()));
        dismiss();
    }



    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Once the sheet is swiped fully down, dismiss removes the fragment instead of leaving
            // a hidden dialog.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
    };

    @Override
    public void onStart() {
        super.onStart();
        // Opens the sheet fully expanded rather than at its collapsed peek height.
        if (behavior != null)
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
