package app.firmware;

import android.content.Intent;
import android.view.View;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SelectFileClickListener implements View.OnClickListener {
    public final FirmwareUpdateActivity activity;

    public SelectFileClickListener(FirmwareUpdateActivity firmwareUpdateActivity) {
        this.activity = firmwareUpdateActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FirmwareUpdateActivity firmwareUpdateActivity = this.activity;
        int i = FirmwareUpdateActivity.defaultFlag;
        Intrinsics.checkNotNullParameter(firmwareUpdateActivity, "this$0");
        Intent intent = new Intent().setType("*/*").setAction("android.intent.action.GET_CONTENT");
        Intrinsics.checkNotNullExpressionValue(intent,
                "Intent()\n                .setType(\"*/*\")\n                .setAction(Intent.ACTION_GET_CONTENT)");
        // The request code comes from the activity field, so result handling must compare against
        // the same value.
        firmwareUpdateActivity.startActivityForResult(Intent.createChooser(intent, firmwareUpdateActivity.getString(R.string.select_file)), firmwareUpdateActivity.selectFileRequestCode);
    }
}
