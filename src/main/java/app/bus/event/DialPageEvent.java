/*
 * Immutable pair of ints used as a dial design paging event. Equality and hash depend only on
 * changePage and page.
 */
package app.bus.event;

import app.helpers.CommonHelpers;

/**
 * 自定义表盘设计的事件
 */
public final class DialPageEvent {
    public final int changePage;
    public final int page;

    /**
     * Both values default to 0.
     */
    public DialPageEvent() {
        this(0, 0);
    }

    public DialPageEvent(int changePage, int page) {
        this.changePage = changePage;
        this.page = page;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof DialPageEvent)) return false;

        DialPageEvent other = (DialPageEvent) o;

        if (changePage != other.changePage) return false;
        if (page != other.page) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields as changePage * 31 + page; for example (1, 2) gives 33. Equal events
        // therefore always share a hash.
        return changePage * 31 + page;
    }

    @Override
    public String toString() {
        // The printed label is EventDialDesign, not the class name.
        return CommonHelpers.appendIntCharReturn(CommonHelpers.newBuilderWithString("EventDialDesign(changePage=").append(this.changePage).append(", page="), this.page, ')');
    }
}
