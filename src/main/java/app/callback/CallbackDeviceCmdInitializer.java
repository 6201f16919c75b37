/*
 * Zero-argument factory for CallbackDeviceCmd's lazy singleton. Every invoke returns a new
 * instance, but lazyInstance calls it only once.
 */
package app.callback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CallbackDeviceCmdInitializer extends Lambda implements Function0 {
    public static final CallbackDeviceCmdInitializer INSTANCE = new CallbackDeviceCmdInitializer();

    public CallbackDeviceCmdInitializer() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new CallbackDeviceCmd();
    }
}
