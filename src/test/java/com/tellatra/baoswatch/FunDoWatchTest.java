package com.tellatra.baoswatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tellatra.baoswatch.bean.BOBean;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.bean.HeartRateBean;
import com.tellatra.baoswatch.bean.SleepBean;
import com.tellatra.baoswatch.bean.SportBean;
import com.tellatra.baoswatch.bean.StepBean;
import com.tellatra.baoswatch.bean.TempBean;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.watchstandin.FunDoWatch;
import com.tellatra.watchstandin.WatchRadio;
import com.valbelia.bluetooth.KCTBluetoothManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.ble2.DeviceDataManager;
import app.ble2.FunDoDeviceManager;
import app.home.presenter.TodayDataItem;
import app.util.PreferenceStore;
import io.realm.Realm;
import io.realm.RealmModel;

/**
 * A FunDo watch, through the app's FunDo stack (FunDoDeviceManager, KCTBluetoothManager, BtHelper,
 * GattConnection): the connect screen lists it, a tap binds and connects it, the sync brings its
 * day (steps, heart rate, sleep, SpO2, sport, body temperature) into the database and onto the home
 * screen, and a setting arrives at the watch; a watch that refused the phone at bond
 * auth and then took it back is reconnected when its link drops.
 */
@RunWith(RobolectricTestRunner.class)
public class FunDoWatchTest {

    @Before
    public void phone() {
        // Runs before every test, so each one starts from the phone state WatchBench prepares.
        WatchBench.phoneReady();
    }

    /**
     * Queries the default Realm again on every call, so a polling condition sees rows that the
     * sync wrote since the last check.
     */
    private static <T extends RealmModel> List<T> all(Class<T> type) {
        return Realm.getDefaultInstance().where(type).findAll();
    }

    @Test
    public void aTapConnectsTheWatch() throws Exception {
        // The version "3.1.7" asserted below matches the first three firmware numbers given here.
        FunDoWatch watch = new FunDoWatch("FunDo F1", "C0:22:33:44:55:01").withFirmware(3, 1, 7, 10, 0x000B02);
        watch.withBattery(58, false);
        ConnectActivity screen = WatchBench.bindFunDo(watch, watch.radio());
        // The watch itself recorded a handshake, which shows the bind went through the FunDo link.
        assertTrue(watch.getLinkSteps().contains("handshake"));
        assertEquals("DEVICE_FUNDO", DeviceDataManager.Companion.getInstance().getDeviceInfo().getDeviceType());
        // Battery and version arrive only after the link is up, so they are polled, and both must
        // match in the same read.
        assertTrue("battery and version never stored", WatchBench.until(() -> {
            DeviceInfo info = DeviceDataManager.Companion.getInstance().getDeviceInfo();
            return Integer.valueOf(58).equals(info.getBattery()) && "3.1.7".equals(info.getVersion());
        }, 10000));

        // Connected, the connect screen hands over to the main screen.
        WatchBench.pass(1500);
        // ScreenHost.next opens whatever activity the connect screen started; the cast fails if
        // that screen is not MainActivity.
        MainActivity main = (MainActivity) ScreenHost.next(screen);
        ((BottomNavigationView) main.findViewById(R.id.bnv_main)).setSelectedItemId(R.id.tab_install);
        // Lets the tab switch run before the install fragment's views are read.
        WatchBench.pass(300);
        View tab = main.installFragment.getView();
        // The battery is shown with a space before the percent sign.
        assertEquals("58 %", ((TextView) tab.findViewById(R.id.tv_install_battery)).getText().toString());
        assertTrue(((TextView) tab.findViewById(R.id.tv_mine_firmware)).getText().toString().contains("3.1.7"));
        // Compared with the resource string, so the check follows the app's own text for a
        // connected device.
        assertEquals(main.getString(R.string.device_state_success),
                ((TextView) tab.findViewById(R.id.tv_install_device_state)).getText().toString());
    }

    @Test
    public void connectingSyncsTheDay() throws Exception {
        FunDoWatch watch = new FunDoWatch("FunDo F2", "C0:22:33:44:55:02");
        Calendar at = Calendar.getInstance();
        // Records are stamped 07:05 today; the seconds are left as they were.
        at.set(Calendar.HOUR_OF_DAY, 7);
        at.set(Calendar.MINUTE, 5);
        // 40 × 60 000 = 2 400 000 ms, so the sport session runs from 07:05 to 07:45.
        Date end = new Date(at.getTimeInMillis() + 40 * 60_000L);
        // A whole part of 36 and a tenth of 6 are expected to be stored as 36.6, as the check
        // below shows.
        watch.getData().addTemperature(at.getTime(), 36, 6);
        Date night = new Date(at.getTimeInMillis() - 24 * 3600_000L); // the FunDo stack asks last night's sleep by the day before
        watch.withSteps(6543, 4.2f, 230f).withHeartRate(at.getTime(), 68).withSleep(night, 1, 0, 20).withSleep(night, 2, 2, 0).withSleep(night, 0, 6, 40)
                .withSpo2(at.getTime(), 96).withSport(at.getTime(), end, 3300, 150.5f);
        WatchBench.bindFunDo(watch, watch.radio());
        // Steps get 15 s because the wait also covers connecting; the later checks follow once the
        // sync is under way.
        assertTrue("steps", WatchBench.until(() -> all(StepBean.class).stream().anyMatch(s -> s.getStep() == 6543), 15000));
        assertTrue("heart rate", WatchBench.until(() -> all(HeartRateBean.class).stream().anyMatch(h -> h.getHeartrate() == 68), 10000));
        assertTrue("sleep", WatchBench.until(() -> !all(SleepBean.class).isEmpty(), 10000));
        assertTrue("SpO2", WatchBench.until(() -> all(BOBean.class).stream().anyMatch(b -> b.getBloodOxygen() == 96), 10000));
        assertTrue("sport", WatchBench.until(() -> all(SportBean.class).stream().anyMatch(s -> s.getStep() == 3300), 10000));
        // A float tolerance is used because 36.6f is not exact.
        assertTrue("temperature", WatchBench.until(() -> all(TempBean.class).stream()
                .anyMatch(t -> Math.abs(t.getTemp() - 36.6f) < 0.01f), 10000));

        // The home screen (circle style) shows the sport, temperature and SpO2 cards of the day.
        PreferenceStore.instance.write("TODAY_TYPE", 1);
        // MainActivity is opened after the style preference is written, so it reads the circle
        // style when it is created.
        MainActivity main = (MainActivity) ScreenHost.open(new Intent(WatchBench.app(), MainActivity.class));
        WatchBench.pass(500);
        List<Integer> cards = new ArrayList<>();
        // Every adapter item is taken to be a TodayDataItem; only the item types are kept.
        for (Object item : ((BaseQuickAdapter<?, ?>) ((RecyclerView) main.findViewById(R.id.rv_main_home)).getAdapter()).getData()) {
            cards.add(((TodayDataItem) item).itemType);
        }
        // containsAll ignores order and any other cards, and the message shows the full list on
        // failure.
        assertTrue(cards.toString(), cards.containsAll(List.of(3, 5, 9)));
    }

    @Test
    public void theClockAndTheGoalArriveAtTheWatch() throws Exception {
        // Written before binding, so the clock the app sends during connect carries the 12-hour
        // choice.
        PreferenceStore.instance.write("IS_12HOURFORMAT", true);
        FunDoWatch watch = new FunDoWatch("FunDo F3", "C0:22:33:44:55:03");
        WatchBench.bindFunDo(watch, watch.radio());
        assertTrue("the clock was never set", WatchBench.until(() -> watch.getTime() != null, 10000));
        Calendar now = Calendar.getInstance();
        // The first three bytes are the year minus 2000, the month plus 1 (Calendar months start
        // at 0) and the day of the month.
        assertArrayEquals(new byte[]{(byte) (now.get(Calendar.YEAR) - 2000), (byte) (now.get(Calendar.MONTH) + 1),
                (byte) now.get(Calendar.DAY_OF_MONTH)}, Arrays.copyOf(watch.getTime(), 3));
        // Byte 6 of the time is 1 when the 12-hour preference is on.
        assertEquals("12-hour clock", 1, watch.getTime()[6]);

        UserInfo user = new UserInfo();
        user.setStepGoal(12000);
        // No command is sent directly; saving the user info is what has to carry the new goal to
        // the watch.
        DeviceDataManager.Companion.getInstance().saveUserInfo(user);
        // 12000 is 0x2EE0, so the test waits for the last byte 0xE0 and then checks all three
        // bytes as 0x00, 0x2E, 0xE0, high byte first.
        assertTrue("the goal never arrived", WatchBench.until(() -> watch.getSetting(0x28) != null
                && watch.getSetting(0x28)[2] == (byte) 0xE0, 10000));
        assertArrayEquals(new byte[]{0, 0x2E, (byte) 0xE0}, watch.getSetting(0x28));
    }

    @Test
    public void aWatchThatRefusedThePhoneIsReconnectedAfterItTookItBack() throws Exception {
        // The watch starts out refusing the phone at bond auth.
        FunDoWatch watch = new FunDoWatch("FunDo F4", "C0:22:33:44:55:04").accepting(false);
        WatchRadio radio = watch.radio();
        ConnectActivity screen = WatchBench.connectScreenFromDeviceTab();
        // A plain tap is used instead of bindFunDo because this bind is expected to fail.
        WatchBench.tap(screen, watch, radio);
        assertTrue("the link never ended", WatchBench.until(() -> watch.getLinkSteps().contains("auth")
                && KCTBluetoothManager.getInstance().getConnectState() == 4, 15000));
        // Neither the watch nor the app kept the bond after the refusal.
        assertFalse(watch.isBound());
        assertFalse(DeviceDataManager.Companion.getInstance().getDeviceInfo().isBind());

        watch.accepting(true);
        // The same screen and radio are reused, so the second bind takes the same path as the tap
        // did.
        WatchBench.bindFunDo(screen, watch, radio);
        // The count before the drop proves that a later "compat" step belongs to a new connection.
        int links = Collections.frequency(watch.getLinkSteps(), "compat");
        radio.dropLink();
        assertTrue("the lost link was never taken up again", WatchBench.until(() ->
                Collections.frequency(watch.getLinkSteps(), "compat") > links
                        && FunDoDeviceManager.Companion.getInstance().isConnected(), 20000));
    }
}
