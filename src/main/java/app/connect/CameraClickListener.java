/*
 * Opens ScanActivity when the camera permission is already held, and otherwise asks for that
 * permission.
 */
package app.connect;

import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tellatra.baoswatch.capture.ScanActivity;
import com.tellatra.baoswatch.function.connect.ConnectActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CameraClickListener implements View.OnClickListener {
    public final ConnectActivity activity;

    public CameraClickListener(ConnectActivity connectActivity) {
        this.activity = connectActivity;
    }

    @Override
    public final void onClick(View view) {
        ConnectActivity this$0 = this.activity;
        int i = ConnectActivity.classInitTrigger;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // A result of 0 is PERMISSION_GRANTED. ScanActivity's result comes back to ConnectActivity
        // under bluetoothEnableRequestCode.
        if (ContextCompat.checkSelfPermission(this$0, "android.permission.CAMERA") == 0) {
            this$0.startActivityForResult(new Intent(this$0, ScanActivity.class), this$0.bluetoothEnableRequestCode);
            return;
        }
        // When the permission is missing, only the request is made here. Its answer reaches the
        // activity under permissionRequestCode, and this method starts no scan.
        ActivityCompat.requestPermissions(this$0, new String[]{"android.permission.CAMERA"}, this$0.permissionRequestCode);
    }
}
