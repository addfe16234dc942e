/*
 * Shows one paid ad service as a list row with a checkbox, a price and, when the service has
 * several tariffs, a button that opens a tariff picker. bind fills the row from an AdsService and
 * picks the first tariff if none is selected yet. Choosing another tariff in the dialog updates
 * the name and price texts, then reports the checkbox state through the callback again, so the
 * listener hears about tariff changes as well as checkbox changes. Every price text uses the
 * currency string given at construction.
 */
package ua.com.britetro.mariupol.board.viewholder;

import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.board.model.payments.AdsService;
import ua.com.britetro.mariupol.board.model.payments.AdsTariff;
import ua.com.britetro.mariupol.widget.common.Button;
import ua.com.britetro.mariupol.widget.common.TextView;

public class PaymentServiceViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.payment_title_text_view)
    TextView mPaymentServiceTitle;

    @BindView(R.id.payment_sub_title_text_view)
    TextView mPaymentServiceSubTitle;

    @BindView(R.id.payment_info_text_view)
    TextView mInfoTextView;

    @BindView(R.id.payment_price_text_view)
    TextView mPaymentPriceTitle;

    @BindView(R.id.checkbox)
    CheckBox mCheckBox;

    @BindView(R.id.payment_list_container)
    View mPaymentListContainer;

    @BindView(R.id.item)
    Button mSelectedTariffItem;

    /**
     * Set by bind and read by the tariff and dialog methods, so bind must run before any click on
     * the tariff button.
     */
    private AdsService mAdsService;
    /**
     * Kept across later bind calls, because bind picks tariff 0 only while this is still null.
     */
    private AdsTariff mSelectedTariff;
    private OnCheckedStateChangeCallback mCallback;
    private BaseActivity mContext;
    private String mCurrency;

    public PaymentServiceViewHolder(BaseActivity context, String currency, OnCheckedStateChangeCallback callback) {
        super(LayoutInflater.from(context).inflate(R.layout.item_ads_payment_service, null));
        mContext = context;
        mCallback = callback;
        mCurrency = currency;
        // Fills the annotated view fields and attaches the checkbox and tariff-button handlers to
        // the inflated row.
        ButterKnife.bind(this, itemView);
    }

    public View bind(AdsService service) {
        mAdsService = service;
        // Needs a non-empty tariff list, since get(0) throws on an empty one.
        if (mSelectedTariff == null) {
            mSelectedTariff = mAdsService.getTariffList().get(0);
        }
        // Each bind starts unchecked. If the box was checked before, this also fires
        // onCheckBoxClick, because the change listener reacts to programmatic changes.
        mCheckBox.setChecked(false);
        mPaymentServiceTitle.setText(service.getName());
        mPaymentServiceSubTitle.setText(service.getDescription());

        if (TextUtils.isEmpty(service.getInfo())) {
            mInfoTextView.setVisibility(View.GONE);
        } else {
            mInfoTextView.setVisibility(View.VISIBLE);
            mInfoTextView.setText(service.getInfo());
        }

        // The price comes from a string resource whose two arguments are the tariff price and the
        // currency.
        mPaymentPriceTitle.setText(mContext.getString(R.string.payment_price_with_currency_mask, mSelectedTariff.getPrice(), mCurrency));
        // With a single tariff there is nothing to choose, so the picker row is hidden.
        if (mAdsService.getTariffList().size() == 1) {
            mPaymentListContainer.setVisibility(View.GONE);
        } else {
            mPaymentListContainer.setVisibility(View.VISIBLE);
            mSelectedTariffItem.setText(mSelectedTariff.getName());
        }
        return itemView;
    }

    private void reBindForSelectedTariff() {
        mSelectedTariffItem.setText(mSelectedTariff.getName());
        mPaymentPriceTitle.setText(mContext.getString(R.string.payment_price_with_currency_mask, mSelectedTariff.getPrice(), mCurrency));
    }

    public boolean isChecked() {
        // Returns false instead of failing after unbind has cleared the checkbox field.
        return mCheckBox != null && mCheckBox.isChecked();
    }

    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    public AdsService getAdsService() {
        return mAdsService;
    }

    public AdsTariff getSelectedTariff() {
        return mSelectedTariff;
    }

    @SuppressWarnings("unused")
    @OnCheckedChanged(R.id.checkbox)
    void onCheckBoxClick() {
        if (mCallback != null) {
            mCallback.onCheckedChange(mCheckBox.isChecked());
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.item)
    void onSelectTariff() {
        // Lists the tariff names with the current tariff preselected by its index. That index is
        // -1 if the stored tariff is not in this service's list.
        mContext.showSingleChoiceDialog(getString(R.string.dialog_title_select_tariff), tariffsToStringList(), getSelectedTariffIndex(), new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // Ignores positions outside the tariff list, so no tariff is changed and no
                // callback fires.
                if (RTListUtil.isSafePosition(mAdsService.getTariffList(), which)) {
                    mSelectedTariff = mAdsService.getTariffList().get(which);
                    reBindForSelectedTariff();
                    if (mCallback != null) {
                        mCallback.onCheckedChange(mCheckBox.isChecked());
                    }
                }
                return false;
            }
        });
    }

    private int getSelectedTariffIndex() {
        // Gives the position of the selected tariff in the current service's list, or -1 when it
        // is not there.
        return mAdsService.getTariffList().indexOf(mSelectedTariff);
    }

    private String getString(@StringRes int res) {
        return mContext.getString(res);
    }

    /**
     * Builds the dialog entries in list order, so entry i maps to tariff i in onSelection.
     */
    private String[] tariffsToStringList() {
        String[] stringList = new String[mAdsService.getTariffList().size()];
        for (int i = 0; i < mAdsService.getTariffList().size(); i++) {
            stringList[i] = mAdsService.getTariffList().get(i).getName();
        }
        return stringList;
    }

    public interface OnCheckedStateChangeCallback {
        void onCheckedChange(boolean isChecked);
    }

}
