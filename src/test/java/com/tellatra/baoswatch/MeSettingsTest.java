/*
 * Drives the Me tab's settings screens under Robolectric and checks that what each one stores
 * comes back when a new instance is opened. The helpers `open`, `find` and `withText` start
 * screens and reach pickers and buttons by type or label. `storedUser` reads the saved profile out
 * of Realm. Each test sets a value, finishes that screen, then opens it again and reads the view,
 * so the order of set, finish and reopen carries the check. The hour-format test swaps
 * ConnectionStateManager's current manager for a recording proxy, so what the phone sends to a
 * connected watch can be compared as plain strings.
 */
package com.tellatra.baoswatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.function.display.DisplaySetActivity;
import com.tellatra.baoswatch.function.goal.GoalActivity;
import com.tellatra.baoswatch.function.language.LanguageSetActivity;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.function.main.profile.activity.UserInfoActivity;
import com.tellatra.baoswatch.function.unit.UnitSetActivity;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.base.callback.DeviceManager;
import app.ble.LanguageTable;
import app.ble2.ConnectionStateManager;
import app.util.PreferenceStore;
import io.realm.Realm;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * What the user sets on the Me tab's screens is stored, and the screens show it again when they
 * are opened anew.
 */
@RunWith(RobolectricTestRunner.class)
public class MeSettingsTest {
    /**
     * Every screen starts from the application context with an explicit class intent; ScreenHost
     * returns the Activity it created, so callers cast it to the concrete screen when they need
     * its fields.
     */
    private static Activity open(Class<? extends Activity> screen) throws Exception {
        return ScreenHost.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * Depth-first search for a visible view of the given type, checking the root before its
     * children. A match that is not VISIBLE is passed over, but its children are still searched.
     * Returns null when nothing matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            // Children are scanned from last to first, so among siblings the one added latest
            // wins, such as a picker laid over the screen's own content.
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first, front-to-back search for the first TextView whose text equals the given string
     * exactly. Visibility is not checked here, unlike in find. Returns null when no view carries
     * that text.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads the first stored UserInfo row and detaches it with copyFromRealm, so its getters still
     * work after the finally block closes the Realm. The caller relies on a profile row already
     * existing.
     */
    private static UserInfo storedUser() {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.copyFromRealm(realm.where(UserInfo.class).findFirst());
        } finally {
            realm.close();
        }
    }

    @Test
    public void profileGoalAndUnitAreKeptAndShownAgain() throws Exception {
        // Units: the imperial row.
        Activity units = open(UnitSetActivity.class);
        // Tapping the second row selects imperial units, which the assertion below expects as
        // CURR_UNIT 1, with 0 as the fallback when the key is absent.
        units.findViewById(R.id.rl_unit_2).performClick();
        // Each screen is finished before the next opens, so its saved state is settled before
        // storedUser reads Realm.
        units.finish();
        assertEquals(1, PreferenceStore.instance.getInt("CURR_UNIT", 0));

        // Goal: 8000 steps picked on the wheel and confirmed.
        Activity goal = open(GoalActivity.class);
        goal.findViewById(R.id.ll_goal_set_steps).performClick();
        View content = goal.findViewById(android.R.id.content);
        // The steps picker is built when the row is tapped, so it is found by type among the
        // visible views rather than by id.
        WheelView wheel = find(content, WheelView.class);
        assertNotNull("no goal picker", wheel);
        // The test expects wheel index 7 to stand for 8000 steps, as the Realm check further down
        // asserts.
        wheel.setCurrentItem(7);
        withText(content, goal.getString(R.string.ok)).performClick();
        goal.finish();

        // Profile: the name typed into the name dialog; one of 21 characters is refused with the limit.
        Activity profile = open(UserInfoActivity.class);
        profile.findViewById(R.id.tv_name).performClick();
        // The name row opens a dialog; the latest dialog ShadowDialog saw is that one, and both
        // attempts below retype into it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_text)).setText("Alice Margaret Winter");
        // The first name is 21 characters long (5 + 1 + 8 + 1 + 6), one over the limit, so
        // confirming it must raise a toast naming the 20-character cap instead of saving.
        dialog.findViewById(R.id.positive).performClick();
        // The toast text doubles as the failure message, so a wrong toast shows what was said.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("20 characters"));
        ((EditText) dialog.findViewById(R.id.et_text)).setText("Alice");
        // A 5-character name is under the limit and is accepted by the same dialog.
        dialog.findViewById(R.id.positive).performClick();
        profile.finish();

        // Both the goal and the name land in the single UserInfo row, which is read once all three
        // screens are finished.
        UserInfo stored = storedUser();
        assertEquals(8000, stored.getStepGoal());
        assertEquals("Alice", stored.getName());

        // Opened again, each screen shows what was saved.
        Activity unitsAgain = open(UnitSetActivity.class);
        // The imperial choice shows as the second row's check mark, with the first row's mark
        // hidden.
        assertEquals(View.VISIBLE, unitsAgain.findViewById(R.id.iv_select_2).getVisibility());
        assertEquals(View.GONE, unitsAgain.findViewById(R.id.iv_select_1).getVisibility());
        Activity goalAgain = open(GoalActivity.class);
        // The value text begins with the number followed by a space before the unit, so a prefix
        // check avoids depending on the unit's wording.
        assertTrue(((TextView) goalAgain.findViewById(R.id.tv_goal_set_steps_value)).getText().toString().startsWith("8000 "));
        Activity profileAgain = open(UserInfoActivity.class);
        assertEquals("Alice", ((TextView) profileAgain.findViewById(R.id.tv_name)).getText().toString());
    }

    /** The profile's height picker opened on the variant whose heights run 40 to 150 cm; its wheels, in order. */
    private static ViewGroup heightWheels(Activity profile) throws Exception {
        // getField finds only public fields, including inherited ones. Writing this package name
        // into the open profile screen switches the height picker to the variant whose heights run
        // 40 to 150 cm, as this helper's own description says.
        java.lang.reflect.Field packageName = UserInfoActivity.class.getField("packageName");
        packageName.setAccessible(true);
        packageName.set(profile, "com.tellatra.pigLollipop");
        profile.findViewById(R.id.rl_height).performClick();
        // Returns the parent of the first visible wheel, which holds all the picker's wheels in
        // order, so getChildAt(0) is the leading wheel.
        return (ViewGroup) find(profile.findViewById(android.R.id.content), WheelView.class).getParent();
    }

    @Test
    public void aSmallHeightIsShownAndKeptInFeetAndInches() throws Exception {
        // 80 cm picked in centimetres, then the profile is shown in feet and inches
        Activity profile = open(UserInfoActivity.class);
        ((WheelView) heightWheels(profile).getChildAt(0)).setCurrentItem(40);
        withText(profile.findViewById(android.R.id.content), profile.getString(R.string.ok)).performClick();
        assertEquals(80f, storedUser().getHeight(), 0.01f);
        // CURR_UNIT_HEIGHT 1 makes the next profile screen show heights in feet and inches.
        PreferenceStore.instance.write("CURR_UNIT_HEIGHT", 1);

        Activity again = open(UserInfoActivity.class);
        WheelView feet = (WheelView) heightWheels(again).getChildAt(0);
        // 80 cm is 31.5 inches (80 / 2.54), that is 2 feet 7.5 inches, so the feet wheel opens on
        // 2'.
        assertEquals("2'", feet.getAdapter().getItem(feet.getCurrentItem()));
        // confirmed unchanged: 2' 7" (78.74 cm), not a height the user never picked
        withText(again.findViewById(android.R.id.content), again.getString(R.string.ok)).performClick();
        // Confirming stores the whole inches shown, 2' 7" = 31 inches × 2.54 = 78.74 cm, rather
        // than the 80 cm once picked.
        assertEquals(78.74f, storedUser().getHeight(), 0.01f);
    }

    /** The labels of the language rows that show the check mark. */
    private static List<String> markedLanguages(Activity screen) {
        // Creates and binds a holder for every adapter position by hand instead of reading
        // laid-out rows, so rows scrolled out of view are checked too.
        RecyclerView list = screen.findViewById(R.id.rv_language);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> marked = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            // A row counts as marked when its check image is VISIBLE; the returned strings are the
            // row labels, in adapter order.
            if (row.itemView.findViewById(R.id.iv_ok).getVisibility() == View.VISIBLE) {
                marked.add(((TextView) row.itemView.findViewById(R.id.tv_language)).getText().toString());
            }
        }
        return marked;
    }

    @Test
    public void themeAndLanguageAreKeptAndShownAgain() throws Exception {
        // Night theme: the app restarts at the main screen in night mode.
        Activity display = open(DisplaySetActivity.class);
        // The fourth row picks the night theme; the tap finishes this screen, and the default
        // night mode must then be MODE_NIGHT_YES.
        display.findViewById(R.id.rl_unit_4).performClick();
        assertTrue(display.isFinishing());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        Activity displayAgain = open(DisplaySetActivity.class);
        assertEquals(View.VISIBLE, displayAgain.findViewById(R.id.iv_select_4).getVisibility());
        // The third row sets the default night mode to MODE_NIGHT_NO.
        displayAgain.findViewById(R.id.rl_unit_3).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        // Language: Brazilian Portuguese, tapped in the list; the app restarts in it.
        Activity language = open(LanguageSetActivity.class);
        RecyclerView list = language.findViewById(R.id.rv_language);
        // The row's adapter position is taken as its index in LanguageTable.LANGUAGES, so this
        // relies on the list showing that table in order.
        int brazil = LanguageTable.LANGUAGES.indexOf(LanguageTable.PORTUGUESE_BRAZIL);
        list.scrollToPosition(brazil);
        // Idling the main looper lets the RecyclerView lay out the scrolled-to row; until then
        // findViewHolderForAdapterPosition has no holder to return for it.
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(brazil).itemView.performClick();
        assertTrue(language.isFinishing());
        // After the tap, the application's first configured locale must be Portuguese of Brazil.
        assertEquals(new Locale("pt", "BR"), RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0));
        // Opened again, only that row is marked (not Portuguese of Portugal too).
        assertEquals(Arrays.asList(LanguageTable.PORTUGUESE_BRAZIL[0]), markedLanguages(open(LanguageSetActivity.class)));
    }

    /** A watch that is connected and keeps what it is sent: the 12-hour flag and the user's step goal. */
    private static DeviceManager connectedWatch(List<Object> sent) {
        // A dynamic proxy serves as the DeviceManager. It reports itself connected and turns the
        // two calls under test into strings, "12h <flag>" and "goal <steps>". hashCode and equals
        // use identity so the proxy can be compared and stored. Any other method returns false
        // when it returns boolean, and null otherwise.
        return (DeviceManager) Proxy.newProxyInstance(DeviceManager.class.getClassLoader(), new Class<?>[]{DeviceManager.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isConnected":
                            return true;
                        case "setFindPhone":
                            sent.add("12h " + args[0]);
                            return null;
                        case "setUserInfo":
                            sent.add("goal " + ((UserInfo) args[0]).getStepGoal());
                            return null;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
    }

    /**
     * Selects the Me tab, then idles the main looper so the fragment's view exists before the
     * switch is looked up in it.
     */
    private static View hourSwitch(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bnv_main)).setSelectedItemId(R.id.tab_mine);
        ShadowLooper.idleMainLooper();
        return main.mineFragment.getView().findViewById(R.id.bt_mine_time_system);
    }

    @Test
    public void hourFormatAndGoalAreSentToTheConnectedWatch() throws Exception {
        MainActivity main = (MainActivity) open(MainActivity.class);
        List<Object> sent = new ArrayList<>();
        // The proxy is installed after the main screen is open and before any tap, so both the
        // hour switch and the goal confirm reach it.
        ConnectionStateManager.Companion.getInstance().currentManager = connectedWatch(sent);
        hourSwitch(main).performClick();
        Activity goal = open(GoalActivity.class);
        goal.findViewById(R.id.ll_goal_set_steps).performClick();
        View content = goal.findViewById(android.R.id.content);
        // Index 7 is 8000 steps, the value expected in the "goal 8000" message.
        find(content, WheelView.class).setCurrentItem(7);
        withText(content, goal.getString(R.string.ok)).performClick();
        // 12-hour is the default; the tap switches to 24-hour, on the phone and on the watch.
        assertEquals(false, PreferenceStore.instance.getBoolean("IS_12HOURFORMAT", true));
        // Comparing as sets ignores the order of the two messages and any repeats of either.
        assertEquals(new HashSet<>(Arrays.asList("12h false", "goal 8000")), new HashSet<>(sent));
        View again = hourSwitch((MainActivity) open(MainActivity.class));
        // On a freshly opened main screen, the switch's background drawable must come from
        // switch_bg_off, so the 24-hour choice outlived the screen that made it.
        assertEquals(R.mipmap.switch_bg_off, Shadows.shadowOf(again.getBackground()).getCreatedFromResId());
    }
}
