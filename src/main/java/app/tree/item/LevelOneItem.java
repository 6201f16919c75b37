package app.tree.item;

/**
 * Reports a fixed value of 1 from c() for every instance.
 */
public final class LevelOneItem implements c.g.a.c.a.b.b {

    @Override
    public int c() {
        return 1;
    }
}
