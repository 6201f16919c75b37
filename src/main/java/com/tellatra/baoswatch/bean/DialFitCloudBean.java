/*
 * Mutable holder for a response made of an integer error code, an error message and a list of
 * nested DataBean entries, each carrying ids, URLs, versions, a count and creator data. Values go
 * in through setters, or through DataBean's all-field constructor, and come out through getters,
 * with no checking or conversion. The outer toString prints the list with List.toString, which
 * calls DataBean.toString on each element.
 */
package com.tellatra.baoswatch.bean;

import java.util.List;

public class DialFitCloudBean {

    private int errorCode;
    private String errorMsg;
    /**
     * Null until setData is called, since the implicit constructor assigns nothing; toString then
     * prints data=null.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are not, so code 0, message ok and an
        // empty list print DialFitCloudBean{errorCode=0, errorMsg='ok', data=[]}, and a null
        // message prints errorMsg='null'.
        return "DialFitCloudBean{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Declares only the fourteen-argument constructor, so Java supplies no implicit no-argument
     * one and every instance must be built with all fields in declared order; being static, it
     * needs no outer instance.
     */
    public static class DataBean {
        private int id;
        private int dialNum;
        private String lcd;
        private String toolVersion;
        private String binUrl;
        /**
         * Stored as an int while toolVersion is text, so only this version can be compared
         * numerically without parsing.
         */
        private int binVersion;
        private String imgUrl;
        private String deviceImgUrl;
        private String customer;
        private String name;
        private int downloadCount;
        private String creatorId;
        private String createTime;
        /**
         * Typed as Object, so any value or null is accepted and callers must cast it themselves;
         * toString prints it through its own toString.
         */
        private Object relatedProject;

        /**
         * Copies each argument into the same-named field without checks, so null strings and
         * negative counts are stored as given.
         */
        public DataBean(int id, int dialNum, String lcd, String toolVersion, String binUrl, int binVersion, String imgUrl, String deviceImgUrl, String customer, String name, int downloadCount, String creatorId, String createTime, Object relatedProject) {
            this.id = id;
            this.dialNum = dialNum;
            this.lcd = lcd;
            this.toolVersion = toolVersion;
            this.binUrl = binUrl;
            this.binVersion = binVersion;
            this.imgUrl = imgUrl;
            this.deviceImgUrl = deviceImgUrl;
            this.customer = customer;
            this.name = name;
            this.downloadCount = downloadCount;
            this.creatorId = creatorId;
            this.createTime = createTime;
            this.relatedProject = relatedProject;
        }

        public String getBinUrl() {
            return binUrl;
        }

        public int getBinVersion() {
            return binVersion;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public String getCustomer() {
            return customer;
        }

        public String getDeviceImgUrl() {
            return deviceImgUrl;
        }

        public int getDialNum() {
            return dialNum;
        }

        public int getDownloadCount() {
            return downloadCount;
        }

        public int getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLcd() {
            return lcd;
        }

        public String getName() {
            return name;
        }

        public Object getRelatedProject() {
            return relatedProject;
        }

        public String getToolVersion() {
            return toolVersion;
        }

        public void setBinUrl(String binUrl) {
            this.binUrl = binUrl;
        }

        public void setBinVersion(int binVersion) {
            this.binVersion = binVersion;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public void setCustomer(String customer) {
            this.customer = customer;
        }

        public void setDeviceImgUrl(String deviceImgUrl) {
            this.deviceImgUrl = deviceImgUrl;
        }

        public void setDialNum(int dialNum) {
            this.dialNum = dialNum;
        }

        public void setDownloadCount(int downloadCount) {
            this.downloadCount = downloadCount;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLcd(String lcd) {
            this.lcd = lcd;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRelatedProject(Object relatedProject) {
            this.relatedProject = relatedProject;
        }

        public void setToolVersion(String toolVersion) {
            this.toolVersion = toolVersion;
        }

        @Override
        public String toString() {
            // Same quoting as the outer toString: strings in single quotes, the ints and
            // relatedProject bare, so a null relatedProject prints relatedProject=null.
            return "DataBean{" +
                    "id=" + id +
                    ", dialNum=" + dialNum +
                    ", lcd='" + lcd + '\'' +
                    ", toolVersion='" + toolVersion + '\'' +
                    ", binUrl='" + binUrl + '\'' +
                    ", binVersion=" + binVersion +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", deviceImgUrl='" + deviceImgUrl + '\'' +
                    ", customer='" + customer + '\'' +
                    ", name='" + name + '\'' +
                    ", downloadCount=" + downloadCount +
                    ", creatorId='" + creatorId + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", relatedProject=" + relatedProject +
                    '}';
        }
    }
}
