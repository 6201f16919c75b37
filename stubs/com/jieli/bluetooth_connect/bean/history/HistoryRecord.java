/*
 * Stand-in for JieLi's bluetooth_connect SDK (a vendor AAR, not served on Maven Central):
 * com.jieli.bluetooth_connect.bean.history.HistoryRecord, a row of the connected-device history,
 * with only the fields the app reads and writes.
 */
package com.jieli.bluetooth_connect.bean.history;

public class HistoryRecord {
    public int id;
    public String name;
    public String address;
    public String mappedAddress;
    public String updateAddress;
    public int devType;
    public int connectType;
    public int sdkFlag;
    public int vid;
    public int uid;
    public int pid;
    public double leftDevLatitude;
    public double leftDevLongitude;
    public long leftDevUpdateTime;
    public double rightDevLatitude;
    public double rightDevLongitude;
    public long rightDevUpdateTime;
    public long onlineTime;
}
