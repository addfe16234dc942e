/*
 * Feeds a RecyclerView with job rows, optionally mixed with banner rows. One list, mJobData, holds
 * both jobs and banner entries. The banner manager inserts banners into incoming batches in
 * addItems and replaceItems, and into the whole list in invalidateBanners, and getItemViewType
 * asks it per position which holder type to use. Banners appear only on non-tablet devices when
 * BannerDataProvider reports banner data, and the manager is created only under that condition.
 * The inner ViewHolder fills the title, date, payment and category icon, choosing the payment view
 * from the tablet flag and the screen orientation.
 */
package ua.com.britetro.mariupol.job.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.common.BannerDataProvider;
import ua.com.britetro.mariupol.banners.common.BannerPlaces;
import ua.com.britetro.mariupol.banners.common.CisBannerManagerProvider;
import ua.com.britetro.mariupol.banners.common.CisBannerViewHolder;
import ua.com.britetro.mariupol.banners.common.ICisBannerManager;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.job.Utils.Mapper;
import ua.com.britetro.mariupol.job.model.IJobModel;

public class JobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * View type codes returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    public static final int JOB = 1;
    public static final int BANNER = 2;

    /**
     * Stays null on tablets or while no banner data exists; callers either check it or create it
     * first.
     */
    private ICisBannerManager mBannerManager;

    /**
     * Shared list of jobs and inserted banner entries, changed in place, so a position can point
     * at either kind.
     */
    private List<IJobModel> mJobData;
    private boolean isTablet;
    private Context mContext;

    public JobAdapter(List<IJobModel> jobData, Context context)
    {
        mJobData = jobData;
        mContext = context;
        // Read once; later binds rely on this cached flag.
        isTablet = context.getResources().getBoolean(R.bool.isTablet);

        if (showWithBanners())
            initBannerManager();
    }

    private void initBannerManager()
    {
        mBannerManager = CisBannerManagerProvider.getBannerManager(mContext, BannerPlaces.JOB_LIST);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType)
        {
            case JOB:
                viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_job, parent, false));
                break;
            case BANNER:
                viewHolder = new CisBannerViewHolder(mContext, parent, mBannerManager);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        switch (getItemViewType(position))
        {
            case JOB:
                ((ViewHolder) holder).BindView(mJobData.get(position));
                break;
            case BANNER:
                CisBannerViewHolder bannerHolder = (CisBannerViewHolder) holder;
                bannerHolder.BindView(position);
                break;
        }
    }

    @Override
    public int getItemCount()
    {
        // A list that RTListUtil.isEmpty reports as empty counts as zero rows.
        return !RTListUtil.isEmpty(mJobData) ? mJobData.size() : 0;
    }

    public void addItems(List<IJobModel> jobData)
    {
        // Banners are inserted into the incoming batch before it is merged into mJobData.
        if (showWithBanners())
        {
            if (mBannerManager == null)
                initBannerManager();
            mBannerManager.addBannersInList(jobData);
        }
        // addUnique adds only the entries RTListUtil judges new, and the full notify redraws every
        // row because exact changed positions are not tracked.
        RTListUtil.addUnique(mJobData, jobData);
        notifyDataSetChanged();
    }

    public void replaceItems(List<IJobModel> jobData)
    {
        if (showWithBanners())
        {
            if (mBannerManager == null)
                initBannerManager();
            mBannerManager.addBannersInList(jobData);
        }
        RTListUtil.replace(mJobData, jobData);
        notifyDataSetChanged();
    }

    @Nullable
    public IJobModel getItemIfJob(int position)
    {
        // With banners, an out-of-range position or a banner entry yields null. Without banners
        // there is no range check, so a bad position makes List.get throw.
        if (showWithBanners())
        {
            return RTListUtil.isSafePosition(mJobData, position) &&
                    (mBannerManager == null || !mBannerManager.isBanner(mJobData.get(position))) ? mJobData.get(position) : null;
        }
        else
        {
            return mJobData.get(position);
        }

    }

    @Override
    public int getItemViewType(int position)
    {
        // Falls back to JOB whenever the manager is absent, so on tablets every row is a job row.
        return (showWithBanners() && mBannerManager != null &&
                mBannerManager.isBanner(mJobData.get(position))
        ) ? BANNER : JOB;
    }

    private boolean showWithBanners()
    {
        // Tablets never get banners; phones get them when either AdMob or teaser banner data is
        // available.
        return !isTablet && (BannerDataProvider.hasAdMobBannersInfo() || BannerDataProvider.hasTeaserBanners());
    }

    public void invalidateBanners()
    {
        // Old banner entries are removed first so the list holds only jobs before a fresh manager
        // inserts banners again.
        resetBanners();
        if (showWithBanners())
        {
            initBannerManager();
            mBannerManager.addBannersInList(mJobData);
        }
        notifyDataSetChanged();
    }

    /**
     * The manager itself stays assigned; only its banners and their entries in mJobData are
     * cleared.
     */
    public void resetBanners()
    {
        if (mBannerManager != null)
        {
            mBannerManager.resetBanners();
            mBannerManager.removeBannersFromList(mJobData);
        }
    }

    @Override
    public long getItemId(int position)
    {
        // Ids equal positions, so a row's id changes when items are inserted or removed ahead of
        // it.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {

        @BindView(R.id.title_text_view)
        protected TextView titleTextView;
        @BindView(R.id.payment_text_view)
        protected TextView paymentTextView;
        @BindView(R.id.date_text_view)
        protected TextView dateTextView;
        @BindView(R.id.image_view)
        protected ImageView image;
        @Nullable
        @BindView(R.id.payment_text_view_2)
        protected TextView paymentTextViewTablet;

        public ViewHolder(View itemView)
        {
            super(itemView);
            // Fills the annotated fields through JobAdapter$ViewHolder_ViewBinding, leaving
            // paymentTextViewTablet null where the layout lacks it.
            ButterKnife.bind(this, itemView);
        }

        public void BindView(IJobModel model)
        {
            // Orientation is read on every bind, so after rotation the correct payment view is
            // chosen.
            final int orientation = mContext.getResources().getConfiguration().orientation;
            final boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;

            if (model != null)
            {
                // Text is written only when non-empty, so a recycled row can keep old text, and
                // the switchViewState calls below apply the same emptiness test to each view.
                if (!TextUtils.isEmpty(model.getTitle()))
                {
                    titleTextView.setText(model.getTitle());
                }

                if (!TextUtils.isEmpty(model.getDateNumber()))
                {
                    dateTextView.setText(model.getDateNumber());
                }

                UIController.switchViewState(titleTextView,!TextUtils.isEmpty(model.getTitle()));
                UIController.switchViewState(dateTextView,!TextUtils.isEmpty(model.getDateNumber()));
                // At most one payment view is switched on: the tablet one in landscape on tablets,
                // the regular one on phones or in portrait on tablets, and neither when the
                // payment is empty.
                UIController.switchViewState(paymentTextViewTablet,
                        (!TextUtils.isEmpty(model.getPayment())&&isTablet&&!isPortrait));
                UIController.switchViewState(paymentTextView,
                        !TextUtils.isEmpty(model.getPayment()) &&
                                (!isTablet || (isTablet && isPortrait)));
                // Text goes to the same view chosen above, and the null check covers layouts
                // without the tablet view.
                if (isTablet && !isPortrait) {
                    if (!TextUtils.isEmpty(model.getPayment()) && paymentTextViewTablet != null) {
                        paymentTextViewTablet.setText(model.getPayment());
                    }
                } else {
                    if (!TextUtils.isEmpty(model.getPayment())) {
                        paymentTextView.setText(model.getPayment());
                    }
                }

                // The icon is loaded from the drawable resource id that Mapper picks from the
                // first category.
                Picasso.get().load(Mapper.getDrawableId(model.getCategories())).into(image);
            }
        }
    }
}
