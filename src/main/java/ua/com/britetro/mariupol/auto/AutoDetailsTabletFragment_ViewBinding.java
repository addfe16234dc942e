/*
 * Connects AutoDetailsTabletFragment to its inflated layout. The constructor looks up each
 * required view in source by id, casts it to the field's type and stores it on the fragment. If a
 * view is missing or has the wrong type, it fails with a message naming the field. The phone
 * button also gets a debouncing click listener that calls onPhoneButtonClick. unbind may run only
 * once: it nulls every bound field and removes that click listener, so the fragment and the view
 * no longer reference each other.
 */
package ua.com.britetro.mariupol.auto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.lucasr.twowayview.TwoWayView;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.TitleValueView;

public class AutoDetailsTabletFragment_ViewBinding implements Unbinder {
    private AutoDetailsTabletFragment target;

    /**
     * Holds the phone button view so that unbind can remove its click listener.
     */
    private View view2131296881;

    @UiThread
    public AutoDetailsTabletFragment_ViewBinding(final AutoDetailsTabletFragment target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mFullPhotoLayout =  Utils.findRequiredView(source, R.id.full_photo_layout, "field 'mFullPhotoLayout'");
        target.mPhotoLayout = Utils.findRequiredViewAsType(source, R.id.photo_layout, "field 'mPhotoLayout'", TwoWayView.class);
        target.mAllPhotosButton = Utils.findRequiredViewAsType(source, R.id.btn_all_photos, "field 'mAllPhotosButton'", Button.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.auto_title_text_view, "field 'mTitleTextView'", TextView.class);
        target.mPriceTextView = Utils.findRequiredViewAsType(source, R.id.auto_price_text_view, "field 'mPriceTextView'", TextView.class);
        target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.auto_date_text_view, "field 'mDateTextView'", TextView.class);
        target.mVerticalContainer = Utils.findRequiredViewAsType(source, R.id.vertical_container, "field 'mVerticalContainer'", LinearLayout.class);
        target.mHorizontalContainer = Utils.findRequiredViewAsType(source, R.id.horizontal_container, "field 'mHorizontalContainer'", LinearLayout.class);
        target.mFirstPartContainer = Utils.findRequiredViewAsType(source, R.id.vertical_container_1, "field 'mFirstPartContainer'", LinearLayout.class);
        target.mSecondPartContainer = Utils.findRequiredViewAsType(source, R.id.vertical_container_2, "field 'mSecondPartContainer'", LinearLayout.class);
        target.mOptionsTextView = Utils.findRequiredViewAsType(source, R.id.options, "field 'mOptionsTextView'", TitleValueView.class);
        target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionTextView'", TextView.class);
        // Looked up once as a plain View because it serves both the mPhoneButton field and the
        // click binding, which is why the message names both.
        view = Utils.findRequiredView(source, R.id.phone_button, "field 'mPhoneButton' and method 'onPhoneButtonClick'");
        target.mPhoneButton = Utils.castView(view, R.id.phone_button, "field 'mPhoneButton'", FloatingActionButton.class);
        view2131296881 = view;
        // DebouncingOnClickListener filters out rapid repeated taps, so one burst of taps triggers
        // onPhoneButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPhoneButtonClick();
            }
        });
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mMainLayout'", CoordinatorLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoDetailsTabletFragment target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mFullPhotoLayout = null;
        target.mPhotoLayout = null;
        target.mAllPhotosButton = null;
        target.mTitleTextView = null;
        target.mPriceTextView = null;
        target.mDateTextView = null;
        target.mVerticalContainer = null;
        target.mHorizontalContainer = null;
        target.mFirstPartContainer = null;
        target.mSecondPartContainer = null;
        target.mOptionsTextView = null;
        target.mDescriptionTextView = null;
        target.mPhoneButton = null;
        target.mMainLayout = null;
        target.appBarLayout = null;

        // Removing the listener drops the view's reference to the fragment, which the anonymous
        // listener holds through target.
        view2131296881.setOnClickListener(null);
        view2131296881 = null;
    }
}
