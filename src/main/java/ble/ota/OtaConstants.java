/*
 * Holds process-wide mutable static state for the OTA flow: log labels, failure texts, progress
 * counters and status flags. OtaExecutor reads isReady and isBusy to end and pace its blocking
 * waits, and passes the fail messages to its handler when a reply reports failure. Nothing here
 * resets the values, so each run starts from whatever the last run left.
 */
package ble.ota;

import android.os.Build;

import app.helpers.CommonHelpers;

public class OtaConstants {

    /** Set while a GATT connection for the OTA is being opened. */
    public static boolean gattConnecting;


    /**
     * Built once when the class loads, so it carries the SDK level of the device the app runs on.
     */
    public static String findCharacteristicsLog = CommonHelpers.newBuilderWithString("Find Characteristics API ").append(Build.VERSION.SDK_INT).toString();

    public static String initLog = "PXI BLE OTA Init";

    public static String flashEraseLog = "PXI BLE OTA Flash Erase";

    public static String setFwInfoLog = "PXI BLE OTA Set FW info";



    /**
     * Each fail text ends in a space and is sent as the message object of a what = 1 handler
     * message.
     */
    public static String initFailMsg = "PXI OTA Init Fail ";

    public static String initNewFailMsg = "PXI OTA Init New Fail ";

    public static String connectionUpdateFailMsg = "PXI OTA Connecion Update Fail ";

    public static String flashEraseFailMsg = "PXI OTA Flash Erase Fail ";

    public static String setFwInfoFailMsg = "PXI OTA Set Fw Info Fail ";

    public static String setFwUpgradeFailMsg = "PXI OTA Set Fw Upgrade Fail ";

    public static String fwWriteFailMsg = "PXI OTA Fw Write Fail ";

    /**
     * When true, OtaExecutor's read and write waits poll every 1 ms instead of their slower
     * interval.
     */
    public static boolean isBusy = false;



    public static short pendingSeq = 0;

    public static int offset = 0;

    public static short retryCount = 0;

    public static short packetIndex = 0;

    public static short lastStatus = 0;

    public static short errorCode = 0;

    public static short segmentSize = 0;

    public static byte opcode = 1;





    public static boolean isConnected = false;

    public static boolean isFlashing = false;

    public static boolean isUpgrading = false;

    /**
     * OtaExecutor's wait loops stop once this is true, even if their signal never reached 0, so
     * setting it releases any blocked read or write.
     */
    public static boolean isReady = false;

    public static boolean isPaused = false;

    public static String statusText = "";

    public static boolean isCancelled = false;
}
