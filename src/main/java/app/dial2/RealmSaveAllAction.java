package app.dial2;

import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.Collection;

import q.b.Realm;
import q.b.RealmModel;

import r.Unit;
import r.p.CollectionsKt;
import r.t.b.Function1;
import r.t.c.Intrinsics;
import r.t.c.Lambda;

/**
 * Realm transaction body that writes every model in the captured collection.
 */
public final class RealmSaveAllAction extends Lambda implements Function1 {
    public final Collection $this_saveAll;

    public RealmSaveAllAction(Collection collection) {
        super(1);
        this.$this_saveAll = collection;
    }

    @Override
    public Object invoke(Object obj) {
        Realm realm = (Realm) obj;
        Intrinsics.f(realm, "realm");
        // Only the first element is checked, so the whole collection is treated as the same kind
        // as its first item; an empty collection fails here.
        if (RealmExtensionsKt.h((RealmModel) CollectionsKt.h(this.$this_saveAll))) {
            RealmExtensionsKt.f(this.$this_saveAll, realm);
        }
        for (RealmModel model : (Collection<RealmModel>) this.$this_saveAll) {
            // Each model picks between the two realm writes on its own, based on the per-model
            // check.
            if (RealmExtensionsKt.d(model, realm)) {
                realm.D(model);
            } else {
                realm.B(model);
            }
        }
        return Unit.a;
    }
}
