/*
 * Binds a WeatherBlockViewHolder to its layout. The constructor fills four holder fields with
 * required views found by id and routes taps on the more button to onMoreBtnClick through a
 * debouncing listener. unbind reverses this once: it clears the holder's fields and the button's
 * listener, and throws if called again.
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

public class MainTabletAdapter$WeatherBlockViewHolder_ViewBinding implements Unbinder {
    private MainTabletAdapter.WeatherBlockViewHolder target;

    private View view2131296804;

    @UiThread
    public MainTabletAdapter$WeatherBlockViewHolder_ViewBinding(final MainTabletAdapter.WeatherBlockViewHolder target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is absent or the view has another type, so a layout without
        // these weather views fails here and not at first use.
        target.mTemperatureLabel = Utils.findRequiredViewAsType(source, R.id.weather_teperature_text_view, "field 'mTemperatureLabel'", TextView.class);
        target.mFeaturesLabel = Utils.findRequiredViewAsType(source, R.id.weather_features_text_view, "field 'mFeaturesLabel'", TextView.class);
        target.mImageLabel = Utils.findRequiredViewAsType(source, R.id.weather_image_view, "field 'mImageLabel'", ImageView.class);
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
        view = Utils.findRequiredView(source, R.id.more_button, "method 'onMoreBtnClick'");
        // This is kept because unbind needs the button to remove its listener, and the holder
        // stores no reference to it.
        view2131296804 = view;
        // Taps that arrive before the debouncer re-enables clicks are dropped, so a fast double
        // tap calls onMoreBtnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreBtnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainTabletAdapter.WeatherBlockViewHolder target = this.target;
        // A null target means unbind already ran, and this turns a repeated call into an
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTemperatureLabel = null;
        target.mFeaturesLabel = null;
        target.mImageLabel = null;
        target.mCardView = null;

        // Clearing the listener releases the captured holder from the button before the field
        // itself is cleared.
        view2131296804.setOnClickListener(null);
        view2131296804 = null;
    }
}
