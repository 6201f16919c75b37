package io.realm;

/**
 * Stand-in for the accessor interface that the Realm annotation processor generates for
 * com.tellatra.baoswatch.bean.SportSwimBean (not run in this build): the realmGet$/realmSet$ methods the model implements.
 */
public interface com_tellatra_baoswatch_bean_SportSwimBeanRealmProxyInterface {
    public int realmGet$index();
    public void realmSet$index(int index);
    public long realmGet$time();
    public void realmSet$time(long time);
    public int realmGet$backstrokeCount();
    public void realmSet$backstrokeCount(int backstrokeCount);
    public int realmGet$breaststrokeCount();
    public void realmSet$breaststrokeCount(int breaststrokeCount);
    public int realmGet$butterflyCount();
    public void realmSet$butterflyCount(int butterflyCount);
    public int realmGet$freestyleCount();
    public void realmSet$freestyleCount(int freestyleCount);
    public int realmGet$medleyCount();
    public void realmSet$medleyCount(int medleyCount);
}
