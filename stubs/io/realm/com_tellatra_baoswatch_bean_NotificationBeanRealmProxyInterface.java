package io.realm;

/**
 * Stand-in for the accessor interface that the Realm annotation processor generates for
 * com.tellatra.baoswatch.bean.NotificationBean (not run in this build): the realmGet$/realmSet$ methods the model implements.
 */
public interface com_tellatra_baoswatch_bean_NotificationBeanRealmProxyInterface {
    public Boolean realmGet$isOpen();
    public void realmSet$isOpen(Boolean isOpen);
    public String realmGet$pkg();
    public void realmSet$pkg(String pkg);
}
