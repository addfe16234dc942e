/*
 * Collects a review for the page described by a parcelable request form. The screen lets the user
 * rate criteria fetched from the server, attach photos, and either sign in or give an email or
 * phone number, then posts the form. onCreate restores the form from saved state or the launching
 * intent, builds the views and starts the rating load. The rating bars and photo adapter callbacks
 * write straight into that same form, and FeedbackSender copies the text and user data into it
 * just before posting. A successful post broadcasts a comments-update event on the bus and closes
 * the screen with a slide-out animation.
 */
package ua.com.britetro.mariupol.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;
import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.ApiManager;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.authorization.AuthorizationActivity;
import ua.com.britetro.mariupol.authorization.events.OnAuthFinishSuccessEvent;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.permissions.PermissionListener;
import ua.com.britetro.mariupol.base.permissions.PermissionToken;
import ua.com.britetro.mariupol.base.permissions.Permissions;
import ua.com.britetro.mariupol.base.permissions.VersionUtils;
import ua.com.britetro.mariupol.comments.events.OnUpdateCommentsEvent;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.feedback.api.GetFeedbackRatesRequest;
import ua.com.britetro.mariupol.feedback.api.GetFeedbackRatesResponse;
import ua.com.britetro.mariupol.feedback.api.PostFeedbackRequest;
import ua.com.britetro.mariupol.feedback.api.PostFeedbackResponse;
import ua.com.britetro.mariupol.feedback.models.PostFeedbackRequestForm;
import ua.com.britetro.mariupol.feedback.models.RateEntity;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.imagepicker.ImagePicker;
import ua.com.britetro.mariupol.framework.imagepicker.Sources;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.offer.adapter.OfferPhotoAdapter;
import ua.com.britetro.mariupol.utils.ui.CircleTransform;
import ua.com.britetro.mariupol.widget.CISRatingBar;
import ua.com.britetro.mariupol.widget.EmptyValidator;
import ua.com.britetro.mariupol.widget.common.TextView;

public class WriteFeedbackDialogActivity extends CISBaseActivity implements PermissionListener {

    /**
     * Request code that marks the sign-in screen's result in onActivityResult; if it matched one
     * of the ImagePicker codes, an earlier branch there would take the result instead.
     */
    private static final int AUTHORIZATION_REQUEST = 139;

    private static final String KEY_REQUEST_FORM = "form";

    /**
     * Starts this screen with the form as an intent extra; only when the caller is an Activity can
     * the slide-up enter animation be applied, so a plain Context starts it without one.
     */
    public static void newInstance(Context context, PostFeedbackRequestForm form) {
        Intent intent = new Intent(context, WriteFeedbackDialogActivity.class);
        intent.putExtra(KEY_REQUEST_FORM, form);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_bottom,
                    R.anim.stay);
        }

    }

    @BindView(R.id.avatar)
    ImageView mAvatar;

    @BindView(R.id.user_name)
    TextView mUserName;

    @BindView(R.id.pers_container)
    LinearLayout mPersonalizationContainer;

    @BindView(R.id.auth_container)
    LinearLayout mAuthorizationContainer;

    @BindView(R.id.email)
    MaterialEditText mEmail;

    @BindView(R.id.text_review)
    MaterialEditText mReview;

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    @BindView(R.id.photo_list)
    protected RecyclerView mPhotoList;

    private OfferPhotoAdapter mPhotoAdapter;

    @BindView(R.id.wait_container)
    LinearLayout mWaitingContainer;

    @BindView(R.id.main_rating_container)
    LinearLayout mMainRatingContainer;

    @BindView(R.id.rating_container)
    LinearLayout mRatingContainer;

    @BindView(R.id.progressWait)
    ProgressBar mWaitingProgress;

    /**
     * Shared state of the whole screen: rates, images, review text and user fields are all written
     * into this one form, which is saved across recreation and sent as it stands.
     */
    private PostFeedbackRequestForm mRequestForm;

    private String mTitle;

    /**
     * Set in FeedbackSender.onPreExecute and dismissed in both of its finish callbacks.
     */
    MaterialDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_review);
        ButterKnife.bind(this);
        BusProvider.getInstance().register(this);
        // Saved state is checked first so that rates and images added before recreation are kept;
        // the intent still holds the form as it was at launch.
        if (savedInstanceState != null) {
            mRequestForm = savedInstanceState.getParcelable(KEY_REQUEST_FORM);
        } else if (getIntent() != null) {
            mRequestForm = getIntent().getParcelableExtra(KEY_REQUEST_FORM);
        }

        // Without a form there is nothing to rate or post, so the screen closes before any view
        // setup or network call.
        if (mRequestForm == null) {
            close();
            return;
        }

        initViews();
        loadRatingParams();
    }

    /**
     * Fetches the rating criteria for the form's page type in a task and hands them to
     * buildRating; the waiting block is shown for the request and hidden when it ends either way.
     */
    private void loadRatingParams() {
        class RatingParamsLoader implements LoaderTaskCallback {

            @Override
            public void onPreExecute() {
                mWaitingContainer.setVisibility(View.VISIBLE);
                mRatingContainer.setVisibility(View.GONE);
            }

            @Override
            public BaseApiResponse runTaskBody() {
                return new GetFeedbackRatesRequest(mRequestForm.getPageType()).executeRequest();
            }

            @Override
            public void onTaskFinish(BaseApiResponse result) {
                mWaitingContainer.setVisibility(View.GONE);
                mRatingContainer.setVisibility(View.VISIBLE);
                // A null result skips buildRating, so mMainRatingContainer stays hidden as set in
                // initViews.
                if (result != null) {
                    GetFeedbackRatesResponse response = (GetFeedbackRatesResponse) result;
                    buildRating(response.getResult());
                }
            }

            @Override
            public void onTaskFinishWithError(int errorCode, Throwable cause) {
                // Only the waiting block is hidden here; mRatingContainer stays gone as set in
                // onPreExecute.
                mWaitingContainer.setVisibility(View.GONE);
            }
        }
        execute(new RatingParamsLoader());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // single picked image
        if (requestCode == ImagePicker.REQUEST_CODE_SELECT_IMAGE) {

            if (resultCode == RESULT_OK && mPhotoAdapter != null) {
                // The picker returns one parcelable under result_uri, and its string form is what
                // the adapter receives.
                mPhotoAdapter.addSinglePhoto(data.getParcelableExtra("result_uri").toString());
            }
        // several picked images
        } else if (requestCode == ImagePicker.REQUEST_CODE_SELECT_IMAGES) {
            if (resultCode == RESULT_OK && mPhotoAdapter != null) {
                ArrayList images = data.getParcelableArrayListExtra("result_uri");
                mPhotoAdapter.addPhotos(images);
            }
        } else if (requestCode == AUTHORIZATION_REQUEST){
            // After a successful sign-in the contact field is swapped for the user's avatar and
            // name, and OnAuthFinishSuccessEvent is posted; a cancelled sign-in changes nothing.
            if (resultCode == RESULT_OK) {
                mPersonalizationContainer.setVisibility(View.VISIBLE);
                mAuthorizationContainer.setVisibility(View.GONE);
                fillPersonalizationData();
                postEvent(new OnAuthFinishSuccessEvent());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dialog_review, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu close item and the toolbar home arrow both leave through close, so each exit
        // gets the same slide-out animation.
        if (item.getItemId() == R.id.close || item.getItemId() == android.R.id.home) {
            close();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stores the form with the rates and images added so far, for onCreate to read back.
        bundle.putParcelable(KEY_REQUEST_FORM, mRequestForm);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, which runs before the null-form check, so the early
        // close path is unregistered too.
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Reached once the storage permission requested from the photo adapter is granted.
     */
    @Override
    public void onPermissionGranted(String permission) {
        onStartImageSelection();
    }

    @Override
    public void onPermissionDenied(String permission) {
        showToast(getString(R.string.error_no_access));
    }

    @Override
    public void onPermissionRationaleShouldBeShown(String permission, PermissionToken token) {
        // The request goes on without showing the user any explanation first.
        token.continuePermissionRequest();
    }

    @OnClick(R.id.btn_send)
    void send() {
        // Nothing is posted unless validate passes; validate shows its own field errors or alert.
        if (validate()) {
            execute(new FeedbackSender());
        }
    }

    /**
     * A signed-in user needs no contact; a guest's email field must pass its phone-or-email
     * validator. With a valid contact but no rates an alert is shown and false returned. Otherwise
     * the review is validated first, so its error shows even when the contact is bad. Example: a
     * guest with a bad email and no rates gets field errors but no rate alert.
     */
    private boolean validate() {
        // The short-circuit skips validating the hidden contact field for signed-in users, so no
        // error is drawn on it.
        boolean contactValid = getApp().getAuthManager().isUserAuth() || mEmail.validate();
        if (contactValid && !mRequestForm.hasRates()) {
            showAlert(getString(R.string.empty_raite));
            return false;
        }
        return mReview.validate() && contactValid;
    }

    @OnClick(R.id.btn_auth)
    void authorize() {
        // The outcome returns through onActivityResult under AUTHORIZATION_REQUEST.
        Intent intent = new Intent(this, AuthorizationActivity.class);
        startActivityForResult(intent, AUTHORIZATION_REQUEST);
    }

    private void initViews() {
        initToolbar(mToolbar, false);
        initPhotoList();
        initTitle();

        // The rating block stays hidden until buildRating receives a non-empty list.
        mWaitingContainer.setVisibility(View.VISIBLE);
        mMainRatingContainer.setVisibility(View.GONE);

        mEmail.addValidator(new METValidator(getString(R.string.empty_email)) {
            @Override
            public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                // Accepts either a phone number or an email address as matched by Android's
                // Patterns; an empty field fails with the empty_email message.
                return !isEmpty && (Patterns.PHONE.matcher(text).matches() || Patterns.EMAIL_ADDRESS.matcher(text).matches());
            }

        });
        mReview.addValidator(new EmptyValidator(getString(R.string.empty_feedback)));

        // Signed-in users see their avatar and name in place of the sign-in button and contact
        // field.
        if (getApp().getAuthManager().isUserAuth()) {
            mPersonalizationContainer.setVisibility(View.VISIBLE);
            mAuthorizationContainer.setVisibility(View.GONE);
            fillPersonalizationData();
        } else {
            mPersonalizationContainer.setVisibility(View.GONE);
            mAuthorizationContainer.setVisibility(View.VISIBLE);
        }
    }

    private void initTitle() {
        // Only the EVENTS page type gets the feedback title; any other value, null included, gets
        // the comment title.
        if (TextUtils.equals(ApiManager.Feedback.PageType.EVENTS.toString(), mRequestForm.getPageType())) {
            setTitle(getString(R.string.write_feedback));
        } else {
            setTitle(getString(R.string.comment));
        }
    }

    private void initPhotoList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mPhotoList.setLayoutManager(layoutManager);


        // Creates and attaches the adapter only on the first call, while it is still null.
        if (mPhotoAdapter == null) {
            mPhotoAdapter = new OfferPhotoAdapter(this, new OfferPhotoAdapter.OfferPhotoAdapterListener() {
                @Override
                public void onShowSelectionFragment(@StringRes int fragmentTitleResourceID) {
                    // On Marshmallow and later, storage access is requested at runtime and the
                    // chooser opens from onPermissionGranted; older versions open it directly.
                    if (VersionUtils.isMarshmallow()) {
                        Permissions.getInstance().checkPermission(
                                "android.permission.WRITE_EXTERNAL_STORAGE", WriteFeedbackDialogActivity.this);
                    } else {
                        onStartImageSelection();
                    }
                }

                @Override
                public void onImageLoaded(String path, Bitmap bitmap) {
                    // An image enters the form only with both a path and a bitmap, and leaves it
                    // by path, so the path is the key on both sides.
                    if (!TextUtils.isEmpty(path) && bitmap != null) {
                        mRequestForm.addImage(path, bitmap);
                    }
                }

                @Override
                public void onImageRemoved(String path) {
                    if (!TextUtils.isEmpty(path)) {
                        mRequestForm.deleteImage(path);
                    }
                }
            }, mPhotoList);
            mPhotoAdapter.setHasStableIds(true);
            // At most 20 photos can be added.
            mPhotoAdapter.setImagesLimit(20);
            mPhotoList.setAdapter(mPhotoAdapter);
        }
    }

    private void onStartImageSelection() {
        // The negative button takes a single camera shot; the positive one opens multiple-image
        // selection on Jelly Bean and later, or a single gallery pick below that.
        showAlert(getString(R.string.add_photo),
                getString(R.string.camera), getString(R.string.gallery),
                new BaseActivity.OnAlertClickListener() {
                    @Override
                    public void onClickPositive() {
                        if (VersionUtils.isJellyBean()) {
                            ImagePicker.requestMultipleImages(WriteFeedbackDialogActivity.this);
                        } else {
                            ImagePicker.requestImage(WriteFeedbackDialogActivity.this,
                                    Sources.GALLERY);
                        }
                    }

                    @Override
                    public void onClickNegative() {
                        ImagePicker.requestImage(WriteFeedbackDialogActivity.this, Sources.CAMERA);
                    }
                });
    }

    private void close() {
        finish();
        // Applied right after finish, this leaves the screen below with no enter animation and
        // slides this one out toward the top.
        overridePendingTransition(0, R.anim.slide_out_from_top);
    }

    private void fillPersonalizationData() {
        // The converted value is used for both sides of the center crop.
        int avatarSize = (int) RTDevice.px2dp(getApp(), 64.0F);
        final String photoUrl = getApp().getAuthManager().getUserPic();
        // An empty URL is passed as null because Picasso rejects an empty path but shows the
        // placeholder for null.
        Picasso.get().load(TextUtils.isEmpty(photoUrl) ? null : photoUrl)
                .resize(avatarSize, avatarSize)
                .centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .error(R.drawable.ic_account_circle_white_48dp)
                .transform(new CircleTransform())
                .into(mAvatar);
        mUserName.setText(getApp().getAuthManager().getUserName());
    }

    private void buildRating(final List<RateEntity> rates) {
        // A null or empty list returns early and leaves the rating block hidden.
        if (rates == null || rates.size() == 0) {
            return;
        }

        mMainRatingContainer.setVisibility(View.VISIBLE);
        // Clearing first keeps a repeated load from stacking a second set of rows.
        mRatingContainer.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        for (final RateEntity rate : rates) {
            View item = layoutInflater.inflate(R.layout.item_rating, mRatingContainer, false);
            mRatingContainer.addView(item);

            TextView description = (TextView) item.findViewById(R.id.description);
            CISRatingBar ratingBar = (CISRatingBar) item.findViewById(R.id.ratingBar);

            description.setText(rate.getName());
            ratingBar.setOnRatingBarChangeListener(new CISRatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(CISRatingBar ratingBar, float rating, boolean fromUser) {
                    // Only touch changes are stored. Example: 3.5 stars gives Math.round(7.0) = 7,
                    // and 2.25 gives Math.round(4.5) = 5.
                    if (fromUser) {
                        // the bar value is doubled before it is stored in the form
                        rate.setUserRateValue(Math.round(rating * 2));
                        mRequestForm.addRate(rate);
                    }
                }
            });
        }
    }

    /**
     * Fills the form just before posting. A signed-in user sends their name, or a single space
     * when it is empty, plus their token; a guest sends the email or phone text as the user name.
     */
    private void bindRequestForm() {
        if (mRequestForm == null) {
            return;
        }
        mRequestForm.setFeedbackText(mReview.getText().toString());
        if (AuthManager.getInstance(this).isUserAuth()) {
            final String title = !TextUtils.isEmpty(AuthManager.getInstance(this).getUserName()) ?
                    AuthManager.getInstance(this).getUserName() : " ";
            mRequestForm.setUserName(title);
            mRequestForm.setUserToken(AuthManager.getInstance(this).getUserToken());
        } else {
            mRequestForm.setUserName(mEmail.getText().toString());
        }
    }

    /**
     * Posts the form: onPreExecute shows progress and fills the form, runTaskBody sends it, and
     * both finish callbacks dismiss the progress before reporting.
     */
    class FeedbackSender implements LoaderTaskCallback {

        @Override
        public void onPreExecute() {
            mProgress = showProgress(getString(R.string.sending));
            bindRequestForm();
        }

        @Override
        public BaseApiResponse runTaskBody() {
            return new PostFeedbackRequest(mRequestForm).executeRequest();
        }

        @Override
        public void onTaskFinish(BaseApiResponse result) {
            mProgress.dismiss();
            // On success the toast differs for guests, comment lists are told over the bus and the
            // screen closes; a false success flag keeps the screen and form as they are so the
            // user can send again.
            if (((PostFeedbackResponse) result).isSuccess()) {
                showLongToast(getString(AuthManager.getInstance(WriteFeedbackDialogActivity.this)
                        .isUserAuth()?
                        R.string.feedback_send_success :
                        R.string.feedback_send_success_with_email));
                BusProvider.getInstance().post(new OnUpdateCommentsEvent());
                close();
            } else {
                showAlert(getString(R.string.feedback_send_fail));
            }
        }

        @Override
        public void onTaskFinishWithError(int errorCode, Throwable cause) {
            mProgress.dismiss();
            // Only connection errors add the detailed error message; every other code shows the
            // plain failure text.
            if (errorCode == BaseApiResponse.ErrorCodes.CONNECTION_ERROR) {
                showAlert(String.format("%s: \n%s", getString(R.string.feedback_send_fail),
                        getErrorMessage(errorCode)));
            } else {
                showAlert(getString(R.string.feedback_send_fail));
            }
        }
    }
}
