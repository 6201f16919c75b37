package app.locale;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Gives every activity the app's language: when an activity is created its resources are switched
 * to the locale the app uses (AppContext.refreshLocale), so screens opened after a language
 * change, or after the system reset the configuration, show the chosen language.
 */
public final class LocaleActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Runs from the activity's super.onCreate, so views inflated afterwards in onCreate use
        // the switched resources.
        AppContext.refreshLocale(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
