package com.realsil.sdk.dfu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realtek's OTA SDK (com.realsil.sdk.dfu, not served on Maven Central): what the
 * watch reported about its OTA support once prepared.
 */
public class OtaDeviceInfo {

    private final int protocolType;
    private final List<Integer> supportedImageTypes = new ArrayList<>();

    public OtaDeviceInfo(int protocolType, List<Integer> supportedImageTypes) {
        this.protocolType = protocolType;
        if (supportedImageTypes != null) {
            this.supportedImageTypes.addAll(supportedImageTypes);
        }
    }

    public int getProtocolType() {
        return protocolType;
    }

    /** Image types the watch accepts, in its order of preference. */
    public List<Integer> getSupportedImageTypes() {
        return supportedImageTypes;
    }
}
