/*
 * Reacts to system Bluetooth broadcasts on behalf of one BleBluetooth controller. When the adapter
 * starts turning off, it disconnects the controller and drops its queued, current and pending
 * commands. On a pairing request, it starts bonding with the controller's device. While isPairing
 * is true, it follows bond-state changes: it disconnects when the bond is lost and opens a GATT
 * connection once bonding completes, unless a connection is already under way.
 */
package com.dradanor.oplayerlibrary.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import c.u.a.command.BleBluetooth;
import app.codec.SlogLogger;

public class BluetoothCleanReceiver extends BroadcastReceiver {

    /**
     * Controller whose connection, command and bond state this receiver changes; each branch reads
     * and writes its fields directly.
     */
    public BleBluetooth controller = null;
    /**
     * Gates the bond-state branch: when false, every bond change is only logged. This class never
     * writes it, and the pairing-request branch logs it without checking it.
     */
    public boolean isPairing = false;

    @SuppressLint("MissingPermission")
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            if (state == BluetoothAdapter.STATE_TURNING_OFF) {  //断开
                // Besides disconnecting, the queue is emptied and both command slots are nulled,
                // so no command from before the shutdown is still held by the controller.
                if (controller != null) {
                    controller.disconnect();
                    if (controller.commandQueue != null) {
                        controller.commandQueue.queue.clear();  //清空指令队列
                    }
                    if (controller.currentCommand != null) {
                        controller.currentCommand = null;
                    }
                    if (controller.pendingCommand != null) {
                        controller.pendingCommand = null;
                    }
                }
            }
        } else if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {  //检测到配对请求
            SlogLogger.logDebug("检测到配对请求 isPair = " + isPairing);
            if (null == controller) {
                return;
            }
            // Bonding is requested for the controller's stored device, not for a device taken from
            // the intent, and it happens whatever isPairing is.
            if (null != controller.device) {  //发起绑定
                SlogLogger.logDebug("建立綁定 createBond");
                controller.device.createBond();
            }
        } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            SlogLogger.logDebug("配对状态改变 " + device.getBondState());
            if (!isPairing) {  //是否正在配对
                return;
            }
            switch (device.getBondState()) {
                case BluetoothDevice.BOND_NONE:  //未配对
                    SlogLogger.logDebug("取消配对");
                    controller.setBondState(BluetoothDevice.BOND_NONE);
                    controller.disconnect();
                    break;
                case BluetoothDevice.BOND_BONDING:  //配对中
                    SlogLogger.logDebug("正在配对......");
                    // 等待配对
                    break;
                case BluetoothDevice.BOND_BONDED:  //配对完成
                    SlogLogger.logDebug("完成配对");
                    // 1: connecting, 2: connected
                    if ((controller.connectionState == 1) || (controller.connectionState == 2)) {
                        SlogLogger.logDebug("bondSuccess: 设备已连接或者连接中 ");
                        return;
                    }
                    controller.setBondState(BluetoothDevice.BOND_BONDED);
                    if (null != controller.device) {
                        SlogLogger.logDebug("bondSuccess");
                        controller.setConnectionState(1);
                        // The TRANSPORT_LE overload exists from API 23 (M) and forces a low-energy
                        // link, while older releases use the three-argument call. autoConnect is
                        // false, so this is a direct connection attempt rather than a background
                        // one, and results arrive on controller.gattCallback.
                        controller.gatt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                ? controller.device.connectGatt(controller.context, false, controller.gattCallback, BluetoothDevice.TRANSPORT_LE) :
                                controller.device.connectGatt(controller.context, false, controller.gattCallback);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The controller may be null, in which case the adapter-off and pairing-request branches do
     * nothing beyond logging.
     */
    public BluetoothCleanReceiver(BleBluetooth bleController) {
        controller = bleController;
    }

}
