/*
 * Saves a collection of models inside a Realm transaction. When the first item has an
 * auto-increment primary key, initPk gives every item a key before copying. Keyed items go through
 * copyToRealmOrUpdate, and the rest through copyToRealm.
 */
package app.dial;

import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.Collection;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.realm.Realm;
import io.realm.RealmModel;

public final class SaveAllRealmTask extends Lambda implements Function1 {
    public SaveAllRealmTask(Collection collection) {
        super(1);
        this.items = collection;
    }

    public final Collection items;

    @Override
    public Object invoke(Object invoke) {
        Realm realm = (Realm) invoke;
        Intrinsics.checkParameterIsNotNull(realm, "realm");
        // An empty collection makes CollectionsKt.first throw NoSuchElementException. The check
        // looks only at the first item, so the collection should hold one model type.
        if (RealmExtensionsKt.isAutoIncrementPK((RealmModel) CollectionsKt.first(items))) {
            RealmExtensionsKt.initPk(items, realm);
        }
        for (RealmModel realmObject : ((Iterable<? extends RealmModel>) items)) {
            if (RealmExtensionsKt.hasPrimaryKey(realmObject, realm)) {
                realm.copyToRealmOrUpdate(realmObject);
                continue;
            }
            // Reached only for items without a primary key; these are plain inserts, so saving the
            // same item twice stores two copies.
            realm.copyToRealm(realmObject);
        }
        return kotlin.Unit.INSTANCE;
    }
}
