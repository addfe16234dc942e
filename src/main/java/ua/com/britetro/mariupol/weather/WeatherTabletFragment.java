/*
 * Tablet variant of the weather page, which replaces the list's layout manager with a grid whose
 * column count comes from an integer resource. onCreateView lets the parent build the view, then
 * applies the grid and a spacing decoration. onConfigurationChanged reads the column count again
 * and updates the grid's span. The item layout is swapped for a tablet-specific one.
 */
package ua.com.britetro.mariupol.weather;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.utils.ui.SpacesItemDecoration;

public class WeatherTabletFragment extends WeatherFragment {

    private int columns;
    private SpacesItemDecoration spacesItemDecoration;

    public static WeatherTabletFragment getInstance(String time){
        final WeatherTabletFragment weatherPageFragment = new WeatherTabletFragment();
        final Bundle args = new Bundle();
        // Stored under "date". The root fragment's adapter passes the seconds timestamp string
        // here.
        args.putString("date", time);
        weatherPageFragment.setArguments(args);

        return weatherPageFragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);
        columns = getResources().getInteger(R.integer.weather_columns);
        if(rootView != null){
            mList = (RecyclerView) rootView.findViewById(R.id.list);
            mList.setLayoutManager(new GridLayoutManager(getActivity(), columns));
            // The decoration is kept in a field and added only while that field is null, so
            // repeated calls of this method on the same instance do not stack it.
            if(spacesItemDecoration == null){
                spacesItemDecoration = new SpacesItemDecoration((int) RTDevice.px2dp(getActivity(), 4.0F));
                mList.addItemDecoration(spacesItemDecoration);
            }
        }
        return rootView;
    }

    @Override public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        changeTabletConfiguration();
    }

    protected void changeTabletConfiguration(){
        if(isTablet()){
            // The integer resource may differ between configurations, so it is read again here.
            // The cast relies on the GridLayoutManager installed in onCreateView.
            columns = getResources().getInteger(R.integer.weather_columns);
            ((GridLayoutManager) mList.getLayoutManager()).setSpanCount(columns);
        }
    }

    @Override protected int getItemLayoutResId(){
        return R.layout.item_weather_tablet;
    }
}
