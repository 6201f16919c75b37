/*
 * Holds one row of index, startTime, consumeTime, step and distance values as a Realm model. The
 * five-argument constructor sets every field. The mask-driven constructor replaces each argument
 * whose bit is set with a default, and the no-argument constructor passes mask 31 so all five take
 * defaults. Public getters and setters delegate to realmGet$/realmSet$ accessors, which a Realm
 * proxy can override to reach stored data.
 */
package com.tellatra.baoswatch.bean;

import io.realm.RealmObject;
import io.realm.com_tellatra_baoswatch_bean_SportStepBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class SportStepBean extends RealmObject implements com_tellatra_baoswatch_bean_SportStepBeanRealmProxyInterface {
    private int index;
    private long startTime;
    private int consumeTime;
    private int step;
    /**
     * Stored as an int here, unlike the float distance in SportBean.
     */
    private int distance;

    public SportStepBean() {
        // Mask 31 is binary 11111, so every passed zero is replaced. The result is index -1, with
        // startTime, consumeTime, step and distance all 0.
        this(0, 0L, 0, 0, 0, 31, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * After a proxy binds its context, values go through realmSet$ so a proxy stores them through
     * its own accessors.
     */
    public SportStepBean(int index, long startTime, int consumeTime, int step, int distance) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$index(index);
        realmSet$startTime(startTime);
        realmSet$consumeTime(consumeTime);
        realmSet$step(step);
        realmSet$distance(distance);
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public SportStepBean(int index, long startTime, int consumeTime, int step, int distance, int mask, DefaultConstructorMarker marker) {
        // Bit 1 selects index, 2 startTime, 4 consumeTime, 8 step and 16 distance. For mask 24
        // (binary 11000), step and distance become 0, while index, startTime and consumeTime come
        // from the arguments. Only index defaults to -1. The marker argument is never read.
        this((mask & 1) != 0 ? -1 : index, (mask & 2) != 0 ? 0L : startTime, (mask & 4) != 0 ? 0 : consumeTime, (mask & 8) != 0 ? 0 : step, (mask & 16) != 0 ? 0 : distance);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getIndex() {
        return realmGet$index();
    }

    public void setIndex(int index) {
        realmSet$index(index);
    }

    public long getStartTime() {
        return realmGet$startTime();
    }

    public void setStartTime(long startTime) {
        realmSet$startTime(startTime);
    }

    public int getConsumeTime() {
        return realmGet$consumeTime();
    }

    public void setConsumeTime(int consumeTime) {
        realmSet$consumeTime(consumeTime);
    }

    public int getStep() {
        return realmGet$step();
    }

    public void setStep(int step) {
        realmSet$step(step);
    }

    public int getDistance() {
        return realmGet$distance();
    }

    public void setDistance(int distance) {
        realmSet$distance(distance);
    }

    @Override
    public String toString() {
        // Reads through the getters, so a proxy prints its stored values.
        return "SportStepBean(index=" + getIndex() + ", startTime=" + getStartTime() + ", consumeTime=" + getConsumeTime() + ", step=" + getStep() + ", distance=" + getDistance() + ')';
    }

    /**
     * A proxy overrides these plain-field pairs, which is why the getters and setters above call
     * them rather than the fields.
     */
    @Override
    public int realmGet$index() {
        return this.index;
    }

    @Override
    public void realmSet$index(int index) {
        this.index = index;
    }

    @Override
    public long realmGet$startTime() {
        return this.startTime;
    }

    @Override
    public void realmSet$startTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public int realmGet$consumeTime() {
        return this.consumeTime;
    }

    @Override
    public void realmSet$consumeTime(int consumeTime) {
        this.consumeTime = consumeTime;
    }

    @Override
    public int realmGet$step() {
        return this.step;
    }

    @Override
    public void realmSet$step(int step) {
        this.step = step;
    }

    @Override
    public int realmGet$distance() {
        return this.distance;
    }

    @Override
    public void realmSet$distance(int distance) {
        this.distance = distance;
    }
}
