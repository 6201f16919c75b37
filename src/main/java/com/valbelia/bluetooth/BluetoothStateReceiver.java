package com.valbelia.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valbelia.bluetooth.utils.Log;

/**
 * Watches the Bluetooth adapter while the SDK has connect listeners: when Bluetooth goes off, a
 * connecting or connected watch is reported as disconnected (state 4), since the link is gone
 * even if no GATT callback says so.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {

    private static final String TAG = "BtStateReceiver";

    private final Context context;
    private final BtHelper helper;

    public BluetoothStateReceiver(Context context, BtHelper helper) {
        this.context = context;
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only adapter on/off changes matter; every other action is ignored.
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        // A missing extra reads as ERROR, which matches neither off state and so changes nothing.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        Log.i(TAG, "adapter state " + state);
        // Acting on TURNING_OFF as well reports the loss before the adapter is fully off.
        if (state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) {
            int connectState = helper.getConnectState();
            // Only states 2 and 3 (connecting or connected) are changed; any other state is left
            // as it is.
            if (connectState == 2 || connectState == 3) {
                // Status 0, state 4: reported as disconnected.
                helper.setConnectState(0, 4);
            }
        }
    }
}
