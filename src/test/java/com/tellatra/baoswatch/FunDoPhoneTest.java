/*
 * Runs app screens and services under Robolectric against a FunDoWatch bound through WatchBench,
 * and checks what reached the watch. Before each test, the watch is bound and the test waits until
 * the settings read-back (setting 0x2E) is recorded. Each test then drives one screen or service
 * and polls with WatchBench.until for the watch's stored settings (getSetting), its received
 * frames (getReceived) or its state (getData). A false result from until becomes the failure
 * message.
 */
package com.tellatra.baoswatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.suke.widget.SwitchButton;
import com.tellatra.baoswatch.bean.LocalWeatherBean;
import com.tellatra.baoswatch.function.alarm.AlarmActivity;
import com.tellatra.baoswatch.function.camera.CameraActivity;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;
import com.tellatra.baoswatch.function.notification.NotifiManagerActivity;
import com.tellatra.baoswatch.service.NotificationReceiverService;
import com.tellatra.watchstandin.FunDoWatch;
import com.tellatra.watchstandin.WatchFrames;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import app.util.DateUtils;
import app.util.WeatherSync;

/**
 * With a FunDo watch connected, the phone features that have their own FunDo commands reach it:
 * alarms, a forwarded notification, the weather, find watch, the reset and the camera's photo mode.
 */
@RunWith(RobolectricTestRunner.class)
public class FunDoPhoneTest {

    /**
     * A new watch is created for each test in connected, so settings and received frames do not
     * carry over between tests.
     */
    private FunDoWatch watch;

    @Before
    public void connected() throws Exception {
        WatchBench.phoneReady();
        watch = new FunDoWatch("FunDo P1", "C0:22:33:44:55:21");
        WatchBench.bindFunDo(watch, watch.radio());
        // the connect sync (settings read-back) ends before a test starts
        WatchBench.until(() -> watch.getSetting(0x2E) != null, 5000);
        // Lets traffic still queued after the connect sync run before the test starts, so it is
        // not mistaken for frames caused by the test.
        WatchBench.pass(1000);
    }

    /** The device tab of a new main screen; a tap on the row with this id. */
    private static MainActivity tapOnDeviceTab(int id) throws Exception {
        // Opening the install tab and waiting with pass lets the fragment build its view before
        // findViewById is called on it.
        MainActivity main = (MainActivity) ScreenHost.open(new Intent(WatchBench.app(), MainActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.bnv_main)).setSelectedItemId(R.id.tab_install);
        WatchBench.pass(500);
        main.installFragment.getView().findViewById(id).performClick();
        return main;
    }

    /** The payload of the last frame of that group and command the watch got, or null. */
    private byte[] received(int type, int command) {
        byte[] found = null;
        // The loop goes through every frame and keeps the last match, so a later frame of the same
        // kind replaces an earlier one.
        for (WatchFrames.Frame f : watch.getReceived()) {
            if (f.type == type && f.command == command) {
                found = f.payload;
            }
        }
        return found;
    }

    @Test
    public void anAlarmArrives() throws Exception {
        AlarmActivity screen = (AlarmActivity) ScreenHost.open(new Intent(WatchBench.app(), AlarmActivity.class));
        screen.findViewById(R.id.cd_add_remind).performClick();
        AddRemindActivity add = (AddRemindActivity) ScreenHost.next(screen);
        add.findViewById(R.id.img_add_reminders_wake).performClick();
        add.getPresenter().setRemindTime("06", "45");
        add.findViewById(R.id.tv_save).performClick();
        // The watch takes version-1 alarms (compat info), so the SDK sends the 28-byte slots of
        // 0x02/0x46: [hour][minute][on << 7 | repeat][type]...
        assertTrue("the watch never got the alarm", WatchBench.until(() -> watch.getSetting(0x46) != null
                && watch.getSetting(0x46)[0] == 6 && watch.getSetting(0x46)[1] == 45, 5000));
        // The top bit of the third slot byte is the on flag, so 0x80 means the new alarm is
        // enabled.
        assertEquals(0x80, watch.getSetting(0x46)[2] & 0x80);

        // Deleted on the list (edit, then the row's delete), the last alarm goes off the watch too.
        screen.findViewById(R.id.tv_edit).performClick();
        RecyclerView list = screen.findViewById(R.id.rv_remind);
        // A RecyclerView creates view holders only after measure and layout, so without these
        // calls findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_list_reminder_dele).performClick();
        // With the only alarm deleted, the first slot arrives with its on bit cleared.
        assertTrue("the watch kept the deleted alarm", WatchBench.until(() -> (watch.getSetting(0x46)[2] & 0x80) == 0, 5000));
    }

    @Test
    public void aForwardedNotificationArrives() throws Exception {
        NotifiManagerActivity screen = (NotifiManagerActivity) ScreenHost.open(new Intent(WatchBench.app(), NotifiManagerActivity.class));
        RecyclerView list = screen.findViewById(R.id.rv_notifi);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Position 3 is the app whose notifications are sent with type 3, as checked below.
        SwitchButton weChat = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.sb_item);
        // Setting the switch off and then on produces a change that ends enabled, whatever was
        // stored before.
        weChat.setChecked(false);
        WatchBench.pass(100);
        weChat.setChecked(true);
        WatchBench.pass(100);

        Notification notification = new Notification.Builder(WatchBench.app(), "chat")
                .setContentTitle("Han Mei").setContentText("On my way").setSmallIcon(android.R.drawable.ic_dialog_info).build();
        // The service is called directly with a posted notification for the package enabled above,
        // as the system would call it.
        Robolectric.buildService(NotificationReceiverService.class).create().get().onNotificationPosted(new StatusBarNotification(
                "com.tencent.mm", "com.tencent.mm", 1, "tag", Process.myUid(), 0, notification,
                UserHandle.getUserHandleForUid(Process.myUid()), null, System.currentTimeMillis()));
        assertTrue("the watch never got the message", WatchBench.until(() -> received(0x04, 0x53) != null, 5000));
        byte[] message = received(0x04, 0x53);
        // [type 3 = WeChat][text length][UTF-16LE text]
        assertEquals(3, message[0]);
        // The length byte is read unsigned, and the text arrives as the title and content joined
        // by " : ".
        assertEquals("Han Mei : On my way", new String(message, 2, message[1] & 0xFF, StandardCharsets.UTF_16LE));
    }

    @Test
    public void theWeatherArrives() {
        LocalWeatherBean today = new LocalWeatherBean();
        today.setCityName("Hangzhou");
        today.setCurrTemp(21.4);
        today.setMaxTemp(25.6);
        today.setMinTemp(17.2);
        today.setWeatherCode(2);
        today.setDate(DateUtils.formatToday());
        today.setIsfuture(false);
        RealmExtensionsKt.save(today);
        // The expected bytes show the temperatures rounded to the nearest degree: 21.4 to 21, 25.6
        // to 26 and 17.2 to 17.
        WeatherSync.Companion.sendWeather(null);
        assertTrue("the watch never got the weather", WatchBench.until(() -> watch.getSetting(0x2A) != null, 5000));
        // [code][now][high][low], whole degrees
        assertArrayEquals(new byte[]{2, 21, 26, 17}, watch.getSetting(0x2A));
    }

    @Test
    public void theDeviceTabMakesTheWatchRing() throws Exception {
        tapOnDeviceTab(R.id.ll_install_find);
        // The count must be exactly 1, so a second find command sent by the tap would also fail
        // the test.
        assertTrue("the watch never rang", WatchBench.until(() -> watch.getData().getRings() == 1, 5000));
    }

    @Test
    public void theDeviceTabResetsTheWatch() throws Exception {
        tapOnDeviceTab(R.id.ll_install_reset);
        // The reset command is sent only after the confirmation dialog's positive button is
        // tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue("the watch was never reset", WatchBench.until(() -> received(0x04, 0x4E) != null, 5000));
    }

    @Test
    public void theCameraPutsTheWatchInPhotoModeAndOut() throws Exception {
        MainActivity main = tapOnDeviceTab(R.id.ll_install_camera);
        // The camera row opens the camera screen, and opening it alone should put the watch into
        // photo mode.
        Activity camera = ScreenHost.next(main);
        assertTrue(camera instanceof CameraActivity);
        assertTrue("photo mode never began", WatchBench.until(() -> watch.getData().isPhotoMode(), 5000));
        camera.findViewById(app.res.ResourceIds.iv_exit).performClick();
        assertTrue(camera.isFinishing());
        // Photo mode is expected to end once the camera screen closes, so every screen is closed
        // before the check.
        ScreenHost.closeAll();
        assertTrue("photo mode never ended", WatchBench.until(() -> !watch.getData().isPhotoMode(), 5000));
    }
}
