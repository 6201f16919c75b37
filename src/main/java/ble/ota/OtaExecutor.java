/*
 * Runs blocking request and reply exchanges with a device over one GATT characteristic. writeData
 * and readData start a GATT operation and then poll a volatile signal until other code sets it to
 * 0, or until OtaConstants.isReady is true. For that reason callers must run off the main thread,
 * and the GATT callback code must clear writeSignal and readSignal. parseResponse checks a reply
 * against its opcode, stores the MTU for opcode 36, and on any other failure posts an error and
 * disconnects. Messages to uiHandler use what 0 for log text, 1 for errors and 4 for elapsed time.
 */
package ble.ota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.helpers.CommonHelpers;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class OtaExecutor {

    /**
     * Any nonzero value keeps a wait polling. A loop stops at 0 and then stores 3, so the next
     * wait blocks until another 0 is written.
     */
    public volatile int writeSignal = 0x0101;
    public volatile int readSignal = 0x0101;

    /**
     * 23 is the default BLE ATT MTU. parseResponse falls back to it when the MTU reply fails.
     */
    public int mtu = 23;

    public BluetoothGattCharacteristic characteristic;

    public BluetoothGatt gatt = null;

    public int pendingCount = 0;

    /**
     * Must be set before any message is sent, including the error path in parseResponse.
     */
    public Handler uiHandler;

    public Timer elapsedTimer;

    /**
     * 等待回复
     * @return data
     */
    public byte[] readData() {
        // Blocks the calling thread until readSignal becomes 0 or the link is lost
        // (OtaConstants.isReady), with no timeout; never call it on the main thread. A read that
        // cannot start disconnects, as a failed read does.
        if (!gatt.readCharacteristic(characteristic)) gatt.disconnect();
        while (true) {
            try {
                // 读完
                if (readSignal == 0 || OtaConstants.isReady) {
                    readSignal = 3;
                    break;
                }
                if (OtaConstants.isBusy) Thread.sleep(1);
                else Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // If the loop ended through isReady rather than readSignal, this is whatever value the
        // characteristic already held.
        byte[] ret = characteristic.getValue();
        Log.d("PxiBleOTAexecuter", CommonHelpers.newBuilderWithString("data from device arr: ").append(Arrays.toString(ret)).toString());
        return ret;
    }


    /**
     * 发送数据
     * @param data data
     */
    public final void writeData(byte[] data) {
        characteristic.setValue(data);
        // A refused write is only logged; the loop below still waits for writeSignal or isReady.
        if (!gatt.writeCharacteristic(characteristic)) {
            Log.d("PxiBleOTAexecuter", CommonHelpers.newBuilderWithString("#####################").append(Arrays.toString(data)).toString());
        }
        while (true) {
            try {
                if (writeSignal == 0 || OtaConstants.isReady) {
                    writeSignal = 3;
                    break;
                }

                // When not busy, the poll interval is OtaHelper.instance.fwVersion milliseconds. A
                // negative value makes Thread.sleep throw IllegalArgumentException, which this
                // catch does not handle.
                if (OtaConstants.isBusy) Thread.sleep(1);
                else Thread.sleep(OtaHelper.instance.fwVersion);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.d("PxiBleOTAexecuter", CommonHelpers.newBuilderWithString("send data from app arr: ").append(Arrays.toString(data)).toString());
    }

    /**
     * 解析回复
     * @param response data
     * @param operationCode opcode
     * @return whether the response reports success
     */
    public final boolean parseResponse(byte[] response, byte operationCode) {
        // status operation fail return false
        boolean status = response.length >= 3 &&
                (operationCode == 36 ?
                        (response.length >= 6 && response[2] == operationCode && response[5] == 0) :
                        (response.length >= 4 && response[2] == operationCode && response[3] == 0));

        // MTU reply: little-endian value in bytes 3 and 4
        if (operationCode == 36) {
            // Example: reply {_, _, 36, 0x00, 0x02, 0} passes the byte-5 check and gives 0x00 |
            // 0x02 << 8 = 512; a failed reply resets mtu to 23.
            mtu = status ? (response[3] & 0xFF) | (response[4] & 0xFF) << 8 : 23;
            Log.d("PxiBleOTAexecuter", CommonHelpers.newBuilderWithString("mtu:").append(mtu).toString());
        }
        // fail disconnect
        else if (!status) {
            // For other opcodes the reply must echo the opcode in byte 2 with 0 in byte 3. For
            // example, {_, _, 22, 5} fails and sends flashEraseFailMsg.
            switch (operationCode) {
                case 16:
                    sendErrorMessage(OtaConstants.initFailMsg);
                    break;
                case 39:
                    sendErrorMessage(OtaConstants.initNewFailMsg);
                    break;
                case 33:
                    sendErrorMessage(OtaConstants.connectionUpdateFailMsg);
                    break;
                case 22:
                    sendErrorMessage(OtaConstants.flashEraseFailMsg);
                    break;
                case 17:
                case 32:
                    sendErrorMessage(OtaConstants.setFwInfoFailMsg);
                    break;
                case 24:
                    sendErrorMessage(OtaConstants.setFwUpgradeFailMsg);
                    break;
                case 23:
                    sendErrorMessage(OtaConstants.fwWriteFailMsg);
                    Log.d("PxiBleOTAexecuter", "PXI_OTA_FAILURE_TEXT_OTA_FW_WRITE");
                    break;
            }
            // Every failure except opcode 36 disconnects, including opcodes with no matching case,
            // which send no message.
            gatt.disconnect();
        }
        return status;
    }


    /**
     * Sends an error message to the handler
     * @param msg message text
     */
    public final void sendErrorMessage(String msg) {
        Message activityMessage = new Message();
        // what 1 marks an error, while sendLogMessage uses 0.
        activityMessage.what = 1;
        activityMessage.obj = msg;
        uiHandler.sendMessage(activityMessage);
    }

    /**
     * Sends an ordinary information message to the handler
     * @param msg message text
     */
    public final void sendLogMessage(String msg) {
        Message activityMessage = new Message();
        activityMessage.what = 0;
        activityMessage.obj = msg;
        uiHandler.sendMessage(activityMessage);
    }


    /**
     * An inner class, so each tick posts through the enclosing executor's uiHandler.
     */
    public class ElapsedTimerTask extends TimerTask {
        public volatile int elapsedSeconds = 0;
        @Override
        public void run() {
            ++elapsedSeconds;
            // Example: 125 ticks gives "02:05". Minutes do not wrap, so 6000 ticks gives "100:00".
            String second = String.format("%02d", elapsedSeconds % 60);
            String min = String.format("%02d", (elapsedSeconds / 60));
            // elapsed time as "mm:ss"
            Message timeMessage = new Message();
            timeMessage.what = 4;
            timeMessage.obj = min + ":" + second;
            uiHandler.sendMessage(timeMessage);
        }
    }
}
