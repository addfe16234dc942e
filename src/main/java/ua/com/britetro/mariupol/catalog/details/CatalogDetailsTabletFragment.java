/*
 * Tablet layout of the catalog details screen, built on CatalogDetailsFragment: it shares the
 * parent's model (mModel), placeholder, logo view, size and listener, and overrides the header and
 * social-links hooks while adding a monthly view counter. Two factory methods put either an id
 * with a notification flag or a whole CatalogModel into the arguments bundle. bindView first runs
 * the parent's binding and then fills the view counter. buildSocialView rebuilds the row of social
 * icons on each call, and tapping an icon passes its URL to the listener.
 */
package ua.com.britetro.mariupol.catalog.details;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import java.util.Calendar;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.catalog.model.CatalogSocialNetwork;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.widgets.CircleImageView;

@InjectContent(R.layout.fragment_catalog_details_tablet)
public class CatalogDetailsTabletFragment extends CatalogDetailsFragment {

    @BindView(R.id.info_container)
    LinearLayout mInfoContainer;

    @BindView(R.id.company_view_count)
    TextView mViewsCount;
    @BindView(R.id.company_view_count_title)
    TextView mViewsCountTitle;

    @BindView(R.id.social_full_container)
    View mSocialFullContainer;

    @BindView(R.id.social_container)
    LinearLayout mSocialContainer;

    /**
     * One params object is reused on every configuration change; no left margin is applied until
     * the first change arrives.
     */
    private LinearLayout.LayoutParams marginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


    public static CatalogDetailsFragment getInstance(String id, boolean fromNotification) {
        CatalogDetailsTabletFragment fragment = new CatalogDetailsTabletFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        // The notification flag is stored under the "rating" key.
        args.putBoolean("rating", fromNotification);

        fragment.setArguments(args);
        return fragment;
    }

    public static CatalogDetailsTabletFragment getInstance(CatalogModel model) {
        CatalogDetailsTabletFragment fragment = new CatalogDetailsTabletFragment();
        Bundle args = new Bundle();
        args.putParcelable("model", model);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dimension is read again after the change, so the margin follows the resources for
        // the new configuration.
        int absoluteMargin = getResources().getDimensionPixelSize(R.dimen.catalog_info_padding);
        marginLayoutParams.setMargins(absoluteMargin, 0, 0, 0);
        mInfoContainer.setLayoutParams(marginLayoutParams);
    }

    private void bindViewCount() {
        mViewsCount.setText(mModel.getViewsCount());

        // TextUtils.isEmpty is true for both null and "", so a missing count picks the plural form
        // for 0.
        int quantity = !TextUtils.isEmpty(mModel.getViewsCount()) ? Integer.parseInt(mModel.getViewsCount()) : 0;
        // The quantity selects the plural form, and the month name fills the format argument.
        String description = getResources().getQuantityString(R.plurals.views_count_with_month, quantity, getCurrentMonth());
        SpannableStringBuilder builder = new SpannableStringBuilder(description);
        // Bold covers the characters from index 0 up to the first space, that is, the first word
        // of the text.
        int spaceIndex = description.indexOf(" ");
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, spaceIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mViewsCountTitle.setText(builder);
    }

    @Override
    protected void bindView() {
        super.bindView();
        bindViewCount();
    }

    @Override
    protected void buildTopViews() {
        mCompanyName.setText(mModel.getName());
        if (mModel.hasLogo()) {
            // The logo is scaled to fit a size×size box with its aspect ratio kept, and the
            // placeholder shows while loading and if loading fails.
            Picasso.get()
                .load(mModel.getLogo())
                .error(mPlaceholder)
                .placeholder(mPlaceholder)
                .resize(size, size)
                .centerInside()
                .into(mLogo);
        } else {
            mLogo.setImageDrawable(mPlaceholder);
        }
    }

    @Override
    protected void buildSocialView() {
        if (mModel.withSocial()) {
            showView(mSocialFullContainer);
            // The old icons are removed first, so repeated calls do not stack duplicates.
            mSocialContainer.removeAllViews();
            for (CatalogSocialNetwork item : mModel.getCatalogSocialNetworks()) {
                mSocialContainer.addView(getSocialItemView(item));
            }
        } else {
            // The row is cleared as well as hidden, so no stale icons remain if it is shown again
            // later.
            mSocialContainer.removeAllViews();
            hideView(mSocialFullContainer);
        }
    }

    private View getSocialItemView(CatalogSocialNetwork model) {
        // Because no parent is passed, any layout params on the item's XML root are dropped, and
        // the container uses its own defaults.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_social_group_tablet, null);
        // The URL is kept in the view's tag, and the click handler reads it back from the clicked
        // view.
        view.setTag(model.getSocialUrl());
        CircleImageView logo = view.findViewById(R.id.social_icon);
        logo.setImageResource(model.getSocialLogo());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the tap does nothing.
                if (mListener != null) {
                    mListener.onOpenWebSite((String) view.getTag());
                }
            }
        });
        return view;
    }

    private String getCurrentMonth() {
        // Calendar.MONTH counts from zero (January is 0, March is 2), so it indexes the in_month
        // array directly, and that array needs twelve entries.
        int value = Calendar.getInstance().get(Calendar.MONTH);
        return getResources().getStringArray(R.array.in_month)[value];
    }
}
