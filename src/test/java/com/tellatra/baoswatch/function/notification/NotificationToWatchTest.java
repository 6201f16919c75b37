package com.tellatra.baoswatch.function.notification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.WatchBench;
import com.tellatra.baoswatch.service.NotificationReceiverService;
import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchFrames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;


/** A forwarded app notification and an incoming call reach the watch as message frames (0x04/0x53). */
@RunWith(RobolectricTestRunner.class)
public class NotificationToWatchTest {

    /** The texts of the message frames the watch got: "type:text". */
    private static List<String> messages(StandInWatch watch) {
        List<String> out = new ArrayList<>();
        for (WatchFrames.Frame f : watch.getReceived()) {
            if (f.type == 0x04 && f.command == 0x53) {
                // The payload holds the message type in byte 0, the text length in bytes in byte 1
                // (masked to 0..255), and then the UTF-16LE text; the checks expect type 10 for
                // the app message and type 0 for the call.
                out.add(f.payload[0] + ":" + new String(f.payload, 2, f.payload[1] & 0xFF, StandardCharsets.UTF_16LE));
            }
        }
        return out;
    }

    @Test
    public void aChatMessageAndACallReachTheWatch() throws Exception {
        WatchBench.phoneReady();
        StandInWatch watch = WatchBench.connectedWatch("Stand-in W1", "C0:11:22:33:44:6C");
        NotifiManagerActivity screen = (NotifiManagerActivity) ScreenHost.open(new Intent(WatchBench.app(), NotifiManagerActivity.class));
        NotificationForwardingTest.setSwitch(screen, 0, true);   // calls
        NotificationForwardingTest.setSwitch(screen, 3, true);   // WeChat

        // The service is created directly and handed the notification, in place of the system
        // posting it.
        Robolectric.buildService(NotificationReceiverService.class).create().get()
                .onNotificationPosted(NotificationForwardingTest.posted("com.tencent.mm", "Li Lei", "Dinner at 7?"));
        // The watch gets the sender and the text joined by " : " in one type-10 message.
        assertTrue(messages(watch).toString(), WatchBench.until(() -> messages(watch).contains("10:Li Lei : Dinner at 7?"), 5000));

        TelephonyManager telephony = (TelephonyManager) WatchBench.app().getSystemService(Context.TELEPHONY_SERVICE);
        // Setting the ringing state with a number must lead to a type-0 message that ends with
        // that number.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        assertTrue(messages(watch).toString(), WatchBench.until(() -> messages(watch).stream().anyMatch(m -> m.startsWith("0:") && m.endsWith("13800138000")), 5000));
    }
}
