package com.caltenex.ble.trans.upgrade.bean;

/**
 * Paths of the HS firmware's files found in its unzipped package, and the user file's start address.
 */
public class HSFirmwareInfo {
    /**
     * Each path stays null until its setter runs.
     */
    public String appFilePath;
    public String userFilePath;
    /**
     * Kept as text exactly as found; it is not parsed here.
     */
    public String userStartAddress;
    public String patchFilePath;

    public void setAppFilePath(String path) { appFilePath = path; }

    public void setUserFilePath(String path) { userFilePath = path; }

    public void setUserStartAddress(String address) { userStartAddress = address; }

    public void setPatchFilePath(String path) { patchFilePath = path; }
}
