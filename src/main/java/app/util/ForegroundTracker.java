/*
 * Turns activity lifecycle events into app-level foreground and background signals by counting
 * started activities. The callbacks object has to be registered with the Application, and a
 * listener assigned, before any signal is delivered. The counter lives inside the callbacks
 * object, so each tracker keeps its own count.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ForegroundTracker {

    /**
     * Both methods are called from the lifecycle callbacks, which Android runs on the main thread.
     */
    public interface Listener {
        void onForeground();

        void onBackground();
    }

    public Listener listener;

    public Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {

        private int count = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            count++;
            // Only the step from zero to one started activity reports foreground. Moving between
            // activities starts the new one before stopping the old, so the count goes 1, 2, 1 and
            // no repeat signal fires.
            if (count == 1 && listener != null) {
                listener.onForeground();
            }

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            count--;

            // Background is reported only when the last started activity stops. With no listener
            // set, the count still changes, so later signals stay in step.
            if (count == 0 && listener != null) {
                listener.onBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
}
