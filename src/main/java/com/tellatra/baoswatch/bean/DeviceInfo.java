/*
 * Persisted record of a Bluetooth device: its name, address and type, battery level, platform and
 * version codes, bracelet type, a bound flag, upgrade-mode state with its own address and file
 * path, a disconnect flag and the last sync time. The no-arg constructor fills defaults through
 * the full constructor, which writes the fields directly. toString reads every value back through
 * the public getters, including id.
 */
package com.tellatra.baoswatch.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import io.realm.com_tellatra_baoswatch_bean_DeviceInfoRealmProxyInterface;

/**
 * Realm-stored device record. The public accessors delegate to the com_tellatra_baoswatch_bean_DeviceInfoRealmProxyInterface realmGet$/realmSet$ methods,
 * which read and write the fields.
 */
public class DeviceInfo extends RealmObject implements com_tellatra_baoswatch_bean_DeviceInfoRealmProxyInterface {
    private String bleName;//蓝牙名称
    private String deviceType;
    private String bleAddress;

    //电池电量
    private Integer battery;

    private String platformCode;
    private String version;
    private String braceletType;
    /**
     * The is-prefixed boolean fields map to the realmGet$is* / realmSet$is* names. Renaming a
     * field changes the com_tellatra_baoswatch_bean_DeviceInfoRealmProxyInterface method it must match.
     */
    private boolean isBind;//已绑定
    /**
     * isDFU, dfuBleAddress and dfuFilePath are independent fields; nothing here clears the address
     * or path when isDFU is set to false.
     */
    private boolean isDFU;//是否处于升级模式
    private String dfuBleAddress;
    private String dfuFilePath;

    private boolean isHandDisConnect;//断开连接
    private Date syncDate;

    /**
     * id is not a constructor argument; every constructor sets it to "". As the primary key it makes
     * createOrUpdate replace the one stored record.
     */
    @PrimaryKey
    private String id;

    public DeviceInfo() { // 必须写一个空参的构造
        // Defaults are empty strings, battery 0, not bound, not in DFU, isHandDisConnect true and
        // syncDate set to the moment of construction, so a fresh record has the disconnect flag
        // already set.
        this("", "", "", 0, "", "", "", false, false, "", "", true, new Date());
    }

    /**
     * Arguments are positional: platform feeds platformCode and braveletType feeds braceletType,
     * and isBind and isDFU sit next to each other, so swapping those two booleans compiles without
     * complaint.
     */
    public DeviceInfo(String bleName, String deviceType, String bleAddress, Integer battery,
                    String platform,  String version,
                     String braveletType, boolean isBind, boolean isDFU, String dfuBleAddress, String dfuFilePath,
                    boolean isHandDisConnect,Date syncDate) {
        this.bleName = bleName;
        this.deviceType = deviceType;
        this.bleAddress = bleAddress;
        this.battery = battery;
        this.platformCode = platform;
        this.version = version;
        this.braceletType = braveletType;
        this.isBind = isBind;
        this.isDFU = isDFU;
        this.dfuBleAddress = dfuBleAddress;
        this.dfuFilePath = dfuFilePath;
        this.isHandDisConnect = isHandDisConnect;
        this.syncDate = syncDate;
        this.id = "";
    }

    public Integer getBattery() {
        return realmGet$battery();
    }

    public void setBattery(Integer battery) {
        realmSet$battery(battery);
    }

    public String getBleAddress() {
        return realmGet$bleAddress();
    }

    public void setBleAddress(String bleAddress) {
        realmSet$bleAddress(bleAddress);
    }

    public String getBleName() {
        return realmGet$bleName();
    }

    public void setBleName(String bleName) {
        realmSet$bleName(bleName);
    }

    public String getBraceletType() {
        return realmGet$braceletType();
    }

    public void setBraceletType(String braveletType) {
        realmSet$braceletType(braveletType);
    }

    public String getDeviceType() {
        return realmGet$deviceType();
    }

    public void setDeviceType(String deviceType) {
        realmSet$deviceType(deviceType);
    }

    public String getDfuBleAddress() {
        return realmGet$dfuBleAddress();
    }

    public void setDfuBleAddress(String dfuBleAddress) {
        realmSet$dfuBleAddress(dfuBleAddress);
    }

    public String getDfuFilePath() {
        return realmGet$dfuFilePath();
    }

    public void setDfuFilePath(String dfuFilePath) {
        realmSet$dfuFilePath(dfuFilePath);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getPlatformCode() {
        return realmGet$platformCode();
    }

    public void setPlatformCode(String platformCode) {
        realmSet$platformCode(platformCode);
    }

    /**
     * In this class the stored Date reference is returned as is, so calling setTime on the result
     * changes the value this record holds.
     */
    public Date getSyncDate() {
        return realmGet$syncDate();
    }

    public void setSyncDate(Date syncDate) {
        realmSet$syncDate(syncDate);
    }

    public String getVersion() {
        return realmGet$version();
    }

    public void setVersion(String version) {
        realmSet$version(version);
    }

    /**
     * isBind(), isDFU() and isHandDisConnect() read the com_tellatra_baoswatch_bean_DeviceInfoRealmProxyInterface getters named realmGet$isBind and so
     * on.
     */
    public boolean isBind() {
        return realmGet$isBind();
    }

    public void setBind(boolean bind) {
        realmSet$isBind(bind);
    }

    public boolean isDFU() {
        return realmGet$isDFU();
    }

    public void setDFU(boolean DFU) {
        realmSet$isDFU(DFU);
    }

    public boolean isHandDisConnect() {
        return realmGet$isHandDisConnect();
    }

    public void setHandDisConnect(boolean handDisConnect) {
        realmSet$isHandDisConnect(handDisConnect);
    }

    /**
     * These overrides return or assign the local field directly; the public accessors above depend
     * on them, so changing one here changes the getter or setter for the same property.
     */
    @Override
    public Integer realmGet$battery() {
        return battery;
    }

    @Override
    public String realmGet$bleAddress() {
        return bleAddress;
    }

    @Override
    public String realmGet$bleName() {
        return bleName;
    }

    @Override
    public String realmGet$braceletType() {
        return braceletType;
    }

    @Override
    public String realmGet$deviceType() {
        return deviceType;
    }

    @Override
    public String realmGet$dfuBleAddress() {
        return dfuBleAddress;
    }

    @Override
    public String realmGet$dfuFilePath() {
        return dfuFilePath;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isBind() {
        return isBind;
    }

    @Override
    public boolean realmGet$isDFU() {
        return isDFU;
    }

    @Override
    public boolean realmGet$isHandDisConnect() {
        return isHandDisConnect;
    }

    @Override
    public String realmGet$platformCode() {
        return platformCode;
    }

    @Override
    public Date realmGet$syncDate() {
        return syncDate;
    }

    @Override
    public String realmGet$version() {
        return version;
    }

    @Override
    public void realmSet$battery(Integer battery) {
       this.battery = battery;
    }

    @Override
    public void realmSet$bleAddress(String bleAddress) {
        this.bleAddress = bleAddress;
    }

    @Override
    public void realmSet$bleName(String bleName) {
        this.bleName = bleName;
    }

    /**
     * The parameter spelling differs, but the value is stored in braceletType, the field that
     * getBraceletType reads.
     */
    @Override
    public void realmSet$braceletType(String beaceletType) {
        this.braceletType = beaceletType;
    }

    @Override
    public void realmSet$deviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public void realmSet$dfuBleAddress(String dfuBleAddress) {
        this.dfuBleAddress = dfuBleAddress;
    }

    @Override
    public void realmSet$dfuFilePath(String dfuFilePath) {
        this.dfuFilePath = dfuFilePath;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isBind(boolean isBind) {
        this.isBind = isBind;
    }

    @Override
    public void realmSet$isDFU(boolean isDFU) {
        this.isDFU =isDFU;
    }

    @Override
    public void realmSet$isHandDisConnect(boolean isHandDisConnect) {
        this.isHandDisConnect = isHandDisConnect;
    }

    @Override
    public void realmSet$platformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    @Override
    public void realmSet$syncDate(Date syncDate) {
        this.syncDate = syncDate;
    }

    @Override
    public void realmSet$version(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Booleans print through isBind(), isDFU() and isHandDisConnect(), a null battery or
        // syncDate prints as null, and syncDate uses Date.toString, so its text depends on the
        // default time zone.
        return "DeviceInfo(bleName="+getBleName()+", deviceType="+getDeviceType()+", bleAddress='"+getBleAddress()+"', battery="+ getBattery()+", platformCode="+getPlatformCode()+", version="+ getVersion()+", braceletType="+ getBraceletType()+", isBind="+ isBind()+", isDFU="+isDFU()+", dfuBleAddress='"+getDfuBleAddress()+"', dfuFilePath='"+getDfuFilePath()+"', isHandDisConnect="+ isHandDisConnect()+", syncDate="+ getSyncDate()+", id="+getId()+")";
    }


}
