package app.base.callback;

import java.lang.ref.WeakReference;

import r.t.b.Function0;
import r.t.c.Intrinsics;

/**
 * Holds a weak reference filled at construction with the initializer's result.
 */
public final class WeakLazy<T> {
    public WeakReference<T> ref;

    public WeakLazy() {
        Function0 initializer = WeakLazyInitializer.INSTANCE;
        Intrinsics.e(initializer, "initializer");
        // The initializer always returns null, so the reference is empty from the start.
        this.ref = new WeakReference<>((T) initializer.invoke());
    }
}
