package io.realm;

import java.util.Map;

/**
 * Stand-in for Realm Java's RealmSchema (see Realm.java): the classes of a Realm by name (a model
 * class is listed once objects of it were stored, as in a Realm file).
 */
public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public RealmObjectSchema get(String className) {
        Map<String, Class<?>> columns = store.schemaOf(className);
        return columns == null ? null : new RealmObjectSchema(store, className, columns);
    }

    public boolean contains(String className) {
        return store.schemaOf(className) != null;
    }

    public RealmObjectSchema create(String className) {
        if (className == null || className.isEmpty()) {
            throw new IllegalArgumentException("Null or empty class names are not allowed");
        }
        return new RealmObjectSchema(store, className, store.createSchema(className));
    }
}
