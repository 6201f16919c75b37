package io.realm;

/**
 * Stand-in for Realm Java's DynamicRealm (see Realm.java): the string-based view of a Realm that a
 * RealmMigration receives.
 */
public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmStore store) {
        this.schema = new RealmSchema(store);
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
