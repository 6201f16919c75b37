package io.realm;

import java.util.Map;

/**
 * Stand-in for Realm Java's RealmObjectSchema (see Realm.java): the fields of one class as a
 * migration sees them. Field changes are kept in the Realm's schema; transform visits the stored
 * objects of the class.
 */
public class RealmObjectSchema {
    private final RealmStore store;
    private final String className;
    private final Map<String, Class<?>> columns;

    RealmObjectSchema(RealmStore store, String className, Map<String, Class<?>> columns) {
        this.store = store;
        this.className = className;
        this.columns = columns;
    }

    public boolean hasField(String fieldName) {
        synchronized (store) {
            return columns.containsKey(fieldName);
        }
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (fieldType == null) {
            throw new IllegalArgumentException("Non-null 'fieldType' required.");
        }
        synchronized (store) {
            if (columns.containsKey(fieldName)) {
                throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
            }
            // Any type is accepted here and stored objects gain no field, unlike Realm, which adds
            // a column.
            columns.put(fieldName, fieldType);
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        synchronized (store) {
            if (!columns.containsKey(currentFieldName)) {
                throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + currentFieldName);
            }
            if (columns.containsKey(newFieldName)) {
                throw new IllegalArgumentException("Field already exists in '" + className + "': " + newFieldName);
            }
            // Stored values stay under the old Java field name.
            columns.put(newFieldName, columns.remove(currentFieldName));
        }
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        if (function != null) {
            for (Object row : store.rowsOf(className)) {
                function.apply(new DynamicRealmObject(row));
            }
        }
        return this;
    }

    /** Applied by transform to each stored object of the class. */
    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
