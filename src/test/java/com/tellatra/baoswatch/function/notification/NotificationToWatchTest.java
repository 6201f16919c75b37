package com.tellatra.baoswatch.function.notification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.suke.widget.SwitchButton;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.WatchBench;
import com.tellatra.baoswatch.service.NotificationReceiverService;
import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchFrames;
import com.tellatra.watchstandin.WatchRadio;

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

    /** Turns the settings row's switch on, as a tap does. */
    private static void switchOn(NotifiManagerActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv_notifi);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        SwitchButton button = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.sb_item);
        button.setChecked(false);
        WatchBench.pass(100);
        button.setChecked(true);
        WatchBench.pass(100);
    }

    /** The texts of the message frames the watch got: "type:text". */
    private static List<String> messages(StandInWatch watch) {
        List<String> out = new ArrayList<>();
        for (WatchFrames.Frame f : watch.getReceived()) {
            if (f.type == 0x04 && f.command == 0x53) {
                out.add(f.payload[0] + ":" + new String(f.payload, 2, f.payload[1] & 0xFF, StandardCharsets.UTF_16LE));
            }
        }
        return out;
    }

    @Test
    public void aChatMessageAndACallReachTheWatch() throws Exception {
        WatchBench.phoneReady();
        StandInWatch watch = new StandInWatch("Stand-in W1", "C0:11:22:33:44:6C");
        WatchBench.bind(watch, new WatchRadio(watch));
        NotifiManagerActivity screen = (NotifiManagerActivity) ScreenHost.open(new Intent(WatchBench.app(), NotifiManagerActivity.class));
        switchOn(screen, 0);   // calls
        switchOn(screen, 3);   // WeChat

        Notification notification = new Notification.Builder(WatchBench.app(), "chat")
                .setContentTitle("Li Lei").setContentText("Dinner at 7?").setSmallIcon(android.R.drawable.ic_dialog_info).build();
        Robolectric.buildService(NotificationReceiverService.class).create().get().onNotificationPosted(new StatusBarNotification(
                "com.tencent.mm", "com.tencent.mm", 1, "tag", Process.myUid(), 0, notification,
                UserHandle.getUserHandleForUid(Process.myUid()), null, System.currentTimeMillis()));
        assertTrue(messages(watch).toString(), WatchBench.until(() -> messages(watch).contains("10:Li Lei : Dinner at 7?"), 5000));

        TelephonyManager telephony = (TelephonyManager) WatchBench.app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        assertTrue(messages(watch).toString(), WatchBench.until(() -> messages(watch).stream().anyMatch(m -> m.startsWith("0:") && m.endsWith("13800138000")), 5000));
    }
}
