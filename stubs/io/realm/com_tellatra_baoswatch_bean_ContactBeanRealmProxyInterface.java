package io.realm;

/**
 * Stand-in for the accessor interface that the Realm annotation processor generates for
 * com.tellatra.baoswatch.bean.ContactBean (not run in this build): the realmGet$/realmSet$ methods the model implements.
 */
public interface com_tellatra_baoswatch_bean_ContactBeanRealmProxyInterface {
    public String realmGet$contactName();
    public void realmSet$contactName(String contactName);
    public String realmGet$contactPhone();
    public void realmSet$contactPhone(String contactPhone);
    public String realmGet$contactPhoto();
    public void realmSet$contactPhoto(String contactPhoto);
    public String realmGet$firstName();
    public void realmSet$firstName(String firstName);
    public String realmGet$lastName();
    public void realmSet$lastName(String lastName);
    public String realmGet$reserve();
    public void realmSet$reserve(String reserve);
}
