/*
 * Shows the weather forecasts for one date in a list that can interleave banner items. When the
 * view is created, the adapter is attached. A fresh start runs a WeatherRequest, and its callbacks
 * switch between the loading, content, empty and error states; a restored instance only redraws
 * from its saved models. The fragment and adapter share mWeatherModels: banners are inserted into
 * and removed from it, and each row's view type comes from its entry. Bus subscriptions reload the
 * data on a URL change, rebuild the banners when they load, and open a board screen on a teaser
 * click while this page is visible.
 */
package ua.com.britetro.mariupol.weather;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.common.BannerDataProvider;
import ua.com.britetro.mariupol.banners.common.BannerPlaces;
import ua.com.britetro.mariupol.banners.common.CisBannerManagerProvider;
import ua.com.britetro.mariupol.banners.common.CisBannerViewHolder;
import ua.com.britetro.mariupol.banners.common.ICisBannerManager;
import ua.com.britetro.mariupol.banners.events.OnBannersLoadedSuccessEvent;
import ua.com.britetro.mariupol.banners.teaser.OnTeaserBannerClickEvent;
import ua.com.britetro.mariupol.base.BaseFourStatesFragment;
import ua.com.britetro.mariupol.base.ViewPagerItem;
import ua.com.britetro.mariupol.board.BoardDetailsActivity;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.settings.event.OnUrlChangeEvent;
import ua.com.britetro.mariupol.weather.api.WeatherRequest;
import ua.com.britetro.mariupol.weather.api.WeatherResponse;
import ua.com.britetro.mariupol.weather.model.WeatherModel;

/**
 * The injected layout must contain a RecyclerView with id list, because onCreateView casts that
 * view.
 */
@InjectContent(R.layout.layout_wow_recycler_view)
public class WeatherFragment extends BaseFourStatesFragment implements LoaderTaskCallback, ViewPagerItem {
    /**
     * The "date" key matches the one getInstance writes into the argument bundle.
     */
    @Arg("date")
    @State("date")
    private String date;

    /**
     * Saved in the instance state, so a restored fragment can redraw without a new request; when
     * banners are enabled it also holds banner entries.
     */
    @State("weather_models")
    private ArrayList<WeatherModel> mWeatherModels = new ArrayList<>();

    private WeatherAdapter mAdapter;
    /**
     * Page 0 counts as visible from creation; other pages stay hidden until
     * setUserVisibility(true) is called.
     */
    @Arg("position")
    @State("position")
    protected int mPosition;
    protected RecyclerView mList;
    /**
     * Gates teaser banner clicks, so only the page the user sees reacts to them.
     */
    protected boolean mIsVisibleForUser = false;

    public static WeatherFragment getInstance(String date, int position) {
        WeatherFragment fragment = new WeatherFragment();
        final Bundle args = new Bundle();
        // These keys must match the @Arg names on date and mPosition.
        args.putString("date", date);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPosition == 0) {
            setUserVisibility(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // mList is only assigned when the base class inflated a view.
        if (view != null) {
            mList = (RecyclerView) view.findViewById(R.id.list);
            mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAdapter();
        // A saved state means mWeatherModels was restored, so the list is just redrawn; otherwise
        // the forecast is requested.
        if (savedInstanceState != null) updateUI();
        else execute(this);
    }

    private void initAdapter() {
        // The adapter is built only once per fragment instance; its constructor already reads
        // whether banners should be shown.
        if (mAdapter == null) {
            mAdapter = new WeatherAdapter();
            mList.setAdapter(mAdapter);
        }
    }


    private void updateUI() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRetryClick() {
        execute(this);
    }


    @Override
    public void onPreExecute() {
        showLoading();
    }

    @Override
    public BaseApiResponse runTaskBody() {
        // Builds a new request from the date argument on every run, including retries.
        return new WeatherRequest(date).executeRequest();
    }

    @Override
    public void onTaskFinish(final BaseApiResponse data) {
        // The result can arrive after the fragment is detached, and then it is dropped.
        if (!isAdded()) return;

        if (data != null) {
            final WeatherResponse resp = (WeatherResponse) data;

            // A null result leaves the loading state from onPreExecute on screen.
            if (resp.getResult() != null) {
                // addItems inserts banners into the batch before merging it, and only then is the
                // list redrawn and the content state shown.
                mAdapter.addItems(resp.getResult());
                updateUI();
                showContent();
            }
        }
    }

    @Override
    public void onTaskFinishWithError(int errCode, Throwable error) {
        if (!isAdded()) return;

        // EMPTY_DATA_ERROR: server returned no data
        if (errCode == BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) showEmpty();
        else showError(getErrorMessage(errCode));
    }

    @Subscribe
    public void onUrlChanged(OnUrlChangeEvent event) {
        if (isAdded()) {
            // Only an attached fragment reloads; results go through onTaskFinish like the first
            // load.
            executeAsync(this);
        }
    }

    @Subscribe
    public void onTeaserBannerClick(OnTeaserBannerClickEvent event) {
        // Every attached page gets this event, but only the page that is visible to the user and
        // resumed handles it.
        if (!isAdded() || !mIsVisibleForUser || !isResumed()) return;

        if (event != null && event.getBanner() != null) {
            final BoardModel banner = event.getBanner();
            if (mActivity != null) {
                // The analytics event carries the banner id and is skipped when no activity is
                // set.
                mActivity.sendGAEvent("Teaser_banner_click", "Android/weather_screen", banner.getId());
            }
            startActivity(new Intent(getActivity(), BoardDetailsActivity.class)
                    .putExtra("model", banner));
        }
    }

    @Override
    public void setUserVisibility(boolean visibleForUser) {
        mIsVisibleForUser = visibleForUser;
    }

    @Subscribe
    public void onBannersLoaded(OnBannersLoadedSuccessEvent event) {
        if (!isAdded()) return;
        // The adapter is null until the view has been created, so banners loaded earlier are added
        // on the next invalidate.
        if (mAdapter != null) mAdapter.invalidateBanners();
    }

    /**
     * Inner, non-static adapter that reads the fragment's mWeatherModels and getActivity(), so it
     * must be built while the fragment is attached.
     */
    public class WeatherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int BANNER = 1, WEATHER = 2;
        private ICisBannerManager mBannerManager;
        /**
         * The image size is 100 passed through px2dp; the same width and height size the
         * placeholder and the Picasso resize.
         */
        private int width = (int) RTDevice.px2dp(getActivity(), (float) 100);
        private int height = (int) RTDevice.px2dp(getActivity(), (float) 100);
        private Drawable mPlaceHolder = PlaceHolders.whiteRect(width, height);

        public WeatherAdapter() {
            // Without banners at construction the manager stays null until invalidateBanners
            // creates it.
            if (showWithBanners()) {
                initBannerManager();
            }
        }

        private void initBannerManager() {
            mBannerManager = CisBannerManagerProvider.getBannerManager(getContext(), BannerPlaces.WEATHER_LIST);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case BANNER:
                    return new CisBannerViewHolder(getActivity(), parent, mBannerManager);
                case WEATHER:
                    return new ViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(getItemLayoutResId(), parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case WEATHER:
                    ViewHolder newsHolder = (ViewHolder) holder;
                    // The adapter position indexes the shared list directly, because banner
                    // entries live in the same list.
                    newsHolder.BindView(mWeatherModels.get(position));
                    break;
                case BANNER:
                    CisBannerViewHolder bannerHolder = (CisBannerViewHolder) holder;
                    bannerHolder.BindView(position);
                    break;
            }
        }

        public void addItems(final List<WeatherModel> data) {
            // Banners go into the incoming batch, sized by data.size(), before it is merged into
            // the shared list.
            if (showWithBanners() && mBannerManager != null) mBannerManager.addBannersInList(data, data.size());
            RTListUtil.addUnique(mWeatherModels, data);
        }

        @Override
        public int getItemViewType(int position) {
            // Each entry is typed by asking the banner manager; when there is no manager, every
            // entry is a weather row.
            if (showWithBanners() && mBannerManager != null &&
                    mBannerManager.isBanner(mWeatherModels.get(position)))
                return BANNER;
            else
                return WEATHER;
        }

        @Override
        public int getItemCount() {
            // The count includes banner entries, because they are stored in the same list.
            return mWeatherModels.size();
        }

        private boolean showWithBanners() {
            // Banners never show on tablets, and only when AdMob or teaser banner data exists.
            return !isTablet() && (BannerDataProvider.hasAdMobBannersInfo() || BannerDataProvider.hasTeaserBanners());
        }

        public void invalidateBanners() {
            // The old banners are removed first, so rebuilding does not stack a second set. The
            // notify also runs when banners are now disabled, so their removal is shown.
            resetBanners();
            if (showWithBanners()) {
                initBannerManager();
                mBannerManager.addBannersInList(mWeatherModels);
            }
            notifyDataSetChanged();
        }

        public void resetBanners() {
            if (mBannerManager != null) {
                // The manager's state is reset before its entries are removed from the shared
                // list.
                mBannerManager.resetBanners();
                mBannerManager.removeBannersFromList(mWeatherModels);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.weather_image_view)
            ImageView weatherImage;
            @BindView(R.id.weather_time_text_view)
            TextView dayTimeTV;
            @BindView(R.id.weather_teperature_text_view)
            TextView temperatureTV;
            @BindView(R.id.weather_air_text_view)
            TextView airHumidityTV;
            @BindView(R.id.weather_features_text_view)
            TextView featuresWeatherTV;
            @BindView(R.id.weather_pressure_text_view)
            TextView pressureTV;
            @BindView(R.id.weather_wind_text_view)
            TextView windSpeedTV;

            public ViewHolder(final View itemView) {
                super(itemView);
                // Fills the annotated fields through
                // WeatherFragment$WeatherAdapter$ViewHolder_ViewBinding.
                ButterKnife.bind(this, itemView);
            }

            public void BindView(final WeatherModel model) {
                // A null model leaves the row showing whatever it was last bound to.
                if (model != null) {
                    dayTimeTV.setText(model.getDayTime());
                    // Each text view's state is switched by whether its value is non-empty.
                    UIController.switchViewState(dayTimeTV, !isEmpty(model.getDayTime()));
                    temperatureTV.setText(model.getTemperature());
                    UIController.switchViewState(temperatureTV, !isEmpty(model.getTemperature()));
                    featuresWeatherTV.setText(model.getFeaturesWeather());
                    UIController.switchViewState(featuresWeatherTV, !isEmpty(model.getFeaturesWeather()));
                    pressureTV.setText(model.getPressure());
                    UIController.switchViewState(pressureTV, !isEmpty(model.getPressure()));
                    airHumidityTV.setText(model.getAirHumidity());
                    UIController.switchViewState(airHumidityTV, !isEmpty(model.getAirHumidity()));
                    windSpeedTV.setText(model.getWindSpeed());
                    UIController.switchViewState(windSpeedTV, !isEmpty(model.getWindSpeed()));

                    // An empty image URL is passed as null, so Picasso makes no request and shows
                    // the placeholder. centerCrop needs the preceding resize to have a target
                    // size.
                    Picasso.get()
                            .load(isEmpty(model.getImage()) ? null : model.getImage())
                            .error(mPlaceHolder)
                            .placeholder(mPlaceHolder)
                            .resize(width, height)
                            .centerCrop()
                            .into(weatherImage);
                }
            }

            /**
             * TextUtils.isEmpty treats both null and "" as empty.
             */
            private boolean isEmpty(String string) {
                return TextUtils.isEmpty(string);
            }
        }
    }

    /**
     * Subclasses may return another row layout, but it must contain all seven ids that the binding
     * requires.
     */
    protected int getItemLayoutResId() {
        return R.layout.item_weather;
    }
}
