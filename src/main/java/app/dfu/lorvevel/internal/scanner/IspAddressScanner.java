package app.dfu.lorvevel.internal.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Finds a device that has restarted in DFU/ISP mode. It is accepted under its ISP address or,
 * because some bootloaders keep the address, under its application address; the ISP address wins
 * when both are seen.
 */
public class IspAddressScanner {
    private static final String TAG = "IspAddressScanner";
    private static final long SCAN_TIMEOUT_MS = 5000L;

    private final Object lock = new Object();
    private ScanResult found;

    /** Blocks for at most 5 s; returns null when neither address was seen or scanning is impossible. */
    @Nullable
    public ScanResult scan(final String appAddress, @Nullable final String ispAddress) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        final BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return null;
        }
        final ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                offer(result, appAddress, ispAddress);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                    offer(result, appAddress, ispAddress);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                Log.w(TAG, "Scan failed: " + errorCode);
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        };
        final ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        try {
            scanner.startScan(null, settings, callback);
        } catch (SecurityException e) {
            Log.w(TAG, "No permission to scan", e);
            return null;
        }
        final long deadline = SystemClock.elapsedRealtime() + SCAN_TIMEOUT_MS;
        try {
            synchronized (lock) {
                while (!isIsp(found, ispAddress)) {
                    long now = SystemClock.elapsedRealtime();
                    if (now >= deadline) {
                        break;
                    }
                    lock.wait(deadline - now);
                }
            }
        } catch (InterruptedException e) {
            Log.w(TAG, "Scan interrupted", e);
        } finally {
            try {
                scanner.stopScan(callback);
            } catch (SecurityException | IllegalStateException e) {
                Log.w(TAG, "Stopping scan failed", e);
            }
        }
        synchronized (lock) {
            return found;
        }
    }

    private void offer(ScanResult result, String appAddress, @Nullable String ispAddress) {
        final String address = result.getDevice().getAddress();
        synchronized (lock) {
            if (isIsp(result, ispAddress)) {
                found = result;
                lock.notifyAll();
            } else if (found == null && address.equalsIgnoreCase(appAddress)) {
                found = result;
            }
        }
    }

    private static boolean isIsp(@Nullable ScanResult result, @Nullable String ispAddress) {
        return result != null && ispAddress != null && result.getDevice().getAddress().equalsIgnoreCase(ispAddress);
    }
}
