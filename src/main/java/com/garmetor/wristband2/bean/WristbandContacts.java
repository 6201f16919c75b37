package com.garmetor.wristband2.bean;

/**
 * A contact stored on the wristband.
 */
public class WristbandContacts {
    public final String number;
    public final String name;

    public WristbandContacts(String number, String name) {
        this.number = number;
        this.name = name;
    }
}
