package app.callback;

import app.callback2.IntCallback;
import r.Lazy;
import r.LazyThreadSafetyMode;
import r.t.c.DefaultConstructorMarker;
import r.t.c.Reflection;
import r.t.c.q_2;
import r.x.KProperty;

/**
 * Holds the callback for synchronization progress.
 */
public final class CallbackSynchProgress {
    /**
     * Shared instance is reached through the companion's getInstance.
     */
    public static final CallbackSynchProgressCompanion Companion = new CallbackSynchProgressCompanion(null);
    /**
     * Made once on first access; synchronized mode makes all threads see the same holder.
     */
    public static final Lazy<CallbackSynchProgress> lazyInstance = q.a.s0.a.L(LazyThreadSafetyMode.SYNCHRONIZED, CallbackSynchProgressInitializer.INSTANCE);

    /**
     * Only one progress callback at a time; setting a new one replaces the old, and it is null
     * until set.
     */
    public IntCallback callback;

    public static final class CallbackSynchProgressCompanion {
        public static final KProperty<Object>[] delegatedProperties;

        static {
            KProperty[] properties = new KProperty[1];
            q_2 property = new q_2(Reflection.a(CallbackSynchProgressCompanion.class), "instance",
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
