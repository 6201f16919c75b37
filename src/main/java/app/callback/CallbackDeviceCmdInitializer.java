package app.callback;

import r.t.b.Function0;
import r.t.c.Lambda;

/**
 * Builds the single command callback holder on first access of the shared instance.
 */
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
