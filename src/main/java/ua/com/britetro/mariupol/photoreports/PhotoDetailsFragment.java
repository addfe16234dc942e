package ua.com.britetro.mariupol.photoreports;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import java.util.ArrayList;

import me.grantland.widget.AutofitHelper;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.base.events.OnBottomDialogElementSelectedEvent;
import ua.com.britetro.mariupol.common.BottomSheetDialog.BottomSheetDialog;
import ua.com.britetro.mariupol.common.BottomSheetDialog.DialogShareElementsProvider;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.photoreports.model.PhotoreportModel;

/**
 * One photoreport on a phone: a collapsing header with the first photo, the title and
 * "place | date", then every medium photo of the report in a list. The model comes from the
 * "model" argument and is kept in saved state under the same key. PhotoDetailsTabletFragment
 * extends it with a grid and its own header sizes.
 */
@InjectLayout(R.layout.fragment_photo_details)
public class PhotoDetailsFragment extends BaseFragment implements WowRecyclerView.ItemClickSupport.OnItemClickListener {

    @Arg("model")
    @State("model")
    protected PhotoreportModel mModel;

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    @BindView(R.id.list)
    protected WowRecyclerView mList;

    @BindView(R.id.collapsing_toolbar)
    protected CollapsingToolbarLayout mToolbarCollapsingLayout;

    @BindView(R.id.header_view_layout)
    protected RelativeLayout mHeaderLayout;

    @BindView(R.id.header_view)
    protected ImageView mHeaderImage;

    @BindView(R.id.details_title_text_view)
    protected TextView mTitleTextView;

    @BindView(R.id.details_info_text_view)
    protected TextView mInfoTextView;

    @BindView(R.id.appbar)
    protected AppBarLayout mAppBarLayout;

    /**
     * Held in a final field because Picasso keeps only a weak reference to a Target.
     */
    protected final HeaderTarget mHeaderTarget = new HeaderTarget();

    protected PhotoDetailsAdapter mAdapter;

    /**
     * The header bitmap once it has loaded, shared by option 1 of the share dialog. It stays null
     * while loading, after a failure and for a report without photos.
     */
    private Bitmap mIcon;

    /**
     * Stays null if the host activity does not implement the interface, so every call through it
     * is null-checked.
     */
    private PhotoDetailsFragmentInteraction mListener;

    public static Fragment getInstance(PhotoreportModel model) {
        PhotoDetailsFragment fragment = new PhotoDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the share item does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof PhotoDetailsFragmentInteraction) {
            mListener = (PhotoDetailsFragmentInteraction) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(mToolbar);
        mToolbarCollapsingLayout.setTitle(getString(R.string.title_photo));
        buildHeader();
        fillUI();
        initCollapsingToolbarIconColorChangeWithoutTitle(mToolbarCollapsingLayout, mAppBarLayout, mToolbar);
        UIController.colorizeToolbarActions(mToolbar, R.color.white);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_share, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                BottomSheetDialog.newInstances(DialogShareElementsProvider
                        .getInstance(getString(R.string.share_photoreport))
                        .getElementsList(), getFragmentManager());
                break;
            case android.R.id.home:
                if (isAdded()) {
                    getActivity().finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The header shows the first medium photo at screen width by the header's height, the title
     * and the "place | date" line. A report without photos keeps the header hidden.
     */
    protected void buildHeader() {
        if (mModel == null) {
            return;
        }
        if (mModel.withPhoto()) {
            UIController.switchViewState(mHeaderLayout, !TextUtils.isEmpty(mModel.getMediumPhotos().get(0)));
            int width = ScreenParams.getScreenWidth(getActivity());
            int height = (int) RTDevice.px2dp(getActivity(), 250);
            // Picasso holds targets only weakly. The tag keeps a strong reference so the header
            // load is not dropped.
            mHeaderLayout.setTag(mHeaderTarget);
            Drawable placeholder = PlaceHolders.rect(width, height, ContextCompat.getColor(getActivity(), R.color.material_green_main));
            // Picasso rejects an empty path, so a non-empty path is always passed.
            Picasso.get()
                    .load(!TextUtils.isEmpty(mModel.getMediumPhotos().get(0)) ? mModel.getMediumPhotos().get(0) : "nothing")
                    .error(placeholder)
                    .placeholder(placeholder)
                    .resize(width, height)
                    .centerCrop()
                    .into(mHeaderTarget);
        } else {
            UIController.hideView(mHeaderLayout);
        }
        if (!TextUtils.isEmpty(mModel.getTitle())) {
            AutofitHelper.create(mTitleTextView);
            mTitleTextView.setText(mModel.getTitle());
        }
        mInfoTextView.setText(mModel.buildSubTitle(" | "));
    }

    /**
     * The adapter and the list are set up once; later calls only refresh the rows.
     */
    protected void fillUI() {
        if (mAdapter == null) {
            mAdapter = new PhotoDetailsAdapter();
            mAdapter.setHasStableIds(true);
            mList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mList.setAdapter(mAdapter);
            WowRecyclerView.ItemClickSupport.addTo(mList).setOnItemClickListener(this);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the header is loaded again, at the new screen width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isTablet()) {
            buildHeader();
        }
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        if (mListener != null && mModel != null && mModel.withPhoto()) {
            mListener.onImageClick(mModel.getMediumPhotos(), position);
        }
    }

    /**
     * SHARE_LINK shares the title and link only. SHARE_CONTENT adds the header bitmap, which is null
     * if it never loaded. Other ids are ignored.
     */
    @Subscribe
    public void onShareDialogItemSelected(OnBottomDialogElementSelectedEvent event) {
        if (mListener == null || mModel == null || !isResumed()) {
            return;
        }
        switch (event.getId()) {
            case DialogShareElementsProvider.SHARE_LINK:
                mListener.onPhotoShare(mModel.getShareTitle(), null);
                break;
            case DialogShareElementsProvider.SHARE_CONTENT:
                mListener.onPhotoShare(mModel.getShareTitle(), mIcon);
                break;
        }
    }

    /**
     * Callbacks can arrive after the activity is finishing or the views are unbound, hence the
     * guards. The header is hidden while loading and shown on success or failure.
     */
    protected class HeaderTarget implements Target {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (mHeaderLayout != null && mHeaderImage != null) {
                mHeaderLayout.setVisibility(View.VISIBLE);
                mHeaderImage.setImageBitmap(bitmap);
            }
            mIcon = bitmap;
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (mHeaderLayout != null && mHeaderImage != null) {
                mHeaderLayout.setVisibility(View.VISIBLE);
                mHeaderImage.setImageDrawable(errorDrawable);
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (mHeaderLayout != null && mHeaderImage != null) {
                mHeaderLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The report's medium photos, one tile each. A tile is as wide as one column of the screen and
     * three quarters as high; on a phone there is a single column.
     */
    protected class PhotoDetailsAdapter extends RecyclerView.Adapter<PhotoDetailsAdapter.ViewHolder> {

        private int width;
        private int height;
        private Drawable mPlaceholder;

        public PhotoDetailsAdapter() {
            setSize(isTablet() ? getResources().getInteger(R.integer.photo_details_columns) : 1);
        }

        /**
         * columns must be above zero. Glide's memory cache is cleared because images were loaded
         * at the old size. Bound views keep their size until they are bound again.
         */
        public void invalidate(int columns) {
            Glide.get(getActivity()).clearMemory();
            setSize(columns);
        }

        private void setSize(int columns) {
            width = ScreenParams.getScreenWidth(getActivity()) / columns;
            height = (int) (width * 0.75);
            mPlaceholder = PlaceHolders.whiteRect(width, height);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_details, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindView(mModel.getMediumPhotos().get(position));
        }

        @Override
        public int getItemCount() {
            return mModel != null && mModel.withPhoto() ? mModel.getMediumPhotos().size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private final ImageView mImage;

            ViewHolder(View itemView) {
                super(itemView);
                mImage = (ImageView) itemView.findViewById(R.id.image);
            }

            void bindView(String photo) {
                mImage.getLayoutParams().height = height;
                if (!TextUtils.isEmpty(photo)) {
                    Glide.with(getActivity())
                            .load(photo)
                            .error(mPlaceholder)
                            .placeholder(mPlaceholder)
                            .override(width, height)
                            .centerCrop()
                            .into(mImage);
                } else {
                    mImage.setImageDrawable(mPlaceholder);
                }
            }
        }
    }

    /**
     * Implemented by the host activity.
     */
    public interface PhotoDetailsFragmentInteraction {
        void onImageClick(ArrayList<String> images, int position);

        void onPhotoShare(String uri, Bitmap picture);
    }
}
