// Stand-in for Google Maps' SupportMapFragment: a support Fragment whose view is the stand-in
// map; getMapAsync callbacks get the GoogleMap on the main thread once the view exists.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final List<OnMapReadyCallback> mPendingCallbacks = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GoogleMap mMap;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapCanvas view = new MapCanvas(inflater.getContext());
        if (mMap == null) {
            mMap = new GoogleMap(view);
        } else {
            mMap.setView(view);
        }
        view.mMap = mMap;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchPendingCallbacks();
            }
        });
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        mPendingCallbacks.add(callback);
        if (getView() != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchPendingCallbacks();
                }
            });
        }
    }

    private void dispatchPendingCallbacks() {
        if (getView() == null) {
            return;
        }
        List<OnMapReadyCallback> callbacks = new ArrayList<>(mPendingCallbacks);
        mPendingCallbacks.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(mMap);
        }
    }

    private static final class MapCanvas extends View {

        private GoogleMap mMap;
        private float mDownX;
        private float mDownY;

        MapCanvas(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mMap.draw(canvas);
        }

        /**
         * Only taps are handled, and dragging or pinching does nothing here, while the real map
         * pans and zooms on those gestures.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) <= slop) {
                        mMap.onTap(event.getX(), event.getY());
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
