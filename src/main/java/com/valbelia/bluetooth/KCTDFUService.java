package com.valbelia.bluetooth;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The SDK's Nordic DFU service. A tap on its progress notification opens the host app's launch
 * activity, which the SDK looks up at run time.
 */
public class KCTDFUService extends DfuBaseService {

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    protected Class<? extends Activity> getNotificationTarget() {
        // Looked up at run time because the SDK cannot name the host app's activity itself.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // An app without a launcher entry gets no notification target.
        if (launch == null || launch.getComponent() == null) {
            return null;
        }
        try {
            // The unchecked cast relies on the launch component being an Activity.
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded also gives no notification target.
            return null;
        }
    }
}
