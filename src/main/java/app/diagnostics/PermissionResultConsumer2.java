/*
 * Reacts to one permission result from the settings screen's request stream. A granted permission
 * is ignored. A denial the system may still ask about again is only logged, while a permanent
 * denial shows a single-button warning dialog whose button handling goes to
 * LocationSettingsDialogListener.
 */
package app.diagnostics;

import app.base.callback.LocationSettingsDialogListener;
import app.util.AppLogger;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.diagnostics.DiagnosticsSettingActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import java.util.Objects;

import com.tbruyelle.rxpermissions2.Permission;
import io.reactivex.functions.Consumer;

/**
 * 权限请求结果
 */
public final class PermissionResultConsumer2 implements Consumer {
    public final DiagnosticsSettingActivity activity;

    @Override
    public final void accept(Object o) {
        Permission permission = (Permission) o;
        Boolean granted = permission == null ? null : permission.granted;
        // A null permission leaves granted null, so this throws NullPointerException instead of
        // treating the result as a denial.
        Objects.requireNonNull(granted);
        if (!granted) {
            if (permission.shouldShowRequestPermissionRationale) {// 用户拒绝了该权限，没有选中『不再询问』
                AppLogger.log("用户拒绝了该权限，没有选中『不再询问』  " + permission.name);
            } else {// 用户拒绝了该权限，并且『不再询问』
                AppLogger.log("用户拒绝了该权限，并且选中『不再询问』" + permission.name);
                String warning = activity.getString(R.string.shield_warning);
                String content = activity.getString(R.string.enable_start_prompt_content12);
                CommonDialog dialog = new CommonDialog(activity).setTitle(warning).setMessage(content)
                        .setSingle(true);
                dialog.setOnClickBottomListener(new LocationSettingsDialogListener(activity, dialog))
                        .show();
            }
        }
    }

    public PermissionResultConsumer2(DiagnosticsSettingActivity activity) {
        this.activity = activity;
    }
}
