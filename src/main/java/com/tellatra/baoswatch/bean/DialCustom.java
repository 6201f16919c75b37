/*
 * Mutable holder pairing a dial style's name with its android.net.Uri and a bin URL string; every
 * field starts null and each setter stores its value as given.
 */
package com.tellatra.baoswatch.bean;

import android.net.Uri;

public class DialCustom {
    private String styleName;
    private Uri styleUri;
    private String binUrl;

    public String getBinUrl() {
        return binUrl;
    }

    public String getStyleName() {
        return styleName;
    }

    public Uri getStyleUri() {
        return styleUri;
    }

    public void setBinUrl(String binUrl) {
        this.binUrl = binUrl;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public void setStyleUri(Uri styleUri) {
        this.styleUri = styleUri;
    }


}
