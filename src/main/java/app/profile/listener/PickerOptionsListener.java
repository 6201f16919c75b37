/*
 * Applies a choice from a profile option picker to the user info held by the activity. optionType
 * selects the case, and the picker indices select entries from the option lists. Those entries are
 * parsed into a stride, blood pressure, weight, height or gender. For the stride, weight and
 * height cases, index options3 is the unit choice: a value of 1 reads the alternate lists, and the
 * result is converted to metric. Each handled case saves the user info through DeviceDataManager
 * and refreshes its views; the unit cases also store the unit in PreferenceStore.
 */
package app.profile.listener;

import android.view.View;

import app.ble2.DeviceDataManager;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.main.profile.activity.UserInfoActivity;
import com.tellatra.baoswatch.view.PickerView.listener.OnOptionsSelectListener;

import java.util.List;

public final class PickerOptionsListener implements OnOptionsSelectListener {

    public final String optionType;
    /**
     * Only written to the log.
     */
    public final String title;
    /**
     * Column lists for the first and second picker wheels when options3 is not 1; every read below
     * checks them for null first.
     */
    public final List firstOptions;
    public final UserInfoActivity activity;
    public final List secondOptions;
    /**
     * Column lists read in place of the two lists above when options3 is 1; the weight case uses
     * only firstAltOptions.
     */
    public final List firstAltOptions;
    public final List secondAltOptions;

    public PickerOptionsListener(String optionType, String title, List firstOptions, UserInfoActivity activity, List secondOptions, List firstAltOptions, List secondAltOptions) {
        this.optionType = optionType;
        this.title = title;
        this.firstOptions = firstOptions;
        this.activity = activity;
        this.secondOptions = secondOptions;
        this.firstAltOptions = firstAltOptions;
        this.secondAltOptions = secondAltOptions;
    }


    /**
     * options1 and options2 are list indices, while options3 is the unit choice for stride, weight
     * and height.
     */
    @Override
    public final void onOptionsSelect(int options1, int options2, int options3, View view) {
        String optionType1 = optionType;
        String title1 = title;

        List firstOptions1 = firstOptions;
        UserInfoActivity userInfoActivity = activity;
        List secondOptions1 = secondOptions;
        List firstAltOptions1 = firstAltOptions;
        List secondAltOptions1 = secondAltOptions;

        AppLogger.log("OnOptionsSelectListener  optionType  " + optionType1 + "  title  " + title1 + "  optionType  " + optionType1 + "   options1 " + options1 + "   options2 " + options2 + "   options3 " + options3 + ' ');
        switch (optionType1) {
            case "select_option_run_stride":
            case "select_option_walk_stride": {
                // The unit is stored on the activity before the lists are read; stride and height
                // share heightUnit and the CURR_UNIT_HEIGHT preference.
                userInfoActivity.heightUnit = options3;
                Object firstValue;
                Object secondValue = null;
                if (options3 == 1) {
                    firstValue = firstAltOptions1 == null ? null : firstAltOptions1.get(options1);
                    if (secondAltOptions1 != null) {
                        secondValue = secondAltOptions1.get(options2);
                    }
                } else {
                    firstValue = firstOptions1 == null ? null : firstOptions1.get(options1);
                    if (secondOptions1 != null) {
                        secondValue = secondOptions1.get(options2);
                    }
                }
                PreferenceStore.instance.write("CURR_UNIT_HEIGHT", userInfoActivity.heightUnit);
                float stride;
                try {
                    // Unit 0 parses the two entries joined as one number. Otherwise the ' mark is
                    // stripped from the foot entry and the " mark and any dot from the inch entry,
                    // then feet × 30.48 plus inches × 2.54 gives centimetres. For example, 2' and
                    // 4" give 60.96 + 10.16 = 71.12.
                    if (userInfoActivity.heightUnit == 0) {
                        // A null second entry joins as the text null, so the parse throws and the
                        // catch below applies.
                        stride = Float.parseFloat("" + firstValue + secondValue);
                    } else {
                        // 英制：英尺、英寸换算为厘米
                        stride = Integer.parseInt(kotlin.text.StringsKt.replace(String.valueOf(firstValue), "'", "", false)) * 30.48f + Integer.parseInt(kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(String.valueOf(secondValue), "\"", "", false), ".", "", false)) * 2.54f;
                    }
                } catch (Exception e) {
                    AppLogger.log("buju 转换异常  " + e);
                    // Any parse failure sets the stride to 70.0.
                    stride = 70.0f;
                }
                // The same computed stride goes to walking or running, depending on which of the
                // two option types reached this case.
                if ("select_option_walk_stride".equals(optionType1)) {
                    userInfoActivity.userInfo.setWalkingStride(stride);
                } else if ("select_option_run_stride".equals(optionType1)) {
                    userInfoActivity.userInfo.setRunningStride(stride);
                }
                // This case saves with saveUserInfo, while the other cases use
                // saveUserInfoWithNotify with false.
                DeviceDataManager.Companion.getInstance().saveUserInfo(userInfoActivity.userInfo);
                userInfoActivity.showStride();
                // Height is redrawn too, because the unit choice above may have changed
                // heightUnit.
                userInfoActivity.showHeight();
                return;
            }
            case "SELECT_OPTION_BP": {

                //收缩压
                Object systolic = null == firstOptions1 ? null : firstOptions1.get(options1);
                //舒张压
                Object diastolic = null == secondOptions1 ? null : secondOptions1.get(options2);
                // Stored as systolic/diastolic text, for example 120 and 80 give 120/80; a null
                // list puts the text null in its place.
                userInfoActivity.userInfo.setBloodPressure(systolic + "/" + diastolic);
                DeviceDataManager.Companion.getInstance().saveUserInfoWithNotify(userInfoActivity.userInfo, false);
                userInfoActivity.showBloodPressure();
                return;
            }
            case "SELECT_OPTION_WEIGHT": {


                Object firstValue = null == firstOptions1 ? null : firstOptions1.get(options1);
                Object secondValue = null == secondOptions1 ? null : secondOptions1.get(options2);
                // Only the first column switches to firstAltOptions for unit 1; the second column
                // always comes from secondOptions.
                userInfoActivity.weightUnit = options3;
                if (options3 == 1) {
                    firstValue = null == firstAltOptions1 ? null : firstAltOptions1.get(options1);
                }
                PreferenceStore.instance.write("CURR_UNIT_WEIGHT", userInfoActivity.weightUnit);
                // The two entries are joined into one number text before parsing.
                String weightText = "" + firstValue + secondValue;
                float weight = 70.0f;
                try {
                    // If parsing fails, weight keeps its default of 70.0 and the exception is only
                    // logged.
                    weight = Float.parseFloat(weightText);
                    // For unit 1 the joined value is taken as pounds, for example 154 becomes
                    // about 69.85 kilograms.
                    if (userInfoActivity.weightUnit == 1) {
                        // 磅换算为千克
                        weight = Float.parseFloat(weightText) / 2.2045856f;
                    }
                } catch (Exception ex) {
                    AppLogger.log("体重转换异常  " + ex);
                }
                userInfoActivity.userInfo.setWeight(weight);
                DeviceDataManager.Companion.getInstance().saveUserInfoWithNotify(userInfoActivity.userInfo, false);
                userInfoActivity.showWeight();
                return;
            }
            case "SELECT_OPTION_HEIGHT": {


                // Unit and list handling match the stride case, but a failed parse leaves height
                // at 175.0.
                userInfoActivity.heightUnit = options3;
                Object firstValue;
                Object secondValue = null;
                if (options3 == 1) {
                    firstValue = firstAltOptions1 == null ? null : firstAltOptions1.get(options1);
                    if (secondAltOptions1 != null) secondValue = secondAltOptions1.get(options2);
                } else {
                    firstValue = firstOptions1 == null ? null : firstOptions1.get(options1);
                    if (secondOptions1 != null) secondValue = secondOptions1.get(options2);
                }
                PreferenceStore.instance.write("CURR_UNIT_HEIGHT", userInfoActivity.heightUnit);
                float height = 175.0f;
                try {
                    if (userInfoActivity.heightUnit == 0) {
                        height = Float.parseFloat("" + firstValue + secondValue);
                    } else {
                        // 英制：英尺、英寸换算为厘米
                        float feetCm = Integer.parseInt(kotlin.text.StringsKt.replace(String.valueOf(firstValue), "'", "", false)) * 30.48f;
                        // For example, 5' and 11" give 152.4 + 27.94 = 180.34 centimetres.
                        height = Integer.parseInt(kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(String.valueOf(secondValue), "\"", "", false), ".", "", false)) * 2.54f + feetCm;
                    }
                } catch (Exception ex) {
                    AppLogger.log("身高转换异常  " + ex);
                }
                userInfoActivity.userInfo.setHeight(height);
                DeviceDataManager.Companion.getInstance().saveUserInfoWithNotify(userInfoActivity.userInfo, false);
                // Stride is redrawn along with height after a height change.
                userInfoActivity.showStride();
                userInfoActivity.showHeight();
                return;
            }
            case "SELECT_OPTION_GENDER":
                if (firstOptions1 != null) {
                    firstOptions1.get(options1);
                }
                // The stored gender is the picker index options1 itself, not the list entry.
                userInfoActivity.userInfo.setGender(options1);
                DeviceDataManager.Companion.getInstance().saveUserInfoWithNotify(userInfoActivity.userInfo, false);
                userInfoActivity.showGender();
                return;
            // Any other option type changes, stores and saves nothing.
            default:
                return;
        }
    }
}
