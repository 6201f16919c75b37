/*
 * Click handler that starts the settings screen given by GarnoZoActivity.getSettingIntent(). If
 * starting it throws, for example when no activity handles that intent, it falls back to the
 * general system settings screen.
 */
package app.garnozo.listener;

import android.content.Intent;
import android.view.View;

import com.tellatra.baoswatch.function.garnoZo.GarnoZoActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OpenSettingsClickListener implements View.OnClickListener {
    public final GarnoZoActivity activity;

    public OpenSettingsClickListener(GarnoZoActivity garnoZoActivity) {
        this.activity = garnoZoActivity;
    }

    @Override
    public final void onClick(View view) {
        GarnoZoActivity act = this.activity;
        int none = GarnoZoActivity.NONE;
        Intrinsics.checkNotNullParameter(act, "this$0");
        try {
            act.startActivity(act.getSettingIntent());
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback runs only after the first attempt has thrown and its stack trace has
            // been printed.
            act.startActivity(new Intent("android.settings.SETTINGS"));
        }
    }
}
