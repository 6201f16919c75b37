/*
 * Realm-persisted record tying a device MAC address and a timestamp (kept both as a Date and as
 * text) to two sample series stored as Strings, three ECG readings and five health indices.
 * Objects are filled either by the thirteen-argument constructor or by the no-argument one
 * followed by setters; nothing is computed here. Realm creates model objects through the public
 * no-argument constructor, so that constructor has to stay.
 */
package com.tellatra.baoswatch.bean;

import io.realm.RealmObject;

import java.util.Date;

/**
 * 环心电图数据
 */
public class ECGBean extends RealmObject {

    private String macAddress;

    private Date date;

    /**
     * Kept separately from date and never derived from it here, so the two agree only if the
     * caller sets both.
     */
    private String dateStr;

    /**
     * Holds a whole sample series as one String rather than a list; its encoding is fixed by the
     * code that writes it, not by this class.
     */
    private String ecgDataArr;
    private String ppgDataArr;
    private int ecgHR;
    private int ecgSBP;
    private int ecgDBP;

    private int healthHrvIndex;
    private int healthFatigueIndex;
    private int healthLoadIndex;
    private int healthBodyIndex;
    private int healtHeartIndex;

    // Unset measurements default to -1
    public ECGBean() {
        // Passes null for all five reference fields and -1 for all eight int fields, so a fresh
        // object can be told apart from one holding a real reading of 0.
        this(null, null, null, null, null, -1, -1, -1, -1, -1, -1, -1, -1);
    }

    /**
     * Arguments map one-to-one onto fields in declaration order; with eight int parameters in a
     * row, swapping two, such as SBP and DBP, still compiles.
     */
    public ECGBean(String macAddress, Date date, String dateStr, String ecgDataArr, String ppgDataArr, int ecgHR, int ecgSBP, int ecgDBP, int healthHrvIndex, int healthFatigueIndex, int healthLoadIndex, int healthBodyIndex, int healtHeartIndex) {
        this.macAddress = macAddress;
        this.date = date;
        this.dateStr = dateStr;
        this.ecgDataArr = ecgDataArr;
        this.ppgDataArr = ppgDataArr;
        this.ecgHR = ecgHR;
        this.ecgSBP = ecgSBP;
        this.ecgDBP = ecgDBP;
        this.healthHrvIndex = healthHrvIndex;
        this.healthFatigueIndex = healthFatigueIndex;
        this.healthLoadIndex = healthLoadIndex;
        this.healthBodyIndex = healthBodyIndex;
        this.healtHeartIndex = healtHeartIndex;
    }

    public Date getDate() {
        return date;
    }

    public String getDateStr() {
        return dateStr;
    }

    public int getEcgDBP() {
        return ecgDBP;
    }

    public String getEcgDataArr() {
        return ecgDataArr;
    }

    public String getPpgDataArr() {
        return ppgDataArr;
    }

    public void setPpgDataArr(String ppgDataArr) {
        this.ppgDataArr = ppgDataArr;
    }

    public int getEcgHR() {
        return ecgHR;
    }

    public int getEcgSBP() {
        return ecgSBP;
    }

    public int getHealtHeartIndex() {
        return healtHeartIndex;
    }

    public int getHealthBodyIndex() {
        return healthBodyIndex;
    }

    public int getHealthFatigueIndex() {
        return healthFatigueIndex;
    }

    public int getHealthHrvIndex() {
        return healthHrvIndex;
    }

    public int getHealthLoadIndex() {
        return healthLoadIndex;
    }

    public String getMacAddress() {
        return macAddress;
    }
    public void setDate(Date date) {
        this.date = date;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setEcgDBP(int ecgDBP) {
        this.ecgDBP = ecgDBP;
    }

    public void setEcgDataArr(String ecgDataArr) {
        this.ecgDataArr = ecgDataArr;
    }

    public void setEcgHR(int ecgHR) {
        this.ecgHR = ecgHR;
    }

    public void setEcgSBP(int ecgSBP) {
        this.ecgSBP = ecgSBP;
    }

    public void setHealtHeartIndex(int healtHeartIndex) {
        this.healtHeartIndex = healtHeartIndex;
    }

    public void setHealthBodyIndex(int healthBodyIndex) {
        this.healthBodyIndex = healthBodyIndex;
    }

    public void setHealthFatigueIndex(int healthFatigueIndex) {
        this.healthFatigueIndex = healthFatigueIndex;
    }

    public void setHealthHrvIndex(int healthHrvIndex) {
        this.healthHrvIndex = healthHrvIndex;
    }

    public void setHealthLoadIndex(int healthLoadIndex) {
        this.healthLoadIndex = healthLoadIndex;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public String toString() {
        // Reads through the getters rather than the fields, so a subclass overriding them, as
        // Realm does for managed objects, decides what is printed.
        return "ECGBean(macAddress=" + this.getMacAddress() + ", date=" + this.getDate() + ", dateStr=" + this.getDateStr() + ", ecgDataArr=" + this.getEcgDataArr() + ", ppgDataArr=" + this.getPpgDataArr() + ", ecgHR=" + this.getEcgHR() + ", ecgSBP=" + this.getEcgSBP() + ", ecgDBP=" + this.getEcgDBP() + ", healthHrvIndex=" + this.getHealthHrvIndex() + ", healthFatigueIndex=" + this.getHealthFatigueIndex() + ", healthLoadIndex=" + this.getHealthLoadIndex() + ", healthBodyIndex=" + this.getHealthBodyIndex() + ", healtHeartIndex=" + this.getHealtHeartIndex() + ")";
    }
}
