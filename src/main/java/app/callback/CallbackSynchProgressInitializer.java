/*
 * Zero-argument factory for CallbackSynchProgress's lazy singleton. Each invoke returns a new
 * holder with an empty callback slot, but lazyInstance calls it only once.
 */
package app.callback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CallbackSynchProgressInitializer extends Lambda implements Function0 {
    public static final CallbackSynchProgressInitializer INSTANCE = new CallbackSynchProgressInitializer();

    public CallbackSynchProgressInitializer() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new CallbackSynchProgress();
    }
}
