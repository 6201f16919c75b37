package com.tellatra.baoswatch.function.firmware.fundo;

import android.app.Activity;

import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Nordic DFU service that writes firmware zips to watches on the Nordic platform; its progress
 * notification opens the firmware update screen.
 */
public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        // Must be an Activity class, because the DFU library opens it from its notification.
        return FirmwareUpdateActivity.class;
    }
}
