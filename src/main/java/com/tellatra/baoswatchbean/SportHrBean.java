package com.tellatra.baoswatchbean;

import app.helpers.CommonHelpers;

import io.realm.com_tellatra_baoswatchbean_SportHrBeanRealmProxyInterface;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm-persisted heart rate sample; fields are reached through the realmGet$/realmSet$ accessors
 * so a managed proxy can intercept them.
 */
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

    public SportHrBean(int i, long j, int i2, int i3) {
        // A managed proxy needs its Realm context injected before the setters below run.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$index(i);
        realmSet$startTime(j);
        realmSet$consumeTime(i2);
        setValue(i3);
    }

    // Bits of i4 select the defaults for index, startTime, consumeTime and value
    public SportHrBean(int i, long j, int i2, int i3, int i4) {
        // For example, mask 9 (bits 1 and 8) gives index -1 and value -1 while keeping j and i2.
        this((i4 & 1) != 0 ? -1 : i, (i4 & 2) != 0 ? 0 : j, (i4 & 4) != 0 ? 0 : i2, (i4 & 8) != 0 ? -1 : i3);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public SportHrBean() {
        // Mask 15 sets every bit, so the new bean has index -1, startTime 0, consumeTime 0 and
        // value -1; the zero arguments are ignored.
        this(0, 0, 0, 0, 15);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int i) {
        this.value = i;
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
    public void realmSet$consumeTime(int i) {
        this.consumeTime = i;
    }

    @Override
    public void realmSet$index(int i) {
        this.index = i;
    }

    @Override
    public void realmSet$startTime(long j) {
        this.startTime = j;
    }
}
