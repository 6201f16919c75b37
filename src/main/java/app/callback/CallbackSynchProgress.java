/*
 * Lazily created single holder for one IntCallback slot, reached through Companion.getInstance().
 * Creation uses synchronized lazy mode with CallbackSynchProgressInitializer, so concurrent first
 * callers get the same instance.
 */
package app.callback;

import app.callback2.IntCallback;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

/**
 * Holds the callback for synchronization progress.
 */
public final class CallbackSynchProgress {
    public static final CallbackSynchProgressCompanion Companion = new CallbackSynchProgressCompanion(null);
    public static final Lazy<CallbackSynchProgress> lazyInstance = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, CallbackSynchProgressInitializer.INSTANCE);

    /**
     * The slot holds one callback, not a list. Each assignment replaces the previous listener, and
     * readers get null until the first assignment.
     */
    public IntCallback callback;

    public static final class CallbackSynchProgressCompanion {
        public static final KProperty<Object>[] delegatedProperties;

        static {
            KProperty[] properties = new KProperty[1];
            // Reflection metadata for the delegated "instance" property; getInstance reads
            // lazyInstance directly and does not use it.
            PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CallbackSynchProgressCompanion.class), "instance",
                    "getInstance()Lcom/tellatra/baoswatch/callback/CallbackSynchProgress;");
            properties[0] = property;
            delegatedProperties = properties;
        }

        public CallbackSynchProgressCompanion() {
        }

        public CallbackSynchProgressCompanion(final DefaultConstructorMarker marker) {
            this();
        }

        public final CallbackSynchProgress getInstance() {
            return CallbackSynchProgress.lazyInstance.getValue();
        }
    }
}
