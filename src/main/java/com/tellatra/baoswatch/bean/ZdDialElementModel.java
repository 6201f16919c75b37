/*
 * Holds one persistable record of nine values as a Realm object: dialId, macAddress, integer type
 * and direction, the position values inParentX and inParentY, and text content, colour and size.
 * The mask constructor replaces chosen arguments with defaults and delegates to the full
 * constructor, and the no-argument constructor sets all nine bits. Public getters and setters
 * delegate to realmGet$/realmSet$ pairs, so a Realm proxy subclass can redirect them to the
 * database while an unmanaged instance uses its fields.
 */
package com.tellatra.baoswatch.bean;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import io.realm.com_tellatra_baoswatch_bean_ZdDialElementModelRealmProxyInterface;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class ZdDialElementModel extends RealmObject implements com_tellatra_baoswatch_bean_ZdDialElementModelRealmProxyInterface {
    private long dialId;
    private String macAddress;
    private int type;
    private int direction;
    private int inParentX;
    private int inParentY;
    private String textContent;
    private int textColor;
    private int textSize;

    public ZdDialElementModel(){
        // 511 is 0x1FF, one bit per parameter, so every field gets its default: 0 for the numbers
        // and an empty string for macAddress and textContent.
        this(0L, null, 0, 0, 0,
                0, null, 0, 0, 511, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * No argument is null-checked here, so null strings are stored as they are.
     */
    public ZdDialElementModel(long dialId, String macAddress, int type, int direction, int inParentX,
                              int inParentY, String textContent, int textColor, int textSize) {
        // Context injection comes before the setters so overridden proxy realmSet$ methods have
        // their Realm context when they run.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$dialId(dialId);
        realmSet$macAddress(macAddress);
        realmSet$type(type);
        realmSet$direction(direction);
        realmSet$inParentX(inParentX);
        realmSet$inParentY(inParentY);
        realmSet$textContent(textContent);
        realmSet$textColor(textColor);
        realmSet$textSize(textSize);
    }

    // Each bit set in mask replaces the matching argument with its default value
    public ZdDialElementModel(long dialId, String macAddress, int type, int direction, int inParentX,
                              int inParentY, String textContent, int textColor, int textSize, int mask,
                              DefaultConstructorMarker marker) {
        // Bit 0 (1) covers dialId, through bit 8 (0x100) for textSize. For example, mask 0x41 sets
        // dialId to 0 and textContent to "" and keeps every other argument. The marker argument is
        // never read.
        this((mask & 1) != 0 ? 0L : dialId, (mask & 2) != 0 ? "" : macAddress, (mask & 4) != 0 ? 0 : type,
                (mask & 8) != 0 ? 0 : direction, (mask & 0x10) != 0 ? 0 : inParentX,
                (mask & 0x20) != 0 ? 0 : inParentY, (mask & 0x40) == 0 ? textContent : "",
                (mask & 0x80) != 0 ? 0 : textColor, (mask & 0x100) == 0 ? textSize : 0);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Each public accessor goes through its realmGet$/realmSet$ pair instead of the field, so it
     * works on both managed and unmanaged instances.
     */
    public long getDialId() {
        return realmGet$dialId();
    }

    public void setDialId(long dialId) {
        realmSet$dialId(dialId);
    }

    public String getMacAddress() {
        return realmGet$macAddress();
    }

    public void setMacAddress(String macAddress) {
        realmSet$macAddress(macAddress);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public int getDirection() {
        return realmGet$direction();
    }

    public void setDirection(int direction) {
        realmSet$direction(direction);
    }

    public int getInParentX() {
        return realmGet$inParentX();
    }

    public void setInParentX(int inParentX) {
        realmSet$inParentX(inParentX);
    }

    public int getInParentY() {
        return realmGet$inParentY();
    }

    public void setInParentY(int inParentY) {
        realmSet$inParentY(inParentY);
    }

    public String getTextContent() {
        return realmGet$textContent();
    }

    public void setTextContent(String textContent) {
        realmSet$textContent(textContent);
    }

    public int getTextColor() {
        return realmGet$textColor();
    }

    public void setTextColor(int textColor) {
        realmSet$textColor(textColor);
    }

    public int getTextSize() {
        return realmGet$textSize();
    }

    public void setTextSize(int textSize) {
        realmSet$textSize(textSize);
    }


    @Override
    public String toString() {
        // Prints all nine fields with strings unquoted, so an empty textContent shows nothing
        // after the equals sign, while a null one prints as null.
        return "ZdDialElementModel(dialId=" + getDialId() +
                ", macAddress=" + getMacAddress() +
                ", type=" + getType() +
                ", direction=" + getDirection() +
                ", inParentX=" + getInParentX() +
                ", inParentY=" + getInParentY() +
                ", textContent=" + getTextContent() +
                ", textColor=" + getTextColor() +
                ", textSize=" + getTextSize() +
                ")";
    }


    /**
     * Plain field storage for unmanaged instances; a managed Realm proxy overrides each of these
     * pairs.
     */
    @Override
    public long realmGet$dialId() {
        return this.dialId;
    }

    @Override
    public void realmSet$dialId(long dialId) {
        this.dialId = dialId;
    }

    @Override
    public String realmGet$macAddress() {
        return this.macAddress;
    }

    @Override
    public void realmSet$macAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public int realmGet$type() {
        return this.type;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public int realmGet$direction() {
        return this.direction;
    }

    @Override
    public void realmSet$direction(int direction) {
        this.direction = direction;
    }

    @Override
    public int realmGet$inParentX() {
        return this.inParentX;
    }

    @Override
    public void realmSet$inParentX(int inParentX) {
        this.inParentX = inParentX;
    }

    @Override
    public int realmGet$inParentY() {
        return this.inParentY;
    }

    @Override
    public void realmSet$inParentY(int inParentY) {
        this.inParentY = inParentY;
    }

    @Override
    public String realmGet$textContent() {
        return this.textContent;
    }

    @Override
    public void realmSet$textContent(String textContent) {
        this.textContent = textContent;
    }

    @Override
    public int realmGet$textColor() {
        return this.textColor;
    }

    @Override
    public void realmSet$textColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * textSize maps to the last mask bit, 0x100, and defaults to 0.
     */
    @Override
    public int realmGet$textSize() {
        return this.textSize;
    }

    @Override
    public void realmSet$textSize(int textSize) {
        this.textSize = textSize;
    }
}
