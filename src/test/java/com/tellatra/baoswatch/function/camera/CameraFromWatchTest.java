package com.tellatra.baoswatch.function.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tellatra.baoswatch.WatchBench;
import com.tellatra.watchstandin.StandInWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The watch's camera key opens the phone's camera screen for the remote shutter. */
@RunWith(RobolectricTestRunner.class)
public class CameraFromWatchTest {

    @Test
    public void theWatchOpensTheCameraScreen() throws Exception {
        WatchBench.phoneReady();
        StandInWatch watch = WatchBench.connectedWatch("Stand-in W1", "C0:11:22:33:44:6B");
        // Clearing first keeps an activity started while connecting from being mistaken for the
        // camera screen.
        shadowOf(WatchBench.app()).clearNextStartedActivities();

        watch.pressShutter();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled; getNextStartedActivity
        // takes the record off the queue, so it has to be stored when first seen.
        WatchBench.until(() -> (started[0] = shadowOf(WatchBench.app()).getNextStartedActivity()) != null, 5000);
        assertNotNull("no screen opened", started[0]);
        assertEquals(CameraActivity.class.getName(), started[0].getComponent().getClassName());
        // The default of true means the check passes only when the extra is present and false.
        assertFalse(started[0].getBooleanExtra("isPhoneOPen", true));
    }
}
