/*
 * One row of a multi-type RecyclerView list. getItemType tells the BaseRecyclerViewAdapterHelper
 * adapter which layout to use, and itemData holds the row's payload, which TodayDataRefreshTask
 * replaces in place.
 */
package app.home.presenter;

import app.helpers.CommonHelpers;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class TodayDataItem implements MultiItemEntity {

    public int itemType;

    public Object itemData;

    public TodayDataItem(int itemType, Object itemData) {
        this.itemType = itemType;
        this.itemData = itemData;
    }

    public final Object getItemData() {
        return itemData;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public String toString() {
        return CommonHelpers.newBuilderWithString("\nTodayData(itemType=").append(itemType).append(", itemData=").append(itemData).append(')').toString();
    }
}
