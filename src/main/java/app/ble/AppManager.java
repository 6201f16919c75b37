/*
 * Process-wide holder of a stack of activities, reached through Companion.getInstance(). That call
 * creates the single AppManager on first access, using AppManagerInitializer. closeAll finishes
 * every activity in the stack and then empties it. The class itself never pushes entries;
 * activityStack is a public field.
 */
package app.ble;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

public final class AppManager {
    public static final AppManagerCompanion Companion = new AppManagerCompanion(null);
    /**
     * Kotlin's default lazy mode is synchronized, so concurrent first calls to getInstance still
     * build only one AppManager.
     */
    public static final Lazy<AppManager> lazyInstance = LazyKt.lazy(AppManagerInitializer.INSTANCE);

    public final Stack<Activity> activityStack = new Stack<>();

    public AppManager(final DefaultConstructorMarker marker) {
    }

    public AppManager() {
    }

    public final void closeAll() {
        // The stack is cleared after the loop, not inside it, which keeps the iterator valid while
        // each activity is finished.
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
            // Reflection metadata for the delegated "instance" property; getInstance reads
            // lazyInstance directly and does not use it.
            PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppManagerCompanion.class), "instance",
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
