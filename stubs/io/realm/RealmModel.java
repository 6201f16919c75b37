package io.realm;

/**
 * Stand-in for Realm Java's RealmModel (io.realm:realm-android is a native library and does not
 * load on a desktop JVM; see Realm.java): marker interface of the classes a Realm stores.
 */
public interface RealmModel {
}
