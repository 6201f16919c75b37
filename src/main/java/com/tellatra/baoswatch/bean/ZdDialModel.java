/*
 * Defines a Realm-persisted record of one dial synced to a watch, keyed by dial id. It holds the
 * watch mac, file paths for the preview, background, scale, hour hand and second hand images, the
 * second hand colour as an int, and a pointer serial number. The fields are only stored and
 * returned, with no checks or derived values.
 */
package com.tellatra.baoswatch.bean;

import androidx.annotation.Keep;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

//当前同步到表上的表盘图片信息表
@Keep
public class ZdDialModel extends RealmObject {
    /**
     * The key is dialId alone; macAddress is not part of it. Two watches that use the same dial id
     * would therefore map to the same row key.
     */
    @PrimaryKey
    //表盘id
    private long dialId ;

    //当前连接的手表的mac
    private String macAddress ;
    //预览图
    private String previewImgPath ;
    //背景图
    private String backgroundImgPath ;
    //表盘刻度
    private String dialScaleImgPath ;
    //秒针颜色值
    private int dialPointerSecondColor ;
    //时针图标
    private String dialHourPointerImgPath ;
    //秒针图标
    private String dialSecondPointerImgPath ;
    //表针版本（美化表针）
    private int  dialPointerSerial;

    /**
     * Realm requires a public no-arg constructor. Paths default to empty strings and the colour to
     * 0, but the pointer serial defaults to -1 rather than 0.
     */
    public ZdDialModel() {
        this(0L, "", "", "", "", 0, "", "", -1);
    }

    /**
     * Arguments are stored unchanged with no validation, so null or empty paths and any colour int
     * are accepted.
     */
    public ZdDialModel(long dialId, String macAddress, String previewImgPath, String backgroundImgPath, String dialScaleImgPath, int dialPointerSecondColor, String dialHourPointerImgPath, String dialSecondPointerImgPath,int dialPointerSerial) {
        this.dialId = dialId;
        this.macAddress = macAddress;
        this.previewImgPath = previewImgPath;
        this.backgroundImgPath = backgroundImgPath;
        this.dialScaleImgPath = dialScaleImgPath;
        this.dialPointerSecondColor = dialPointerSecondColor;
        this.dialHourPointerImgPath = dialHourPointerImgPath;
        this.dialSecondPointerImgPath = dialSecondPointerImgPath;
        this.dialPointerSerial = dialPointerSerial;
    }

    public long getDialId() {
        return dialId;
    }

    public void setDialId(long dialId) {
        this.dialId = dialId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getPreviewImgPath() {
        return previewImgPath;
    }

    public void setPreviewImgPath(String previewImgPath) {
        this.previewImgPath = previewImgPath;
    }

    public String getBackgroundImgPath() {
        return backgroundImgPath;
    }

    public void setBackgroundImgPath(String backgroundImgPath) {
        this.backgroundImgPath = backgroundImgPath;
    }

    public String getDialScaleImgPath() {
        return dialScaleImgPath;
    }

    public void setDialScaleImgPath(String dialScaleImgPath) {
        this.dialScaleImgPath = dialScaleImgPath;
    }

    public int getDialPointerSecondColor() {
        return dialPointerSecondColor;
    }

    public void setDialPointerSecondColor(int dialPointerSecondColor) {
        this.dialPointerSecondColor = dialPointerSecondColor;
    }

    public String getDialHourPointerImgPath() {
        return dialHourPointerImgPath;
    }

    public void setDialHourPointerImgPath(String dialHourPointerImgPath) {
        this.dialHourPointerImgPath = dialHourPointerImgPath;
    }

    public String getDialSecondPointerImgPath() {
        return dialSecondPointerImgPath;
    }

    public void setDialSecondPointerImgPath(String dialSecondPointerImgPath) {
        this.dialSecondPointerImgPath = dialSecondPointerImgPath;
    }

    public int getDialPointerSerial() {
        return dialPointerSerial;
    }

    public void setDialPointerSerial(int dialPointerSerial) {
        this.dialPointerSerial = dialPointerSerial;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an empty path prints as '' and a null one
        // prints as 'null'.
        return "ZdDialModel(" +
                "dialId=" + dialId +
                ", macAddress='" + macAddress + '\'' +
                ", previewImgPath='" + previewImgPath + '\'' +
                ", backgroundImgPath='" + backgroundImgPath + '\'' +
                ", dialScaleImgPath='" + dialScaleImgPath + '\'' +
                ", dialPointerSecondColor=" + dialPointerSecondColor +
                ", dialHourPointerImgPath='" + dialHourPointerImgPath + '\'' +
                ", dialSecondPointerImgPath='" + dialSecondPointerImgPath + '\'' +
                ", dialPointerSerial=" + dialPointerSerial +
                ')';
    }
}
