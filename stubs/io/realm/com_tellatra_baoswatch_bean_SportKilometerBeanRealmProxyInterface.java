package io.realm;

/**
 * Stand-in for the accessor interface that the Realm annotation processor generates for
 * com.tellatra.baoswatch.bean.SportKilometerBean (not run in this build): the realmGet$/realmSet$ methods the model implements.
 */
public interface com_tellatra_baoswatch_bean_SportKilometerBeanRealmProxyInterface {
    public int realmGet$index();
    public void realmSet$index(int index);
    public long realmGet$time();
    public void realmSet$time(long time);
    public long realmGet$lon();
    public void realmSet$lon(long lon);
    public long realmGet$lat();
    public void realmSet$lat(long lat);
    public int realmGet$kmOfSteps();
    public void realmSet$kmOfSteps(int kmOfSteps);
}
