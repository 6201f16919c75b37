package com.tellatra.baoswatch;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Starts the app the way a user opens it: the Application is created, the launcher activity opens,
 * and the app then goes its own way; every screen it shows is printed.
 * Run with: mvn -B test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Read from the manifest; null if the app declares no launcher activity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> screens = ScreenHost.follow(ScreenHost.open(launcher), 10);
        for (Activity screen : screens) {
            System.out.println(ScreenHost.describe(screen));
        }
        // At least the launcher's own screen must have opened.
        assertFalse(screens.isEmpty());
    }
}
