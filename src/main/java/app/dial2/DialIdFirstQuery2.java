/*
 * Filters a RealmQuery to records whose dialId equals the owning CustomDialActivity's dialId, as
 * the receiver of a single-result lookup.
 */
package app.dial2;

import com.tellatra.baoswatch.function.dialNewDesign.CustomDialActivity;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DialIdFirstQuery2 extends Lambda implements Function1 {
    public final CustomDialActivity this$0;

    public DialIdFirstQuery2(CustomDialActivity this$0) {
        super(1);
        this.this$0 = this$0;
    }

    @Override
    public Object invoke(Object obj) {
        RealmQuery receiver$0 = (RealmQuery) obj;
        Intrinsics.checkNotNullParameter(receiver$0, "$this$queryFirst");
        // dialId is read from the activity on every invoke, so a value changed after construction
        // is the one used.
        receiver$0.equalTo("dialId", this.this$0.dialId);
        return Unit.INSTANCE;
    }
}
