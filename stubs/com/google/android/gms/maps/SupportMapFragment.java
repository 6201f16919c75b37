// Stand-in for play-services-maps' SupportMapFragment (the renderer needs Google Play services at
// run time): a fragment with a plain view that holds one GoogleMap; getMapAsync hands the map to
// the callback on the main thread, as the library does.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private FrameLayout mapView;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty FrameLayout: unlike the library's view, nothing here draws the map.
        mapView = new FrameLayout(inflater.getContext());
        return mapView;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (map == null) {
                map = new GoogleMap(mapView);
            }
            callback.onMapReady(map);
        });
    }
}
