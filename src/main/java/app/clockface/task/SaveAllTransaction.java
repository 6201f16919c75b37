package app.clockface.task;

import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.Collection;

import q.b.Realm;
import q.b.RealmModel;

import r.Unit;
import r.t.b.Function1;
import r.t.c.Intrinsics;
import r.t.c.Lambda;

public final class SaveAllTransaction extends Lambda implements Function1 {
    public final Collection saveAll;

    @Override
    public Object invoke(Object realm) {
        Realm f = (Realm) realm;
        Intrinsics.f(f, "realm");
        // When the first item is auto-increment managed, ids are assigned to the collection first.
        // An empty collection reaches r.p.e.h here, which the caller avoids by only saving
        // non-empty lists.
        if (RealmExtensionsKt.h((RealmModel) r.p.e.h(saveAll))) {
            RealmExtensionsKt.f(saveAll, f);
        }
        for (RealmModel model : (Collection<RealmModel>) saveAll) {
            // Items matching an existing record take the D path, and all others take the B path.
            if (RealmExtensionsKt.d(model, f)) {
                f.D(model);
                continue;
            }
            f.B(model);
        }
        return Unit.INSTANCE;
    }

    public SaveAllTransaction(Collection collection) {
        super(1);
        this.saveAll = collection;
    }
}
