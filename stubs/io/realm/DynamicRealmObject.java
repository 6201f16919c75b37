package io.realm;

/**
 * Stand-in for Realm Java's DynamicRealmObject (see Realm.java): a stored object as
 * RealmObjectSchema.transform hands it to its Function.
 */
public class DynamicRealmObject {
    private final Object object;

    DynamicRealmObject(Object object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return "DynamicRealmObject(" + object + ")";
    }
}
