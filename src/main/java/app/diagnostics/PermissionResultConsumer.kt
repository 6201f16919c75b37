/*
 * Takes each permission result from an RxPermissions request and logs whether it was granted,
 * denied, or denied with no further prompting. It logs the end of the sequence once the result for
 * the last entry of the permissions array arrives.
 */
package app.diagnostics

import app.util.AppLogger
import com.tellatra.baoswatch.service.BleService
import com.tellatra.baoswatch.function.diagnostics.DiagnosticsSettingActivity
import com.tbruyelle.rxpermissions2.Permission
import io.reactivex.functions.Consumer

class PermissionResultConsumer(
    private val activity: DiagnosticsSettingActivity,
    private val permissions: Array<String>
) : Consumer<Permission> {
    override fun accept(permission: Permission) {
        val logMsg = if (permission.granted) {
            if ("android.permission.READ_CALL_LOG" == permission.name) {
                // A granted call-log permission is passed on to the BleService instance, and this
                // step is skipped when getInstance returns null.
                BleService.getInstance()?.onPhoneStatePermissionGranted()
            }
            "用户已经同意该权限  "
        } else if (permission.shouldShowRequestPermissionRationale) {
            "用户拒绝了该权限，没有选中『不再询问』  "
        } else {
            "用户拒绝了该权限，并且选中『不再询问』"
        }
        AppLogger.log(logMsg + permission.name)
        // The last requested permission marks the end of the request sequence
        if (permissions[permissions.size - 1] == permission.name) {
            AppLogger.log("申请权限结束")
        }
    }
}
