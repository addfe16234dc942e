/*
 * Binds the seven views of a weather row to the fields of
 * WeatherFragment.WeatherAdapter.ViewHolder, and releases them again. The constructor looks up
 * each view by id in the source view and checks its type, failing if a required view is absent.
 * unbind nulls every field and the stored target, so the binding can only be released once.
 */
package ua.com.britetro.mariupol.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class WeatherFragment$WeatherAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as cleared.
   */
  private WeatherFragment.WeatherAdapter.ViewHolder target;

  @UiThread
  public WeatherFragment$WeatherAdapter$ViewHolder_ViewBinding(WeatherFragment.WeatherAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.weatherImage = Utils.findRequiredViewAsType(source, R.id.weather_image_view, "field 'weatherImage'", ImageView.class);
    target.dayTimeTV = Utils.findRequiredViewAsType(source, R.id.weather_time_text_view, "field 'dayTimeTV'", TextView.class);
    target.temperatureTV = Utils.findRequiredViewAsType(source, R.id.weather_teperature_text_view, "field 'temperatureTV'", TextView.class);
    target.airHumidityTV = Utils.findRequiredViewAsType(source, R.id.weather_air_text_view, "field 'airHumidityTV'", TextView.class);
    target.featuresWeatherTV = Utils.findRequiredViewAsType(source, R.id.weather_features_text_view, "field 'featuresWeatherTV'", TextView.class);
    target.pressureTV = Utils.findRequiredViewAsType(source, R.id.weather_pressure_text_view, "field 'pressureTV'", TextView.class);
    target.windSpeedTV = Utils.findRequiredViewAsType(source, R.id.weather_wind_text_view, "field 'windSpeedTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherFragment.WeatherAdapter.ViewHolder target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weatherImage = null;
    target.dayTimeTV = null;
    target.temperatureTV = null;
    target.airHumidityTV = null;
    target.featuresWeatherTV = null;
    target.pressureTV = null;
    target.windSpeedTV = null;
  }
}
