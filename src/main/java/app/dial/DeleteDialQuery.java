/*
 * Kotlin one-argument lambda used as the filter for a Realm delete: it narrows the given
 * RealmQuery to rows whose dialId equals the held model's id and returns Unit.
 */
package app.dial;

import com.tellatra.baoswatch.bean.ZdDialModel;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DeleteDialQuery extends Lambda implements Function1 {
    public final ZdDialModel dialCustomEntity;

    public DeleteDialQuery(ZdDialModel ZdDialModel) {
        super(1);
        this.dialCustomEntity = ZdDialModel;
    }

    @Override
    public Object invoke(Object obj) {
        RealmQuery realmQuery = (RealmQuery) obj;
        realmQuery.equalTo("dialId", this.dialCustomEntity.getDialId());
        return Unit.INSTANCE;
    }
}
