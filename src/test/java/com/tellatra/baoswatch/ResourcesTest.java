/*
 * Checks that the app's own R class resolves under Robolectric with a plain Application.
 */
package com.tellatra.baoswatch;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void inflatesTheAppsOwnLayoutThroughR() {
        Application app = RuntimeEnvironment.getApplication();
        // With no parent, the returned view is the layout's root itself.
        View view = LayoutInflater.from(app).inflate(R.layout.activity_welcome, null);
        // The welcome layout's root must be a FrameLayout.
        assertTrue(view instanceof FrameLayout);
    }
}
