// Stand-in for the AMap SDK's Polyline: a polyline added to an AMap; hiding it redraws the map.
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final PolylineOptions options;
    private final Runnable onChange;
    private boolean visible = true;

    public Polyline(PolylineOptions options, Runnable onChange) {
        this.options = options;
        this.onChange = onChange;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public void setVisible(boolean value) {
        this.visible = value;
        if (onChange != null) {
            onChange.run();
        }
    }

    public boolean isVisible() {
        return visible;
    }
}
