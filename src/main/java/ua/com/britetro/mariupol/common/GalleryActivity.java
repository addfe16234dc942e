/*
 * Shows a full-screen, swipeable pager of photos. The URL list comes from the "images" intent
 * extra, and the starting page from "image_selected". A page listener keeps mFocusedPage and the
 * "n from total" title current, and the save and share menu actions both act on that focused page.
 * Save starts DownloadPhotoService and leaves fullscreen mode until an OnDownloadFinishedEvent
 * arrives on the bus. Share loads the bitmap through Picasso and caches it per URL. Both actions
 * first obtain WRITE_EXTERNAL_STORAGE through the Permissions singleton. The activity registers on
 * the bus in onCreate and unregisters in onDestroy.
 */
package ua.com.britetro.mariupol.common;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.events.OnDownloadFinishedEvent;
import ua.com.britetro.mariupol.base.permissions.PermissionListener;
import ua.com.britetro.mariupol.base.permissions.PermissionToken;
import ua.com.britetro.mariupol.base.permissions.Permissions;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.photoview.PhotoView;
import ua.com.britetro.mariupol.framework.photoview.PhotoViewAttacher;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.framework.widgets.HackyViewPager;
import ua.com.britetro.mariupol.utils.DownloadPhotoService;

public class GalleryActivity extends CISBaseActivity {

    @State("photo_urls")
    protected ArrayList<String> mPhotoUrls;

    protected HackyViewPager mViewPager;

    protected Toolbar mToolbar;

    /**
     * Index of the page now shown. onCreate sets it from the intent, and onPageSelected updates
     * it. Save, share and the title all read it.
     */
    private int mFocusedPage;

    private ImagePagerAdapter mAdapter;
    private ImagePageChangeListener mPageListener;
    /**
     * A private Picasso instance used only for the pager pages. It is shut down in onDestroy.
     * Sharing uses the Picasso.get() singleton instead.
     */
    private Picasso picasso;
    /**
     * Keyed by image URL, so sharing the same photo a second time reuses the bitmap without
     * loading it again.
     */
    private Map<String, Bitmap> mImagesForShare = new HashMap<>();
    // Picasso keeps a Target only weakly: the share load's Target is held here until it answers.
    private Target mShareTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        if(!isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

        }
        // The URL list must be read before initUI, because the adapter is built around this same
        // list object. onCreate also calls size() on it, so the "images" extra must be present.
        mPhotoUrls = getIntent().getStringArrayListExtra("images");
        mFocusedPage = getIntent().getIntExtra("image_selected", 0);
        // Picasso must exist before fillUI sets the adapter, because instantiateItem loads through
        // it.
        initPicasso();
        initUI();
        fillUI();
        initToolbar(mToolbar);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
        if (getSupportActionBar()!=null) {
            // The action bar and the toolbar are shown only in portrait. In landscape the photo
            // gets the whole screen.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getSupportActionBar().show();
            } else {
                getSupportActionBar().hide();
            }
        }
        UIController.switchViewState(mToolbar,getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        setTitle(getActionBarTitle(mFocusedPage,mPhotoUrls.size()));
        BusProvider.getInstance().register(this);
    }

    private void initPicasso() {
        picasso = new Picasso.Builder(getApplicationContext())
                .build();

    }

    /**
     * Attached to every PhotoView page, so swiping any photo away closes the whole gallery.
     */
    private PhotoViewAttacher.OnSwipeToDismissListener mSwipeToDismissListener = new PhotoViewAttacher.OnSwipeToDismissListener() {
        @Override
        public void onDismiss() {
            finish();
        }
    };


    private void initUI() {
        mViewPager = findViewById(R.id.view_pager);
        mPageListener = new ImagePageChangeListener();
        mAdapter = new ImagePagerAdapter(mPhotoUrls);
        mToolbar = findViewById(R.id.toolbar);
    }

    private void fillUI() {
        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageMargin(6);
        mViewPager.setPageMarginDrawable(android.R.color.black);
        // Setting the current item before adding the listener means the first page is titled by
        // onCreate, not by onPageSelected.
        mViewPager.setCurrentItem(mFocusedPage);
        mViewPager.addOnPageChangeListener(mPageListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (picasso!=null){
            picasso.shutdown();
        }
        System.gc();
        // The adapter holds this same list, so clearing it also empties the adapter's data.
        if (mPhotoUrls!=null){
            mPhotoUrls.clear();
            mPhotoUrls = null;
        }
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.material_green_main_dark));
        }
        BusProvider.getInstance().unregister(this);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This runs only when the activity handles the configuration change itself rather than
        // being recreated. onCreate's show or hide of the action bar is therefore repeated here
        // for the new orientation.
        mAdapter.notifyDataSetChanged();
        if (getSupportActionBar()!=null) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                getSupportActionBar().show();
            } else {
                getSupportActionBar().hide();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.save:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The action runs only after the permission is granted. If it is denied,
                    // nothing happens.
                    checkWriteExternalStoragePermission(new OnPermissionGrantedListener() {

                        @Override
                        public void onPermissionGranted() {
                            downloadImage();
                        }
                    });
                } else {
                    downloadImage();
                }
                break;
            case R.id.share:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    checkWriteExternalStoragePermission(new OnPermissionGrantedListener() {

                        @Override
                        public void onPermissionGranted() {
                            shareImage();
                        }
                    });
                } else {
                    shareImage();
                }
                break;
        }
        // The handled items still fall through to the superclass, and its result is what gets
        // returned.
        return super.onOptionsItemSelected(item);
    }

    private void downloadImage() {
        // leave fullscreen while the download runs; restored in onDownloadFinished
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        Intent intent = new Intent(GalleryActivity.this, DownloadPhotoService.class);
        // The service receives only the URL of the focused page, as the "extra_data" extra.
        intent.putExtra("extra_data", mPhotoUrls.get(mFocusedPage));
        startService(intent);
    }

    private void shareImage() {
            // A one-element array lets the anonymous Target set the dialog in onPrepareLoad and
            // dismiss it later, since a captured local cannot be reassigned.
            final MaterialDialog[] progressDialog = new MaterialDialog[1];
            final String url = mAdapter.getItem(mFocusedPage);
            if (mImagesForShare.containsKey(url)) {
                share(null, mImagesForShare.get(url));
            } else {
                Picasso.get()
                        .load(TextUtils.isEmpty(url) ? "nothing" : url)
                        .into(mShareTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // Picasso can deliver a bitmap straight from its memory cache
                                // without calling onPrepareLoad first, so the dialog may never
                                // have been created.
                                if (progressDialog[0] != null) {
                                    progressDialog[0].dismiss();
                                }
                                mImagesForShare.put(url, bitmap);
                                share(null, bitmap);
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                showAlert(getString(R.string.error_cannot_load_photo));
                                progressDialog[0].dismiss();
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                progressDialog[0] = showProgress(getString(R.string.loading));
                            }
                        });
            }

    }

    @Subscribe
    public void onDownloadFinished(OnDownloadFinishedEvent event) {
        // Nothing is restored if the activity is already closing when the download finishes.
        if (isFinishing()) {
            return;
        }

        if (getWindow() != null) {
            // Clearing FLAG_FORCE_NOT_FULLSCREEN, set in downloadImage, is needed before
            // FLAG_FULLSCREEN takes effect again.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private String getActionBarTitle(int focusedPage, int size){
        // Example: page index 2 of 7 gives " 3 <from> 7", where <from> is the localized
        // R.string.from.
        return " "+(focusedPage + 1) + " " + getString(R.string.from) + " " + size;
    }

    private class ImagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            mFocusedPage = position;
            setTitle(getActionBarTitle(mFocusedPage,mPhotoUrls.size()));
        }
    }

    /**
     * Each page is inflated fresh, and the page view itself is the key object that the pager keeps
     * for that page.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        private List<String> mImages;

        ImagePagerAdapter(List<String> images) {
            mImages = images;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mImages != null ? mImages.size() : 0;
        }

        public String getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // The progress bar shows until Picasso's callback fires. On success the photo replaces
            // it, and on failure the error image does.
            View imageLayout = inflater.inflate(R.layout.item_full_image, view, false);

            String url = getItem(position);
            final PhotoView photoView = imageLayout.findViewById(R.id.photo_view);
            photoView.setOnSwipeToDismissListener(mSwipeToDismissListener);
            photoView.setVisibility(View.GONE);
            final ProgressBar progressBar = imageLayout.findViewById(R.id.image_progress);
            progressBar.setVisibility(View.VISIBLE);
            final ImageView errorView = imageLayout.findViewById(R.id.image_error);
            errorView.setVisibility(View.GONE);
            picasso.load(TextUtils.isEmpty(url) ? "nothing" : url)
                    .into(photoView, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                            photoView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(Exception e) {
                            progressBar.setVisibility(View.GONE);
                            photoView.setVisibility(View.GONE);
                            errorView.setVisibility(View.VISIBLE);
                        }
                    });

            // The page is added at index 0 of the container. The pager finds pages through
            // isViewFromObject, not through their order as children.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * No adapter state is kept across save and restore, so saveState returns null and
         * restoreState ignores its argument.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    private void checkWriteExternalStoragePermission(@NonNull OnPermissionGrantedListener listener){
        Permissions.
                getInstance()
                .checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new PermissionListener() {
                            @Override
                            public void onPermissionGranted(String permission) {
                                listener.onPermissionGranted();
                            }

                            @Override
                            public void onPermissionDenied(String permission) {
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(String permission, PermissionToken token) {
                                // The request continues without showing the user any explanation
                                // first.
                                token.continuePermissionRequest();
                            }
                        });
    }

    private interface OnPermissionGrantedListener{
        void onPermissionGranted();
    }
}
