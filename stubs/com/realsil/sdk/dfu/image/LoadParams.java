package com.realsil.sdk.dfu.image;

import android.content.Context;

import com.realsil.sdk.dfu.model.OtaDeviceInfo;

/**
 * Stand-in for Realtek's OTA SDK (com.realsil.sdk.dfu, not served on Maven Central): which image
 * file to load. The SDK also reads images from assets (through the context) and checks an image's
 * header against the watch's OtaDeviceInfo; this stand-in's images are plain files with no header.
 */
public class LoadParams {

    private final String filePath;

    private LoadParams(Builder builder) {
        this.filePath = builder.filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public static class Builder {
        private String filePath;

        public Builder with(Context context) {
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setOtaDeviceInfo(OtaDeviceInfo otaDeviceInfo) {
            return this;
        }

        public LoadParams build() {
            return new LoadParams(this);
        }
    }
}
