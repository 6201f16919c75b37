package io.realm;

/**
 * Stand-in for Realm Java's RealmMigration (see Realm.java): run by Realm.getInstance when a stored
 * Realm has an older schema version than its configuration.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
