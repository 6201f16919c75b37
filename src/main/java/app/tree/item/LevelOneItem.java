package app.tree.item;

/**
 * Reports a fixed value of 1 from getItemType() for every instance.
 */
public final class LevelOneItem implements com.chad.library.adapter.base.entity.MultiItemEntity {

    @Override
    public int getItemType() {
        return 1;
    }
}
