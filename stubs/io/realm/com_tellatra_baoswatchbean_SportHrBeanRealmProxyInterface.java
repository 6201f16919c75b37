package io.realm;

/**
 * Stand-in for the accessor interface that the Realm annotation processor generates for
 * com.tellatra.baoswatchbean.SportHrBean (not run in this build): the realmGet$/realmSet$ methods the model implements.
 */
public interface com_tellatra_baoswatchbean_SportHrBeanRealmProxyInterface {
    public int realmGet$consumeTime();
    public void realmSet$consumeTime(int i);
    public int realmGet$index();
    public void realmSet$index(int i);
    public long realmGet$startTime();
    public void realmSet$startTime(long j);
}
