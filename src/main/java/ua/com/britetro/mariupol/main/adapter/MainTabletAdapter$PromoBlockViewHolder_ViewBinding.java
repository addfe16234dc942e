/*
 * Binds a promo card: seven views go into holder fields, and parent_container, which has no holder
 * field, gets a debounced listener calling onItemClick. That view is kept in this binding so
 * unbind can detach its listener after nulling the seven holder fields. Unbind may run only once;
 * a second call throws.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

/**
 * Binds the promo card. Clicks are taken on parent_container (2131296866 in the source).
 */
public class MainTabletAdapter$PromoBlockViewHolder_ViewBinding implements Unbinder {
    private MainTabletAdapter.PromoBlockViewHolder target;

    /**
     * The only reference to the parent_container view; unbind needs it to clear the listener.
     */
    private View view2131296866;

    @UiThread
    public MainTabletAdapter$PromoBlockViewHolder_ViewBinding(final MainTabletAdapter.PromoBlockViewHolder target, View source) {
        this.target = target;

        View view;
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
        target.mLabelText = Utils.findRequiredViewAsType(source, R.id.title, "field 'mLabelText'", TextView.class);
        target.mSubTitleLabel = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitleLabel'", TextView.class);
        target.mBookMarkIcon = Utils.findRequiredViewAsType(source, R.id.bookmark, "field 'mBookMarkIcon'", ImageView.class);
        // container must be a RelativeLayout and title_container a LinearLayout; a different class
        // in the layout makes the lookup throw.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
        target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", LinearLayout.class);
        // A plain View lookup with no cast, since only the click is needed.
        view = Utils.findRequiredView(source, R.id.parent_container, "method 'onItemClick'");
        view2131296866 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainTabletAdapter.PromoBlockViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCardView = null;
        target.mImageView = null;
        target.mLabelText = null;
        target.mSubTitleLabel = null;
        target.mBookMarkIcon = null;
        target.mContainer = null;
        target.mTitleContainer = null;

        // The listener holds the captured holder, so it is removed before the view reference is
        // dropped.
        view2131296866.setOnClickListener(null);
        view2131296866 = null;
    }
}
