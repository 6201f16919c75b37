/*
 * Pairs each DeviceInfo field with a getter and setter of one type: battery uses a boxed Integer,
 * which can hold null, while isBind, isDFU and isHandDisConnect use primitive boolean.
 */
package io.realm;

import java.util.Date;

/**
 * Stand-in for the accessor interface that the Realm annotation processor generates for
 * com.tellatra.baoswatch.bean.DeviceInfo (not run in this build): the realmGet$/realmSet$ methods the model implements.
 */
public interface com_tellatra_baoswatch_bean_DeviceInfoRealmProxyInterface {
    public Integer realmGet$battery();
    public void realmSet$battery(Integer battery);
    public String realmGet$bleAddress();
    public void realmSet$bleAddress(String bleAddress);
    public String realmGet$bleName();
    public void realmSet$bleName(String bleName);
    public String realmGet$braceletType();
    public void realmSet$braceletType(String beaceletType);
    public String realmGet$deviceType();
    public void realmSet$deviceType(String deviceType);
    public String realmGet$dfuBleAddress();
    public void realmSet$dfuBleAddress(String dfuBleAddress);
    public String realmGet$dfuFilePath();
    public void realmSet$dfuFilePath(String dfuFilePath);
    public String realmGet$id();
    public void realmSet$id(String id);
    public boolean realmGet$isBind();
    public void realmSet$isBind(boolean isBind);
    public boolean realmGet$isDFU();
    public void realmSet$isDFU(boolean isDFU);
    public boolean realmGet$isHandDisConnect();
    public void realmSet$isHandDisConnect(boolean isHandDisConnect);
    public String realmGet$platformCode();
    public void realmSet$platformCode(String platformCode);
    public Date realmGet$syncDate();
    public void realmSet$syncDate(Date syncDate);
    public String realmGet$version();
    public void realmSet$version(String version);
}
