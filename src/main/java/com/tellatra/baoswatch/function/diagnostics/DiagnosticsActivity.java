/*
 * Runs a diagnostics screen that checks three areas and shows a processing, ok or fix icon for
 * each: runtime permissions and system settings, whether Google Play reports an app update, and
 * whether the connected watch has newer firmware. onResume starts every check. It rebuilds the
 * missing-permission list synchronously, queues the Play update query with listeners on the main
 * thread, and then either marks firmware as checked at once (no connection, or a UET device) or
 * posts a firmware-check request on EventBus. The firmware answer arrives in onGetEvent.
 * updateDiagnosticsResult stores the combined outcome in preferences only when both
 * permissionsChecked and firmwareChecked are true.
 */
package com.tellatra.baoswatch.function.diagnostics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.diagnostics.DiagnosticsSettingClickListener;
import app.diagnostics.DiagnosticsUpdateCheckCallback;
import app.diagnostics.FirmwareUpdateClickListener;
import app.diagnostics.UpdateCheckDefaultListener;
import app.diagnostics.UpdateCheckFailureListener;
import app.ble.AppPaths;
import app.ble.PermissionList;
import app.ble2.ConnectionStateManager;
import app.ble2.DeviceDataManager;
import app.util.AppLogger;
import app.util.PreferenceStore;
import app.helpers.CommonHelpers;
import app.res.ResourceIds;
import app.bus.event.MessageEvent;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;
import kotlin.jvm.internal.Intrinsics;
import pl.droidsonroids.gif.GifDrawable;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class DiagnosticsActivity extends BaseActivity {
    public static final int STATE_IDLE = 0;

    /**
     * Starts true. Together with firmwareOk and permissionsOk, it decides the success flag that
     * updateDiagnosticsResult stores.
     */
    public boolean appVersionOk;

    /**
     * One of the two gates in updateDiagnosticsResult. It is set when a firmware answer arrives,
     * or when the firmware check is skipped because no watch is connected or the device is UET.
     */
    public boolean firmwareChecked;

    public boolean firmwareOk;

    /**
     * One shared drawable, reused as the background of any row that needs user action.
     */
    public final Drawable fixIcon;

    /**
     * One shared drawable, reused as the background of any row whose check passed.
     */
    public final Drawable okIcon;

    /**
     * Animated background of the overall test image. updateDiagnosticsResult stops it once both
     * checks are done.
     */
    public final GifDrawable testingAnimation;

    /**
     * The other gate in updateDiagnosticsResult. No result is stored while it is false.
     */
    public boolean permissionsChecked;

    public boolean permissionsOk;

    /**
     * Names of unmet requirements. Besides real permission names it holds marker entries:
     * BLUETOOTH when the adapter is off, the LOCATION group when location mode is off, and
     * ACCESS_NOTIFICATION_POLICY when notification listener access is missing.
     */
    public final List<String> missingPermissions;

    /**
     * A single GifDrawable instance that serves as the background of the permission, app and
     * firmware rows until each row gets its result.
     */
    public final GifDrawable processingAnimation;

    public DiagnosticsActivity() throws IOException {

        // Resources come from the application context because an Activity has no base context
        // attached while its constructor runs. GifDrawable decoding may throw IOException, which
        // propagates out of the constructor.
        Resources resources = AppApplciation.getAppContext().getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "getContext().resources");
        testingAnimation = new GifDrawable(resources, R.drawable.testing);
        Resources resources2 = AppApplciation.getAppContext().getResources();
        Intrinsics.checkNotNullExpressionValue(resources2, "getContext().resources");
        processingAnimation = new GifDrawable(resources2, R.drawable.icon_processing);
        fixIcon = CommonHelpers.getDrawableChecked(AppApplciation.Companion, "context", R.mipmap.fix_feed,
                "getDrawable(context, resId)!!");
        okIcon = CommonHelpers.getDrawableChecked(AppApplciation.Companion, "context", R.mipmap.icon_ok, "getDrawable(context, resId)!!");
        // All three flags start as passed, so a check that never reports a failure counts as
        // success. For example, firmwareOk stays true when the firmware check is skipped.
        this.appVersionOk = true;
        this.firmwareOk = true;
        this.permissionsOk = true;

        this.missingPermissions = new ArrayList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_diagnostics;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // The firmware answer comes back as a bus event (onGetEvent); onDestroy unregisters.
        registerEventBus(this);
        String title = getString(R.string.help_diagnostics);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.help_diagnostics)");
        setTitleBar(title, true);
        ((ImageView) findViewById(ResourceIds.iv_test)).setBackground(testingAnimation);
        ((ImageView) findViewById(ResourceIds.iv_permissons)).setBackground(processingAnimation);
        ((ImageView) findViewById(ResourceIds.iv_app)).setBackground(processingAnimation);
        ((ImageView) findViewById(ResourceIds.iv_firm)).setBackground(processingAnimation);
        // Hides the firmware row under the same condition that makes onResume skip the firmware
        // check.
        if (!ConnectionStateManager.Companion.getInstance().isConnected() || isUetDevice()) {
            ((RelativeLayout) findViewById(ResourceIds.rl_firm)).setVisibility(View.INVISIBLE);
        }
        ((ImageView) findViewById(ResourceIds.iv_permissons)).setOnClickListener(new DiagnosticsSettingClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.log("Diagnostics  onResume");
        // checkPermissions only appends, so the list is emptied first to reflect the state at this
        // resume. This matters after returning from settings screens.
        this.missingPermissions.clear();
        checkPermissions();

        AppLogger.log("check app version 。。。");
        // The Play query is asynchronous. Its listeners run on TaskExecutors.MAIN_THREAD so they
        // can update views.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        Intrinsics.checkNotNullExpressionValue(appUpdateManager, "create(this)");

        Task<AppUpdateInfo> appUpdateInfo = appUpdateManager.getAppUpdateInfo();
        Intrinsics.checkNotNullExpressionValue(appUpdateInfo, "appUpdateManager.appUpdateInfo");

        DiagnosticsUpdateCheckCallback success = new DiagnosticsUpdateCheckCallback(this);
        Executor executor = TaskExecutors.MAIN_THREAD;
        appUpdateInfo.addOnSuccessListener(executor, success);
        appUpdateInfo.addOnFailureListener(executor, UpdateCheckFailureListener.INSTANCE);
        UpdateCheckDefaultListener defaultListener = UpdateCheckDefaultListener.INSTANCE;
        appUpdateInfo.addOnCompleteListener(executor, defaultListener);
        // Skip path: firmware counts as checked with firmwareOk still true, and the stored result
        // is then attempted without waiting for any event.
        if (!ConnectionStateManager.Companion.getInstance().isConnected() || isUetDevice()) {
            AppLogger.log("设备未连接");
            this.firmwareChecked = true;
            updateDiagnosticsResult();
            return;
        }
        AppLogger.log("check checkFirm version 。。。");
        // The reply comes back through EventBus as FIRMWARE_NEW_VERSION_AVAILABLE or
        // FIRMWARE_NO_NEW_VERSION and is handled by onGetEvent.
        CommonHelpers.postMessageEvent("FIRMWARE_CHECK_VERSION", EventBus.getDefault());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs the permission checks again after the Bluetooth prompt returns, whatever resultCode
        // it reports.
        if (requestCode == REQUEST_BLUETOOTH) {
            AppLogger.log("蓝牙开启成功");
            checkPermissions();
        } else if (requestCode == BATTERY_REQUEST_CODE) {
            // -1 is Activity.RESULT_OK. On success only the battery-optimization entry is dropped
            // from the list.
            if (resultCode == -1) {
                AppLogger.log("开启省电模式成功");
                if (this.missingPermissions.contains("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")) {
                    this.missingPermissions.remove("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                    return;
                }
                return;
            }
            AppLogger.log("请用户开启忽略电池优化~");
        }
    }

    @SuppressLint("CheckResult")
    public final void checkPermissions() {
        boolean notificationAccess;
        boolean locationOn;
        // The base list comes from PermissionList, plus entries gated by API level:
        // FOREGROUND_SERVICE on 28 and up, ANSWER_PHONE_CALLS on 26 and up, BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT on 31 and up.
        List<String> listData = kotlin.collections.ArraysKt.toList(PermissionList.permissions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            listData.add("android.permission.FOREGROUND_SERVICE");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            listData.add("android.permission.ANSWER_PHONE_CALLS");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            listData.add("android.permission.BLUETOOTH_SCAN");
            listData.add("android.permission.BLUETOOTH_CONNECT");
        }
        Context context = this;
        Intrinsics.checkNotNullParameter(context, "context");
        // The secure setting lists the enabled listener components. Access counts as granted when
        // the list contains notificationReceiverService as a case-sensitive substring, and a null
        // setting counts as not granted.
        String enabledListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (enabledListeners != null) {
            AppPaths companion = AppPaths.Companion;
            notificationAccess = kotlin.text.StringsKt.contains(enabledListeners, AppPaths.notificationReceiverService, false);
        } else {
            notificationAccess = false;
        }
        if (!notificationAccess) {
            this.missingPermissions.add("android.permission.ACCESS_NOTIFICATION_POLICY");
        }
        int size = listData.size();
        for (int i = 0; i < size; i++) {
            // -1 is PackageManager.PERMISSION_DENIED. Denied entries are recorded under their own
            // permission names.
            if (ContextCompat.checkSelfPermission(this, listData.get(i)) == -1) {
                this.missingPermissions.add(listData.get(i));
            }
        }

        if (!isBluetoothEnabled()) {
            this.missingPermissions.add("android.permission.BLUETOOTH");
        }
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            // Location mode 0 means off. A missing setting is also treated as off.
            locationOn = Settings.Secure.getInt(getContentResolver(), "location_mode") != 0;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            locationOn = false;
        }
        if (!locationOn) {
            this.missingPermissions.add("android.permission-group.LOCATION");
        }
        if (!isIgnoringBatteryOptimizations()) {
            this.missingPermissions.add("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
        }
        AppLogger.log("权限检查 " + this.missingPermissions + ' ');
        // With nothing missing, the row shows the ok icon and permissionsOk becomes true before
        // the combined result is attempted.
        if (this.missingPermissions.isEmpty()) {
            ((ImageView) findViewById(ResourceIds.iv_permissons)).setBackground(this.okIcon);
            this.permissionsOk = true;
            ((ImageView) findViewById(ResourceIds.iv_permissons)).setAnimation(null);
            updateDiagnosticsResult();
            return;
        }
        // With anything missing, the row shows the fix icon with a flicker. Tapping it opens the
        // settings screen through DiagnosticsSettingClickListener.
        this.permissionsOk = false;
        ((ImageView) findViewById(ResourceIds.iv_permissons)).setBackground(this.fixIcon);
        ImageView iv_permissons = (ImageView) findViewById(ResourceIds.iv_permissons);
        Intrinsics.checkNotNullExpressionValue(iv_permissons, "iv_permissons");
        setFlickerAnimation(iv_permissons);
        // Notification access is requested right here and then dropped from the list, so the
        // logged remainder contains only the other items.
        if (this.missingPermissions.contains("android.permission.ACCESS_NOTIFICATION_POLICY")) {
            requestNotificationPolicyAccess();
            this.missingPermissions.remove("android.permission.ACCESS_NOTIFICATION_POLICY");
        }
        AppLogger.log(Intrinsics.stringPlus("未同意 ", this.missingPermissions));
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onGetEvent(MessageEvent messageEvent) {
        Intrinsics.checkNotNullParameter(messageEvent, "event");
        Object type = messageEvent.messageType;
        if (Intrinsics.areEqual(type, "FIRMWARE_NEW_VERSION_AVAILABLE")) {
            AppLogger.log("有新固件");
            ((ImageView) findViewById(ResourceIds.iv_firm)).setBackground(this.fixIcon);
            ImageView iv_firm = (ImageView) findViewById(ResourceIds.iv_firm);
            Intrinsics.checkNotNullExpressionValue(iv_firm, "iv_firm");
            setFlickerAnimation(iv_firm);
            this.firmwareChecked = true;
            ((ImageView) findViewById(ResourceIds.iv_firm)).setOnClickListener(new FirmwareUpdateClickListener(this, messageEvent));
            this.firmwareOk = false;
        } else if (Intrinsics.areEqual(type, "FIRMWARE_NO_NEW_VERSION")) {
            AppLogger.log("无新固件");
            ((ImageView) findViewById(ResourceIds.iv_firm)).setBackground(this.okIcon);
            ((ImageView) findViewById(ResourceIds.iv_firm)).setAnimation(null);
            this.firmwareOk = true;
            this.firmwareChecked = true;
        } else {
            return;
        }
        updateDiagnosticsResult();
    }

    /**
     * When both checks are done, it writes true only if appVersionOk, firmwareOk and permissionsOk
     * are all true. For example, if permissionsOk is false, it writes false even when firmware and
     * the app version are fine.
     */
    public final void updateDiagnosticsResult() {
        if (this.permissionsChecked && this.firmwareChecked) {
            testingAnimation.stop();
            boolean success = false;
            if (this.appVersionOk && this.firmwareOk && this.permissionsOk) {
                success = true;
            }
            PreferenceStore.instance.write("IS_DIAGNOSTICS_SUCCESS", success);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in initData, so firmware events stop reaching this activity
        // once it is destroyed.
        unregisterEventBus(this);
    }

    public final boolean isUetDevice() {
        // The device counts as UET when its device type equals DEVICE_UET exactly.
        return Intrinsics.areEqual(DeviceDataManager.Companion.getInstance().getDeviceInfo().getDeviceType(), "DEVICE_UET");
    }
}
