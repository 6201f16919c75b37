package app.dial;

import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.Collection;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import q.b.k0;
import q.b.y0;

public final class SaveAllRealmAction extends Lambda implements Function1 {
    public SaveAllRealmAction(Collection collection) {
        super(1);
        this.items = collection;
    }

    public final Collection items;

    @Override
    public Object invoke(Object invoke) {
        k0 realm = (k0) invoke;
        Intrinsics.f(realm, "realm");
        if (RealmExtensionsKt.h((y0) CollectionsKt.h(items))) {
            RealmExtensionsKt.f(items, realm);
        }
        for (y0 realmObject : ((Iterable<? extends y0>) items)) {
            if (RealmExtensionsKt.d(realmObject, realm)) {
                realm.D(realmObject);
                continue;
            }
            realm.B(realmObject);
        }
        return kotlin.Unit.INSTANCE;
    }
}
