/*
 * Renders ReferenceModel entries as item_reference rows in a RecyclerView. The adapter keeps the
 * caller's list reference, so the owner changes that list and calls notifyDataSetChanged. Each
 * ViewHolder binds its views with ButterKnife when created and gets a ReferenceFavoritesController
 * when the context is a BaseActivity. BindView then fills the title and address, shows the map and
 * call actions only when the model supports them, and wires the favourite toggle, which updates
 * the controller and posts OnUpdateFavoritesEvent through BusProvider.
 */
package ua.com.britetro.mariupol.reference.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.common.map.SimpleMapActivity;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.news.event.OnUpdateFavoritesEvent;
import ua.com.britetro.mariupol.reference.model.ReferenceModel;
import ua.com.britetro.mariupol.reference.utils.ReferenceFavoritesController;
import ua.com.britetro.mariupol.widget.FaveButton;

public class ReferenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * The owner's list, read live by getItemCount and onBindViewHolder.
   */
  protected ArrayList<ReferenceModel> mReferenceData;
  /**
   * Used for inflation, for starting SimpleMapActivity, and for casts to BaseActivity and
   * CISBaseActivity.
   */
  protected Context mContext;

  public ReferenceAdapter(ArrayList<ReferenceModel> mReferenceData, Context context) {
    this.mReferenceData = mReferenceData;
    this.mContext = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    LayoutInflater inflater = LayoutInflater.from(mContext);
    View convertView = inflater.inflate(R.layout.item_reference, parent, false);
    return new ViewHolder(convertView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ViewHolder holderFinal = (ViewHolder) holder;
    holderFinal.BindView(mReferenceData.get(position));
  }

  @Override public int getItemCount() {
    return mReferenceData.size();
  }

  @Override public long getItemId(int position) {
    // The id is the row position itself; for example, row 3 has id 3.
    return position;
  }

  /**
   * An inner class, so it can read the adapter's mContext. ReferenceSelectableAdapter's holder
   * extends it.
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.call_container) protected LinearLayout mCallContainer;
    @BindView(R.id.fave_container) protected LinearLayout mFaveContainer;
    @BindView(R.id.map_container) protected LinearLayout mMapContainer;
    @BindView(R.id.show_map) protected ImageView mShowMap;
    @BindView(R.id.add_to_fave) protected FaveButton mFaveButton;
    @BindView(R.id.title_text_view) protected TextView mTitle;
    @BindView(R.id.sub_title_text_view) protected TextView mSubTitle;
    @BindView(R.id.call_button) protected ImageView mCallButton;
    @BindView(R.id.layout_call_button) protected LinearLayout mCallLayout;
    @BindView(R.id.container) protected LinearLayout mContainer;
    private ReferenceFavoritesController mController;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // A favourites controller is created only when the context is a BaseActivity.
      if (mContext != null && mContext instanceof BaseActivity) {
        mController = new ReferenceFavoritesController((BaseActivity) mContext);
      }
    }

    public void BindView(final ReferenceModel model) {
      if (model != null) {
        if (!(TextUtils.isEmpty(model.getName()))) {
          mTitle.setText(model.getName());
        }
        // Becomes true when at least one non-empty address key has map data. For example, keys "A"
        // and "B" with map data only for "B" set it to true.
        boolean needShowAddress = false;
        if (model.withAddress()) {
          for (String key : model.getAddressMap()
              .keySet()) {
            if (!TextUtils.isEmpty(key) && model.isValidDataForMap(key)) {
              needShowAddress = true;
            }
          }
        }
        if (needShowAddress) {
          // This loop runs once: it takes the first key in the map's iteration order as the
          // subtitle when that key is non-empty. It also wires the map button, which itself
          // collects every valid key.
          for (String key : model.getAddressMap()
              .keySet()) {
            if (!TextUtils.isEmpty(key)) {
              mSubTitle.setText(key);
            }
            initShowMapButton(model);
            break;
          }
          mMapContainer.setVisibility(View.VISIBLE);
        } else {
          // Without map data, the subtitle still gets the first address key, and the map action is
          // hidden.
          if (model.withAddress()) {
            for (String key : model.getAddressMap()
                .keySet()) {
              mSubTitle.setText(key);
              break;
            }
          }
          mMapContainer.setVisibility(View.GONE);
        }
        // The call action is shown only for models with phones. A click opens the phones dialog
        // only when the context is a CISBaseActivity.
        if (model.withPhones()) {
          mCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (mContext != null && mContext instanceof CISBaseActivity) {
                ((CISBaseActivity) mContext).showPhonesDialog(model.getPhonesForDialog());
              }
            }
          });
          mCallContainer.setVisibility(View.VISIBLE);
        } else {
          mCallContainer.setVisibility(View.GONE);
        }
        initFaveButton(model);
        // Visibility is set after the text, from whether an address exists and whether the name is
        // non-empty.
        UIController.switchViewState(mSubTitle, model.withAddress());
        UIController.switchViewState(mTitle, !TextUtils.isEmpty(model.getName()));
      }
    }

    private void initFaveButton(final ReferenceModel model) {
      mFaveButton.setOnFaveClickListener(new FaveButton.OnFaveClickListener() {
        @Override public void onClick(View v, boolean checked) {
          // The toggle decides from the controller's stored state rather than the checked flag
          // passed by the button.
          if (mController.isFavorite(model)) {
            mController.remove(model);
          } else {
            mController.add(model);
          }
          BusProvider.getInstance().post(new OnUpdateFavoritesEvent());
        }
      });
      // The initial selected state mirrors the stored favourite, so a recycled holder shows the
      // new model's state.
      mFaveButton.setSelected(mController.isFavorite(model));
      // Tints the button image with this ARGB colour using SRC_ATOP.
      mFaveButton.setColorFilter(Color.parseColor("#80000000"), PorterDuff.Mode.SRC_ATOP);
    }

    private void initShowMapButton(final ReferenceModel model) {
      mShowMap.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Points are gathered at click time from every non-empty key with valid map data. They
          // are passed as a parcelable list under "geo_points".
          List pointsList = new ArrayList<>();
          for (String key : model.getAddressMap()
              .keySet()) {
            if (!TextUtils.isEmpty(key) && model.isValidDataForMap(key)) {
              pointsList.add(model.createDataForMap(key));
            }
          }
          Intent intent = new Intent(mContext, SimpleMapActivity.class);
          intent.putParcelableArrayListExtra("geo_points", (ArrayList) pointsList);
          mContext.startActivity(intent);
        }
      });
    }
  }
}
