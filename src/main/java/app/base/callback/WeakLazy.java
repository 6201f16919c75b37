/*
 * Holds a weak reference whose referent comes from WeakLazyInitializer at construction. Since that
 * initializer returns null, ref starts out empty.
 */
package app.base.callback;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class WeakLazy<T> {
    public WeakReference<T> ref;

    public WeakLazy() {
        Function0 initializer = WeakLazyInitializer.INSTANCE;
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.ref = new WeakReference<>((T) initializer.invoke());
    }
}
