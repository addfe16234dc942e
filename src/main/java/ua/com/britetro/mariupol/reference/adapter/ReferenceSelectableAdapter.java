/*
 * Extends ReferenceAdapter with a multi-selection held in selectedList and exposed through
 * ISelectable. Every selection change redraws all rows with notifyDataSetChanged.
 * SelectableViewHolder runs the normal binding, then paints selected rows light grey and other
 * rows with the white selector. Membership relies on List contains and remove, so it follows
 * ReferenceModel.equals.
 */
package ua.com.britetro.mariupol.reference.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.ISelectable;
import ua.com.britetro.mariupol.reference.model.ReferenceModel;

public class ReferenceSelectableAdapter extends ReferenceAdapter
    implements ISelectable<ReferenceModel> {
  private List<ReferenceModel> selectedList = new ArrayList<>();

  public ReferenceSelectableAdapter(ArrayList<ReferenceModel> a_data, Context a_context) {
    super(a_data, a_context);
  }

  @Override public void setSelected(ReferenceModel value) {
    // Duplicates are not checked: adding the same model twice counts twice in selectionCount, and
    // setUnselected then removes only one copy.
    selectedList.add(value);
    notifyDataSetChanged();
  }

  @Override public void setUnselected(ReferenceModel value) {
    selectedList.remove(value);
    notifyDataSetChanged();
  }

  @Override public boolean isSelected(ReferenceModel value) {
    return selectedList != null ? selectedList.contains(value) : false;
  }

  @Override public void clear() {
    selectedList.clear();
    notifyDataSetChanged();
  }

  @Override public int selectionCount() {
    return selectedList != null ? selectedList.size() : 0;
  }

  @Override public List<ReferenceModel> getSelected() {
    // Returns the live list, not a copy. Changes made through it skip notifyDataSetChanged.
    return selectedList;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(mContext);
    View convertView = inflater.inflate(R.layout.item_reference, parent, false);
    // Same layout as the parent, but it creates SelectableViewHolder so the cast in
    // onBindViewHolder holds.
    return new SelectableViewHolder(convertView);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    SelectableViewHolder holderFinal = (SelectableViewHolder) holder;
    holderFinal.BindView(mReferenceData.get(position));
  }

  class SelectableViewHolder extends ViewHolder {

    public SelectableViewHolder(final View itemView) {
      super(itemView);
    }

    @Override public void BindView(final ReferenceModel model) {
      super.BindView(model);
      // The background is set on both branches because holders are recycled between selected and
      // unselected rows.
      if (selectedList.contains(model)) {
        mContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_grey));
      } else {
        mContainer.setBackgroundResource(R.drawable.white_selector);
      }
    }
  }
}
