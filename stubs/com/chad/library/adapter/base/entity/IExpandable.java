/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (v2 not served on Maven Central): an item whose
 * sub items BaseQuickAdapter.expand/collapse insert below it or remove again.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Depth of the item; sub items have a higher level than their parent. */
    int getLevel();
}
