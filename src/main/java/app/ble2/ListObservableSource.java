/*
 * Wraps a list as an Observable source that emits the whole list once, as a single item, and then
 * completes; an empty list is still emitted as one item.
 */
package app.ble2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ListObservableSource implements ObservableOnSubscribe {
    public final List $list;

    public ListObservableSource(List list) {
        this.$list = list;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        List list = this.$list;
        Intrinsics.checkNotNullParameter(list, "$list");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        emitter.onNext(list);
        emitter.onComplete();
    }
}
