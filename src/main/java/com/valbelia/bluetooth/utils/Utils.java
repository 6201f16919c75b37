/*
 * Adapts the scan inputs an app may hold for a Bluetooth device into calls on
 * BluetoothLeDeviceFactory. These inputs are a platform ScanRecord or ScanResult, a no.nordicsemi
 * support-library ScanRecord or ScanResult, or raw advertising bytes. The factory calls build a
 * BluetoothLeDevice, resolve its type, or decide whether to pair before connecting GATT. Platform
 * records mostly reach the factory as raw bytes parsed by ScanRecordParser, while the time-stamped
 * platform overloads hand the record over as is. Besides these, the class offers a resource id
 * lookup by name, byte-limited string truncation and a one-line rendering of an exception's cause
 * chain.
 */
package com.valbelia.bluetooth.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.bluetooth.transfer.BluetoothLeDeviceFactory;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanRecordParser;

import java.nio.charset.Charset;

public class Utils {
	
	/**
	 * Log tag used by getMaxLengthString.
	 */
	private static final String TAG = "Utils";

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static BluetoothLeDevice convBluetoothLeDeviceFrom(@NonNull BluetoothDevice device, @Nullable android.bluetooth.le.ScanRecord scanRecord) {
        // A platform record is reduced to its raw bytes and reparsed, so the factory receives the
        // support-library ScanRecord type. A null record passes null bytes to the parser.
        return BluetoothLeDeviceFactory.buildLeDevice(
                device,
                ScanRecordParser.parseFromBytes(scanRecord != null ? scanRecord.getBytes() : null)
        );
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static int pickDeviceTypeFrom(@NonNull BluetoothDevice device, @Nullable android.bluetooth.le.ScanRecord scanRecord) {
        return BluetoothLeDeviceFactory.resolveDeviceType(
                device,
                ScanRecordParser.parseFromBytes(scanRecord != null ? scanRecord.getBytes() : null)
        );
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean shouldPairBeforeConnectGatt(@NonNull BluetoothDevice device, @Nullable android.bluetooth.le.ScanRecord scanRecord) {
        return BluetoothLeDeviceFactory.needsPairFirst(
                device,
                ScanRecordParser.parseFromBytes(scanRecord != null ? scanRecord.getBytes() : null)
        );
    }

    @Nullable
    public static BluetoothLeDevice convBluetoothLeDeviceFrom(@NonNull BluetoothDevice device, @Nullable ScanRecord scanRecord) {
        // Support-library records need no conversion and go to the factory unchanged.
        return BluetoothLeDeviceFactory.buildLeDevice(device, scanRecord);
    }

    public static int pickDeviceTypeFrom(@NonNull BluetoothDevice device, @Nullable ScanRecord scanRecord) {
        return BluetoothLeDeviceFactory.resolveDeviceType(device, scanRecord);
    }

    public static boolean shouldPairBeforeConnectGatt(@NonNull BluetoothDevice device, @Nullable ScanRecord scanRecord) {
        return BluetoothLeDeviceFactory.needsPairFirst(device, scanRecord);
    }

    @Nullable
    public static BluetoothLeDevice convBluetoothLeDeviceFrom(@NonNull BluetoothDevice device, @Nullable byte[] scanRecord) {
        // Raw advertising bytes, possibly null, are parsed before reaching the factory.
        return BluetoothLeDeviceFactory.buildLeDevice(device, ScanRecordParser.parseFromBytes(scanRecord));
    }

    public static int pickDeviceTypeFrom(@NonNull BluetoothDevice device, @Nullable byte[] scanRecord) {
        return BluetoothLeDeviceFactory.resolveDeviceType(device, ScanRecordParser.parseFromBytes(scanRecord));
    }

    public static boolean shouldPairBeforeConnectGatt(@NonNull BluetoothDevice device, @Nullable byte[] scanRecord) {
        return BluetoothLeDeviceFactory.needsPairFirst(device, ScanRecordParser.parseFromBytes(scanRecord));
    }

    @Nullable
    public static BluetoothLeDevice convBluetoothLeDeviceFrom(@NonNull BluetoothDevice device, @Nullable byte[] scanRecord, long timestampNanos) {
        // No scan result exists on this path, so null goes in its place alongside the parsed
        // record and the timestamp.
        return BluetoothLeDeviceFactory.buildLeDeviceWithResult(device, null, ScanRecordParser.parseFromBytes(scanRecord), timestampNanos);
    }

    @Nullable
    public static BluetoothLeDevice convBluetoothLeDeviceFrom(@NonNull BluetoothDevice device, @Nullable ScanRecord scanRecord, long timestampNanos) {
        return BluetoothLeDeviceFactory.buildLeDeviceWithResult(device, null, scanRecord, timestampNanos);
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static BluetoothLeDevice convBluetoothLeDeviceFrom(@NonNull BluetoothDevice device, @Nullable android.bluetooth.le.ScanRecord scanRecord, long timestampNanos) {
        // Unlike the overload without a timestamp, the platform record goes directly to
        // buildLeDeviceWithTime instead of being reparsed.
        return BluetoothLeDeviceFactory.buildLeDeviceWithTime(device, scanRecord, timestampNanos);
    }

    // ScanResult-based helpers
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static BluetoothLeDevice convBluetoothLeDeviceFrom(@NonNull ScanResult result) {
        // getScanRecord() is called twice: once to test for null and once to read the bytes.
        return BluetoothLeDeviceFactory.buildLeDevice(
                result.getDevice(),
                ScanRecordParser.parseFromBytes(result.getScanRecord() != null ? result.getScanRecord().getBytes() : null)
        );
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static BluetoothLeDevice convBluetoothLeDeviceFrom(@NonNull ScanResult result, long timestampNanos) {
        return BluetoothLeDeviceFactory.buildLeDeviceWithTime(result.getDevice(), result.getScanRecord(), timestampNanos);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static int pickDeviceTypeFrom(@NonNull ScanResult result) {
        return BluetoothLeDeviceFactory.resolveDeviceType(
                result.getDevice(),
                ScanRecordParser.parseFromBytes(result.getScanRecord() != null ? result.getScanRecord().getBytes() : null)
        );
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean shouldPairBeforeConnectGatt(@NonNull ScanResult result) {
        return BluetoothLeDeviceFactory.needsPairFirst(
                result.getDevice(),
                ScanRecordParser.parseFromBytes(result.getScanRecord() != null ? result.getScanRecord().getBytes() : null)
        );
    }

    // KCT ScanResult wrappers
    @Nullable
    public static BluetoothLeDevice convBluetoothLeDeviceFrom(@NonNull no.nordicsemi.android.support.v18.scanner.ScanResult result) {
        // The support-library result is passed along with its device and record, so the factory
        // receives the result itself as well.
        return BluetoothLeDeviceFactory.buildLeDeviceFromResult(result.getDevice(), result, result.getScanRecord());
    }

    @Nullable
    public static BluetoothLeDevice convBluetoothLeDeviceFrom(@NonNull no.nordicsemi.android.support.v18.scanner.ScanResult result, long timestampNanos) {
        return BluetoothLeDeviceFactory.buildLeDeviceWithResult(result.getDevice(), result, result.getScanRecord(), timestampNanos);
    }

    public static int pickDeviceTypeFrom(@NonNull no.nordicsemi.android.support.v18.scanner.ScanResult result) {
        return BluetoothLeDeviceFactory.resolveDeviceType(result.getDevice(), result.getScanRecord());
    }

    public static boolean shouldPairBeforeConnectGatt(@NonNull no.nordicsemi.android.support.v18.scanner.ScanResult result) {
        return BluetoothLeDeviceFactory.needsPairFirst(result.getDevice(), result.getScanRecord());
    }
	
	/**
	 * Returns 0 for a null context or an empty type, key or package name. It looks up the exact
	 * key in the app's own package first. When that finds nothing (id 0), it retries with the key
	 * lower-cased, so "Icon_Main" can resolve to icon_main.
	 */
	public static int getResourceId(Context context, String type, String key) {
		if (context == null
				|| TextUtils.isEmpty(type)
				|| TextUtils.isEmpty(key)) {
			return 0;
		}
		String pkg = context.getPackageName();
		if (TextUtils.isEmpty(pkg)) {
			return 0;
		}
		int id = context.getResources().getIdentifier(key, type, pkg);
		if (id <= 0) {
			id = context.getResources().getIdentifier(key.toLowerCase(), type, pkg);
		}
		return id;
	}

    /**
     * Cuts s from the end until its encoding fits maxBytes, re-encoding after each cut. With
     * endingXml, an ellipsis is appended after every cut and counts toward the limit.
     */
    public static String getMaxLengthString(String s, int maxBytes, Charset encoding, boolean endingXml) {
    	try {
    		String ellipsis = "\u2026";
	    	while (true) {
	    		byte[] sBytes = s.getBytes(encoding);
	    		if (sBytes.length <= maxBytes) return s;
	    		int excess = sBytes.length - maxBytes;
	    		// Example with ASCII text, maxBytes 10 and length 14: an excess of 4 shaves 1 + 1
	    		// = 2 chars down to 12. Then an excess of 2 shaves 2 more, down to 10, which fits.
	    		// The extra 1 keeps each round shrinking even when endingXml adds one char back.
	    		int shave = 1 + (excess + 5) / 6; // each UTF-8 char can have max 6 bytes
        		s = s.substring(0, s.length() - shave);
        		if (endingXml)	s = s + ellipsis;
        	}
    	}
    	catch (Throwable t) {
			// Any failure, including a null s or substring running out of characters when the
			// limit cannot be reached, is logged here and yields an empty string.
			Log.w(TAG, "getMaxLengthString: " + t, t);
            return "";
        }
    }

    /**
     * Joins the toString of tw and of each cause in order, e.g. "java.io.IOException: x Caused by:
     * java.lang.IllegalStateException: y". A null tw gives an empty string.
     */
    public static String getExceptionChain(Throwable tw) {
        if (tw == null) return "";
        StringBuilder sb = new StringBuilder();
        sb.append(tw.toString());
        for (tw = tw.getCause(); tw != null; tw = tw.getCause())
            sb.append(" Caused by: ").append(tw.toString());
        return sb.toString();
    }
}
