/*
 * A dialog fragment that collects a comment plus per-category ratings and posts the comment
 * through an asynchronous loader. Each category is one page of a ViewPager. Rating a page stores
 * the value under that page's category id and, after a short delay, advances to the next page and
 * updates the shared subtitle. Sending validates both text fields, copies them into the request
 * form and starts the loader; this class then handles the loader's callbacks. It also posts an
 * OnSendRatingEvent with the ratings on the event bus. The host activity must implement
 * WriteCommentsDialog.DialogInteractionListener, which supplies the progress dialog, toasts and
 * alerts.
 */
package ua.com.britetro.mariupol.catalog.geofence;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import java.util.HashMap;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.catalog.events.OnSendRatingEvent;
import ua.com.britetro.mariupol.comments.WriteCommentsDialog;
import ua.com.britetro.mariupol.comments.api.PostCommentRequest;
import ua.com.britetro.mariupol.comments.api.PostCommentResponse;
import ua.com.britetro.mariupol.comments.events.OnUpdateCommentsEvent;
import ua.com.britetro.mariupol.comments.models.PostCommentsRequestForm;
import ua.com.britetro.mariupol.framework.async.AsyncLoader;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.utils.ui.CircleTransform;
import ua.com.britetro.mariupol.widget.CISRatingBar;
import ua.com.britetro.mariupol.widget.EmptyValidator;
import ua.com.britetro.mariupol.widget.WrapContentViewPager;

public class RatingDialogWithComments extends DialogFragment implements LoaderTaskCallback {

    private static final String KEY_REQUEST_FORM = "form";
    private static final String KEY_CATEGORIES = "categories";
    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.subtitle)
    TextView mSubtitle;
    @BindView(R.id.text)
    MaterialEditText mTextField;
    @BindView(R.id.user_name)
    MaterialEditText mUserNameField;
    @BindView(R.id.view_pager)
    WrapContentViewPager mViewPager;
    @BindView(R.id.rating_container)
    LinearLayout mRatingContainer;
    private WriteCommentsDialog.DialogInteractionListener mListener;
    private PostCommentsRequestForm mRequestForm;
    private MaterialDialog mProgress;
    private HashMap<Integer, String> mCategories;
    private HashMap<Integer, Integer> mRatings;
    /**
     * Holds the category ids in a fixed order; pager position N shows the category mKeys[N], which
     * links page indexes to ids and titles.
     */
    private Integer[] mKeys;

    public RatingDialogWithComments() {
    }

    /**
     * The request form and categories travel in the arguments Bundle, so they are available again
     * when the fragment is recreated.
     */
    public static RatingDialogWithComments newInstance(PostCommentsRequestForm requestForm, HashMap<Integer, String> categories) {
        RatingDialogWithComments dialog = new RatingDialogWithComments();
        Bundle args = new Bundle();
        args.putParcelable(KEY_REQUEST_FORM, requestForm);
        args.putSerializable(KEY_CATEGORIES, categories);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the request form is saved and restored, which keeps typed name and text across
        // recreation. The categories are always read back from the arguments.
        if (savedInstanceState != null) {
            mRequestForm = savedInstanceState.getParcelable(KEY_REQUEST_FORM);
        } else {
            mRequestForm = getArguments().getParcelable(KEY_REQUEST_FORM);
        }
        mCategories = (HashMap<Integer, String>) getArguments().getSerializable(KEY_CATEGORIES);
        mRatings = new HashMap<>();
        // The array is sized exactly to the key set, so toArray fills it in place.
        mKeys = new Integer[mCategories.size()];
        mCategories.keySet().toArray(mKeys);
        // Registered here and unregistered in onDestroy, so the bus reference lasts for the whole
        // fragment lifetime, not only while the view exists.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_REQUEST_FORM, mRequestForm);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that lacks the interface fails right away at attach, with a
            // ClassCastException naming the activity.
            mListener = (WriteCommentsDialog.DialogInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; onTaskFinish and onTaskFinishWithError check for null, since the
        // request may finish after the fragment is detached.
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, so the window setup is
        // skipped.
        if (getDialog() == null) {
            return;
        }
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimationSlide);
        // Width wraps the content and height fills the screen; FILL_PARENT is the same value as
        // MATCH_PARENT.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the window content is set, which is why this
        // comes before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_rating_with_comments, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUserNameField.addValidator(new EmptyValidator(getApp().getResources().getString(R.string.empty_name)));
        mTextField.addValidator(new EmptyValidator(getApp().getResources().getString(R.string.empty_text)));
        // Fields are prefilled from the form, so values restored in onCreate reappear in the
        // inputs.
        if (mRequestForm != null) {
            if (!TextUtils.isEmpty(mRequestForm.getUserName()))
                mUserNameField.setText(mRequestForm.getUserName());
            if (!TextUtils.isEmpty(mRequestForm.getCommentText()))
                mTextField.setText(mRequestForm.getCommentText());
        }
        // The avatar is only loaded for an authenticated user. An empty picture URL becomes null,
        // which makes Picasso skip the request and show the placeholder.
        if (getApp().getAuthManager().isUserAuth()) {
            int dp64px = (int) RTDevice.px2dp(getApp(), 64);
            Picasso.get()
                    .load(TextUtils.isEmpty(getApp().getAuthManager().getUserPic()) ? null : getApp().getAuthManager().getUserPic())
                    .resize(dp64px, dp64px)
                    .centerCrop()
                    .placeholder(R.drawable.ic_account_circle_white_48dp)
                    .error(R.drawable.ic_account_circle_white_48dp)
                    .transform(new CircleTransform())
                    .into(mAvatar);
        }

        // One listener instance is shared by every page, and it always acts on the pager's current
        // item, not on the page that owns the bar.
        RatingChangeListener ratingChangeListener = new RatingChangeListener(mViewPager, mSubtitle);
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mKeys.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built the same way whatever their position; the category title is
                // shown in the single mSubtitle outside the pager, not on the page.
                View layout = LayoutInflater.from(getContext()).inflate(R.layout.item_rating_dialog, container, false);
                CISRatingBar ratingBar = layout.findViewById(R.id.ratingBar);
                ratingBar.setOnRatingBarChangeListener(ratingChangeListener);
                container.addView(layout);
                return layout;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (object instanceof View) {
                    container.removeView((View) object);
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page View itself as the key object, so identity
                // comparison is enough.
                return view == object;
            }
        };
        mViewPager.setAdapter(adapter);
        // Shows the first category's title at start. This needs at least one category: with none,
        // mKeys[0] throws ArrayIndexOutOfBoundsException.
        mSubtitle.setText(mCategories.get(mKeys[mViewPager.getCurrentItem()]));
    }

    @OnClick(R.id.send)
    void onPostComment() {
        // The name is checked first, and the text is checked only if the name passes, so at most
        // one field shows an error per click.
        if (!mUserNameField.validate())
            return;
        if (!mTextField.validate())
            return;
        mRequestForm.setUserName(mUserNameField.getText().toString());
        mRequestForm.setCommentText(mTextField.getText().toString());
        // The form must be filled before the loader starts, because runTaskBody builds the request
        // from mRequestForm.
        new AsyncLoader(this).execute();
        // The ratings event is posted right after the loader is started, whatever the comment
        // request later returns.
        BusProvider.getInstance().post(new OnSendRatingEvent(mRatings));
    }

    @OnClick(R.id.cancel)
    void onCancel() {
        this.dismiss();
    }

    @Override
    public void onPreExecute() {
        // Relies on the host listener being attached; mProgress is dismissed in both finish
        // callbacks.
        mProgress = mListener.showProgress();
    }

    @Override
    public BaseApiResponse runTaskBody() {
        // Performs the network request for the current form and returns its response to
        // onTaskFinish.
        return new PostCommentRequest(mRequestForm).executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse response) {
        mProgress.dismiss();
        // The response is assumed to be a PostCommentResponse. On success the comments update
        // event is posted even if the fragment has been detached.
        boolean success = ((PostCommentResponse) response).isSuccess();
        if (success) {
            BusProvider.getInstance().post(new OnUpdateCommentsEvent());
        }
        if (mListener == null) {
            return;
        }
        if (success) {
            mListener.showToast(R.string.send_success);
        } else {
            mListener.showAlert(R.string.comments_send_fail);
        }
        // dismissAllowingStateLoss avoids an IllegalStateException when the task finishes after
        // the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onTaskFinishWithError(int i, Throwable throwable) {
        mProgress.dismiss();
        if (mListener == null) {
            return;
        }
        // The error code from the loader is passed on with the failure message.
        mListener.showError(R.string.comments_send_fail, i);
        dismissAllowingStateLoss();
    }

    public App getApp() {
        // Casts the application context to App; this needs the fragment to be attached, or
        // getActivity returns null.
        return (App) getActivity().getApplicationContext();
    }

    /**
     * Records a rating for the current page and advances the pager, so categories are rated one
     * after another.
     */
    private class RatingChangeListener implements CISRatingBar.OnRatingBarChangeListener {
        private ViewPager mPager;
        private TextView mSubtitle;
        private Runnable mRun;

        private RatingChangeListener(ViewPager pager, TextView subtitle) {
            mPager = pager;
            mSubtitle = subtitle;
            // The Runnable advances one page and then reads the new current item for the subtitle,
            // so the title follows the page actually shown.
            mRun = new Runnable() {
                @Override
                public void run() {
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                    mSubtitle.setText(mCategories.get(mKeys[mPager.getCurrentItem()]));
                }
            };
        }

        @Override
        public void onRatingChanged(CISRatingBar ratingBar, float rating, boolean fromUser) {
            // Changes not made by the user, for example set from code, are ignored, so they
            // neither store a rating nor move the pager.
            if (!fromUser)
                return;
            // The rating is truncated before doubling: 4.5 stores 8. A repeated rating on the same
            // page overwrites the earlier value.
            mRatings.put(mKeys[mPager.getCurrentItem()], (int) rating * 2);
            // On the last page nothing is scheduled. With three categories, at item 2 the sum 2 +
            // 1 equals 3, so the pager stays put.
            if (mPager.getCurrentItem() + 1 != mKeys.length) {
                // The 200 ms delay lets the chosen rating stay visible briefly before the page
                // changes.
                mPager.postDelayed(mRun, 200);
            }
        }
    }
}
