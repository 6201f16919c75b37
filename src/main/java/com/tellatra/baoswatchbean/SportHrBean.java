/*
 * A Realm model for one heart-rate sample during sport, holding an index, a start time, a consume
 * time and a value. The four-argument constructor writes the fields, the mask constructor swaps
 * chosen arguments for defaults before delegating to it, and the no-arg constructor passes mask 15
 * so every field takes its default. Each constructor injects the Realm object context when the
 * instance is a RealmObjectProxy.
 */
package com.tellatra.baoswatchbean;

import app.helpers.CommonHelpers;

import io.realm.com_tellatra_baoswatchbean_SportHrBeanRealmProxyInterface;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class SportHrBean extends RealmObject implements com_tellatra_baoswatchbean_SportHrBeanRealmProxyInterface {
    public int consumeTime;
    public int index;
    public long startTime;
    public int value;

    @Override
    public String toString() {
        return CommonHelpers.newBuilderWithString("SportHrBean(index=")
                .append(realmGet$index()).append(", startTime=").append(realmGet$startTime())
                .append(", consumeTime=").append(realmGet$consumeTime()).append(", value=")
                .append(getValue()).append(')').toString();
    }

    public SportHrBean(int index, long startTime, int consumeTime, int value) {
        // Proxy subclasses get their object context before the realmSet$ calls below, which they
        // override.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$index(index);
        realmSet$startTime(startTime);
        realmSet$consumeTime(consumeTime);
        // The value field has no realmSet$ accessor here, so it is written and read through
        // setValue and getValue, as toString also does.
        setValue(value);
    }

    // Bits of mask select the defaults for index, startTime, consumeTime and value
    public SportHrBean(int index, long startTime, int consumeTime, int value, int mask) {
        // For example, mask 9 (bits 1 and 8) gives index -1 and value -1 and keeps the two times.
        this((mask & 1) != 0 ? -1 : index, (mask & 2) != 0 ? 0 : startTime, (mask & 4) != 0 ? 0 : consumeTime, (mask & 8) != 0 ? -1 : value);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public SportHrBean() {
        // Mask 15 sets all four bits, so the zero arguments are ignored and the result has index
        // -1, startTime 0, consumeTime 0 and value -1.
        this(0, 0, 0, 0, 15);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int realmGet$consumeTime() {
        return this.consumeTime;
    }

    @Override
    public int realmGet$index() {
        return this.index;
    }

    @Override
    public long realmGet$startTime() {
        return this.startTime;
    }

    @Override
    public void realmSet$consumeTime(int consumeTime) {
        this.consumeTime = consumeTime;
    }

    @Override
    public void realmSet$index(int index) {
        this.index = index;
    }

    @Override
    public void realmSet$startTime(long startTime) {
        this.startTime = startTime;
    }
}
