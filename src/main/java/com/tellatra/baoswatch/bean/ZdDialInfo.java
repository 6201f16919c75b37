/*
 * Defines a Realm-persisted record of the dials added to a watch: its mac address, how many dials
 * are synced, custom and preset, two lists of Long ids for custom and preset dials, a dial id, and
 * the screen type and dial size. Values reach the fields through the full constructor or the
 * setters, and nothing here checks that the counts match the list sizes. incrementaID works out
 * the next free primary key by reading every stored row of this class sorted by id.
 */
package com.tellatra.baoswatch.bean;

import androidx.annotation.Keep;

import com.vicpin.krealmextensions.RealmExtensionsKt;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.List;

import kotlin.collections.CollectionsKt;

//表盘信息表用于管理已添加的表盘的id,  id,自定义图片id集合，预置图片id集合
@Keep
public class ZdDialInfo extends RealmObject {
    @PrimaryKey
    private long id;

    //当前连接的手表的mac
    private String macAddress;

    //当前同步到手表的表盘数量
    private int dialCount;

    //自定义的表盘数量
    private int dialCustomizeCount;

    //预置的表盘数量
    private int dialPrefabCount;
    //自定义的表盘的id集合
    private RealmList<Long> dialCustomizeList;
    //预置的表盘的id集合
    private RealmList<Long> dialPrefabList;

    //表盘id
    private long dialId;

    //屏幕类型
    private int screenType;
    //表盘的宽度
    private int dialWidth;
    //表盘的高度
    private int dialHeight;

    public ZdDialInfo() {
        // Realm needs a public no-arg constructor. This one passes zero or empty defaults and
        // leaves both id lists null until a setter fills them, so callers of getDialCustomizeList
        // or getDialPrefabList must handle null.
        this(0L, "", 0, 0, 0, null, null, 0L, 0, 0, 0);
    }

    /**
     * Each argument is assigned as given, so the two RealmList fields refer to the caller's list
     * objects rather than copies.
     */
    public ZdDialInfo(long id, String macAddress, int dialCount,
                      int dialCustomizeCount, int dialPrefabCount, RealmList<Long> dialCustomizeList, RealmList<Long> dialPrefabList,long dialId,int screenType,int dialWidth,int dialHeight) {
        this.id = id;
        this.macAddress = macAddress;
        this.dialCount = dialCount;
        this.dialCustomizeCount = dialCustomizeCount;
        this.dialPrefabCount = dialPrefabCount;
        this.dialCustomizeList = dialCustomizeList;
        this.dialPrefabList = dialPrefabList;
        this.dialId = dialId;
        this.screenType = screenType;
        this.dialWidth = dialWidth;
        this.dialHeight = dialHeight;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getDialCount() {
        return dialCount;
    }

    public void setDialCount(int dialCount) {
        this.dialCount = dialCount;
    }

    public int getDialCustomizeCount() {
        return dialCustomizeCount;
    }

    public void setDialCustomizeCount(int dialCustomizeCount) {
        this.dialCustomizeCount = dialCustomizeCount;
    }

    public int getDialPrefabCount() {
        return dialPrefabCount;
    }

    public void setDialPrefabCount(int dialPrefabCount) {
        this.dialPrefabCount = dialPrefabCount;
    }

    public RealmList<Long> getDialCustomizeList() {
        return dialCustomizeList;
    }

    public void setDialCustomizeList(RealmList<Long> dialCustomizeList) {
        this.dialCustomizeList = dialCustomizeList;
    }

    public RealmList<Long> getDialPrefabList() {
        return dialPrefabList;
    }

    public void setDialPrefabList(RealmList<Long> dialPrefabList) {
        this.dialPrefabList = dialPrefabList;
    }

    public long getDialId() {
        return dialId;
    }

    public void setDialId(long dialId) {
        this.dialId = dialId;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public int getDialWidth() {
        return dialWidth;
    }

    public void setDialWidth(int dialWidth) {
        this.dialWidth = dialWidth;
    }

    public int getDialHeight() {
        return dialHeight;
    }

    public void setDialHeight(int dialHeight) {
        this.dialHeight = dialHeight;
    }

    @Override
    public String toString() {
        // The primary key id is left out of this text, so two rows that differ only in id print
        // the same.
        return "ZdDialInfo(" +
                "macAddress='" + macAddress + '\'' +
                ", dialCount=" + dialCount +
                ", dialCustomizeCount=" + dialCustomizeCount +
                ", dialPrefabCount=" + dialPrefabCount +
                ", dialCustomizeList=" + dialCustomizeList +
                ", dialPrefabList=" + dialPrefabList +
                ", dialId=" + dialId +
                ", screenType=" + screenType +
                ", dialWidth=" + dialWidth +
                ", dialHeight=" + dialHeight +
                ')';
    }

    /**
     * A fresh instance is passed only so the query targets this class's table. Rows come back
     * sorted by id, highest first, so the first row holds the largest id in use. The method reads
     * no fields of the current object.
     */
    public final long incrementaID() {
        List<ZdDialInfo> result = RealmExtensionsKt.querySorted(new ZdDialInfo(), "id", Sort.DESCENDING);
        // With stored ids 1, 2 and 5, the first row has id 5 and the method returns 6. With no
        // rows it returns 1, so a new table starts at 1.
        return result.isEmpty() ? 1 : CollectionsKt.first(result).getId()+1;
    }
}
