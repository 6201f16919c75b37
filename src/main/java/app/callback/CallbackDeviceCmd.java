package app.callback;

import java.util.ArrayList;
import java.util.List;

import app.callback2.ByteCallback;
import r.Lazy;
import r.LazyThreadSafetyMode;
import r.t.c.DefaultConstructorMarker;
import r.t.c.Reflection;
import r.t.c.q_2;
import r.x.KProperty;

/**
 * Manages a list of callbacks for device command events.
 */
public final class CallbackDeviceCmd {
    /**
     * Shared instance is reached through the companion's getInstance.
     */
    public static final CallbackDeviceCmdCompanion Companion = new CallbackDeviceCmdCompanion(null);
    /**
     * Made once on first access; synchronized mode means threads racing here all get the same
     * instance.
     */
    public static final Lazy<CallbackDeviceCmd> lazyInstance = q.a.s0.a.L(LazyThreadSafetyMode.SYNCHRONIZED, CallbackDeviceCmdInitializer.INSTANCE);

    /**
     * Plain list with no locking, so adding callbacks while dispatch runs can throw a concurrent
     * modification error.
     */
    public List<ByteCallback> callbacks = new ArrayList<>();

    /**
     * Passes the two command bytes to every registered callback.
     */
    public final void dispatchCmd(byte cmd, byte value) {
        // With no callbacks registered nothing happens.
        if (!this.callbacks.isEmpty()) {
            // Callbacks run in the order added, on the calling thread, and one that throws stops
            // the rest.
            for (final ByteCallback it : this.callbacks) {
                it.onBytesReceived(cmd, value);
            }
        }
    }

    public static final class CallbackDeviceCmdCompanion {
        public static final KProperty<Object>[] delegatedProperties;

        static {
            KProperty[] properties = new KProperty[1];
            q_2 property = new q_2(Reflection.a(CallbackDeviceCmdCompanion.class), "instance",
                    "getInstance()Lcom/tellatra/baoswatch/callback/CallbackDeviceCmd;");
            properties[0] = property;
            delegatedProperties = properties;
        }

        public CallbackDeviceCmdCompanion() {
        }

        public CallbackDeviceCmdCompanion(final DefaultConstructorMarker marker) {
            this();
        }

        public final CallbackDeviceCmd getInstance() {
            return CallbackDeviceCmd.lazyInstance.getValue();
        }
    }
}
