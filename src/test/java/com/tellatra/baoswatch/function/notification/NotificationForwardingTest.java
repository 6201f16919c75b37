/*
 * Robolectric tests that set per-app switches through the rows of NotifiManagerActivity, then hand
 * notifications to NotificationReceiverService or SMS intents to SmsService. They count what the
 * app posts on the default EventBus as IntentTargets.notificationEvent, which the Forwarded
 * subscriber collects. A third test follows the service's currentSession as media controllers are
 * added and cleared. Forwarded is registered in setUp and unregistered in tearDown, because the
 * default bus is shared across the whole process.
 */
package com.tellatra.baoswatch.function.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Process;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ble.IntentTargets;
import app.bus.event.MessageEvent;

import com.suke.widget.SwitchButton;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.bean.NotificationDate;
import com.tellatra.baoswatch.service.NotificationReceiverService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The notification settings decide what reaches the watch: a notification of an app whose switch
 * is on is forwarded, one whose switch is off is not; incoming SMS follow the SMS switch.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationForwardingTest {
    /** What the app posts for the watch link to send (IntentTargets.notificationEvent). */
    public static final class Forwarded {
        /**
         * Synchronized because items may be added on whichever thread posts the event while the
         * test thread reads the list.
         */
        final List<NotificationDate> items = Collections.synchronizedList(new ArrayList<>());

        /**
         * With EventBus's default thread mode the handler runs on the posting thread, so an item
         * is already in the list when the post returns; the assertions made straight after each
         * call rely on this.
         */
        @Subscribe
        public void onEvent(MessageEvent event) {
            // Events of any other type on the bus are ignored; for this type the message is cast
            // to NotificationDate, so any other payload would throw here.
            if (IntentTargets.notificationEvent.equals(event.messageType)) {
                items.add((NotificationDate) event.message);
            }
        }
    }

    /**
     * JUnit makes a new test instance for each test, so every test starts with an empty list.
     */
    private final Forwarded forwarded = new Forwarded();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(forwarded);
    }

    @After
    public void tearDown() {
        // Without this, a subscriber from an earlier test would stay on the process-wide default
        // bus and keep collecting.
        EventBus.getDefault().unregister(forwarded);
    }

    /** Turns the switch of the settings row at position on or off, as a tap does. */
    static void setSwitch(NotifiManagerActivity screen, int position, boolean on) {
        // A RecyclerView has no rows to look up until it has been measured and laid out.
        RecyclerView list = screen.findViewById(R.id.rv_notifi);
        // The exact 1080 by 4000 size is tall enough that the rows used here get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so a
        // position past the visible rows fails here with a NullPointerException.
        SwitchButton button = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.sb_item);
        // a switch already in that state is turned the other way first, so the choice is saved
        if (button.isChecked() == on) {
            button.setChecked(!on);
            // Advances the main looper by one second and runs whatever falls due, so work queued
            // by the first change finishes before the second change.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        button.setChecked(on);
        // The same idling after the final change lets the chosen state be applied before the
        // caller posts anything.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Only the title and text are set; the package goes in as both the package and the op package,
     * and it is this value that the service is expected to match against the switches.
     */
    static StatusBarNotification posted(String pkg, String title, String text) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setContentTitle(title).setContentText(text).setSmallIcon(android.R.drawable.ic_dialog_info).build();
        return new StatusBarNotification(pkg, pkg, 1, "tag", Process.myUid(), 0, notification,
                UserHandle.getUserHandleForUid(Process.myUid()), null, System.currentTimeMillis());
    }

    @Test
    public void aSwitchedOnAppIsForwardedAndASwitchedOffOneIsSkipped() throws Exception {
        NotifiManagerActivity screen = (NotifiManagerActivity) ScreenHost.open(new Intent(context, NotifiManagerActivity.class));
        // The positions are fixed indexes into the settings list, and they must be the rows of the
        // two packages posted below; if the row order changes, these numbers must change with it.
        setSwitch(screen, 3, true);    // WeChat
        setSwitch(screen, 7, false);   // WhatsApp

        // The service is created directly and called directly, with no system binding, so only
        // onNotificationPosted's own checks decide what is forwarded.
        NotificationReceiverService service = Robolectric.buildService(NotificationReceiverService.class).create().get();
        service.onNotificationPosted(posted("com.tencent.mm", "Li Lei", "Dinner at 7?"));
        service.onNotificationPosted(posted("com.whatsapp", "Han Meimei", "See you"));

        // Exactly one item: the package whose switch is off produced nothing.
        assertEquals(1, forwarded.items.size());
        NotificationDate sent = forwarded.items.get(0);
        assertEquals("com.tencent.mm", sent.getPkg());
        assertEquals("Li Lei", sent.getContentTitle());
        assertEquals("Dinner at 7?", sent.getContentText());

        // switched back on, WhatsApp is forwarded again
        setSwitch(screen, 7, true);
        service.onNotificationPosted(posted("com.whatsapp", "Han Meimei", "See you"));
        // The second item is the same notification that was skipped before, now forwarded after
        // the switch.
        assertEquals(2, forwarded.items.size());
        assertEquals("com.whatsapp", forwarded.items.get(1).getPkg());
    }

    /** An SMS-DELIVER from +13800138000 saying "hello" (GSM 7-bit), in this many parts. */
    private static Intent smsReceived(int parts) {
        // The hex string is turned into the PDU two characters per byte.
        String hex = "00040B913108108300F000004221412143000005E8329BFD06";
        byte[] pdu = new byte[hex.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        Object[] pdus = new Object[parts];
        for (int i = 0; i < parts; i++) {
            // Every part is a separate copy of the same PDU, so a message with n parts carries the
            // body n times.
            pdus[i] = pdu.clone();
        }
        intent.putExtra("pdus", pdus);
        // The format extra tells the platform's SMS parser how to read each PDU.
        intent.putExtra("format", "3gpp");
        return intent;
    }

    @Test
    public void anSmsIsForwardedOnlyWhileTheSmsSwitchIsOnAndALongOneOnceAsAWhole() throws Exception {
        NotifiManagerActivity screen = (NotifiManagerActivity) ScreenHost.open(new Intent(context, NotifiManagerActivity.class));
        // Position 1 is the SMS switch row.
        setSwitch(screen, 1, false);
        new SmsService().onReceive(context, smsReceived(1));
        // Nothing is forwarded while the switch is off.
        assertTrue(forwarded.items.isEmpty());

        setSwitch(screen, 1, true);
        new SmsService().onReceive(context, smsReceived(2));
        // Two parts arrive as one forwarded item, not two.
        assertEquals(1, forwarded.items.size());
        assertEquals(IntentTargets.smsPackage, forwarded.items.get(0).getPkg());
        // The joined text is the body twice, one copy per part.
        assertEquals("hellohello", forwarded.items.get(0).getContentText());
    }

    @Test
    public void whenTheLastMediaSessionEndsNoneIsCurrent() throws Exception {
        NotificationReceiverService service = Robolectric.buildService(NotificationReceiverService.class).create().get();
        // The listener is connected first; the test then expects currentSession to follow the
        // controller list straight away, without idling any looper.
        service.onListenerConnected();
        MediaSessionManager sessions = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        MediaController music = new MediaSession(context, "music").getController();
        // Adding a controller to the shadow session manager is expected to make that controller
        // the current session at once.
        shadowOf(sessions).addController(music);
        assertEquals(music, service.currentSession);

        shadowOf(sessions).clearControllers();
        // Once the last controller is gone, currentSession must go back to null rather than keep
        // the ended session.
        assertNull(service.currentSession);
    }
}
