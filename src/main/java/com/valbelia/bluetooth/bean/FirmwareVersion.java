/*
 * Immutable snapshot of firmware update information for one device series: the series number and,
 * possibly null, the current and newest version strings, a description, an update time, a remind
 * level, the firmware file size and a file URL. The nullable wrapper types leave room for values
 * that are missing. toString prints every field except fileUrl.
 */
package com.valbelia.bluetooth.bean;

import androidx.annotation.Nullable;

import java.util.Date;

public class FirmwareVersion {
    /**
     * This is the only primitive field and the only one that cannot be null.
     */
    public final int seriesNumber;
    @Nullable
    public final String currentVersion;
    @Nullable
    public final String newestVersion;
    @Nullable
    public final String description;
    @Nullable
    public final Date updateTime;
    @Nullable
    public final Integer remindLevel;
    @Nullable
    public final Long firmwareFileSize;
    @Nullable
    public final String fileUrl;

    public FirmwareVersion(int seriesNumber, @Nullable String currentVersion, @Nullable String newestVersion, @Nullable String description, @Nullable Date updateTime, @Nullable Integer remindLevel, @Nullable Long firmwareFileSize, @Nullable String fileUrl) {
        this.seriesNumber = seriesNumber;
        this.currentVersion = currentVersion;
        this.newestVersion = newestVersion;
        this.description = description;
        this.updateTime = updateTime;
        this.remindLevel = remindLevel;
        this.firmwareFileSize = firmwareFileSize;
        this.fileUrl = fileUrl;
    }

    @Override
    public String toString() {
        // fileUrl is left out of this string, so the URL does not show up in output built from
        // toString.
        return "FirmwareVersion{" +
                "seriesNumber=" + this.seriesNumber +
                ", currentVersion='" + this.currentVersion + '\'' +
                ", newestVersion='" + this.newestVersion + '\'' +
                ", description='" + this.description + '\'' +
                ", updateTime=" + this.updateTime +
                ", remindLevel=" + this.remindLevel +
                ", firmwareFileSize=" + this.firmwareFileSize +
                '}';
    }
}
