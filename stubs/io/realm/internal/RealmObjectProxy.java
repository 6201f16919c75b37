package io.realm.internal;

/**
 * Stand-in for Realm Java's RealmObjectProxy (see io.realm.Realm). Real Realm subclasses every
 * model with a generated proxy that implements it; the in-memory Realm stores plain model objects,
 * so no object implements it and the models' "this instanceof RealmObjectProxy" checks stay false.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
