/*
 * Restricts a RealmQuery to records matching the owning CustomDialActivity's dialId, as the
 * receiver of a multi-result query.
 */
package app.dial2;

import com.tellatra.baoswatch.function.dialNewDesign.CustomDialActivity;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DialIdQuery2 extends Lambda implements Function1 {
    public final CustomDialActivity this$0;

    public DialIdQuery2(CustomDialActivity this$0) {
        super(1);
        this.this$0 = this$0;
    }

    @Override
    public Object invoke(Object obj) {
        RealmQuery receiver$0 = (RealmQuery) obj;
        Intrinsics.checkNotNullParameter(receiver$0, "$this$query");
        // The activity's dialId is read at call time, not captured when the object is built, so
        // later changes to it are seen.
        receiver$0.equalTo("dialId", this.this$0.dialId);
        return Unit.INSTANCE;
    }
}
