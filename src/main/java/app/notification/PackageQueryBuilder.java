/*
 * Supplies a reusable one-argument Kotlin lambda that narrows a Realm query on NotificationBean to
 * the records whose pkg field equals the dialer package. PhoneStateReceiver uses it to find the
 * stored call-notification setting.
 */
package app.notification;

import app.ble.IntentTargets;

import com.tellatra.baoswatch.bean.NotificationBean;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PackageQueryBuilder extends Lambda implements Function1 {

    public static final PackageQueryBuilder instance = new PackageQueryBuilder();

    public PackageQueryBuilder() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        RealmQuery<NotificationBean> realmQuery = (RealmQuery<NotificationBean>) o;
        Intrinsics.checkNotNullParameter(realmQuery, "$this$queryFirst");
        realmQuery.equalTo("pkg", IntentTargets.dialerPackage);
        return Unit.INSTANCE;
    }
}
