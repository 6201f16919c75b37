/*
 * Holds a dial's width and height together with a separate preview width and height. The
 * constructor sets only the first pair, so both preview values stay 0 until their setters run.
 */
package com.tellatra.baoswatch.bean;

public class DeviceDialInfo {


    /**
     * Plain ints with no range check; zero or negative sizes are stored as given.
     */
    private int width;
    private int high;

    private int previewWidth;
    private int previewHigh;


    public DeviceDialInfo(int width, int high) {
        this.width = width;
        this.high = high;
    }


    public int getHigh() {
        return high;
    }

    public int getPreviewHigh() {
        return previewHigh;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getWidth() {
        return width;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public void setPreviewHigh(int previewHigh) {
        this.previewHigh = previewHigh;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
