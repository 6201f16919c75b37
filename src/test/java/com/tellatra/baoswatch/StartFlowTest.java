/*
 * Follows the app's launcher path screen by screen through ScreenHost: open starts an intent, and
 * next returns the screen the given one started, or null. On a first start the welcome screen
 * finishes itself and opens the privacy screen. Agreeing stores PP_VERSION and leads to the
 * permission screen, whose button opens the main screen, which clears IS_FIRST. A later launch
 * then goes straight to the main screen. Other tests cover the privacy screen on a later start,
 * the disagree button, and the profile wizard releasing its BleService binding when closed.
 */
package com.tellatra.baoswatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.RuntimeEnvironment;

import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.function.welcome.InitUserInfoActivity;
import com.tellatra.baoswatch.function.welcome.PermissionActivity;
import com.tellatra.baoswatch.function.welcome.PrivacyPolicyActivity;
import com.tellatra.baoswatch.function.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The way into the app from its launcher: the first start asks for the privacy agreement and shows
 * the permission screen before the main screen; a later start goes straight to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Uses the package manager's launch intent for this package, so the test starts whatever
     * activity the manifest marks as the launcher rather than a named class.
     */
    static Intent launcher() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    @Test
    public void firstStartReachesMainThroughPrivacyAndPermissionALaterOneGoesStraightThere() throws Exception {
        Activity welcome = ScreenHost.open(launcher());
        assertTrue(welcome instanceof WelcomeActivity);
        // The welcome screen is already finishing right after it opens; it only hands on to the
        // next screen.
        assertTrue(welcome.isFinishing());

        Activity privacy = ScreenHost.next(welcome);
        assertTrue(privacy instanceof PrivacyPolicyActivity);
        privacy.findViewById(R.id.bt_agree).performClick();
        // Agreeing stores exactly this PP_VERSION float; the delta is 0, and the 0f fallback means
        // an unwritten key fails the check.
        assertEquals(2.0112016E7f, PreferenceStore.instance.getPrefs().getFloat("PP_VERSION", 0f), 0f);

        Activity permission = ScreenHost.next(privacy);
        assertTrue(permission instanceof PermissionActivity);
        permission.findViewById(R.id.bt_ok).performClick();

        Activity main = ScreenHost.next(permission);
        assertTrue(main instanceof MainActivity);
        // The first-start flag defaults to true, so reading false proves the flow cleared it.
        assertEquals(false, PreferenceStore.instance.getBoolean("IS_FIRST", true));

        // The first start ended on the main screen, which marks the app as set up.
        assertTrue(ScreenHost.next(ScreenHost.open(launcher())) instanceof MainActivity);
    }

    @Test
    public void thePolicyScreenOnALaterStartOpensMainAndClosesItself() throws Exception {
        // With IS_FIRST already false, the privacy screen opened directly must skip the agreement
        // step.
        PreferenceStore.instance.write("IS_FIRST", false);
        Activity privacy = ScreenHost.open(new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity.class));
        assertTrue(ScreenHost.next(privacy) instanceof MainActivity);
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void disagreeClosesTheApp() throws Exception {
        Activity welcome = ScreenHost.open(launcher());
        Activity privacy = ScreenHost.next(welcome);
        privacy.findViewById(R.id.bt_disagree).performClick();
        assertTrue(privacy.isFinishing());
        // After disagreeing, the privacy screen starts nothing, so no later screen exists.
        assertNull(ScreenHost.next(privacy));
    }

    @Test
    public void theProfileWizardLetsGoOfTheBleServiceWhenItCloses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ScreenHost.open(new Intent(context, InitUserInfoActivity.class));
        List<ServiceConnection> bound = new ArrayList<>();
        for (ServiceConnection connection : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            // Only nested or anonymous classes of InitUserInfoActivity match this name prefix,
            // which singles out the wizard's own service connections from any others bound in the
            // application.
            if (connection.getClass().getName().startsWith(InitUserInfoActivity.class.getName() + "$")) {
                bound.add(connection);   // the wizard's own connection to BleService
            }
        }
        // the screens its night-mode switch recreated have let go of theirs; the one left goes at the close
        assertEquals(1, bound.size());
        ScreenHost.closeAll();
        // Closing every screen must leave each of those same connection objects among the ones
        // Robolectric recorded as unbound.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().containsAll(bound));
    }
}
