package app.contact;

import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.Collection;

import io.realm.Realm;
import q.b.y0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Realm transaction body that writes each object of a collection.
 */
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
        if (RealmExtensionsKt.h((y0) r.p.e.h($this_saveAll))) {
            RealmExtensionsKt.f($this_saveAll, realm);
        }
        for (y0 obj2 : (Collection<y0>) this.$this_saveAll) {
            // The per-object test picks which of the two realm writes is used, and each element is
            // checked on its own.
            if (RealmExtensionsKt.d(obj2, realm)) {
                realm.D(obj2);
            } else {
                realm.B(obj2);
            }
        }
        return Unit.INSTANCE;
    }
}
