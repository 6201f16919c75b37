package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Realm Java (io.realm:realm-android; its native library does not load on a desktop
 * JVM, and its annotation processor is not run): an in-memory object database with the calls this
 * app makes. Objects are kept per configuration name and per model class (see RealmStore) for the
 * life of the process; nothing is written to disk and the encryption key only has to match.
 * Instances are cached per thread and configuration name and reference-counted as in Realm: every
 * getInstance needs a close. Writes need a write transaction (one at a time per Realm name);
 * cancelling a transaction puts back the stored objects as they were at its start.
 * Each instance keeps a stable view until its next write transaction: an object its queries found
 * stays valid (and can be copied) through it even after another thread deletes the object.
 */
public class Realm implements Closeable {
    static final int ENCRYPTION_KEY_LENGTH = 64;

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);

    private final RealmConfiguration configuration;
    final RealmStore store;
    private int references = 1;
    private boolean closed;
    private RealmStore.Snapshot writeSnapshot;
    /** The objects this instance's queries found outside a write transaction since the last one began. */
    final Set<Object> view = Collections.newSetFromMap(new IdentityHashMap<>());

    private Realm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (applicationContext == null) {
            applicationContext = context;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<String, Realm> open = OPEN.get();
        Realm realm = open.get(configuration.getRealmFileName());
        if (realm != null) {
            realm.references++;
            return realm;
        }
        realm = new Realm(configuration, RealmStore.open(configuration));
        open.put(configuration.getRealmFileName(), realm);
        return realm;
    }

    /**
     * No thread check here, unlike Realm, which throws IllegalStateException when an instance is
     * closed on another thread.
     */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (--references > 0) {
            return;
        }
        if (isInTransaction()) {
            cancelTransaction();
        }
        closed = true;
        OPEN.get().remove(configuration.getRealmFileName(), this);
    }

    /** True when one of this thread's open instances holds the object in its view. */
    static boolean inView(Object object) {
        for (Realm realm : OPEN.get().values()) {
            if (realm.view.contains(object)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only for close, unlike Realm, which also throws when an instance is used on a thread
     * other than its own.
     */
    private void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkIfInTransaction() {
        checkIfValid();
        if (writeSnapshot == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    // ---- transactions ----

    public boolean isInTransaction() {
        // A closed instance gives false here, unlike Realm, which throws IllegalStateException.
        return !closed && writeSnapshot != null;
    }

    public void beginTransaction() {
        checkIfValid();
        if (writeSnapshot != null) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.getRealmFileName());
        }
        store.writeLock.lock();
        writeSnapshot = store.snapshot();
        view.clear();
    }

    public void commitTransaction() {
        checkIfInTransaction();
        store.commit();
        writeSnapshot = null;
        store.writeLock.unlock();
    }

    public void cancelTransaction() {
        checkIfInTransaction();
        store.restore(writeSnapshot);
        writeSnapshot = null;
        store.writeLock.unlock();
    }

    /** A block of writes run by executeTransaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    // ---- writing ----

    public <E extends RealmModel> E copyToRealm(E object) {
        return store(object, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkHasPrimaryKey(object);
        return store(object, true);
    }

    private void checkHasPrimaryKey(RealmModel object) {
        if (object != null && RealmStore.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E store(E object, boolean update) {
        checkIfInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return (E) store.store(object, update, new IdentityHashMap<>());
    }

    public void deleteAll() {
        checkIfInTransaction();
        store.clear();
    }

    void remove(Object object) {
        checkIfInTransaction();
        store.remove(object);
    }

    // ---- reading ----

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkIfValid();
        checkValidObject(realmObject);
        return (E) RealmStore.detach(realmObject, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkIfValid();
        List<E> copies = new ArrayList<>();
        if (realmObjects == null) {
            return copies;
        }
        Map<Object, Object> done = new IdentityHashMap<>();
        for (E object : realmObjects) {
            checkValidObject(object);
            copies.add((E) RealmStore.detach(object, done));
        }
        return copies;
    }

    private void checkValidObject(RealmModel object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        if (!store.isLive(object) && !view.contains(object)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }
}
