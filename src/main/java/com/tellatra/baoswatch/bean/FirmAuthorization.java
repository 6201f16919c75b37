/*
 * Mutable holder of a status code, a message and a time value, read and written only through final
 * getters and setters. The field initializer sets time to -1 while status starts at 0 and msg at
 * null.
 */
package com.tellatra.baoswatch.bean;

public final class FirmAuthorization {
    private int status;
    private String msg;
    private int time = -1;

    public final String getMsg() {
        return this.msg;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getTime() {
        return this.time;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTime(int time) {
        this.time = time;
    }

    public String toString() {
        return "FirmAuthorization(status=" + this.status + ", msg=" + this.msg + ", time=" + this.time + ')';
    }
}
