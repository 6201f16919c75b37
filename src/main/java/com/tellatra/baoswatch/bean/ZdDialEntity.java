/*
 * Holds one persistable record of six values as a Realm object: id, macAddress, userId, dialId, a
 * preview-image string and an integer dialType. It also works out the next free id for this record
 * type. The mask constructor swaps chosen arguments for defaults before delegating to the full
 * constructor, and the no-argument constructor sets every bit. Getters and setters go through
 * realmGet$/realmSet$ pairs, so a Realm proxy subclass can redirect storage.
 */
package com.tellatra.baoswatch.bean;

import com.vicpin.krealmextensions.RealmExtensionsKt;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

import io.realm.Sort;
import io.realm.com_tellatra_baoswatch_bean_ZdDialEntityRealmProxyInterface;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class ZdDialEntity extends RealmObject implements com_tellatra_baoswatch_bean_ZdDialEntityRealmProxyInterface {
    private long id;
    private String macAddress;
    private String userId;
    private long dialId;
    private String dialPreViewImg;
    private int dialType;

    public ZdDialEntity() {
        // 63 is 0x3F, one bit for each of the six parameters, so id and dialId become 0, the three
        // strings become empty and dialType becomes 0.
        this(0L, null, null, 0L, null, 0, 63, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * No null checks here, so strings are stored exactly as passed.
     */
    public ZdDialEntity(long id, String macAddress, String userId, long dialId, String dialPreViewImg, int dialType) {
        // Runs before the setters so a proxy's overridden realmSet$ methods have their Realm
        // context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
        realmSet$macAddress(macAddress);
        realmSet$userId(userId);
        realmSet$dialId(dialId);
        realmSet$dialPreViewImg(dialPreViewImg);
        realmSet$dialType(dialType);
    }

    // Each bit set in mask replaces the matching argument with its default value
    public ZdDialEntity(long id, String macAddress, String userId, long dialId, String dialPreViewImg, int dialType,
                        int mask, DefaultConstructorMarker marker) {
        // Bit 0 (1) is id, through bit 5 (0x20) for dialType. For example, mask 0x18 resets dialId
        // to 0 and dialPreViewImg to "" and keeps the rest. The marker argument is never read.
        this((mask & 1) != 0 ? 0L : id, (mask & 2) != 0 ? "" : macAddress, (mask & 4) != 0 ? "" : userId,
                (mask & 8) == 0 ? dialId : 0L, (mask & 0x10) == 0 ? dialPreViewImg : "",
                (mask & 0x20) != 0 ? 0 : dialType);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Public accessors delegate to the realmGet$/realmSet$ pairs, not the fields, so they behave
     * the same on managed and unmanaged instances.
     */
    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public String getMacAddress() {
        return realmGet$macAddress();
    }

    public void setMacAddress(String macAddress) {
        realmSet$macAddress(macAddress);
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public long getDialId() {
        return realmGet$dialId();
    }

    public void setDialId(long dialId) {
        realmSet$dialId(dialId);
    }

    public String getDialPreViewImg() {
        return realmGet$dialPreViewImg();
    }

    public void setDialPreViewImg(String dialPreViewImg) {
        realmSet$dialPreViewImg(dialPreViewImg);
    }

    public int getDialType() {
        return realmGet$dialType();
    }

    public void setDialType(int dialType) {
        realmSet$dialType(dialType);
    }

    /**
     * Returns the highest stored id plus 1, or 1 when no record of this type is stored; with
     * stored ids 2 and 9 it returns 10. The default instance only selects the record type for
     * querySorted.
     */
    public final long incrementaID() {
        List<ZdDialEntity> currentIdNum =
                RealmExtensionsKt.querySorted(new ZdDialEntity(0, null, null, 0,
                        null, 0, 63, null), "id", Sort.DESCENDING);
        // The empty check must come first because first() throws on an empty list.
        return currentIdNum.isEmpty() ? 1 : ((ZdDialEntity) CollectionsKt.first(currentIdNum)).getId() + 1;
    }

    @Override
    public String toString() {
        // Wraps macAddress, userId, dialPreViewImg and the integer dialType in single quotes; id
        // and dialId are printed bare.
        return "ZdDialEntity(id=" + getId() + ", macAddress='" +
                getMacAddress() + "', userId='" + getUserId() + "', dialId=" +
                getDialId() + ", dialPreViewImg='" + getDialPreViewImg() + "', dialType='" +
                getDialType() + "')";
    }


    /**
     * Plain field storage for unmanaged instances; a managed proxy overrides each of these pairs.
     */
    @Override
    public long realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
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
    public String realmGet$userId() {
        return this.userId;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    @Override
    public long realmGet$dialId() {
        return this.dialId;
    }

    @Override
    public void realmSet$dialId(long dialId) {
        this.dialId = dialId;
    }

    @Override
    public String realmGet$dialPreViewImg() {
        return this.dialPreViewImg;
    }

    @Override
    public void realmSet$dialPreViewImg(String dialPreViewImg) {
        this.dialPreViewImg = dialPreViewImg;
    }

    @Override
    public int realmGet$dialType() {
        return this.dialType;
    }

    /**
     * Writes dialType, the last parameter (mask bit 0x20).
     */
    @Override
    public void realmSet$dialType(int dialType) {
        this.dialType = dialType;
    }
}
