package ua.com.britetro.mariupol.reference;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFourStatesFragment;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.data.ReferenceDataController;
import ua.com.britetro.mariupol.framework.async.DataBaseLoaderCallback;
import ua.com.britetro.mariupol.framework.async.DataBaseResultWrapper;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.reference.model.ListHeader;
import ua.com.britetro.mariupol.reference.model.ReferenceItem;

/**
 * One tab of ReferenceRootFragment: the phone directory categories or the city areas, read from
 * the local tables that the updates request fills. The rows are sorted by name and split into
 * sections by their first letter, each section opened by a ListHeader row. A tap on a category or
 * an area opens ReferenceActivity with the item under "reference_item".
 */
@InjectContent(R.layout.layout_wow_recycler_view)
public class ReferenceFragment extends BaseFourStatesFragment implements DataBaseLoaderCallback,
        WowRecyclerView.ItemClickSupport.OnItemClickListener {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public enum ContentType {
        CATEGORIES, AREAS
    }

    @Arg("type")
    @State("type")
    private ContentType mType;

    @Inject
    @Named("ReferenceDataController")
    ReferenceDataController mReferenceDataController;

    private WowRecyclerView mList;
    private ReferenceItemsAdapter mAdapter;
    /**
     * Headers and items in display order. The adapter shows this list itself, so it is filled in
     * place.
     */
    private ArrayList<ReferenceItem> mData;

    public static ReferenceFragment getInstance(ContentType type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);

        ReferenceFragment fragment = new ReferenceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.inject(this);

        if (mData == null) {
            mData = new ArrayList<>();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            mList = (WowRecyclerView) view.findViewById(R.id.list);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page sits under the root fragment's toolbar and tabs, so its own toolbar is hidden.
        enableToolbar(false, false);

        // Rows kept by this instance are shown again without a new query.
        if (RTListUtil.isEmpty(mData)) {
            executeAsync(this);
        } else {
            updateUI();
        }
    }

    private void updateUI() {
        if (mAdapter == null || mList.getAdapter() != mAdapter) {
            mAdapter = new ReferenceItemsAdapter();
            mList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mList.setAdapter(mAdapter);
            WowRecyclerView.ItemClickSupport.addTo(mList).setOnItemClickListener(this);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        showContent();
    }

    @Override
    public void onRetryClick() {
        executeAsync(this);
    }

    @Override
    public void onPreExecute() {
        showLoading();
    }

    /**
     * Complete only when the table held at least one row; an empty table or a failed query ends
     * in onTaskFinishWithError.
     */
    @Override
    public DataBaseResultWrapper runTaskBody() {
        ItemsResult result = new ItemsResult();
        try {
            if (mType == ContentType.AREAS) {
                result.setResult(withHeaders(mReferenceDataController.findAllReferenceArea()));
            } else {
                result.setResult(withHeaders(mReferenceDataController.findAllReferenceCategory()));
            }
        } catch (Throwable throwable) {
            result.setComplete(false);
        }
        return result;
    }

    @Override
    public void onTaskFinish(DataBaseResultWrapper result) {
        if (!isAdded()) {
            return;
        }
        RTListUtil.replace(mData, ((ItemsResult) result).getResult());
        updateUI();
    }

    @Override
    public void onTaskFinishWithError() {
        if (!isAdded()) {
            return;
        }
        showEmpty(getString(R.string.reference_empty));
    }

    /**
     * Headers only open their section. Categories and areas are AbstractModels, which
     * ReferenceActivity expects under "reference_item".
     */
    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        if (!RTListUtil.isSafePosition(mData, position)) {
            return;
        }
        ReferenceItem item = mData.get(position);
        if (item instanceof ListHeader) {
            return;
        }
        Intent intent = new Intent(getActivity(), ReferenceActivity.class);
        intent.putExtra("reference_item", (Parcelable) item);
        startActivity(intent);
    }

    /**
     * Sorts the items by name and puts a header with the first letter before each run of names
     * that share it. For example "Аптеки", "Банки", "Больницы" give А, Аптеки, Б, Банки, Больницы.
     */
    private static List<ReferenceItem> withHeaders(List<? extends ReferenceItem> items) {
        List<ReferenceItem> result = new ArrayList<>();
        if (RTListUtil.isEmpty(items)) {
            return result;
        }

        List<ReferenceItem> sorted = new ArrayList<ReferenceItem>(items);
        final Collator collator = Collator.getInstance();
        Collections.sort(sorted, new Comparator<ReferenceItem>() {
            @Override
            public int compare(ReferenceItem first, ReferenceItem second) {
                return collator.compare(nameOf(first), nameOf(second));
            }
        });

        String letter = null;
        for (ReferenceItem item : sorted) {
            String name = nameOf(item);
            String itemLetter = TextUtils.isEmpty(name) ? "#" : name.substring(0, 1).toUpperCase();
            if (!itemLetter.equals(letter)) {
                letter = itemLetter;
                result.add(new ListHeader(letter, result.size()));
            }
            result.add(item);
        }
        return result;
    }

    private static String nameOf(ReferenceItem item) {
        return item.getItemName() != null ? item.getItemName().trim() : "";
    }

    private class ReferenceItemsAdapter extends RecyclerView.Adapter<RowViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return mData.get(position) instanceof ListHeader ? TYPE_HEADER : TYPE_ITEM;
        }

        @Override
        public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int layout = viewType == TYPE_HEADER ? R.layout.item_reference_header : R.layout.item_reference_category;
            return new RowViewHolder(inflater.inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RowViewHolder holder, int position) {
            holder.mTitle.setText(mData.get(position).getItemName());
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    private static class RowViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;

        RowViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * Marks itself complete only when given a non-empty list.
     */
    private static class ItemsResult extends DataBaseResultWrapper {
        private List<ReferenceItem> result;

        public List<ReferenceItem> getResult() {
            return result;
        }

        public void setResult(List<ReferenceItem> result) {
            this.result = result;
            if (!RTListUtil.isEmpty(result)) {
                setComplete(true);
            }
        }
    }
}
