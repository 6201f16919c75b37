/*
 * Turns the integer and decimal parts picked on the stride screen into one height value and stores
 * it as the running stride on the fragment's user info. It then saves that info through the device
 * data manager and steps back. Unit 0 joins the two strings and parses them; any other unit treats
 * them as feet and inches.
 */
package app.listeners;

import android.view.View;

import app.ble2.DeviceDataManager;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.RunStrideFragment;

import kotlin.jvm.internal.Intrinsics;

public final class RunStrideSaveListener implements View.OnClickListener {
    public final RunStrideFragment fragment;

    public RunStrideSaveListener(RunStrideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        // 最终单位都转成厘米
        try {
            int unit = PreferenceStore.instance.getInt("CURR_UNIT_HEIGHT", 0);
            if (unit == 0) {
                // For example, "170" and ".5" join to "170.5" and parse to 170.5.
                String finalHeight = fragment.integerPart + fragment.decimalPart;
                fragment.height = Float.parseFloat(finalHeight);
            } else {
                // The fragment's parts are overwritten with the marks stripped, so after this
                // click they no longer hold ' or " characters.
                fragment.setIntegerPart(kotlin.text.StringsKt.replace(fragment.integerPart, "'", "", false));
                fragment.setDecimalPart(kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(fragment.decimalPart, "\"", "", false), ".", "", false));
                // Feet times 30.48 plus inches times 2.54: "5'" and "7\"" become 5 and 7, giving
                // 152.4 + 17.78 = 170.18.
                float x = 30.48f * Integer.parseInt(fragment.integerPart);
                fragment.height = x + 2.54f * Integer.parseInt(fragment.decimalPart);
            }
        } catch (Exception e) {
            // A parse failure is only logged; height keeps its previous value, and the steps below
            // still save it.
            AppLogger.log(Intrinsics.stringPlus("转换异常  ", e));
        }
        fragment.userInfo.setRunningStride(fragment.height);
        DeviceDataManager.Companion.getInstance().saveUserInfo(fragment.userInfo);
        fragment.previousStep();
    }
}
