package app.clockface.task;

import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.Collection;

import io.realm.Realm;
import io.realm.RealmModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SaveAllTransaction extends Lambda implements Function1 {
    public final Collection saveAll;

    @Override
    public Object invoke(Object realm) {
        Realm f = (Realm) realm;
        Intrinsics.checkParameterIsNotNull(f, "realm");
        // When the first item is auto-increment managed, ids are assigned to the collection first.
        // An empty collection reaches CollectionsKt.first here, which the caller avoids by only saving
        // non-empty lists.
        if (RealmExtensionsKt.isAutoIncrementPK((RealmModel) kotlin.collections.CollectionsKt.first(saveAll))) {
            RealmExtensionsKt.initPk(saveAll, f);
        }
        for (RealmModel model : (Collection<RealmModel>) saveAll) {
            // Items matching an existing record take the D path, and all others take the B path.
            if (RealmExtensionsKt.hasPrimaryKey(model, f)) {
                f.copyToRealmOrUpdate(model);
                continue;
            }
            f.copyToRealm(model);
        }
        return Unit.INSTANCE;
    }

    public SaveAllTransaction(Collection collection) {
        super(1);
        this.saveAll = collection;
    }
}
