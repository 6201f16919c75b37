package app.tree.item;

import java.util.List;

/**
 * Returns 0 from c() and 1 from b(), and keeps its own expanded flag.
 */
public final class ExpandableItem implements c.g.a.c.a.b.b, c.g.a.c.a.b.a {

    public boolean expanded;

    @Override
    public int c() {
        return 0;
    }

    @Override
    public List a() {
        // Returns null, so a caller must not iterate this without a null check.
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
    public int b() {
        return 1;
    }
}
