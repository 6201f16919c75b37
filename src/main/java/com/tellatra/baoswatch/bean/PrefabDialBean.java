/*
 * Holds one prefab watch-dial record as a Realm model made of seven nullable string fields that
 * describe a dial, its files and its text. Every public getter and setter forwards to a matching
 * realmGet$ or realmSet$ accessor, and the constructors also assign through those accessors. A
 * Realm-managed proxy that overrides the accessors therefore sees every read and write, while an
 * unmanaged instance just uses the plain fields. The three constructors all end in the
 * seven-argument one, so any field that is left out stays null.
 */
package com.tellatra.baoswatch.bean;

import io.realm.RealmObject;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class PrefabDialBean extends RealmObject {
    private String id;
    private String adapterID;
    private String dialName;
    private String dialSize;
    private String dialPreviewPath;
    private String filePath;
    private String appDescribe;

    /**
     * Sets each field through its realmSet$ accessor rather than directly; on a newly created,
     * unmanaged object this is a plain assignment, and null is accepted for every argument.
     */
    public PrefabDialBean(String id, String adapterID, String dialName, String dialSize, String dialPreviewPath, String filePath, String appDescribe) {
        super();
        realmSet$id(id);
        realmSet$adapterID(adapterID);
        realmSet$dialName(dialName);
        realmSet$dialSize(dialSize);
        realmSet$dialPreviewPath(dialPreviewPath);
        realmSet$filePath(filePath);
        realmSet$appDescribe(appDescribe);
    }

    // Default-argument constructor: every bit set in mask replaces the matching argument with its default
    public PrefabDialBean(String id, String adapterID, String dialName, String dialSize, String dialPreviewPath, String filePath, String appDescribe, int mask, DefaultConstructorMarker marker) {
        // Example: mask 0x22 has bits 2 and 0x20 set, so adapterID and filePath become null and
        // the other five arguments pass through unchanged; marker is never read and only gives
        // this constructor a signature distinct from the seven-argument one.
        this((mask & 1) != 0 ? null : id, (mask & 2) != 0 ? null : adapterID, (mask & 4) != 0 ? null : dialName,
                (mask & 8) != 0 ? null : dialSize, (mask & 0x10) != 0 ? null : dialPreviewPath,
                (mask & 0x20) != 0 ? null : filePath, (mask & 0x40) != 0 ? null : appDescribe);
    }

    /**
     * Realm needs a public no-argument constructor to create instances; this one leaves all seven
     * fields null.
     */
    public PrefabDialBean() {
        this(null, null, null, null, null, null, null);
    }

    public String getAdapterID() {
        return realmGet$adapterID();
    }

    public String getAppDescribe() {
        return realmGet$appDescribe();
    }

    public String getDialName() {
        return realmGet$dialName();
    }

    public String getDialPreviewPath() {
        return realmGet$dialPreviewPath();
    }

    public String getDialSize() {
        return realmGet$dialSize();
    }

    public String getFilePath() {
        return realmGet$filePath();
    }

    public String getId() {
        return realmGet$id();
    }

    public String realmGet$adapterID() {
        return this.adapterID;
    }

    public String realmGet$appDescribe() {
        return this.appDescribe;
    }

    public String realmGet$dialName() {
        return this.dialName;
    }

    public String realmGet$dialPreviewPath() {
        return this.dialPreviewPath;
    }

    public String realmGet$dialSize() {
        return this.dialSize;
    }

    public String realmGet$filePath() {
        return this.filePath;
    }

    public String realmGet$id() {
        return this.id;
    }

    public void realmSet$adapterID(String adapterID) {
        this.adapterID = adapterID;
    }

    public void realmSet$appDescribe(String appDescribe) {
        this.appDescribe = appDescribe;
    }

    public void realmSet$dialName(String dialName) {
        this.dialName = dialName;
    }

    public void realmSet$dialPreviewPath(String dialPreviewPath) {
        this.dialPreviewPath = dialPreviewPath;
    }

    public void realmSet$dialSize(String dialSize) {
        this.dialSize = dialSize;
    }

    public void realmSet$filePath(String filePath) {
        this.filePath = filePath;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void setAdapterID(String adapterID) {
        realmSet$adapterID(adapterID);
    }

    public void setAppDescribe(String appDescribe) {
        realmSet$appDescribe(appDescribe);
    }

    public void setDialName(String dialName) {
        realmSet$dialName(dialName);
    }

    public void setDialPreviewPath(String dialPreviewPath) {
        realmSet$dialPreviewPath(dialPreviewPath);
    }

    public void setDialSize(String dialSize) {
        realmSet$dialSize(dialSize);
    }

    public void setFilePath(String filePath) {
        realmSet$filePath(filePath);
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    @Override
    public String toString() {
        // Reads through the public getters, so a null field prints as the text null rather than
        // throwing.
        return "PrefabDialBean(id=" + getId() + ", adapterID=" + getAdapterID() + ", dialName=" + getDialName() + ", dialSize=" + getDialSize() + ", dialPreviewPath=" + getDialPreviewPath() + ", filePath=" + getFilePath() + ", appDescribe=" + getAppDescribe() + ')';
    }
}
