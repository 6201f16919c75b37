/*
 * Tree list entry for the com.chad adapter library's expandable lists, keeping only its own
 * expanded flag.
 */
package app.tree.item;

import java.util.List;

/**
 * Returns 0 from getItemType() and 1 from getLevel(), and keeps its own expanded flag.
 */
public final class ExpandableItem implements com.chad.library.adapter.base.entity.MultiItemEntity, com.chad.library.adapter.base.entity.IExpandable {

    /**
     * Starts false and changes only through setExpanded.
     */
    public boolean expanded;

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public List getSubItems() {
        // Returns null, so this entry supplies no child items.
        return null;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
