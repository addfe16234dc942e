/*
 * Lists the top-level categories of one catalog type and lets the user pick one. onViewCreated
 * shows data already held, or starts loading through executeAsync with this fragment as the
 * callback. runTaskBody chooses the data controller query by mType, and onTaskFinish copies the
 * result into mData, which the inner adapter reads. A tap posts OnCategorySelectedEvent with the
 * chosen item. Icons whose URL ends in svg go through a Glide SVG pipeline and all others through
 * Picasso, both using a square placeholder sized in onCreateView. A URL change event triggers a
 * reload while the fragment is added.
 */
package ua.com.britetro.mariupol.catalog.categories;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.caverock.androidsvg.SVG;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFourStatesFragment;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.catalog.events.OnCategorySelectedEvent;
import ua.com.britetro.mariupol.data.CatalogDataController;
import ua.com.britetro.mariupol.framework.async.DataBaseLoaderCallback;
import ua.com.britetro.mariupol.framework.async.DataBaseResultWrapper;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.settings.event.OnUrlChangeEvent;
import ua.com.britetro.mariupol.splash.models.ICategory;
import ua.com.britetro.mariupol.utils.svg.SvgDecoder;
import ua.com.britetro.mariupol.utils.svg.SvgDrawableTranscoder;
import ua.com.britetro.mariupol.utils.svg.SvgSoftwareLayerSetter;

@InjectContent(R.layout.layout_list_view)
public class CategoriesListFragment extends BaseFourStatesFragment implements DataBaseLoaderCallback, AdapterView.OnItemClickListener {
    /**
     * This is the one list the adapter reads. It is filled in place by RTListUtil.replace rather
     * than reassigned.
     */
    private List<ICategory> mData;
    private ListView mListView;
    private CategoriesAdapter mAdapter;
    /**
     * This value is read from the "type" argument that getInstance stores, and it decides which
     * query runTaskBody runs.
     */
    @Arg("type")
    @State("type")
    private BaseCategoriesFragment.CatalogType mType;
    /**
     * Injector.inject in onCreate fills this field, so it is null until then.
     */
    @Inject
    @Named("CatalogDataController")
    CatalogDataController mCatalogDataController;
    private Drawable mPlaceholder;
    /**
     * The icon edge length comes from 24 through RTDevice.px2dp. The placeholder and the Picasso
     * resize both use it.
     */
    private int size;


    public static CategoriesListFragment getInstance(BaseCategoriesFragment.CatalogType type) {
        Bundle extras = new Bundle();
        extras.putSerializable("type", type);

        CategoriesListFragment fragment = new CategoriesListFragment();
        fragment.setArguments(extras);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen before any load, since runTaskBody calls the controller.
        Injector.inject(this);
        if (mData == null) {
            mData = new ArrayList<>();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View baseView = super.onCreateView(inflater, container, savedInstanceState);

        // mListView is found only when the base class returns a view.
        if (baseView != null) {
            mListView = (ListView) baseView.findViewById(R.id.list_view);
        }
        size = (int) RTDevice.px2dp(getActivity(), 24.0F);
        // One solid rectangle in the main background colour is shared by every row as the
        // placeholder and the error image.
        mPlaceholder = PlaceHolders.rect(size, size, getResources().getColor(R.color.main_background_color));

        return baseView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Data kept from an earlier load is shown again when the view is rebuilt. Only an empty
        // list triggers a new query.
        if (!RTListUtil.isEmpty(mData)) {
            displayCategories();
        } else {
            loadCategories();
        }
    }

    private void loadCategories() {
        executeAsync(this);
    }

    private void displayCategories() {
        // The adapter is created once and attached only if the list does not already use it, so
        // later calls just refresh the rows and switch to the content state.
        if (mAdapter == null) {
            mAdapter = new CategoriesAdapter();
        }
        if (mListView.getAdapter() != mAdapter) {
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
        }
        mAdapter.notifyDataSetChanged();

        showContent();
    }

    @Override
    public void onRetryClick() {
        loadCategories();
    }

    @Override
    public void onPreExecute() {
        showLoading();
    }

    @Override
    public DataBaseResultWrapper runTaskBody() {
        CategoriesResult categoriesResult = new CategoriesResult();
        try {
            // A null mType makes this switch throw NullPointerException, which the catch below
            // turns into an incomplete result.
            switch (mType) {
                case CATALOG:
                    categoriesResult.setResult(mCatalogDataController.findAllCatalogCategories());
                    break;
                case SHOPPING:
                    categoriesResult.setResult(mCatalogDataController.findAllShoppingCategory());
                    break;
                case LEISURE:
                    categoriesResult.setResult(mCatalogDataController.findAllLeisureCategory());
                    break;
                default:
                    categoriesResult.setComplete(false);
            }
        } catch (Throwable e) {
            categoriesResult.setComplete(false);
        }

        return categoriesResult;
    }

    @Override
    public void onTaskFinish(DataBaseResultWrapper data) {
        // mData is non-null from onCreate on, so this check only skips the update before that
        // point.
        if (mData != null) {
            RTListUtil.replace(mData, ((CategoriesResult) data).getResult());

            displayCategories();
        }
    }

    @Override
    public void onTaskFinishWithError() {
        // The empty state, with the catalog message, stands in for an error screen.
        showEmpty(getString(R.string.catalog_empty_message));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This ignores positions outside mData, such as a tap that lands after the data has
        // shrunk.
        if (RTListUtil.isSafePosition(mData, position)) {
            postEvent(new OnCategorySelectedEvent(mData.get(position)));
        }
    }

    @Subscribe
    public void onUrlChanged(OnUrlChangeEvent event) {
        // Events can arrive while the fragment is detached, so a reload happens only while it is
        // added.
        if (isAdded()) {
            loadCategories();
        }
    }

    private class CategoriesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public ICategory getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ICategory category = getItem(position);
            ViewHolder holder;

            // Inflated rows keep their views in a tagged ViewHolder, and recycled rows reuse it
            // without further lookups.
            if (convertView == null) {
                LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = li.inflate(R.layout.item_catalog_category, parent, false);

                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A null or empty icon sets the placeholder directly, which also clears an icon left
            // over from a recycled row.
            if (!TextUtils.isEmpty(category.getIcon())) {
                holder.loadIcon(category.getIcon());
            } else {
                holder.icon.setImageDrawable(mPlaceholder);
            }

            holder.title.setText(category.getCategoryName());

            return convertView;
        }

        private class ViewHolder {
            ImageView icon;
            TextView title;

            void loadIcon(String url) {
                // The extension is the text after the last dot, so "icon.SVG" gives "SVG", which
                // matches regardless of case. A URL with no dot gives lastIndexOf -1, so the whole
                // URL is compared and Picasso is used.
                String extension = url.substring(url.lastIndexOf(".") + 1, url.length());

                if (extension.equalsIgnoreCase("svg")) {
                    loadSvgIcon(url);
                } else {
                    loadPngIcon(url);
                }
            }

            private void loadSvgIcon(String url) {
                // The request fetches a stream for the GlideUrl, decodes it to SVG with
                // SvgDecoder, and transcodes it to a BitmapDrawable with R.color.black passed to
                // the transcoder. cacheDecoder reads cached source files back through the same
                // SvgDecoder.
                GenericRequestBuilder<GlideUrl, InputStream, SVG, BitmapDrawable> requestBuilder =
                        Glide.with(getActivity())
                                .using(Glide.buildStreamModelLoader(GlideUrl.class, getActivity()), InputStream.class)
                                .from(GlideUrl.class)
                                .as(SVG.class)
                                .transcode(new SvgDrawableTranscoder(R.color.black), BitmapDrawable.class)
                                .sourceEncoder(new StreamEncoder())
                                .cacheDecoder(new FileToStreamDecoder<>(new SvgDecoder()))
                                .decoder(new SvgDecoder())
                                .placeholder(mPlaceholder)
                                .error(mPlaceholder)
                                .listener(new SvgSoftwareLayerSetter<GlideUrl>());

                // Because only the source bytes are cached, a cache hit is decoded again through
                // cacheDecoder.
                requestBuilder
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE) // SVG cannot be serialized so it's not worth to cache it
                        .load(new GlideUrl(url))
                        .into(icon);
            }

            private void loadPngIcon(String url) {
                // Picasso scales the image to fit within size by size, keeping its aspect ratio.
                Picasso.get().load(url)
                        .resize(size, size)
                        .centerInside()
                        .placeholder(mPlaceholder)
                        .error(mPlaceholder)
                        .into(icon);
            }
        }
    }

    /**
     * Carries the loaded list from runTaskBody to onTaskFinish together with the completion flag
     * inherited from the wrapper.
     */
    private class CategoriesResult extends DataBaseResultWrapper {
        private List<ICategory> result;

        public List<ICategory> getResult() {
            return result;
        }

        public void setResult(List<ICategory> result) {
            this.result = result;
            // This only ever sets completion to true. Keeping it false for a null or empty list is
            // left to the caller or the wrapper's default.
            if (!RTListUtil.isEmpty(result)) {
                setComplete(true);
            }
        }
    }
}
