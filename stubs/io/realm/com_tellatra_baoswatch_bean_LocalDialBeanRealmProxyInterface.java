package io.realm;

/**
 * Stand-in for the accessor interface that the Realm annotation processor generates for
 * com.tellatra.baoswatch.bean.LocalDialBean (not run in this build): the realmGet$/realmSet$ methods the model implements.
 */
public interface com_tellatra_baoswatch_bean_LocalDialBeanRealmProxyInterface {
    public String realmGet$adapterID();
    public void realmSet$adapterID(String adapterID);
    public String realmGet$appDescribe();
    public void realmSet$appDescribe(String appDescribe);
    public String realmGet$dialName();
    public void realmSet$dialName(String dialName);
    public String realmGet$dialPreviewPath();
    public void realmSet$dialPreviewPath(String dialPreviewPath);
    public String realmGet$dialSize();
    public void realmSet$dialSize(String dialSize);
    public String realmGet$filePath();
    public void realmSet$filePath(String filePath);
    public String realmGet$id();
    public void realmSet$id(String id);
}
