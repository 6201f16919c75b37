package io.realm;

/**
 * Stand-in for Realm Java's RealmObject (see Realm.java): base class of the stored models. An
 * object is managed while a Realm store holds it; deleting it from the store makes it invalid,
 * except on a thread where an open Realm still holds it in its view.
 */
public abstract class RealmObject implements RealmModel {
    /** Set when the object was removed from its store; not a persisted field. */
    transient boolean realm$deleted;

    public static <E extends RealmModel> boolean isValid(E object) {
        if (object instanceof RealmObject && ((RealmObject) object).realm$deleted && !Realm.inView(object)) {
            return false;
        }
        return object != null;
    }

    public final void deleteFromRealm() {
        if (realm$deleted) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        RealmStore store = RealmStore.owning(this);
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (!store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        store.remove(this);
    }
}
