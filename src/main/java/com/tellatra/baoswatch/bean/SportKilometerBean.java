/*
 * Holds one row of index, time, lon, lat and kmOfSteps values as a Realm model. The five-argument
 * constructor sets all fields. The mask-driven constructor swaps in a default for each argument
 * whose bit is set, and the no-argument constructor passes mask 31 so every field takes its
 * default. Getters and setters go through realmGet$/realmSet$ accessors that a Realm proxy can
 * override.
 */
package com.tellatra.baoswatch.bean;

import io.realm.RealmObject;
import io.realm.com_tellatra_baoswatch_bean_SportKilometerBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class SportKilometerBean extends RealmObject implements com_tellatra_baoswatch_bean_SportKilometerBeanRealmProxyInterface {
    private int index;
    private long time;
    private long lon;
    private long lat;
    private int kmOfSteps;

    public SportKilometerBean() {
        // Mask 31 is binary 11111, so all five bits are set and the passed zeros are ignored.
        // index becomes -1, and time, lon, lat and kmOfSteps become 0.
        this(0, 0L, 0L, 0L, 0, 31, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * After a proxy binds its context, values go through realmSet$ so the proxy receives them
     * through its own accessors.
     */
    public SportKilometerBean(int index, long time, long lon, long lat, int kmOfSteps) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$index(index);
        realmSet$time(time);
        realmSet$lon(lon);
        realmSet$lat(lat);
        realmSet$kmOfSteps(kmOfSteps);
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public SportKilometerBean(int index, long time, long lon, long lat, int kmOfSteps, int mask, DefaultConstructorMarker marker) {
        // Bit 1 selects index, 2 time, 4 lon, 8 lat and 16 kmOfSteps. For mask 6 (binary 110),
        // time and lon become 0, while index, lat and kmOfSteps come from the arguments. Only
        // index defaults to -1; the rest default to 0. The marker argument is never read.
        this((mask & 1) != 0 ? -1 : index, (mask & 2) != 0 ? 0L : time, (mask & 4) != 0 ? 0L : lon, (mask & 8) != 0 ? 0L : lat, (mask & 16) != 0 ? 0 : kmOfSteps);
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

    public long getTime() {
        return realmGet$time();
    }

    public void setTime(long time) {
        realmSet$time(time);
    }

    public long getLon() {
        return realmGet$lon();
    }

    public void setLon(long lon) {
        realmSet$lon(lon);
    }

    public long getLat() {
        return realmGet$lat();
    }

    public void setLat(long lat) {
        realmSet$lat(lat);
    }

    public int getKmOfSteps() {
        return realmGet$kmOfSteps();
    }

    public void setKmOfSteps(int kmOfSteps) {
        realmSet$kmOfSteps(kmOfSteps);
    }

    @Override
    public String toString() {
        // Reads through the getters, so on a proxy it shows the stored values rather than the
        // plain fields.
        return "SportKilometerBean(index=" + getIndex() + ", time=" + getTime() + ", lon=" + getLon() + ", lat=" + getLat() + ", kmOfSteps=" + getKmOfSteps() + ')';
    }

    /**
     * A proxy overrides these plain-field pairs, which is why the getters and setters above call
     * them instead of the fields.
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
    public long realmGet$time() {
        return this.time;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public long realmGet$lon() {
        return this.lon;
    }

    @Override
    public void realmSet$lon(long lon) {
        this.lon = lon;
    }

    @Override
    public long realmGet$lat() {
        return this.lat;
    }

    @Override
    public void realmSet$lat(long lat) {
        this.lat = lat;
    }

    @Override
    public int realmGet$kmOfSteps() {
        return this.kmOfSteps;
    }

    @Override
    public void realmSet$kmOfSteps(int kmOfSteps) {
        this.kmOfSteps = kmOfSteps;
    }
}
