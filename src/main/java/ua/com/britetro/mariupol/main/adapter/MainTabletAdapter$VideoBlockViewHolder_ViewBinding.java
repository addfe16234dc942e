/*
 * Binds a VideoBlockViewHolder to its item layout. The constructor finds five required views by id
 * and stores them in the holder's fields. It then attaches debouncing click listeners that pass
 * taps on three other views to the holder's onVideoClick, onItemClick and onMoreClick. Those three
 * clickable views are kept in fields so unbind can later detach their listeners and release every
 * reference.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class MainTabletAdapter$VideoBlockViewHolder_ViewBinding implements Unbinder {
    private MainTabletAdapter.VideoBlockViewHolder target;

    private View view2131296460;

    private View view2131296846;

    private View view2131296804;

    @UiThread
    public MainTabletAdapter$VideoBlockViewHolder_ViewBinding(final MainTabletAdapter.VideoBlockViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, with
        // the quoted field name in the message, so a layout mismatch fails here at binding time.
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
        target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleLabel'", TextView.class);
        target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
        target.mDateLabel = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDateLabel'", TextView.class);
        // Only a plain View is needed here because the view just receives a listener, so no type
        // cast is made.
        view = Utils.findRequiredView(source, R.id.clickable_layer, "method 'onVideoClick'");
        // The holder has no field for this view, so it is kept here for unbind to detach the
        // listener.
        view2131296460 = view;
        // The debouncing listener ignores taps that arrive before its posted re-enable runs, so a
        // quick double tap calls onVideoClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVideoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.open_button, "method 'onItemClick'");
        view2131296846 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.more_button, "method 'onMoreClick'");
        view2131296804 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainTabletAdapter.VideoBlockViewHolder target = this.target;
        // The target is read into a local and cleared first, so a second unbind throws instead of
        // running against fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCardView = null;
        target.mImageView = null;
        target.mTitleLabel = null;
        target.mSubTitle = null;
        target.mDateLabel = null;

        // Removing the listeners drops the anonymous classes, which capture the holder, so the
        // views stop referencing it.
        view2131296460.setOnClickListener(null);
        view2131296460 = null;
        view2131296846.setOnClickListener(null);
        view2131296846 = null;
        view2131296804.setOnClickListener(null);
        view2131296804 = null;
    }
}
