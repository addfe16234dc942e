/*
 * Renders one news article as a scrolling list, one row per content block. The constructor reads
 * the article's block list and sizes a shared box for media rows from the screen. When a banner
 * manager exists, it also adds one banner block. getItemViewType turns each block's content type
 * into an int id, onCreateViewHolder inflates the holder for that id, and onBindViewHolder hands
 * the block to that holder through IContentViewHolder. The holders share the adapter's context,
 * listener, media size and placeholder; some pass user actions to the OnNewsDetailsListener when
 * it is set, while others start activities or custom tabs themselves.
 */
package ua.com.britetro.mariupol.news.adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.flexbox.FlexboxLayout;

import eu.livotov.labs.android.robotools.graphics.RTDrawables;
import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ua.com.britetro.mariupol.ApiManager;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.common.BannerPlaces;
import ua.com.britetro.mariupol.banners.common.CisBannerManagerProvider;
import ua.com.britetro.mariupol.banners.common.ICisBannerManager;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.catalog.api.SimpleWebViewActivity;
import ua.com.britetro.mariupol.comments.CommentsSmallView;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.news.NewsSearchActivity;
import ua.com.britetro.mariupol.news.details.AbstractNewsDetailsFragment;
import ua.com.britetro.mariupol.news.models.News;
import ua.com.britetro.mariupol.news.models.NewsContent;
import ua.com.britetro.mariupol.news.utils.NewsLinkMovementMethod;
import ua.com.britetro.mariupol.news.views.NewsBySubjectView;
import ua.com.britetro.mariupol.utils.span.ViewUtils;
import ua.com.britetro.mariupol.widget.common.TextView;

/**
 * Built on raw RecyclerView.ViewHolder, so the type system does not enforce the holder contract;
 * every holder made in onCreateViewHolder implements IContentViewHolder, and onBindViewHolder's
 * cast depends on that.
 */
public class NewsDetailsAdapter extends RecyclerView.Adapter {

    /**
     * View type ids produced by getItemViewType and switched on in onCreateViewHolder; TYPE_WEB
     * and TYPE_HTML share WebViewHolder, and TYPE_UNKNOWN has no case of its own, so it reaches
     * the default branch.
     */
    private static final int TYPE_DESCRIPTION = 1;
    private static final int TYPE_TEXT = 2;
    private static final int TYPE_QUOTE = 3;
    private static final int TYPE_IMAGE = 4;
    private static final int TYPE_WEB = 5;
    private static final int TYPE_VIDEO = 6;
    private static final int TYPE_COMMENTS = 7;
    private static final int TYPE_UNKNOWN = 8;
    private static final int TYPE_BANNER = 9;
    private static final int TYPE_HTML = 10;
    private static final int TYPE_HASH_TAGS = 11;
    private static final int TYPE_SUBJECTS = 12;
    private static final int TYPE_GIF = 13;
    private static final int TYPE_HEADER = 14;
    private static final int TYPE_VIEW_IN_BROWSER = 15;

    /**
     * Rows in display order: filled from the news item in the constructor, plus at most one banner
     * block, and read by position in getItem.
     */
    private List<NewsContent> mFullContent = new ArrayList<>();
    private AbstractNewsDetailsFragment.OnNewsDetailsListener mListener;
    private News mNewsItem;
    private Context mContext;
    private ICisBannerManager mBannerManager;

    /**
     * Placeholder and box size are computed once and reused by the image, video, GIF and web
     * holders, so every media row has the same fixed dimensions.
     */
    private Drawable mPlaceholder;
    private int mWidth;
    private int mHeight;

    public NewsDetailsAdapter(News item, AbstractNewsDetailsFragment.OnNewsDetailsListener listener, Context context) {
        // Read from resources, so the tablet branch below follows the device's resource qualifiers
        // rather than a size check.
        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);

        mNewsItem = item;
        mContext = context;
        mListener = listener;

        // Smaller side of the screen, whatever the orientation: a 1200x1920 screen gives 1200, and
        // 1920x1200 gives the same.
        final int minScreenSize = ScreenParams.getScreenWidth(mContext) >
                ScreenParams.getScreenHeight(mContext) ? ScreenParams.getScreenHeight(mContext) :
                ScreenParams.getScreenWidth(mContext);

        // Tablets use 80% of the shorter side, e.g. 1200 * 0.8 = 960; phones use the full screen
        // width.
        mWidth = isTablet ? (int) (minScreenSize * 0.8) : ScreenParams.getScreenWidth(mContext);
        // Tablet height keeps a 3:2 box (960 / 1.5 = 640); on phones it is RTDevice.px2dp's result
        // for 250, truncated to int.
        mHeight = isTablet ? (int) (mWidth / 1.5) : (int) RTDevice.px2dp(mContext, 250f);

        // Light grey rectangle of exactly mWidth x mHeight, so media rows keep their final size
        // while images load or after they fail.
        mPlaceholder =
                RTDrawables.makeRect(mWidth, mHeight, ContextCompat.getColor(mContext, R.color.light_grey));

        RTListUtil.replace(mFullContent, mNewsItem.getFullContent());

        // May return null; in that case no banner block is inserted, and BannerViewHolder is never
        // created.
        mBannerManager = CisBannerManagerProvider.getBannerManager(context, BannerPlaces.NEWS_DETAILS);

        if (mBannerManager != null) {
            addBannerInList();
        }
    }

    /**
     * When the article has comments and the list is not empty, the banner goes just before the
     * last block; otherwise it is appended. With 5 blocks it lands at index 4, so the former last
     * block stays last as the 6th row. An empty list gets the banner at index 0. The empty value
     * is never read, because BannerViewHolder ignores its item.
     */
    private void addBannerInList() {
        if (mNewsItem.hasComments() && mFullContent.size() > 0) {
            mFullContent.add(mFullContent.size() - 1, new NewsContent(NewsContent.Type.BANNER, ""));
        } else {
            mFullContent.add(mFullContent.size(), new NewsContent(NewsContent.Type.BANNER, ""));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch inflates with the parent but attachToRoot false, so the layout gets the
        // parent's layout params while RecyclerView attaches the view itself.
        RecyclerView.ViewHolder viewHolder;

        LayoutInflater inflater = LayoutInflater.from(mContext);

        switch (viewType) {
            case TYPE_VIDEO:
                viewHolder =
                        new NewsDetailsAdapter.VideoViewHolder(inflater.inflate(R.layout.item_news_details_video,
                                parent, false));
                break;

            case TYPE_TEXT:
                viewHolder =
                        new NewsDetailsAdapter.TextViewHolder(inflater.inflate(R.layout.item_news_details_text,
                                parent, false));
                break;

            case TYPE_IMAGE:
                viewHolder =
                        new NewsDetailsAdapter.ImageViewHolder(inflater.inflate(R.layout.item_news_details_photo,
                                parent, false));
                break;

            case TYPE_GIF:
                viewHolder =
                        new NewsDetailsAdapter.GIFViewHolder(inflater.inflate(R.layout.item_news_content_gif,
                                parent, false));
                break;

            case TYPE_QUOTE:
                viewHolder =
                        new NewsDetailsAdapter.QuoteViewHolder(inflater.inflate(R.layout.item_news_details_quote,
                                parent, false));
                break;

            // One holder serves both URL and inline HTML blocks; WebViewHolder.BindView and its
            // FAB handler branch on the block's content type.
            case TYPE_WEB:
            case TYPE_HTML:
                viewHolder =
                        new NewsDetailsAdapter.WebViewHolder(inflater.inflate(R.layout.item_news_details_web,
                                parent, false));
                break;

            case TYPE_DESCRIPTION:
                viewHolder =
                        new NewsDetailsAdapter.DescriptionViewHolder(inflater.inflate(R.layout.item_news_details_description,
                                parent, false));
                break;

            case TYPE_COMMENTS:
                viewHolder =
                        new NewsDetailsAdapter.CommentsViewHolder(inflater.inflate(R.layout.item_news_details_comments,
                                parent, false));
                break;

            case TYPE_BANNER:
                viewHolder =
                        new BannerViewHolder(inflater.inflate(R.layout.container, parent, false));
                break;

            case TYPE_HASH_TAGS:
                viewHolder = new HashTagsViewHolder(inflater.inflate(R.layout.item_news_content_hash_tags, parent, false));
                break;

            case TYPE_SUBJECTS:
                viewHolder = new NewsBySubjectsViewHolder(inflater.inflate(R.layout.item_news_content_subjects, parent, false));
                break;

            case TYPE_HEADER:
                viewHolder = new HeaderViewHolder(inflater.inflate(R.layout.item_news_details_header, parent, false));
                break;

            case TYPE_VIEW_IN_BROWSER:
                viewHolder = new ViewInBrowserViewHolder(inflater.inflate(R.layout.item_news_view_in_browser, parent, false));
                break;

            // Catches TYPE_UNKNOWN and any id not listed, so every view type still gets a holder
            // that implements IContentViewHolder.
            default:
                viewHolder =
                        new NewsDetailsAdapter.UnknownViewHolder(inflater.inflate(R.layout.item_news_details_unknown,
                                parent, false));
        }

        return viewHolder;
    }

    /**
     * Safe only because every holder from onCreateViewHolder implements IContentViewHolder; a new
     * holder class without it would throw ClassCastException here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((NewsDetailsAdapter.IContentViewHolder) holder).BindView(getItem(position));
    }

    /**
     * The id is just the position, so it identifies the slot and not the content block; after the
     * banner insertion every later block shifts by one.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // A null block in the list becomes an empty unknown row instead of failing on
        // getContentType below.
        if (getItem(position) == null) {
            return TYPE_UNKNOWN;
        }

        switch (getItem(position).getContentType()) {
            case DESCRIPTION:
                return TYPE_DESCRIPTION;
            case TEXT:
                return TYPE_TEXT;
            case QUOTE:
                return TYPE_QUOTE;
            // Image blocks are split by file extension: ".../anim.gif" gets TYPE_GIF and the
            // animated loader, ".../photo.jpg" gets TYPE_IMAGE, and a null or empty value also
            // falls back to TYPE_IMAGE.
            case IMAGE:
                String value = getItem(position).getValue();

                if(!TextUtils.isEmpty(value)){
                    return value.endsWith(".gif") ? TYPE_GIF : TYPE_IMAGE;
                }else
                    return TYPE_IMAGE;

            case WEB:
                return TYPE_WEB;
            case VIDEO:
                return TYPE_VIDEO;
            case COMMENTS:
                return TYPE_COMMENTS;
            case BANNER:
                return TYPE_BANNER;
            case HTML:
                return TYPE_HTML;
            case HASH_TAG:
                return TYPE_HASH_TAGS;
            case SUBJECTS:
                return TYPE_SUBJECTS;
            case HEADER:
                return TYPE_HEADER;
            case VIEW_IN_BROWSER:
                return TYPE_VIEW_IN_BROWSER;
            default:
                return TYPE_UNKNOWN;
        }
    }

    @Override
    public int getItemCount() {
        return mFullContent.size();
    }

    /**
     * No bounds handling; RecyclerView only asks for positions 0..getItemCount()-1.
     */
    private NewsContent getItem(int position) {
        return mFullContent.get(position);
    }

    /**
     * The single bind entry point, called again each time a recycled holder is reused, so
     * implementations must reset any per-item view state here.
     */
    interface IContentViewHolder {
        void BindView(NewsContent item);
    }

    /**
     * Full-width button that opens the block's value as a web page in a custom tab.
     */
    class ViewInBrowserViewHolder extends RecyclerView.ViewHolder implements IContentViewHolder {

        @BindView(R.id.button)
        TextView button;

        ViewInBrowserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void BindView(final NewsContent item) {
            // The listener is replaced on each bind and captures the current item, so a recycled
            // holder opens the newest block's address.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOpenWebSite(item.getValue());
                }
            });
        }

        private void onOpenWebSite(String url) {
            if (!url.startsWith("http") && !url.startsWith("https")) {
                getCustomTabIntent().launchUrl(mContext, Uri.parse(String.format("http://%s",
                        url)));
            } else
                getCustomTabIntent().launchUrl(mContext, Uri.parse(url));
        }

        /**
         * A new builder on every call; only the toolbar colour is customised.
         */
        private CustomTabsIntent getCustomTabIntent() {
            final CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
            intentBuilder.setToolbarColor(mContext.getResources().getColor(R.color.material_green_main));
            return intentBuilder.build();
        }
    }

    /**
     * Heading row whose text size is chosen per block from dimen resources.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder implements IContentViewHolder {
        @BindView(R.id.header_text_view)
        TextView mHeader;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void BindView(NewsContent item) {
            // Visibility follows whether the value is empty; text and size are set only when it is
            // not, so an empty header shows nothing.
            UIController.switchViewState(mHeader, !TextUtils.isEmpty(item.getValue()));

            if (!TextUtils.isEmpty(item.getValue())) {
                mHeader.setText(item.getValue());
                mHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, getHeaderPixelSize(item.getHeaderSize()));
            }
        }

        /**
         * Looks up a dimen by name at runtime: header size "h2" resolves "header_size_h2" in the
         * app package. If no such dimen exists, getIdentifier returns 0 and getDimension throws
         * Resources.NotFoundException.
         */
        private float getHeaderPixelSize(String type) {
            int identifier = mContext.getResources().getIdentifier(String.format("header_size_%s", type), "dimen", mContext.getPackageName());
            return mContext.getResources().getDimension(identifier);
        }
    }

    /**
     * Hosts the banner manager's view; mBannerManager is non-null here, because banner blocks are
     * only added when it exists.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder implements IContentViewHolder {

        @BindView(R.id.container)
        LinearLayout mContainer;

        BannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void BindView(NewsContent item) {
            // Adds the banner only into an empty container, so rebinding the same holder does not
            // stack a second banner view.
            if (mContainer != null && mContainer.getChildCount() == 0) {
                mContainer.addView(mBannerManager.getBannerView());
            }
        }
    }

    /**
     * Only shows the unknown-content layout; there is no data to bind.
     */
    class UnknownViewHolder extends RecyclerView.ViewHolder implements IContentViewHolder {
        UnknownViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void BindView(NewsContent item) {
            //don't implement
        }
    }

    /**
     * Lays out one clickable "#tag" chip per string in the block, each opening a news search.
     */
    class HashTagsViewHolder extends RecyclerView.ViewHolder implements IContentViewHolder {

        @BindView(R.id.hash_tags_container)
        FlexboxLayout mRootContainer;

        HashTagsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void BindView(NewsContent item) {
            // A null or empty array returns before the container is cleared, so views already in
            // it stay as they were.
            if (item.getStringArray() == null || item.getStringArray().length == 0) {
                return;
            }

            // Cleared first so that rebinding a recycled holder does not append chips to the
            // previous ones.
            mRootContainer.removeAllViews();
            for (String tag : item.getStringArray()) {
                mRootContainer.addView(createHashTagView(tag));
            }
        }

        /**
         * Inflated with the container as parent only for layout params and attached by the caller.
         * The raw tag is stored under R.id.model, so "sport" shows as "#sport" but the click reads
         * back "sport" and searches for it without the "#".
         */
        private View createHashTagView(String tag) {
            final View root = LayoutInflater.from(mContext).inflate(R.layout.item_news_hash_tag, mRootContainer, false);

            TextView titleView = (TextView) root.findViewById(R.id.hash_tags_title);
            titleView.setText(String.format("#%s", tag));
            titleView.setTag(R.id.model, tag);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag(R.id.model);
                    onOpenNewsSearchWithTag(tag);
                }
            });

            return root;
        }

        /**
         * Starts NewsSearchActivity with the tag in the "query" extra.
         */
        private void onOpenNewsSearchWithTag(String tag) {
            Intent intent = new Intent(mContext, NewsSearchActivity.class);
            intent.putExtra("query", tag);
            mContext.startActivity(intent);
        }
    }

    /**
     * Embeds a NewsBySubjectView for one subject id picked from the block's string array.
     */
    class NewsBySubjectsViewHolder extends RecyclerView.ViewHolder implements IContentViewHolder {

        private NewsBySubjectView mNewsBySubjectView;

        @BindView(R.id.news_by_subject_container)
        FrameLayout mNewsBySubjectContainer;

        NewsBySubjectsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void BindView(NewsContent item) {

            // The view is built once per holder, on the first bind, and reused afterwards, so its
            // subject is picked only then. The context must be a BaseActivity or the cast throws.
            if (mNewsBySubjectView == null) {
                mNewsBySubjectView = new NewsBySubjectView();
                mNewsBySubjectView.inflate((BaseActivity) mContext);
                mNewsBySubjectView.build(getRandomSubjectId(item));
            }

            // A view can have only one parent; removing everything first means re-adding the same
            // cached view to this container does not throw IllegalStateException.
            mNewsBySubjectContainer.removeAllViews();
            mNewsBySubjectContainer.addView(mNewsBySubjectView.getView());

        }

        /**
         * Returns null for a missing or empty array, the only element for one id, and otherwise a
         * uniformly random one: for 3 ids nextInt(3) yields index 0, 1 or 2.
         */
        @Nullable
        private String getRandomSubjectId(NewsContent item) {
            if (item.getStringArray() == null || item.getStringArray().length <= 0) {
                return null;
            }

            if (item.getStringArray().length == 1) {
                return item.getStringArray()[0];
            } else {
                Random random = new Random();
                return item.getStringArray()[random.nextInt(item.getStringArray().length)];
            }
        }
    }

    /**
     * Comment preview row, gated by the user's show-comments setting, with a link to the full
     * comment list.
     */
    class CommentsViewHolder extends RecyclerView.ViewHolder implements IContentViewHolder {

        @BindView(R.id.comments_layout)
        View mCommentsLayout;

        @BindView(R.id.news_details_all_comments)
        View mOpenAllComments;

        @BindView(R.id.small_comments_container)
        FrameLayout mCommentContainer;

        private CommentsSmallView mCommentsView;

        CommentsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void BindView(NewsContent item) {
            // The context is cast to BaseActivity to read settings; with comments turned off only
            // the else-branch hides the layout.
            if (((BaseActivity) mContext).getSettings().isShowNewsComments()) {
                // The news id is kept as a view tag so onOpenAllComments can read it back without
                // holding the item.
                mOpenAllComments.setTag(mNewsItem.getId());

                // The "all comments" flag is true only above three comments: 4 comments pass it, 3
                // do not.
                UIController.switchViewState(mOpenAllComments, mNewsItem.getCommentsCount() > 3);
                UIController.switchViewState(mCommentsLayout, mNewsItem.isCommented() && mNewsItem.getCommentsCount() > 0);
                if (mNewsItem.isCommented() && mNewsItem.getCommentsCount() > 0) {
                    // CommentsSmallView is created and built once per holder with this article's
                    // arguments, then reused on later binds.
                    if (mCommentsView == null) {
                        mCommentsView = new CommentsSmallView();
                        mCommentsView.inflate((BaseActivity) mContext);
                        mCommentsView.build(buildCommentsData());
                    }
                    // Cleared before adding because the cached view may already be inside this
                    // container, and a view can have only one parent.
                    mCommentContainer.removeAllViews();
                    mCommentContainer.addView(mCommentsView.getView());
                }
            } else if (mCommentsLayout != null) {
                mCommentsLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Passes the news id stored as the link's tag to the listener; without a listener the tap
         * does nothing.
         */
        @OnClick(R.id.news_details_all_comments)
        void onOpenAllComments() {
            if (mListener != null) {
                mListener.onOpenAllComments(UIController.getStringTag(mOpenAllComments));
            }
        }

        /**
         * Arguments for CommentsSmallView: the news id under "id" and the NEWS page type as a
         * string under "page_type".
         */
        private Bundle buildCommentsData() {
            Bundle args = new Bundle();
            args.putString("id", mNewsItem.getId());
            args.putString("page_type", ApiManager.Comments.PageType.NEWS.toString());
            return args;
        }
    }

    /**
     * Shows a WEB block (URL) or HTML block (markup) in a fixed-size, non-interactive WebView,
     * with a button to open it full screen.
     */
    class WebViewHolder extends RecyclerView.ViewHolder implements IContentViewHolder {

        @BindView(R.id.web_container)
        WebView mWebView;

        @BindView(R.id.root)
        View mRootContainer;

        /**
         * Set on each bind and read by the open-in-browser button, so the button always acts on
         * the block bound last.
         */
        NewsContent mItem;

        @SuppressLint("SetJavaScriptEnabled")
        WebViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // WebView settings are applied once per holder; the wide viewport with overview mode
            // fits the page width into the box, and both zoom controls are off.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setDisplayZoomControls(false);
            mWebView.getSettings().setBuiltInZoomControls(false);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.setClickable(false);
            // Returning true consumes every touch, so the embedded page cannot be scrolled or
            // tapped inside the list; the floating button is the way to interact with it.
            mWebView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // A scale of 0 leaves the initial scale to the WebView's default behaviour, which
            // works with the overview mode above.
            mWebView.setInitialScale(0);
            // A plain WebViewClient keeps page redirects inside this WebView instead of handing
            // them to an external app.
            mWebView.setWebViewClient(new WebViewClient());
            // The layout params from inflation are changed in place before the first layout, so
            // both views take the shared media box size.
            mWebView.getLayoutParams().width = mWidth;
            mWebView.getLayoutParams().height = mHeight;

            mRootContainer.getLayoutParams().width = mWidth;
            mRootContainer.getLayoutParams().height = mHeight;

        }

        /**
         * WEB blocks open their URL in a custom tab, HTML blocks open their markup in
         * SimpleWebViewActivity, and any other type is ignored.
         */
        @OnClick(R.id.open_url_in_browser_fab)
        void onOpenUrlInBrowser() {
            if (mItem.getContentType() == NewsContent.Type.WEB) {
                onOpenWebSite(mItem.getValue());
            } else if (mItem.getContentType() == NewsContent.Type.HTML) {
                onOpenHTMLContent(mItem.getValue());
            }
        }

        private void onOpenWebSite(String url) {
            if (!url.startsWith("http") && !url.startsWith("https")) {
                getCustomTabIntent().launchUrl(mContext, Uri.parse(String.format("http://%s",
                        url)));
            } else
                getCustomTabIntent().launchUrl(mContext, Uri.parse(url));
        }

        /**
         * The raw HTML string travels to SimpleWebViewActivity in the "extra_data" extra.
         */
        private void onOpenHTMLContent(String html) {
            Intent intent = new Intent(mContext, SimpleWebViewActivity.class);
            intent.putExtra("extra_data", html);
            mContext.startActivity(intent);
        }

        private CustomTabsIntent getCustomTabIntent() {
            final CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
            intentBuilder.setToolbarColor(mContext.getResources().getColor(R.color.material_green_main));
            return intentBuilder.build();
        }

        /**
         * WEB values are loaded as URLs; every other type is loaded as inline HTML with no base
         * URL, so relative links in the markup have nothing to resolve against.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void BindView(NewsContent item) {

            if (item.getContentType() == NewsContent.Type.WEB) {
                mWebView.loadUrl(item.getValue());
            } else {
                mWebView.loadDataWithBaseURL(null, item.getValue(), "text/html", "UTF-8", null);
            }

            mItem = item;
        }
    }

    /**
     * Video row showing a still image loaded from a YouTube-derived URL, with a button that asks
     * the listener to play the video.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder implements IContentViewHolder {
        @BindView(R.id.image)
        ImageView mImageView;

        @BindView(R.id.root)
        View mRootContainer;

        private NewsContent mItem;

        VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The root takes the shared media box size once per holder, so the row reserves its
            // height before the thumbnail arrives.
            mRootContainer.getLayoutParams().width = mWidth;
            mRootContainer.getLayoutParams().height = mHeight;
        }

        /**
         * The image comes from News.formatYouTubeUrl of the value; the same placeholder covers
         * both loading and failure, and the result is resized to the box and center-cropped.
         */
        public void BindView(NewsContent item) {
            mItem = item;
            Glide.with(mContext)
                    .load(News.formatYouTubeUrl(item.getValue()))
                    .placeholder(mPlaceholder)
                    .error(mPlaceholder)
                    .override(mWidth, mHeight)
                    .centerCrop()
                    .into(mImageView);

        }

        /**
         * Sends the block's raw value to the listener, not the formatted thumbnail URL.
         */
        @OnClick(R.id.open_url_in_browser_fab)
        void onVideoClick() {
            if (mListener != null) {
                mListener.onOpenVideo(mItem.getValue());
            }
        }
    }

    /**
     * Animated image row with a progress indicator and an error label in place of an error
     * drawable.
     */
    class GIFViewHolder extends RecyclerView.ViewHolder implements IContentViewHolder {
        @BindView(R.id.image)
        ImageView mImageView;

        @BindView(R.id.root)
        View mRootContainer;

        @BindView(R.id.progressBar)
        View mProgress;

        @BindView(R.id.error)
        TextView mError;

        private NewsContent mItem;

        GIFViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mRootContainer.getLayoutParams().width = mWidth;
            mRootContainer.getLayoutParams().height = mHeight;
        }

        public void BindView(NewsContent item) {
            mItem = item;
            loadGif(item.getValue());
        }

        /**
         * Progress is shown and the error hidden before every load, so a recycled holder never
         * keeps the previous block's state.
         */
        private void loadGif(String url) {
            mProgress.setVisibility(View.VISIBLE);
            mError.setVisibility(View.GONE);

            // asGif() requests an animated drawable; CenterCrop is wrapped in
            // GifDrawableTransformation so every frame is cropped, reusing Glide's bitmap pool.
            Glide
                    .with(mContext)
                    .load(url)
                    .asGif()
                    .transform(new GifDrawableTransformation(new CenterCrop(mContext), Glide.get(mContext).getBitmapPool()))
                    .placeholder(mPlaceholder)
                    .crossFade()
                    .listener(new RequestListener<String, GifDrawable>() {
                        // Returning false lets Glide continue its normal failure handling after
                        // the error label is shown.
                        @Override
                        public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
                            mProgress.setVisibility(View.GONE);
                            mError.setVisibility(View.VISIBLE);
                            return false;
                        }

                        // Returning false lets Glide still put the drawable into the ImageView;
                        // the listener only updates the progress and error views.
                        @Override
                        public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            mProgress.setVisibility(View.GONE);
                            mError.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(mImageView);
        }
    }

    /**
     * Still image row; a tap opens all of the article's images as a gallery.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder implements IContentViewHolder {
        @BindView(R.id.image)
        ImageView mImageView;

        @BindView(R.id.root)
        View mRootContainer;

        private NewsContent mItem;

        /**
         * Sized in the constructor, so recycled holders keep the box without resizing on each
         * bind.
         */
        ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            mRootContainer.getLayoutParams().width = mWidth;
            mRootContainer.getLayoutParams().height = mHeight;
        }

        /**
         * The same placeholder covers both loading and failure, and the image is resized to the
         * media box and center-cropped.
         */
        public void BindView(NewsContent item) {
            mItem = item;

            Glide.with(mContext)
                    .load(item.getValue())
                    .placeholder(mPlaceholder)
                    .error(mPlaceholder)
                    .override(mWidth
                            , mHeight)
                    .centerCrop()
                    .into(mImageView);
        }

        @OnClick(R.id.open_url_in_browser_fab)
        void onPhotoClick() {
            ArrayList<String> listGallery = News.imageContentToUrls(mFullContent);

            if (!mNewsItem.getIcon().endsWith("/design/img/nophoto_65x65.png")) {
                listGallery.add(0, mNewsItem.getIcon());
            }

            if (mListener != null) {
                mListener.onOpenGallery(listGallery, listGallery.indexOf(mItem.getValue()));
            }
        }
    }

    /**
     * Quote row showing the value after News.formatNewsText.
     */
    class QuoteViewHolder extends RecyclerView.ViewHolder implements IContentViewHolder {
        @BindView(R.id.quote)
        TextView mQuote;

        public QuoteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void BindView(NewsContent item) {
            mQuote.setText(News.formatNewsText(item.getValue()));
        }
    }

    /**
     * Body text row with phone, email and web links, user font size, link routing and a long-press
     * copy menu.
     */
    class TextViewHolder extends RecyclerView.ViewHolder implements IContentViewHolder {
        @BindView(R.id.content_text_view)
        TextView mContent;

        public TextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void BindView(NewsContent item) {
            // Visibility follows whether the value is empty; links, size and handlers are set only
            // for non-empty text.
            UIController.switchViewState(mContent, !TextUtils.isEmpty(item.getValue()));

            if (!TextUtils.isEmpty(item.getValue())) {
                // Wrapped as a Spannable so phone and email spans can be added before the text is
                // set.
                Spannable spannable = new SpannableString(News.formatNewsText(item.getValue()));

                mContent.setText(ViewUtils.showPhoneLinksAndEmails(spannable));
                // Runs after setText because Linkify.addLinks(TextView, ...) works on the
                // TextView's current text, adding web URL spans matched by ViewUtils' pattern and
                // filter.
                Linkify.addLinks(mContent, ViewUtils.webURL, null, null, ViewUtils.urlFilter);
                // Size in pixels from the user's settings; the context must be a BaseActivity for
                // this cast.
                mContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((BaseActivity) mContext).getSettings().getNewsFontSize());
                // Link taps go through NewsLinkMovementMethod, which sorts them into news deep
                // links and website links; both are forwarded to the listener when one is set.
                mContent.setMovementMethod(NewsLinkMovementMethod.getInstance(new NewsLinkMovementMethod.LinkCallback() {
                    @Override
                    public void onNewsViewClick(String uri) {
                        if (mListener != null) {
                            mListener.onOpenNewsDetailsDeepLink(uri);
                        }
                    }

                    @Override
                    public void onOpenWebSite(String url) {
                        if (mListener != null) {
                            mListener.onOpenWebSite(url);
                        }
                    }
                }));

                // Returning true consumes the long press, so only the copy dialog reacts to it.
                mContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showCopyDialog();
                        return true;
                    }
                });
            }
        }

        /**
         * Option 0 copies this row's displayed text to the clipboard and confirms with a toast.
         * Option 1 passes the text of all text blocks to the listener for partial selection.
         */
        private void showCopyDialog() {
            final String[] spinnerItems = {mContext.getString(R.string.copy_all), mContext.getString(R.string.select_copy_text)};
            new MaterialDialog.Builder(mContent.getContext())
                    .title(R.string.chose_action)
                    .items(spinnerItems)
                    .titleColor(mContext.getResources().getColor(R.color.dark_grey_two))
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int i, CharSequence text) {
                            switch (i) {
                                case 0:
                                    ClipboardManager clipboard = (ClipboardManager) mContent.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("simple text", mContent.getText());
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(mContent.getContext(), R.string.copy_done, Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    if (mListener != null) {
                                        mListener.onStartCopy(News.textContentToFullText(mFullContent));
                                    }
                                    break;
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Lead paragraph row showing the value after News.formatNewsText.
     */
    class DescriptionViewHolder extends RecyclerView.ViewHolder implements IContentViewHolder {
        @BindView(R.id.description)
        TextView mDescriptionText;

        public DescriptionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void BindView(NewsContent item) {
            mDescriptionText.setText(News.formatNewsText(item.getValue()));
        }
    }
}
