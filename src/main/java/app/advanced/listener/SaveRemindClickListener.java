/*
 * Saves the reminder edited on the screen and then closes it. On click the activity's RemindBean
 * is created if missing and filled from the activity's fields and the bound device address. It is
 * then handled by remindType: types 0, 2, 3 and 6 replace stored reminders in the Realm database
 * and pass the bean to the current device manager, while types 1 and 8 go through the connection
 * manager's saveRemind. Other types are only filled in memory. The activity is finished in every
 * case.
 */
package app.advanced.listener;

import android.view.View;

import app.base.callback.DeviceManager;
import app.ble2.ConnectionStateManager;
import app.ble2.DeviceDataManager;
import app.ble2.ClearMacDevicesByType0Query;
import app.ble2.ClearMacDevicesByType2Query;
import app.ble2.ClearMacDevicesByType3Query;
import app.ble2.ClearMacDevicesByType6Query;
import app.helpers.CommonHelpers;
import app.util.AppLogger;

import com.tellatra.baoswatch.bean.RemindBean;
import com.tellatra.baoswatch.function.advanced.ReminderSetActivity;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class SaveRemindClickListener implements View.OnClickListener {
    public final ReminderSetActivity activity;

    public SaveRemindClickListener(ReminderSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        int remindType = this.activity.remindType;
        // Types 9 and 10 close the screen without saving anything.
        if (remindType != 10 && remindType != 9) {
            String bleMac = CommonHelpers.getBleAddress(DeviceDataManager.Companion);
            // Reusing an existing bean means editing a loaded reminder overwrites it instead of
            // creating a second one; the local remind below is the same object, so the setters
            // change the activity's field.
            if (this.activity.remind == null) {
                this.activity.remind = new RemindBean();
            }
            RemindBean remind = this.activity.remind;
            Intrinsics.checkNotNull(remind);
            remind.setBleMac(bleMac);
            remind.setRemind(true);
            // setReminderType is called with 1 here and then again with remindType in each handled
            // case; for types outside the switch, the call with 1 is the last one.
            CommonHelpers.setReminderType(this.activity.remind, 1);
            remind.setOpen(this.activity.remindOpen);
            remind.setRepeat(this.activity.repeat);
            remind.setStartHour(this.activity.startHour);
            remind.setStartMinute(this.activity.startMinute);
            remind.setEndHour(this.activity.endHour);
            remind.setEndMinute(this.activity.endMinute);
            remind.setInterval(this.activity.interval);
            remind.setThreshold(this.activity.threshold);
            // The bean is logged with every field already set, before any type-specific storage.
            AppLogger.log(CommonHelpers.newBuilderWithString("saveRemind  ").append(this.activity.remind).append(' ').toString());
            switch (this.activity.remindType) {
                case 0: {
                    CommonHelpers.setReminderType(this.activity.remind, 0);
                    // Stored RemindBean rows chosen by the type-0 query are deleted, then this
                    // bean is saved, and only after that is the device reached through
                    // removeRemind.
                    ConnectionStateManager bleDeviceManager = ConnectionStateManager.Companion.getInstance();
                    RemindBean reminds = this.activity.remind;
                    Intrinsics.checkNotNull(reminds);
                    // This throws if getInstance returned null, before any database change is
                    // made.
                    Objects.requireNonNull(bleDeviceManager);
                    Intrinsics.checkNotNullParameter(reminds, "reminds");
                    RealmExtensionsKt.delete(new RemindBean(), new ClearMacDevicesByType0Query(bleDeviceManager));
                    RealmExtensionsKt.save(reminds);
                    AppLogger.log(Intrinsics.stringPlus("\u4fdd\u5b58 ", reminds));
                    DeviceManager deviceManager = bleDeviceManager.currentManager;
                    // Without a current device manager the bean is still stored locally, but
                    // nothing reaches the device.
                    if (deviceManager != null) {
                        deviceManager.removeRemind(reminds);
                    }
                    break;
                }
                case 1: {
                    CommonHelpers.setReminderType(this.activity.remind, 1);
                    ConnectionStateManager bleDeviceManager = ConnectionStateManager.Companion.getInstance();
                    RemindBean reminds = this.activity.remind;
                    Intrinsics.checkNotNull(reminds);
                    // Type 1 skips the local delete and save done by the other branches and leaves
                    // both to saveRemind.
                    bleDeviceManager.saveRemind(reminds);
                    break;
                }
                case 2: {
                    CommonHelpers.setReminderType(this.activity.remind, 2);
                    ConnectionStateManager bleDeviceManager = ConnectionStateManager.Companion.getInstance();
                    RemindBean reminds = this.activity.remind;
                    Intrinsics.checkNotNull(reminds);
                    Objects.requireNonNull(bleDeviceManager);
                    Intrinsics.checkNotNullParameter(reminds, "reminds");
                    // This branch follows the same delete, save and log steps as type 0, using the
                    // type-2 query, but the device receives enableRemind.
                    RealmExtensionsKt.delete(new RemindBean(), new ClearMacDevicesByType2Query(bleDeviceManager));
                    RealmExtensionsKt.save(reminds);
                    AppLogger.log(Intrinsics.stringPlus("\u4fdd\u5b58 ", reminds));
                    DeviceManager deviceManager = bleDeviceManager.currentManager;
                    if (deviceManager != null) {
                        deviceManager.enableRemind(reminds);
                    }
                    break;
                }
                case 3: {
                    CommonHelpers.setReminderType(this.activity.remind, 3);
                    ConnectionStateManager bleDeviceManager = ConnectionStateManager.Companion.getInstance();
                    RemindBean reminds = this.activity.remind;
                    Intrinsics.checkNotNull(reminds);
                    Objects.requireNonNull(bleDeviceManager);
                    Intrinsics.checkNotNullParameter(reminds, "reminds");
                    // This branch follows the same steps with the type-3 query; the device
                    // receives updateRemind.
                    RealmExtensionsKt.delete(new RemindBean(), new ClearMacDevicesByType3Query(bleDeviceManager));
                    RealmExtensionsKt.save(reminds);
                    AppLogger.log(Intrinsics.stringPlus("\u4fdd\u5b58 ", reminds));
                    DeviceManager deviceManager = bleDeviceManager.currentManager;
                    if (deviceManager != null) {
                        deviceManager.updateRemind(reminds);
                    }
                    break;
                }
                case 6: {
                    CommonHelpers.setReminderType(this.activity.remind, 6);
                    ConnectionStateManager bleDeviceManager = ConnectionStateManager.Companion.getInstance();
                    RemindBean reminds = this.activity.remind;
                    Intrinsics.checkNotNull(reminds);
                    Objects.requireNonNull(bleDeviceManager);
                    Intrinsics.checkNotNullParameter(reminds, "reminds");
                    // This branch follows the same steps with the type-6 query; the device
                    // receives addRemind.
                    RealmExtensionsKt.delete(new RemindBean(), new ClearMacDevicesByType6Query(bleDeviceManager));
                    RealmExtensionsKt.save(reminds);
                    AppLogger.log(Intrinsics.stringPlus("\u4fdd\u5b58 ", reminds));
                    DeviceManager deviceManager = bleDeviceManager.currentManager;
                    if (deviceManager != null) {
                        deviceManager.addRemind(reminds);
                    }
                    break;
                }
                case 8: {
                    CommonHelpers.setReminderType(this.activity.remind, 8);
                    ConnectionStateManager bleDeviceManager = ConnectionStateManager.Companion.getInstance();
                    RemindBean reminds = this.activity.remind;
                    Intrinsics.checkNotNull(reminds);
                    // Type 8 is handled the same way as type 1, through saveRemind only.
                    bleDeviceManager.saveRemind(reminds);
                    break;
                }
                // Types such as 4, 5 and 7 land here: the bean has been filled in memory but is
                // neither stored nor sent.
                default:
                    break;
            }
        }
        // This runs for every type, including 9 and 10, so the screen always closes after the tap.
        this.activity.finish();
    }
}
