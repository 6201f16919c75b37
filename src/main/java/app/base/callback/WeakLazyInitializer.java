/*
 * Shared no-argument function object that always returns null. WeakLazy calls it to get its
 * initial referent.
 */
package app.base.callback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WeakLazyInitializer extends Lambda implements Function0 {
    public static final WeakLazyInitializer INSTANCE = new WeakLazyInitializer();

    public WeakLazyInitializer() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return null;
    }
}
