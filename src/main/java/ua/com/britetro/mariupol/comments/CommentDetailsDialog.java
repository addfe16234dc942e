/*
 * Shows one comment in full in a dialog: newInstance packs the comment and a font size into
 * arguments, onCreate reads them back, onCreateView inflates and binds the views, and
 * onViewCreated fills in name, date, linkified text and a round avatar. Only the comment goes into
 * saved state; the font size is always reread from arguments. The close button dismisses the
 * dialog.
 */
package ua.com.britetro.mariupol.comments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.comments.models.CommentModel;
import ua.com.britetro.mariupol.utils.span.ViewUtils;
import ua.com.britetro.mariupol.utils.ui.CircleTransform;

public class CommentDetailsDialog extends DialogFragment {
    /**
     * Static, so each onCreate overwrites the value for every instance; 0 keeps the layout's own
     * text sizes.
     */
    private static int mCommentFontSize;
    /**
     * Square avatar side in pixels, set in onCreate from RTDevice.px2dp with 28.
     */
    private static int mUserImageSize;
    /**
     * One CircleTransform shared by all dialogs for Picasso avatar loading.
     */
    private static final CircleTransform TRANSFORM = new CircleTransform();

    private CommentModel mCommentModel;

    @BindView(R.id.comments_user_pic)
    ImageView mUserPic;
    @BindView(R.id.comments_user_name)
    TextView mUserName;
    @BindView(R.id.comments_user_date)
    TextView mDate;
    @BindView(R.id.comments_text)
    TextView mText;

    public static CommentDetailsDialog newInstance(final CommentModel comment,
                                                   final int fontSize) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_data", comment);
        bundle.putInt("extra_size", fontSize);

        CommentDetailsDialog fragment = new CommentDetailsDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        // Saved state wins over arguments, so a restored dialog shows the comment written by
        // onSaveInstanceState; with neither, mCommentModel stays null and onViewCreated leaves the
        // views unfilled.
        if (icicle != null) {
            mCommentModel = icicle.getParcelable("extra_data");
        } else if (getArguments() != null) {
            mCommentModel = getArguments().getParcelable("extra_data");
        }
        mUserImageSize = (int) RTDevice.px2dp(getContext(), 28);
        // A missing "extra_size" key gives 0, which skips the font-size step in onViewCreated.
        mCommentFontSize = (getArguments() != null &&
                            getArguments().containsKey("extra_size")) ?
                getArguments().getInt("extra_size") :
                0;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("extra_data", mCommentModel);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null || getDialog().getWindow() == null)
         return;

        // Wrap-content width and full height; ColorDrawable(0) is fully transparent, so only the
        // inflated layout is drawn.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                                          WindowManager.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature has to be requested before content is added to the window, so this
        // precedes the inflate.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view =
                inflater.inflate(R.layout.dialog_comment_details, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view,
                              @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mCommentModel != null) {
            mUserName.setText(mCommentModel.getUserName());
            mDate.setText(mCommentModel.getFormattedDate());
            mText.setText(mCommentModel.getFormattedText());

            // Linkify marks web URLs using ViewUtils' pattern and filter; the LinkMovementMethod
            // makes those links respond to taps.
            Linkify.addLinks(mText,
                             ViewUtils.webURL,
                             null,
                             null,
                             ViewUtils.urlFilter);
            mText.setMovementMethod(LinkMovementMethod.getInstance());

            // Example: fontSize 40 sets the text and name to 40 px and the date to 40 minus
            // RTDevice.px2dp(getContext(), 2) px.
            if (mCommentFontSize != 0 && getContext() != null) {
                mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommentFontSize);
                mUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                      mCommentFontSize);
                mDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                  mCommentFontSize -
                                          RTDevice.px2dp(getContext(), 2));
            }

            // Picasso shows ic_person while loading and on failure, crops to the square avatar
            // size and rounds it with TRANSFORM; with no URL the icon is set directly.
            if (!TextUtils.isEmpty(mCommentModel.getPhotoUrl())) {
                Picasso.get().load(mCommentModel.getPhotoUrl())
                       .resize(mUserImageSize, mUserImageSize)
                       .centerCrop()
                       .placeholder(R.drawable.ic_person)
                       .error(R.drawable.ic_person)
                       .transform(TRANSFORM)
                       .into(mUserPic);
            } else {
                mUserPic.setImageResource(R.drawable.ic_person);
            }
        }
    }


    @OnClick(R.id.close_btn)
    void onCloseClick() {
        dismiss();
    }
}
