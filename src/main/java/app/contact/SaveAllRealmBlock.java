/*
 * A one-argument Kotlin function that, given an open Realm, writes every object of the captured
 * collection into it and returns Unit. Objects with a primary key are inserted or updated, others
 * are inserted as new rows.
 */
package app.contact;

import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.Collection;

import io.realm.Realm;
import io.realm.RealmModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SaveAllRealmBlock extends Lambda implements Function1 {
    public final Collection $this_saveAll;

    public SaveAllRealmBlock(Collection realmObjects) {
        super(1);
        this.$this_saveAll = realmObjects;
    }

    @Override
    public Object invoke(Object obj) {
        Realm realm = (Realm) obj;
        Intrinsics.checkParameterIsNotNull(realm, "realm");

        // the first element decides whether the collection needs preparing first
        if (RealmExtensionsKt.isAutoIncrementPK((RealmModel) kotlin.collections.CollectionsKt.first($this_saveAll))) {
            RealmExtensionsKt.initPk($this_saveAll, realm);
        }
        // Realm's copy methods throw outside a write transaction, so invoke must run inside one.
        for (RealmModel realmObject : (Collection<RealmModel>) this.$this_saveAll) {
            if (RealmExtensionsKt.hasPrimaryKey(realmObject, realm)) {
                realm.copyToRealmOrUpdate(realmObject);
            } else {
                realm.copyToRealm(realmObject);
            }
        }
        return Unit.INSTANCE;
    }
}
