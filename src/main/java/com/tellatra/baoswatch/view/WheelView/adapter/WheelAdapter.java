/*
 * Indexed data source for a wheel: item count, item by index, and index lookup by item.
 */
package com.tellatra.baoswatch.view.WheelView.adapter;

public interface WheelAdapter<T> {

    // 获取Item个数
    int getItemsCount();

    // 根据指定索引返回Item
    T getItem(int index);

    // 根据指定Item获取索引
    int indexOf(T o);
}
