/*
 * Plain, non-Realm holder for a response made of a status string, a msg string and a nested
 * DataBean with its own type and msg. Every field starts null and is filled only through the
 * setters. Both toString methods build their text by string concatenation, so a null field prints
 * as null, and the outer one embeds the nested DataBean's toString.
 */
package com.tellatra.baoswatch.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TestKeyBean {
    private String status;
    private DataBean data;
    private String msg;

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }


    public final DataBean getData() {
        return data;
    }

    public final void setData(DataBean data) {
        this.data = data;
    }


    public final String getMsg() {
        return msg;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    @NotNull
    public String toString() {
        // For example, status "1" with msg and data unset gives TestKeyBean{status='1',
        // msg='null', data=null}.
        return "TestKeyBean{status=\'" + this.status + "\', msg=\'" + this.msg + "\', data=" + this.data + '}';
    }


    public static final class DataBean {
        private String type;
        private String msg;

        @Nullable
        public final String getType() {
            return type;
        }

        public final void setType(@Nullable String type) {
            this.type = type;
        }

        @Nullable
        public final String getMsg() {
            return msg;
        }

        public final void setMsg(@Nullable String msg) {
            this.msg = msg;
        }

        @NotNull
        public String toString() {
            return "DataBean{type=\'" + this.type + "\', msg=\'" + this.msg + "\'}";
        }
    }
}
