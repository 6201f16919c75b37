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

import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.function.goal.GoalActivity;
import com.tellatra.baoswatch.function.main.profile.activity.UserInfoActivity;
import com.tellatra.baoswatch.function.unit.UnitSetActivity;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.PreferenceStore;
import io.realm.Realm;

/**
 * What the user sets on the Me tab's screens is stored, and the screens show it again when they
 * are opened anew.
 */
@RunWith(RobolectricTestRunner.class)
public class MeSettingsTest {

    @Before
    public void emptyStores() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(Realm::deleteAll);
        realm.close();
        PreferenceStore.instance.getPrefs().edit().clear().commit();
    }

    private static Activity open(Class<? extends Activity> screen) throws Exception {
        return ScreenHost.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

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
        units.findViewById(R.id.rl_unit_2).performClick();
        units.finish();
        assertEquals(1, PreferenceStore.instance.getInt("CURR_UNIT", 0));

        // Goal: 8000 steps picked on the wheel and confirmed.
        Activity goal = open(GoalActivity.class);
        goal.findViewById(R.id.ll_goal_set_steps).performClick();
        View content = goal.findViewById(android.R.id.content);
        WheelView wheel = find(content, WheelView.class);
        assertNotNull("no goal picker", wheel);
        wheel.setCurrentItem(7);
        withText(content, goal.getString(R.string.ok)).performClick();
        goal.finish();

        // Profile: the name typed into the name dialog.
        Activity profile = open(UserInfoActivity.class);
        profile.findViewById(R.id.tv_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_text)).setText("Alice");
        dialog.findViewById(R.id.positive).performClick();
        profile.finish();

        UserInfo stored = storedUser();
        assertEquals(8000, stored.getStepGoal());
        assertEquals("Alice", stored.getName());

        // Opened again, each screen shows what was saved.
        Activity unitsAgain = open(UnitSetActivity.class);
        assertEquals(View.VISIBLE, unitsAgain.findViewById(R.id.iv_select_2).getVisibility());
        assertEquals(View.GONE, unitsAgain.findViewById(R.id.iv_select_1).getVisibility());
        Activity goalAgain = open(GoalActivity.class);
        assertTrue(((TextView) goalAgain.findViewById(R.id.tv_goal_set_steps_value)).getText().toString().startsWith("8000 "));
        Activity profileAgain = open(UserInfoActivity.class);
        assertEquals("Alice", ((TextView) profileAgain.findViewById(R.id.tv_name)).getText().toString());
    }
}
