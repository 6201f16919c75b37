package com.realsil.sdk.dfu.model;

/**
 * Stand-in for Realtek's OTA SDK (com.realsil.sdk.dfu, not served on Maven Central): settings of
 * one OTA run.
 */
public class DfuConfig {

    private String address;
    private String filePath;
    private int otaWorkMode;
    private int protocolType;
    private int imageType;

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setOtaWorkMode(int otaWorkMode) {
        this.otaWorkMode = otaWorkMode;
    }

    public int getOtaWorkMode() {
        return otaWorkMode;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public int getProtocolType() {
        return protocolType;
    }

    /** The image type to write (one of OtaDeviceInfo.getSupportedImageTypes()). */
    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public int getImageType() {
        return imageType;
    }
}
