/*
 * Response holder for a dial listing: a status code, a message and a list of DataBean entries.
 * Each entry describes one dial by id, adapter id, name, size text, preview path, file path and
 * description, all as Strings. Getters and setters store and return references unchanged, and
 * toString covers status, msg and data.
 */
package com.tellatra.baoswatch.bean;

import java.util.List;

public class DialBean {
    /**
     * status and msg are stored as given; no code here checks or interprets status values.
     */
    private int status;
    private String msg;

    private List<DataBean> data;
    // kept for the wallpaper gallery, which reads them from this bean's JSON (WallpaperListLoader)
    private String format;
    private List<DataBean> wallpaper;

    /**
     * Returns the stored list itself, which is null until setData runs; toString prints each entry
     * through DataBean.toString.
     */
    public final List<DataBean> getData() {
        return data;
    }

    public final String getMsg() {
        return msg;
    }

    public final int getStatus() {
        return status;
    }

    public final void setData(List<DataBean> data) {
        this.data = data;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "DialBean(status=" + status + ", msg=" + msg + ", data=" + data + ')';
    }

    public static final class DataBean {
        private String adapterID;
        private String appDescribe;
        private String dialName;
        private String dialPreviewPath;
        /**
         * dialSize is a String, so a caller that needs a number must parse it, and parsing fails
         * on non-numeric text.
         */
        private String dialSize;
        private String filePath;
        private String id;

        public final String getAdapterID() {
            return adapterID;
        }

        public final String getAppDescribe() {
            return appDescribe;
        }

        public final String getDialName() {
            return dialName;
        }

        public final String getDialPreviewPath() {
            return dialPreviewPath;
        }

        public final String getDialSize() {
            return dialSize;
        }

        public final String getFilePath() {
            return filePath;
        }

        public final String getId() {
            return id;
        }

        public final void setAdapterID(String adapterID) {
            this.adapterID = adapterID;
        }

        public final void setAppDescribe(String appDescribe) {
            this.appDescribe = appDescribe;
        }

        public final void setDialName(String dialName) {
            this.dialName = dialName;
        }

        public final void setDialPreviewPath(String dialPreviewPath) {
            this.dialPreviewPath = dialPreviewPath;
        }

        public final void setDialSize(String dialSize) {
            this.dialSize = dialSize;
        }

        public final void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public final void setId(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            // id and adapterID are printed first, out of declaration order, and null fields appear
            // as null.
            return "DataBean(id=" + id + ", adapterID=" + adapterID + ", dialName=" + dialName + ", dialSize=" + dialSize + ", dialPreviewPath=" + dialPreviewPath + ", filePath=" + filePath + ", appDescribe=" + appDescribe + ')';
        }
    }
}
