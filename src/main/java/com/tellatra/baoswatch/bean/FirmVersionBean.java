/*
 * Mutable holder for a response with an integer status, a message and one nested DataBean that
 * carries a firmware id, version, update flag and file path, all as Strings. Both classes rely on
 * Java's implicit no-argument constructor and are filled only through setters; no value is
 * validated.
 */
package com.tellatra.baoswatch.bean;

public final class FirmVersionBean {
    private int status;
    private String msg;
    /**
     * Null until setData is called, in which case toString prints data=null instead of the nested
     * fields.
     */
    private DataBean data;

    public final DataBean getData() {
        return this.data;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setData(DataBean data) {
        this.data = data;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public String toString() {
        return "FirmVersionBean{status=" + this.status + ", msg='" + this.msg + "', data=" + this.data + '}';
    }

    public static final class DataBean {

        private String filePath;
        private String firmwareId;
        /**
         * A String, not a boolean, so callers must compare its text to decide whether an update is
         * needed.
         */
        private String needUpdate;
        private String version;

        public final String getFilePath() {
            return this.filePath;
        }

        public final String getFirmwareId() {
            return this.firmwareId;
        }

        public final String getNeedUpdate() {
            return this.needUpdate;
        }

        public final String getVersion() {
            return this.version;
        }

        public final void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public final void setFirmwareId(String firmwareId) {
            this.firmwareId = firmwareId;
        }

        public final void setNeedUpdate(String needUpdate) {
            this.needUpdate = needUpdate;
        }

        public final void setVersion(String version) {
            this.version = version;
        }

        public String toString() {
            // Prints fields in a different order from their declaration, with firmwareId first and
            // filePath last.
            return "DataBean{firmwareId='" + this.firmwareId + "', version='" + this.version + "', needUpdate='" + this.needUpdate + "', filePath='" + this.filePath + "'}";
        }
    }
}
