package io.realm;

/**
 * Stand-in for the accessor interface that the Realm annotation processor generates for
 * com.tellatra.baoswatch.bean.ZdDialEntity (not run in this build): the realmGet$/realmSet$ methods the model implements.
 */
public interface com_tellatra_baoswatch_bean_ZdDialEntityRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long id);
    public String realmGet$macAddress();
    public void realmSet$macAddress(String macAddress);
    public String realmGet$userId();
    public void realmSet$userId(String userId);
    public long realmGet$dialId();
    public void realmSet$dialId(long dialId);
    public String realmGet$dialPreViewImg();
    public void realmSet$dialPreViewImg(String dialPreViewImg);
    public int realmGet$dialType();
    public void realmSet$dialType(int dialType);
}
