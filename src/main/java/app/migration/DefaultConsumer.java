package app.migration;

import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

/**
 * Shared stateless instance; holds no fields, so one copy serves everyone.
 */
public final class DefaultConsumer implements RealmObjectSchema.Function {
    public static final DefaultConsumer instance = new DefaultConsumer();

    /** Leaves every object as it is (the migration step only adds and renames fields). */
    @Override
    public void apply(DynamicRealmObject obj) {
    }
}
