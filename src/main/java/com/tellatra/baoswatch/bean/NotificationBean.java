/*
 * Persists, per package name, whether notifications for it are turned on. The getters and setters
 * pass through the realmGet$ and realmSet$ accessors, which here just read and write the two
 * fields so a Realm proxy subclass can intercept them. The no-argument constructor yields an empty
 * package and an enabled state by way of the mask constructor.
 */
package com.tellatra.baoswatch.bean;

import app.helpers.CommonHelpers;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import kotlin.jvm.internal.DefaultConstructorMarker;

import io.realm.com_tellatra_baoswatch_bean_NotificationBeanRealmProxyInterface;

public class NotificationBean extends RealmObject implements com_tellatra_baoswatch_bean_NotificationBeanRealmProxyInterface {
    /**
     * Package name the setting belongs to; the no-argument constructor leaves it empty rather than
     * null.
     */
    private String pkg;
    /**
     * 是否开启通知
     */
    private Boolean isOpen;

    public NotificationBean() {
        // Mask 3 sets both bits, so pkg becomes "" and isOpen becomes Boolean.TRUE.
        this(null, null, 3, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public NotificationBean(String pkg, Boolean isOpen) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$pkg(pkg);
        realmSet$isOpen(isOpen);
    }

    // Each set bit in mask replaces the matching parameter with its default value.
    public NotificationBean(String pkg, Boolean isOpen, int mask, DefaultConstructorMarker marker) {
        // Bit 0 selects the empty pkg and bit 1 the TRUE default; the marker argument is not read.
        this((mask & 1) != 0 ? "" : pkg, (mask & 2) != 0 ? Boolean.TRUE : isOpen);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getPkg() {
        return realmGet$pkg();
    }

    public void setPkg(String pkg) {
        realmSet$pkg(pkg);
    }

    /**
     * Returns the boxed value, which is null when null was passed to the two-argument constructor
     * or to setOpen; unboxing that into a boolean throws NullPointerException.
     */
    public Boolean isOpen() {
        return realmGet$isOpen();
    }

    public void setOpen(Boolean open) {
        realmSet$isOpen(open);
    }

    @Override
    public Boolean realmGet$isOpen() {
        return isOpen;
    }

    @Override
    public String realmGet$pkg() {
        return pkg;
    }

    @Override
    public void realmSet$isOpen(Boolean isOpen) {
        this.isOpen = isOpen;
    }

    @Override
    public void realmSet$pkg(String pkg) {
        this.pkg = pkg;
    }

    @Override
    public String toString() {
        StringBuilder newBuilderWithString = CommonHelpers.newBuilderWithString("NotificationBean(pkg=");
        newBuilderWithString.append(getPkg());
        newBuilderWithString.append(", isOpen=");
        newBuilderWithString.append(isOpen());
        newBuilderWithString.append(')');
        return newBuilderWithString.toString();
    }
}
