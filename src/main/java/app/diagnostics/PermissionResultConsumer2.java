package app.diagnostics;

import app.base.callback.LocationSettingsDialogListener;
import app.util.AppLogger;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.diagnostics.DiagnosticsSettingActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import java.util.Objects;

import c.d0.a.Permission;
import common.utils.BitmapUtils;
import q.a.n0.Consumer;

/**
 * 权限请求结果
 */
public final class PermissionResultConsumer2 implements Consumer {
    public final DiagnosticsSettingActivity activity;

    @Override
    public final void accept(Object o) {
        Permission permission = (Permission) o;
        // A null result throws at the check below instead of being treated as denied.
        Boolean granted = permission == null ? null : permission.b;
        Objects.requireNonNull(granted);
        // Granted permissions need no action.
        if (!granted) {
            if (permission.c_4) {// 用户拒绝了该权限，没有选中『不再询问』
                AppLogger.Companion.log("用户拒绝了该权限，没有选中『不再询问』  " + permission.a_4);
            } else {// 用户拒绝了该权限，并且『不再询问』
                AppLogger.Companion.log("用户拒绝了该权限，并且选中『不再询问』" + permission.a_4);
                String warning = activity.getString(R.string.shield_warning);
                String content = activity.getString(R.string.enable_start_prompt_content12);
                // Once the system no longer asks, the only path left is a dialog pointing the user
                // to settings.
                CommonDialog dialog = BitmapUtils.createCommonDialog(activity, activity, warning, content)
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
