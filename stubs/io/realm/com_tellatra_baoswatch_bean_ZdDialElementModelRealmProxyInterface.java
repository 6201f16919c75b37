package io.realm;

/**
 * Stand-in for the accessor interface that the Realm annotation processor generates for
 * com.tellatra.baoswatch.bean.ZdDialElementModel (not run in this build): the realmGet$/realmSet$ methods the model implements.
 */
public interface com_tellatra_baoswatch_bean_ZdDialElementModelRealmProxyInterface {
    public long realmGet$dialId();
    public void realmSet$dialId(long dialId);
    public String realmGet$macAddress();
    public void realmSet$macAddress(String macAddress);
    public int realmGet$type();
    public void realmSet$type(int type);
    public int realmGet$direction();
    public void realmSet$direction(int direction);
    public int realmGet$inParentX();
    public void realmSet$inParentX(int inParentX);
    public int realmGet$inParentY();
    public void realmSet$inParentY(int inParentY);
    public String realmGet$textContent();
    public void realmSet$textContent(String textContent);
    public int realmGet$textColor();
    public void realmSet$textColor(int textColor);
    public int realmGet$textSize();
    public void realmSet$textSize(int textSize);
}
