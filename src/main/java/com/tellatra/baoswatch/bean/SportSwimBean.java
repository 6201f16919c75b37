/*
 * Holds one swimming record for Realm storage: an index, a long time value and per-stroke counts
 * for backstroke, breaststroke, butterfly, freestyle and medley. Both constructors and every
 * public getter and setter go through the realmGet$/realmSet$ pair for each field rather than
 * touching the field directly, so a subclass that overrides those pairs sees every read and write.
 * On this class itself the pairs only read and write the private fields. toString reads its values
 * through the same public getters.
 */
package com.tellatra.baoswatch.bean;

import app.helpers.CommonHelpers;

import io.realm.RealmObject;

import io.realm.com_tellatra_baoswatch_bean_SportSwimBeanRealmProxyInterface;

/**
 * Supplies the realmGet$/realmSet$ methods that this interface declares, one pair for each stored
 * field below.
 */
public class SportSwimBean extends RealmObject implements com_tellatra_baoswatch_bean_SportSwimBeanRealmProxyInterface {
    private int index;
    /**
     * Kept as a long, unlike the int fields. The constructor and setter also take a long, so no
     * narrowing happens on the way in.
     */
    private long time;
    private int backstrokeCount;
    private int breaststrokeCount;
    private int butterflyCount;
    private int freestyleCount;
    private int medleyCount;

    /**
     * Assigns through the realmSet$ methods in parameter order: index, time, then the five counts.
     * Adjacent int counts can be swapped by a caller without any compiler error, so argument order
     * matters.
     */
    public SportSwimBean(int index, long time, int backstrokeCount, int breaststrokeCount, int butterflyCount, int freestyleCount, int medleyCount) {
        this.realmSet$index( index);
        this.realmSet$time( time);
        this.realmSet$backstrokeCount( backstrokeCount);
        this.realmSet$breaststrokeCount( breaststrokeCount);
        this.realmSet$butterflyCount( butterflyCount);
        this.realmSet$freestyleCount( freestyleCount);
        this.realmSet$medleyCount( medleyCount);
    }

    /**
     * Realm requires a public no-argument constructor. This one delegates with every value zero,
     * so for example new SportSwimBean().getFreestyleCount() returns 0.
     */
    public SportSwimBean() {
        this(0,0,0, 0, 0,0, 0);
    }


    public int getIndex() {
        return realmGet$index();
    }

    public void setIndex(int index) {
        realmSet$index( index);
    }

    public long getTime() {
        return realmGet$time();
    }

    public void setTime(long time) {
        realmSet$time( time);
    }

    public int getBackstrokeCount() {
        return realmGet$backstrokeCount();
    }

    public void setBackstrokeCount(int backstrokeCount) {
        realmSet$backstrokeCount( backstrokeCount);
    }

    public int getBreaststrokeCount() {
        return realmGet$breaststrokeCount();
    }

    public void setBreaststrokeCount(int breaststrokeCount) {
        realmSet$breaststrokeCount( breaststrokeCount);
    }

    public int getButterflyCount() {
        return realmGet$butterflyCount();
    }

    public void setButterflyCount(int butterflyCount) {
        realmSet$butterflyCount( butterflyCount);
    }

    public int getFreestyleCount() {
        return realmGet$freestyleCount();
    }

    public void setFreestyleCount(int freestyleCount) {
        realmSet$freestyleCount( freestyleCount);
    }

    public int getMedleyCount() {
        return realmGet$medleyCount();
    }

    public void setMedleyCount(int medleyCount) {
        realmSet$medleyCount( medleyCount);
    }

    /**
     * Renders index, time and the five counts in declaration order, for example
     * SportSwimBean(index=1, time=0, backstrokeCount=2, ...). Because it reads through the
     * getters, an override of the realmGet$ methods supplies the values shown.
     */
    @Override
    public String toString() {
        return CommonHelpers.newBuilderWithString("SportSwimBean(index=").append(this.getIndex())
                .append(", time=")
                .append(getTime())
                .append(", backstrokeCount=")
                .append(getBackstrokeCount())
                .append(", breaststrokeCount=").append(getBreaststrokeCount())
               .append(", butterflyCount=")
                .append(getButterflyCount()).append(", freestyleCount=")
                .append(getFreestyleCount())
                .append(", medleyCount=")
                .append(getMedleyCount())
                .append(')')
                .toString();
    }

    /**
     * For an instance of this class the pair is plain field access. All the public getters and
     * setters above funnel into these pairs.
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
    public int realmGet$backstrokeCount() {
        return this.backstrokeCount;
    }

    @Override
    public void realmSet$backstrokeCount(int backstrokeCount) {
        this.backstrokeCount = backstrokeCount;
    }

    @Override
    public int realmGet$breaststrokeCount() {
        return this.breaststrokeCount;
    }

    @Override
    public void realmSet$breaststrokeCount(int breaststrokeCount) {
        this.breaststrokeCount = breaststrokeCount;
    }

    @Override
    public int realmGet$butterflyCount() {
        return this.butterflyCount;
    }

    @Override
    public void realmSet$butterflyCount(int butterflyCount) {
        this.butterflyCount = butterflyCount;
    }

    @Override
    public int realmGet$freestyleCount() {
        return this.freestyleCount;
    }

    @Override
    public void realmSet$freestyleCount(int freestyleCount) {
        this.freestyleCount = freestyleCount;
    }

    @Override
    public int realmGet$medleyCount() {
        return this.medleyCount;
    }

    @Override
    public void realmSet$medleyCount(int medleyCount) {
        this.medleyCount = medleyCount;
    }
}
