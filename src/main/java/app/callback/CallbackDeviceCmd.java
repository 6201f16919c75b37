/*
 * Lazily created, process-wide fan-out point for two-byte device commands. Callers reach the
 * single instance through Companion.getInstance(). dispatchCmd passes each cmd/value pair to every
 * ByteCallback in the public callbacks list, in list order. The class has no add or remove method,
 * so registration means editing callbacks directly.
 */
package app.callback;

import java.util.ArrayList;
import java.util.List;

import app.callback2.ByteCallback;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

/**
 * Manages a list of callbacks for device command events.
 */
public final class CallbackDeviceCmd {
    public static final CallbackDeviceCmdCompanion Companion = new CallbackDeviceCmdCompanion(null);
    /**
     * SYNCHRONIZED mode means concurrent first callers share one instance built by
     * CallbackDeviceCmdInitializer.
     */
    public static final Lazy<CallbackDeviceCmd> lazyInstance = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, CallbackDeviceCmdInitializer.INSTANCE);

    public List<ByteCallback> callbacks = new ArrayList<>();

    /**
     * Passes the two command bytes to every registered callback.
     */
    public final void dispatchCmd(byte cmd, byte value) {
        // Callbacks run synchronously on the caller's thread. If one adds to or removes from
        // callbacks during dispatch, the for-each iterator throws ConcurrentModificationException.
        if (!this.callbacks.isEmpty()) {
            for (final ByteCallback it : this.callbacks) {
                it.onBytesReceived(cmd, value);
            }
        }
    }

    public static final class CallbackDeviceCmdCompanion {
        public static final KProperty<Object>[] delegatedProperties;

        static {
            KProperty[] properties = new KProperty[1];
            // Reflection metadata for the delegated "instance" property; getInstance reads
            // lazyInstance directly and does not use it.
            PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CallbackDeviceCmdCompanion.class), "instance",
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
