/*
 * Writes a collection of Realm models through the Realm that invoke receives. Realm requires that
 * call to run inside a write transaction.
 */
package app.dial2;

import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.Collection;

import io.realm.Realm;
import io.realm.RealmModel;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RealmSaveAllAction extends Lambda implements Function1 {
    public final Collection $this_saveAll;

    public RealmSaveAllAction(Collection collection) {
        super(1);
        this.$this_saveAll = collection;
    }

    @Override
    public Object invoke(Object obj) {
        Realm realm = (Realm) obj;
        Intrinsics.checkParameterIsNotNull(realm, "realm");
        // Only the first element decides whether primary keys get filled in. The collection must
        // therefore be non-empty, since first throws NoSuchElementException on empty, and should
        // hold one model type.
        if (RealmExtensionsKt.isAutoIncrementPK((RealmModel) CollectionsKt.first(this.$this_saveAll))) {
            RealmExtensionsKt.initPk(this.$this_saveAll, realm);
        }
        for (RealmModel model : (Collection<RealmModel>) this.$this_saveAll) {
            // A model with a primary key is upserted, replacing any stored row with that key. A
            // model without one is inserted as a new row.
            if (RealmExtensionsKt.hasPrimaryKey(model, realm)) {
                realm.copyToRealmOrUpdate(model);
            } else {
                realm.copyToRealm(model);
            }
        }
        return Unit.INSTANCE;
    }
}
