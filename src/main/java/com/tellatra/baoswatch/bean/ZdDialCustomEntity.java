/*
 * Holds one persistable record of seventeen values as a Realm object: ids, two owner strings,
 * image and file-path strings, an integer list, colours and flags. It also works out the next free
 * numeric id for this record type. Construction runs through either the full constructor or the
 * bitmask constructor, which swaps chosen arguments for defaults and then delegates to the full
 * one; the no-argument constructor sets every bit. Every public getter and setter goes through a
 * realmGet$/realmSet$ pair. A Realm proxy subclass can override that pair to route reads and
 * writes to the database, while an unmanaged instance just uses the plain fields.
 */
package com.tellatra.baoswatch.bean;

import com.vicpin.krealmextensions.RealmExtensionsKt;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

import io.realm.RealmList;
import io.realm.Sort;
import io.realm.com_tellatra_baoswatch_bean_ZdDialCustomEntityRealmProxyInterface;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implementing the proxy interface makes the realmGet$/realmSet$ methods below the ones a managed
 * proxy overrides.
 */
public class ZdDialCustomEntity extends RealmObject implements com_tellatra_baoswatch_bean_ZdDialCustomEntityRealmProxyInterface {
    private long id;
    private String macAddress;
    private String userId;
    private long dialId;
    private int screenType;
    private String dialPreViewImg;
    /**
     * Both the full constructor and setDialElements reject null here; the defaults path supplies a
     * new empty RealmList instead.
     */
    private RealmList<Integer> dialElements;
    private int dialElementsCount;
    private int dialElementsTextColor;
    private String dialBgImg;
    /**
     * Through the mask constructor this defaults to -1, unlike the other integer fields, which
     * default to 0.
     */
    private int dialScaleSerialImg;
    private int dialPointerSecondColor;
    private int dialNumberColor;
    private int dialPointerSerialImg;
    private String dialDesignFilePath;
    /**
     * Defaults to true, not false, when its mask bit 0x8000 is set.
     */
    private boolean isPointer;
    /**
     * The only field left out of toString.
     */
    private int index;

    public ZdDialCustomEntity() {
        // 131071 is 0x1FFFF, one bit for each of the seventeen parameters, so every null or zero
        // passed here is replaced by its default. That gives id 0, empty strings, a new empty
        // RealmList, dialScaleSerialImg -1, isPointer true and 0 for the rest.
        this(0L, null, null, 0L, 0, null, null, 0, 0, null,
                0, 0, 0, 0, null, false, 0, 131071, null);
        // Each constructor in the chain runs this same check, so on this path a proxy instance
        // passes through it three times.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Stores every argument through its realmSet$ accessor in declaration order; apart from
     * dialElements, null strings are accepted and stored as they are.
     */
    public ZdDialCustomEntity(long id, String macAddress, String userId, long dialId, int screenType, String dialPreViewImg, RealmList<Integer> dialElements, int dialElementsCount, int dialElementsTextColor, String dialBgImg, int dialScaleSerialImg, int dialPointerSecondColor, int dialNumberColor, int dialPointerSerialImg, String dialDesignFilePath, boolean isPointer, int index) {
        // Throws before anything is stored if dialElements is null; the no-argument path avoids
        // this because bit 0x40 swaps the null for a new RealmList.
        Intrinsics.checkNotNullParameter(dialElements, "dialElements");
        // Runs before the setters so a proxy subclass has its Realm context in place when its
        // overridden realmSet$ methods run.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
        realmSet$macAddress(macAddress);
        realmSet$userId(userId);
        realmSet$dialId(dialId);
        realmSet$screenType(screenType);
        realmSet$dialPreViewImg(dialPreViewImg);
        realmSet$dialElements(dialElements);
        realmSet$dialElementsCount(dialElementsCount);
        realmSet$dialElementsTextColor(dialElementsTextColor);
        realmSet$dialBgImg(dialBgImg);
        realmSet$dialScaleSerialImg(dialScaleSerialImg);
        realmSet$dialPointerSecondColor(dialPointerSecondColor);
        realmSet$dialNumberColor(dialNumberColor);
        realmSet$dialPointerSerialImg(dialPointerSerialImg);
        realmSet$dialDesignFilePath(dialDesignFilePath);
        realmSet$isPointer(isPointer);
        realmSet$index(index);
    }

    // Each bit set in mask replaces the matching argument with its default value
    public ZdDialCustomEntity(long id, String macAddress, String userId, long dialId, int screenType, String dialPreViewImg, RealmList dialElements, int dialElementsCount, int dialElementsTextColor, String dialBgImg, int dialScaleSerialImg, int dialPointerSecondColor, int dialNumberColor, int dialPointerSerialImg, String dialDesignFilePath, boolean isPointer, int index, int mask, DefaultConstructorMarker marker) {
        // Bits map to parameters in order, from bit 0 (1) for id up to bit 16 (0x10000) for index.
        // For example, mask 0x402 keeps every argument except macAddress, which becomes "", and
        // dialScaleSerialImg, which becomes -1. The marker argument is never read and only sets
        // this signature apart.
        this((mask & 1) != 0 ? 0L : id, (mask & 2) != 0 ? "" : macAddress, (mask & 4) != 0 ? "" : userId,
                (mask & 8) == 0 ? dialId : 0L, (mask & 0x10) != 0 ? 0 : screenType,
                (mask & 0x20) != 0 ? "" : dialPreViewImg, (mask & 0x40) != 0 ? new RealmList() : dialElements,
                (mask & 0x80) != 0 ? 0 : dialElementsCount, (mask & 0x100) != 0 ? 0 : dialElementsTextColor,
                (mask & 0x200) != 0 ? "" : dialBgImg, (mask & 0x400) != 0 ? -1 : dialScaleSerialImg,
                (mask & 0x800) != 0 ? 0 : dialPointerSecondColor, (mask & 0x1000) != 0 ? 0 : dialNumberColor,
                (mask & 0x2000) != 0 ? 0 : dialPointerSerialImg, (mask & 0x4000) != 0 ? "" : dialDesignFilePath,
                (mask & 0x8000) != 0 ? true : isPointer, (mask & 0x10000) != 0 ? 0 : index);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Public accessors delegate to the realmGet$/realmSet$ pairs rather than touching the fields,
     * so on a managed proxy they read and write the stored record.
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

    public int getScreenType() {
        return realmGet$screenType();
    }

    public void setScreenType(int screenType) {
        realmSet$screenType(screenType);
    }

    public String getDialPreViewImg() {
        return realmGet$dialPreViewImg();
    }

    public void setDialPreViewImg(String dialPreViewImg) {
        realmSet$dialPreViewImg(dialPreViewImg);
    }

    public RealmList<Integer> getDialElements() {
        return realmGet$dialElements();
    }

    /**
     * Rejects null just as the full constructor does, so dialElements stays non-null on an
     * unmanaged instance.
     */
    public void setDialElements(RealmList<Integer> value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        realmSet$dialElements(value);
    }

    public int getDialElementsCount() {
        return realmGet$dialElementsCount();
    }

    public void setDialElementsCount(int count) {
        realmSet$dialElementsCount(count);
    }

    public int getDialElementsTextColor() {
        return realmGet$dialElementsTextColor();
    }

    public void setDialElementsTextColor(int color) {
        realmSet$dialElementsTextColor(color);
    }

    public String getDialBgImg() {
        return realmGet$dialBgImg();
    }

    public void setDialBgImg(String bgImg) {
        realmSet$dialBgImg(bgImg);
    }

    public int getDialScaleSerialImg() {
        return realmGet$dialScaleSerialImg();
    }

    public void setDialScaleSerialImg(int dialScaleSerialImg) {
        realmSet$dialScaleSerialImg(dialScaleSerialImg);
    }

    public int getDialPointerSecondColor() {
        return realmGet$dialPointerSecondColor();
    }

    public void setDialPointerSecondColor(int color) {
        realmSet$dialPointerSecondColor(color);
    }

    public int getDialNumberColor() {
        return realmGet$dialNumberColor();
    }

    public void setDialNumberColor(int color) {
        realmSet$dialNumberColor(color);
    }

    public int getDialPointerSerialImg() {
        return realmGet$dialPointerSerialImg();
    }

    public void setDialPointerSerialImg(int dialPointerSerialImg) {
        realmSet$dialPointerSerialImg(dialPointerSerialImg);
    }

    public String getDialDesignFilePath() {
        return realmGet$dialDesignFilePath();
    }

    public void setDialDesignFilePath(String filePath) {
        realmSet$dialDesignFilePath(filePath);
    }

    /**
     * Boolean bean pair: isPointer and setPointer both map to the isPointer field.
     */
    public boolean isPointer() {
        return realmGet$isPointer();
    }

    public void setPointer(boolean pointer) {
        realmSet$isPointer(pointer);
    }

    public int getIndex() {
        return realmGet$index();
    }

    public void setIndex(int index) {
        realmSet$index(index);
    }

    /**
     * Returns one more than the largest stored id, or 1 when no record of this type is stored. For
     * stored ids 3, 7 and 5, the descending sort puts 7 first and the result is 8. The fresh
     * default instance only tells querySorted which record type to query; its own id is never
     * read, and this method writes nothing.
     */
    public final long incrementaID() {
        List<ZdDialCustomEntity> currentIdNum = RealmExtensionsKt.querySorted(new ZdDialCustomEntity(0, null, null, 0, 0, null, null, 0, 0, null,
                0, 0, 0, 0, null, false, 0, 131071, null), "id", Sort.DESCENDING);
        // The emptiness check has to come first because first() throws on an empty list.
        return currentIdNum.isEmpty() ? 1 : ((ZdDialCustomEntity) CollectionsKt.first(currentIdNum)).getId() + 1;
    }

    @Override
    public String toString() {
        // Lists every field except index. String fields and dialElements, dialScaleSerialImg and
        // dialPointerSerialImg are wrapped in single quotes, and null values print as null.
        return "ZdDialCustomEntity(id=" + getId() + ", macAddress='" +
                getMacAddress() + "', userId='" + getUserId() + "', dialId=" +
                getDialId() + ", screenType=" + getScreenType() +
                ", dialPreViewImg='" + getDialPreViewImg() + "', dialElements='" + getDialElements() + "', dialElementsCount=" +
                getDialElementsCount() + ", dialElementsTextColor=" + getDialElementsTextColor() + ", dialBgImg='" +
                getDialBgImg() + "', dialScaleSerialImg='" +
                getDialScaleSerialImg() + "', dialPointerSecondColor="
                + getDialPointerSecondColor() +
                ", dialNumberColor=" + getDialNumberColor() +
                ", dialPointerSerialImg='" + getDialPointerSerialImg() + "', dialDesignFilePath='" +
                getDialDesignFilePath() + "', isPointer=" + isPointer() +
                ")";
    }


    /**
     * Plain field storage for unmanaged instances; a managed proxy overrides each
     * realmGet$/realmSet$ pair, so code meant for both kinds must go through the public getters
     * and setters.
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
    public int realmGet$screenType() {
        return this.screenType;
    }

    @Override
    public void realmSet$screenType(int screenType) {
        this.screenType = screenType;
    }

    @Override
    public String realmGet$dialPreViewImg() {
        return this.dialPreViewImg;
    }

    @Override
    public void realmSet$dialPreViewImg(String dialPreViewImg) {
        this.dialPreViewImg = dialPreViewImg;
    }

    /**
     * Raw RealmList here, while the public accessors use RealmList<Integer>, so the element type
     * is not checked at this level.
     */
    @Override
    public RealmList realmGet$dialElements() {
        return this.dialElements;
    }

    /**
     * Keeps the passed list reference itself; no copy is made here.
     */
    @Override
    public void realmSet$dialElements(RealmList dialElements) {
        this.dialElements = dialElements;
    }

    @Override
    public int realmGet$dialElementsCount() {
        return this.dialElementsCount;
    }

    @Override
    public void realmSet$dialElementsCount(int dialElementsCount) {
        this.dialElementsCount = dialElementsCount;
    }

    @Override
    public int realmGet$dialElementsTextColor() {
        return this.dialElementsTextColor;
    }

    @Override
    public void realmSet$dialElementsTextColor(int dialElementsTextColor) {
        this.dialElementsTextColor = dialElementsTextColor;
    }

    @Override
    public String realmGet$dialBgImg() {
        return this.dialBgImg;
    }

    @Override
    public void realmSet$dialBgImg(String dialBgImg) {
        this.dialBgImg = dialBgImg;
    }

    @Override
    public int realmGet$dialScaleSerialImg() {
        return this.dialScaleSerialImg;
    }

    @Override
    public void realmSet$dialScaleSerialImg(int dialScaleSerialImg) {
        this.dialScaleSerialImg = dialScaleSerialImg;
    }

    @Override
    public int realmGet$dialPointerSecondColor() {
        return this.dialPointerSecondColor;
    }

    @Override
    public void realmSet$dialPointerSecondColor(int dialPointerSecondColor) {
        this.dialPointerSecondColor = dialPointerSecondColor;
    }

    @Override
    public int realmGet$dialNumberColor() {
        return this.dialNumberColor;
    }

    @Override
    public void realmSet$dialNumberColor(int dialNumberColor) {
        this.dialNumberColor = dialNumberColor;
    }

    @Override
    public int realmGet$dialPointerSerialImg() {
        return this.dialPointerSerialImg;
    }

    @Override
    public void realmSet$dialPointerSerialImg(int dialPointerSerialImg) {
        this.dialPointerSerialImg = dialPointerSerialImg;
    }

    @Override
    public String realmGet$dialDesignFilePath() {
        return this.dialDesignFilePath;
    }

    @Override
    public void realmSet$dialDesignFilePath(String dialDesignFilePath) {
        this.dialDesignFilePath = dialDesignFilePath;
    }

    /**
     * Backs both isPointer() and setPointer.
     */
    @Override
    public boolean realmGet$isPointer() {
        return this.isPointer;
    }

    @Override
    public void realmSet$isPointer(boolean isPointer) {
        this.isPointer = isPointer;
    }

    @Override
    public int realmGet$index() {
        return this.index;
    }

    /**
     * Writes index, the last parameter (mask bit 0x10000) and the one field toString leaves out.
     */
    @Override
    public void realmSet$index(int index) {
        this.index = index;
    }
}
