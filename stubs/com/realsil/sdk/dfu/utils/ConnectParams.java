/*
 * Holds the address, HID flag and reconnect count set on its Builder; values never set stay null,
 * false and zero.
 */
package com.realsil.sdk.dfu.utils;

/**
 * Stand-in for Realtek's OTA SDK (com.realsil.sdk.dfu, not served on Maven Central): which watch
 * to connect to for OTA.
 */
public class ConnectParams {

    private final String address;
    private final boolean hid;
    private final int reconnectTimes;

    private ConnectParams(Builder builder) {
        this.address = builder.address;
        this.hid = builder.hid;
        this.reconnectTimes = builder.reconnectTimes;
    }

    public String getAddress() {
        return address;
    }

    public boolean isHid() {
        return hid;
    }

    public int getReconnectTimes() {
        return reconnectTimes;
    }

    public static class Builder {
        private String address;
        private boolean hid;
        private int reconnectTimes;

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder hid(boolean hid) {
            this.hid = hid;
            return this;
        }

        public Builder reconnectTimes(int times) {
            this.reconnectTimes = times;
            return this;
        }

        public ConnectParams build() {
            return new ConnectParams(this);
        }
    }
}
