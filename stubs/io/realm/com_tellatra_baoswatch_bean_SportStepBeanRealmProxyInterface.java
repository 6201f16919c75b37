package io.realm;

/**
 * Stand-in for the accessor interface that the Realm annotation processor generates for
 * com.tellatra.baoswatch.bean.SportStepBean (not run in this build): the realmGet$/realmSet$ methods the model implements.
 */
public interface com_tellatra_baoswatch_bean_SportStepBeanRealmProxyInterface {
    public int realmGet$index();
    public void realmSet$index(int index);
    public long realmGet$startTime();
    public void realmSet$startTime(long startTime);
    public int realmGet$consumeTime();
    public void realmSet$consumeTime(int consumeTime);
    public int realmGet$step();
    public void realmSet$step(int step);
    public int realmGet$distance();
    public void realmSet$distance(int distance);
}
