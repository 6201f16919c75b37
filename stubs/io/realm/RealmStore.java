package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Part of the in-memory stand-in for Realm Java (see Realm.java): the data of one Realm name. A
 * table per model class holds the stored ("managed") objects; the persisted fields of a model are
 * its non-static, non-transient fields, including those of superclasses below RealmObject.
 * One write transaction at a time (writeLock); every table access is synchronized on the store.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    final String name;
    final ReentrantLock writeLock = new ReentrantLock();
    private long schemaVersion;
    private final byte[] key;
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private final Set<Object> live = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Class name -> (field name -> type), as DynamicRealm and RealmSchema see it. */
    private Map<String, Map<String, Class<?>>> schema = new LinkedHashMap<>();

    private RealmStore(RealmConfiguration configuration) {
        this.name = configuration.getRealmFileName();
        this.key = configuration.getEncryptionKey();
        this.schemaVersion = configuration.getSchemaVersion();
    }

    /** Opens the store for a configuration, checking its key and upgrading its schema version. */
    static RealmStore open(RealmConfiguration configuration) {
        RealmStore store;
        synchronized (STORES) {
            store = STORES.get(configuration.getRealmFileName());
            if (store == null) {
                store = new RealmStore(configuration);
                STORES.put(store.name, store);
                return store;
            }
        }
        if (!Arrays.equals(store.key, configuration.getEncryptionKey())) {
            throw new IllegalArgumentException("Wrong key used to open the Realm: " + store.name);
        }
        store.writeLock.lock();
        try {
            long stored = store.schemaVersion;
            long wanted = configuration.getSchemaVersion();
            if (wanted < stored) {
                throw new IllegalArgumentException(String.format(java.util.Locale.US,
                        "Provided schema version %d is less than last set version %d.", wanted, stored));
            }
            if (wanted > stored) {
                if (configuration.shouldDeleteRealmIfMigrationNeeded()) {
                    // Unlike Realm, which deletes the whole file, only the rows go: the schema,
                    // including classes a migration made, is kept.
                    store.clear();
                } else if (configuration.getMigration() != null) {
                    // No snapshot is taken here, so if the migration throws, the changes it made
                    // stay, whereas Realm would cancel them with its transaction.
                    configuration.getMigration().migrate(new DynamicRealm(store), stored, wanted);
                } else {
                    throw new IllegalStateException("Migration is required due to the following errors:\n- Schema version "
                            + stored + " is older than " + wanted + ", and no migration was provided.");
                }
                store.schemaVersion = wanted;
            }
        } finally {
            store.writeLock.unlock();
        }
        return store;
    }

    /** Finds the store that holds this object, or null when the object is not stored anywhere. */
    static RealmStore owning(Object object) {
        synchronized (STORES) {
            for (RealmStore store : STORES.values()) {
                if (store.isLive(object)) {
                    return store;
                }
            }
        }
        return null;
    }

    // ---- reflection helpers ----

    /** Persisted fields of a model class: own and inherited ones, stopping at RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> result = new ArrayList<>();
            for (Class<?> k = c; k != null && k != Object.class && k != RealmObject.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    // Fields marked with Realm's @Ignore are still persisted here; only static,
                    // transient and synthetic fields are skipped.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    result.add(field);
                }
            }
            return result;
        });
    }

    static Field field(Class<?> clazz, String fieldName) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException(String.format("Invalid query: field '%s' not found in class '%s'.",
                fieldName, clazz.getSimpleName()));
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Class " + clazz.getName() + " needs a no-argument constructor", e);
        }
    }

    interface Mapper {
        Object map(Object model);
    }

    /** Copies every persisted field; models inside are passed through the mapper. */
    private static void copyFields(Object from, Object to, Mapper nested) {
        for (Field field : fields(from.getClass())) {
            Object value = get(field, from);
            if (value == null && RealmList.class.isAssignableFrom(field.getType())) {
                value = new RealmList<>();
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmModel ? nested.map(item) : copyValue(item));
                }
                value = list;
            } else if (value instanceof RealmModel) {
                value = nested.map(value);
            } else {
                value = copyValue(value);
            }
            try {
                field.set(to, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Object copyValue(Object value) {
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    /** An unmanaged deep copy (copyFromRealm). */
    static Object detach(Object object, Map<Object, Object> done) {
        Object copy = done.get(object);
        if (copy == null) {
            copy = newInstance(object.getClass());
            done.put(object, copy);
            copyFields(object, copy, model -> detach(model, done));
        }
        return copy;
    }

    // ---- data ----

    synchronized boolean isLive(Object object) {
        return live.contains(object);
    }

    private List<Object> table(Class<?> clazz) {
        List<Object> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
            Map<String, Class<?>> columns = new LinkedHashMap<>();
            for (Field field : fields(clazz)) {
                columns.put(field.getName(), field.getType());
            }
            schema.putIfAbsent(clazz.getSimpleName(), columns);
        }
        return table;
    }

    /** The stored objects of a class, in insertion order. */
    synchronized List<Object> all(Class<?> clazz) {
        return new ArrayList<>(table(clazz));
    }

    /**
     * Stores a copy of the object (and of the models it holds) and returns the stored copy. With a
     * primary key, an existing object with the same key is overwritten when update is set, and is an
     * error otherwise.
     */
    synchronized Object store(Object object, boolean update, Map<Object, Object> done) {
        if (live.contains(object)) {
            return object;
        }
        Object target = done.get(object);
        if (target != null) {
            return target;
        }
        Class<?> clazz = object.getClass();
        List<Object> table = table(clazz);
        Field pk = primaryKey(clazz);
        if (pk != null) {
            Object key = get(pk, object);
            for (Object row : table) {
                if (Objects.equals(get(pk, row), key)) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + key + " .");
                    }
                    target = row;
                    break;
                }
            }
        }
        boolean added = target == null;
        if (added) {
            target = newInstance(clazz);
        }
        done.put(object, target);
        copyFields(object, target, model -> store(model, update, done));
        if (added) {
            saveTable(clazz, table);
            table.add(target);
            attach(target);
        }
        return target;
    }

    synchronized void remove(Object object) {
        if (live.remove(object)) {
            List<Object> table = tables.get(object.getClass());
            for (int i = 0; table != null && i < table.size(); i++) {
                if (table.get(i) == object) {
                    saveTable(object.getClass(), table);
                    table.remove(i);
                    break;
                }
            }
            if (object instanceof RealmObject) {
                ((RealmObject) object).realm$deleted = true;
            }
        }
    }

    /** Empties every table. */
    synchronized void clear() {
        for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
            List<Object> table = entry.getValue();
            saveTable(entry.getKey(), table);
            for (Object row : table) {
                live.remove(row);
                if (row instanceof RealmObject) {
                    ((RealmObject) row).realm$deleted = true;
                }
            }
            table.clear();
        }
    }

    private void attach(Object object) {
        live.add(object);
        if (object instanceof RealmObject) {
            ((RealmObject) object).realm$deleted = false;
        }
    }

    // ---- transactions ----

    /**
     * State saved by a write transaction, restored when it is cancelled: the schema, and each
     * table's rows as they were before the transaction first changed that table.
     */
    static final class Snapshot {
        final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
        final Map<String, Map<String, Class<?>>> schema = new LinkedHashMap<>();
    }

    /** The snapshot of the write transaction in progress, or null. */
    private Snapshot open;

    synchronized Snapshot snapshot() {
        Snapshot snapshot = new Snapshot();
        for (Map.Entry<String, Map<String, Class<?>>> entry : schema.entrySet()) {
            snapshot.schema.put(entry.getKey(), new LinkedHashMap<>(entry.getValue()));
        }
        open = snapshot;
        return snapshot;
    }

    /** Keeps a table's rows in the open snapshot before its first change in the transaction. */
    private void saveTable(Class<?> clazz, List<Object> table) {
        if (open != null && !open.tables.containsKey(clazz)) {
            open.tables.put(clazz, new ArrayList<>(table));
        }
    }

    synchronized void commit() {
        open = null;
    }

    /** Puts back the rows and schema of a snapshot (field values changed in place stay changed). */
    synchronized void restore(Snapshot snapshot) {
        for (Map.Entry<Class<?>, List<Object>> entry : snapshot.tables.entrySet()) {
            for (Object row : tables.get(entry.getKey())) {
                live.remove(row);
                if (row instanceof RealmObject) {
                    ((RealmObject) row).realm$deleted = true;
                }
            }
            tables.put(entry.getKey(), entry.getValue());
            for (Object row : entry.getValue()) {
                attach(row);
            }
        }
        schema = snapshot.schema;
        open = null;
    }

    // ---- dynamic schema (migrations) ----

    synchronized Map<String, Class<?>> schemaOf(String className) {
        return schema.get(className);
    }

    synchronized Map<String, Class<?>> createSchema(String className) {
        if (schema.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        Map<String, Class<?>> columns = new LinkedHashMap<>();
        schema.put(className, columns);
        return columns;
    }

    /** The stored objects whose class has the given simple name. */
    synchronized List<Object> rowsOf(String className) {
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
            if (entry.getKey().getSimpleName().equals(className)) {
                rows.addAll(entry.getValue());
            }
        }
        return rows;
    }
}
