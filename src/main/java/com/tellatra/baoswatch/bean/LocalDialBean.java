/*
 * Persists the description of one locally held watch dial: an id, an adapter id, name, size,
 * preview image path, file path and a description text, all as strings. Public getters and setters
 * delegate to the realmGet$ and realmSet$ accessors, which here just read and write the fields, so
 * a Realm proxy subclass can intercept them. The no-argument constructor sets every value to null
 * through the mask constructor. The mask constructor forwards to the seven-argument constructor,
 * which writes each value through its setter.
 */
package com.tellatra.baoswatch.bean;

import app.helpers.CommonHelpers;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import kotlin.jvm.internal.DefaultConstructorMarker;

import io.realm.com_tellatra_baoswatch_bean_LocalDialBeanRealmProxyInterface;

public class LocalDialBean extends RealmObject implements com_tellatra_baoswatch_bean_LocalDialBeanRealmProxyInterface {
    private String adapterID;
    private String appDescribe;
    private String dialName;
    private String dialPreviewPath;
    /**
     * Size is kept as text rather than a number, so no arithmetic or range check applies to it
     * here.
     */
    private String dialSize;
    private String filePath;
    private String id;

    public LocalDialBean() {
        // 127 is 0x7F, one bit for each of the seven parameters, so all of them resolve to null;
        // the result matches passing nulls straight to the seven-argument constructor.
        this(null, null, null, null, null, null, null, 127, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public LocalDialBean(String id, String adapterID, String dialName, String dialSize, String dialPreviewPath, String filePath, String appDescribe) {
        // The implicit super call runs first, then the context check, then each value is written
        // through realmSet$ so a proxy subclass receives it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
        realmSet$adapterID(adapterID);
        realmSet$dialName(dialName);
        realmSet$dialSize(dialSize);
        realmSet$dialPreviewPath(dialPreviewPath);
        realmSet$filePath(filePath);
        realmSet$appDescribe(appDescribe);
    }

    // Each set bit in mask replaces the matching parameter with null.
    public LocalDialBean(String id, String adapterID, String dialName, String dialSize, String dialPreviewPath, String filePath, String appDescribe, int mask, DefaultConstructorMarker marker) {
        // Bits follow parameter order, from id at bit 0 to appDescribe at bit 6 (0x40); for
        // example, mask 5 nulls id and dialName and keeps the other five. The marker argument is
        // not read.
        this((mask & 1) != 0 ? null : id, (mask & 2) != 0 ? null : adapterID, (mask & 4) != 0 ? null : dialName,
                (mask & 8) != 0 ? null : dialSize, (mask & 0x10) != 0 ? null : dialPreviewPath,
                (mask & 0x20) != 0 ? null : filePath, (mask & 0x40) != 0 ? null : appDescribe);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getAdapterID() {
        return realmGet$adapterID();
    }

    public void setAdapterID(String adapterID) {
        realmSet$adapterID(adapterID);
    }

    public String getAppDescribe() {
        return realmGet$appDescribe();
    }

    public void setAppDescribe(String appDescribe) {
        realmSet$appDescribe(appDescribe);
    }

    public String getDialName() {
        return realmGet$dialName();
    }

    public void setDialName(String dialName) {
        realmSet$dialName(dialName);
    }

    public String getDialPreviewPath() {
        return realmGet$dialPreviewPath();
    }

    public void setDialPreviewPath(String dialPreviewPath) {
        realmSet$dialPreviewPath(dialPreviewPath);
    }

    public String getDialSize() {
        return realmGet$dialSize();
    }

    public void setDialSize(String dialSize) {
        realmSet$dialSize(dialSize);
    }

    public String getFilePath() {
        return realmGet$filePath();
    }

    public void setFilePath(String filePath) {
        realmSet$filePath(filePath);
    }

    /**
     * Returns the id as stored; nothing in this class checks it for null or uniqueness.
     */
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    /**
     * These accessors only touch the backing fields; they are what the public getters and setters
     * call and what a Realm proxy subclass can override.
     */
    @Override
    public String realmGet$adapterID() {
        return adapterID;
    }

    @Override
    public String realmGet$appDescribe() {
        return appDescribe;
    }

    @Override
    public String realmGet$dialName() {
        return dialName;
    }

    @Override
    public String realmGet$dialPreviewPath() {
        return dialPreviewPath;
    }

    @Override
    public String realmGet$dialSize() {
        return dialSize;
    }

    @Override
    public String realmGet$filePath() {
        return filePath;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$adapterID(String adapterID) {
        this.adapterID = adapterID;
    }

    @Override
    public void realmSet$appDescribe(String appDescribe) {
        this.appDescribe = appDescribe;
    }

    @Override
    public void realmSet$dialName(String dialName) {
        this.dialName = dialName;
    }

    @Override
    public void realmSet$dialPreviewPath(String dialPreviewPath) {
        this.dialPreviewPath = dialPreviewPath;
    }

    @Override
    public void realmSet$dialSize(String dialSize) {
        this.dialSize = dialSize;
    }

    @Override
    public void realmSet$filePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Values are appended via the public getters without quotes, so a null field and the text
        // "null" print the same.
        StringBuilder newBuilderWithString = CommonHelpers.newBuilderWithString("LocalDialBean(id=");
        newBuilderWithString.append(getId());
        newBuilderWithString.append(", adapterID=");
        newBuilderWithString.append(getAdapterID());
        newBuilderWithString.append(", dialName=");
        newBuilderWithString.append(getDialName());
        newBuilderWithString.append(", dialSize=");
        newBuilderWithString.append(getDialSize());
        newBuilderWithString.append(", dialPreviewPath=");
        newBuilderWithString.append(getDialPreviewPath());
        newBuilderWithString.append(", filePath=");
        newBuilderWithString.append(getFilePath());
        newBuilderWithString.append(", appDescribe=");
        newBuilderWithString.append(getAppDescribe());
        newBuilderWithString.append(')');
        return newBuilderWithString.toString();
    }
}
