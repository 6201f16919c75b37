package app.ble;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

import r.Lazy;
import r.SynchronizedLazyImpl;
import r.t.c.DefaultConstructorMarker;
import r.t.c.Reflection;
import r.t.c.q_2;
import r.x.KProperty;

/**
 * Keeps a stack of activities so they can all be closed at once.
 */
public final class AppManager {
    public static final AppManagerCompanion Companion = new AppManagerCompanion(null);
    /**
     * Made once on first access and synchronized, so all callers share one stack.
     */
    public static final Lazy<AppManager> lazyInstance = new SynchronizedLazyImpl<>(AppManagerInitializer.INSTANCE, null, 2);

    /**
     * Stack is a synchronized vector, but iterating it while another thread adds or removes can
     * still fail.
     */
    public final Stack<Activity> activityStack = new Stack<>();

    public AppManager(final DefaultConstructorMarker marker) {
    }

    public AppManager() {
    }

    /**
     * Finishes every held activity, then empties the stack so finished activities are not kept.
     */
    public final void closeAll() {
        final Iterator<Activity> iterator = this.activityStack.iterator();
        while (iterator.hasNext()) {
            iterator.next().finish();
        }
        this.activityStack.clear();
    }

    public static final class AppManagerCompanion {
        public static final KProperty<Object>[] delegatedProperties;

        static {
            KProperty[] properties = new KProperty[1];
            q_2 property = new q_2(Reflection.a(AppManagerCompanion.class), "instance",
                    "getInstance()Lcom/tellatra/baoswatch/common/AppManager;");
            properties[0] = property;
            delegatedProperties = properties;
        }

        public AppManagerCompanion() {
        }

        public AppManagerCompanion(final DefaultConstructorMarker marker) {
            this();
        }

        public final AppManager getInstance() {
            return AppManager.lazyInstance.getValue();
        }
    }
}
