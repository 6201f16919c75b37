/*
 * Stand-in for Kotlin-Realm-Extensions (com.github.vicpinm:krealmextensions, not served on Maven
 * Central): the extension functions this app calls, over the in-memory io.realm stand-in.
 * Every call opens the Realm configured for the model's class (RealmConfigStore) or the default
 * Realm, and closes it again; queries return unmanaged copies (copyFromRealm).
 */
package com.vicpin.krealmextensions

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.Sort
import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field

/**
 * A block that adds conditions to a query. The library declares it returning Unit; it returns Any?
 * here so that the app's Java query classes (raw Function1 subclasses) can be passed from Kotlin.
 */
typealias Query<T> = RealmQuery<T>.() -> Any?

/** Marks a model whose Long primary key save() fills with the next free value. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class AutoIncrementPK

/** Realm configuration per model class; classes without one use the default Realm. */
class RealmConfigStore {
    companion object {
        private val configMap: MutableMap<Class<out RealmModel>, RealmConfiguration> =
            java.util.Collections.synchronizedMap(HashMap())

        fun <T : RealmModel> init(modelClass: Class<T>, realmCfg: RealmConfiguration) {
            configMap.putIfAbsent(modelClass, realmCfg)
        }

        fun <T : RealmModel> fetchConfiguration(modelClass: Class<T>): RealmConfiguration? = configMap[modelClass]
    }
}

fun <T : RealmModel> T.getRealmInstance(): Realm =
    RealmConfigStore.fetchConfiguration(javaClass)?.let { Realm.getInstance(it) } ?: Realm.getDefaultInstance()

/** All stored objects of this class that match the query. */
fun <T : RealmModel> T.query(query: Query<T>): List<T> =
    getRealmInstance().use { realm -> realm.copyFromRealm(realm.where(javaClass).withQuery(query).findAll()) }

fun <T : RealmModel> T.queryAll(): List<T> =
    getRealmInstance().use { realm -> realm.copyFromRealm(realm.where(javaClass).findAll()) }

fun <T : RealmModel> T.queryFirst(): T? =
    getRealmInstance().use { realm ->
        realm.where(javaClass).findFirst()?.let { if (io.realm.RealmObject.isValid(it)) realm.copyFromRealm(it) else null }
    }

fun <T : RealmModel> T.queryFirst(query: Query<T>): T? =
    getRealmInstance().use { realm ->
        realm.where(javaClass).withQuery(query).findFirst()
            ?.let { if (io.realm.RealmObject.isValid(it)) realm.copyFromRealm(it) else null }
    }

fun <T : RealmModel> T.querySorted(fieldName: String, order: Sort): List<T> =
    getRealmInstance().use { realm -> realm.copyFromRealm(realm.where(javaClass).findAll().sort(fieldName, order)) }

fun <T : RealmModel> T.querySorted(fieldName: String, order: Sort, query: Query<T>): List<T> =
    getRealmInstance().use { realm ->
        realm.copyFromRealm(realm.where(javaClass).withQuery(query).findAll().sort(fieldName, order))
    }

/**
 * Runs the block in a write transaction (or in the one already open) and closes the Realm. The
 * block's result is ignored (Any? for the same reason as Query).
 */
fun Realm.transaction(action: (Realm) -> Any?) {
    use { if (isInTransaction) action(this) else executeTransaction { action(it) } }
}

/** Stores the object or replaces the stored one with the same primary key (which it must have). */
fun <T : RealmModel> T.createOrUpdate() {
    getRealmInstance().transaction { it.copyToRealmOrUpdate(this) }
}

/** Stores the object; with a primary key, replaces the stored one with the same key. */
fun <T : RealmModel> T.save() {
    getRealmInstance().transaction { realm ->
        if (isAutoIncrementPK()) {
            listOf(this).initPk(realm)
        }
        if (hasPrimaryKey(realm)) realm.copyToRealmOrUpdate(this) else realm.copyToRealm(this)
    }
}

fun <T : Collection<RealmModel>> T.saveAll() {
    if (isEmpty()) return
    first().getRealmInstance().transaction { realm ->
        if (first().isAutoIncrementPK()) {
            initPk(realm)
        }
        forEach { if (it.hasPrimaryKey(realm)) realm.copyToRealmOrUpdate(it) else realm.copyToRealm(it) }
    }
}

fun <T : RealmModel> T.deleteAll() {
    getRealmInstance().transaction { it.where(javaClass).findAll().deleteAllFromRealm() }
}

fun <T : RealmModel> T.delete(myQuery: Query<T>) {
    getRealmInstance().transaction { it.where(javaClass).withQuery(myQuery).findAll().deleteAllFromRealm() }
}

private fun <T> RealmQuery<T>.withQuery(block: Query<T>): RealmQuery<T> {
    block(this)
    return this
}

private fun Class<*>.primaryKeyField(): Field? {
    var type: Class<*>? = this
    while (type != null && type != Any::class.java) {
        type.declaredFields.firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }?.let { return it }
        type = type.superclass
    }
    return null
}

/**
 * The realm argument is ignored and the key is found by reflection, unlike the library, which asks
 * the Realm's schema.
 */
fun <T : RealmModel> T.hasPrimaryKey(realm: Realm): Boolean = javaClass.primaryKeyField() != null

fun <T : RealmModel> T.isAutoIncrementPK(): Boolean = javaClass.isAnnotationPresent(AutoIncrementPK::class.java)

/** Gives the objects consecutive primary keys after the highest one stored. */
fun Collection<RealmModel>.initPk(realm: Realm) {
    val first = firstOrNull() ?: return
    val field = first.javaClass.primaryKeyField()
        ?: throw IllegalArgumentException("${first.javaClass.simpleName} has no @PrimaryKey field")
    val last = realm.where(first.javaClass).max(field.name)?.toLong() ?: 0L
    field.isAccessible = true
    forEachIndexed { index, model ->
        try {
            field.set(model, last + 1 + index)
        } catch (e: IllegalArgumentException) {
            throw IllegalArgumentException("Primary key field ${field.name} must be of type Long to set a primary key automatically")
        }
    }
}
