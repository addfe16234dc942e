/*
 * Binds a photo report card: the card, an image and two labels go into holder fields, and two
 * views without holder fields get debounced listeners, container calling onItemClick and more
 * calling onMoreClick. Both clickable views are kept in this binding's fields so unbind can detach
 * their listeners after nulling the four holder fields. Unbind works once only.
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

/**
 * Binds the photo report card; the container opens the report and more opens the section.
 */
public class MainTabletAdapter$PhotoBlockViewHolder_ViewBinding implements Unbinder {
    private MainTabletAdapter.PhotoBlockViewHolder target;

    /**
     * container view, stored only for detaching its listener.
     */
    private View view2131296507;

    /**
     * more view, stored only for detaching its listener.
     */
    private View view2131296803;

    @UiThread
    public MainTabletAdapter$PhotoBlockViewHolder_ViewBinding(final MainTabletAdapter.PhotoBlockViewHolder target, View source) {
        this.target = target;

        View view;
        // Each typed lookup throws on a missing id or wrong class, leaving any later fields unset.
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImage'", ImageView.class);
        target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleLabel'", TextView.class);
        target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
        // The same local view is reused for both clickable views; each is saved to its own field
        // before being overwritten.
        view = Utils.findRequiredView(source, R.id.container, "method 'onItemClick'");
        view2131296507 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.more, "method 'onMoreClick'");
        view2131296803 = view;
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
        MainTabletAdapter.PhotoBlockViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCardView = null;
        target.mImage = null;
        target.mTitleLabel = null;
        target.mSubTitle = null;

        // Both listeners captured the holder; removing them lets the holder be collected together
        // with its views.
        view2131296507.setOnClickListener(null);
        view2131296507 = null;
        view2131296803.setOnClickListener(null);
        view2131296803 = null;
    }
}
