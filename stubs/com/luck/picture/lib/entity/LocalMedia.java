// Stand-in for PictureSelector v2's LocalMedia (not served): one picked file. path is the picked
// file, cutPath the cropped output and compressPath the encoded output (null when not made).
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalMedia implements Parcelable {
    private String path;
    private String cutPath;
    private String compressPath;
    private String mimeType;
    private int width;
    private int height;
    private long size;
    private boolean isCut;
    private boolean compressed;

    public LocalMedia() {
    }

    protected LocalMedia(Parcel in) {
        path = in.readString();
        cutPath = in.readString();
        compressPath = in.readString();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        isCut = in.readByte() != 0;
        compressed = in.readByte() != 0;
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(cutPath);
        dest.writeString(compressPath);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeByte((byte) (isCut ? 1 : 0));
        dest.writeByte((byte) (compressed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
        // This stub sets isCut from whether the path is null, unlike the library, where setCutPath
        // stores only the path and isCut has its own setter, setCut.
        this.isCut = cutPath != null;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
        // Likewise, compressed follows the path here, while in the library it is set separately
        // through setCompressed.
        this.compressed = compressPath != null;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isCut() {
        return isCut;
    }

    public boolean isCompressed() {
        return compressed;
    }

    @Override
    public String toString() {
        return "LocalMedia{path='" + path + "', cutPath='" + cutPath + "', compressPath='" + compressPath + "'}";
    }
}
