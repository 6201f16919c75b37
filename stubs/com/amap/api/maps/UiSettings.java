// Stand-in for the AMap SDK's UiSettings: the map's on-screen controls.
package com.amap.api.maps;

public final class UiSettings {
    private boolean scaleControlsEnabled;

    /**
     * Only stored in this stub; the SDK's map shows or hides its scale bar.
     */
    public void setScaleControlsEnabled(boolean enabled) {
        this.scaleControlsEnabled = enabled;
    }

    public boolean isScaleControlsEnabled() {
        return scaleControlsEnabled;
    }
}
