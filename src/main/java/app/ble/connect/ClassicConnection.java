/*
 * Manages a Bluetooth Classic socket connection to one device address, plus a retry loop that
 * polls the adapter's A2DP connection state. connect checks the adapter and address, then
 * connectDevice opens the socket and keeps its input and output streams; write sends bytes on the
 * output stream and closes everything if that fails. startRetry runs StateCheckTask every 3 s: a
 * connected A2DP state notifies registry listeners and arms a 6 s ConnectTimeoutTask that clears
 * failedAttempts, while other states count toward a limit of 80, after which listeners get failure
 * 2002. streamLock guards the streams, reader and timers; connect and close also lock the
 * instance.
 */
package app.ble.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.ble.BaseController;
import app.ble.profile.NullProfile;
import app.ble.profile.ProfileConfig;
import app.util2.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ClassicConnection
        extends
        BaseController {
    /**
     * Default adapter fetched by connect; until then it is null and StateCheckTask does nothing.
     */
    public BluetoothAdapter adapter = null;
    /**
     * Config given to connect; its address is read again by reportNotConnected, closeStreams and
     * createRfcommSocket, so connect must run before them.
     */
    public NullProfile profile;
    public ReadLoop reader;
    public InputStream inputStream = null;
    public OutputStream outputStream = null;
    public Timer timer;
    /**
     * Armed for 6 s after a successful state check; while it is still set, startRetry counts the
     * call as a dropped connection and adds a failed attempt.
     */
    public Timer reconnectTimer;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards the streams, reader, timer and reconnectTimer so that stream swaps, writes and timer
     * changes do not overlap.
     */
    public Object streamLock = new Object();
    /**
     * Counts checks that found A2DP not connected, plus drops reported to startRetry within 6 s of
     * connecting; 80 ends retrying, and ConnectTimeoutTask resets it to 0.
     */
    public int failedAttempts = 0;
    /**
     * Shared process-wide registry whose listeners receive connected, retry and failure callbacks.
     */
    public ConnectionRegistry registry;

    @Override
    public boolean needsPairing() {
        return false;
    }

    public ClassicConnection(Context context) {
        // Creates the shared registry lazily under instanceLock, so connections built on different
        // threads end up with one instance.
        synchronized (ConnectionRegistry.instanceLock) {
            if(ConnectionRegistry.instance == null) {
                ConnectionRegistry.instance = new ConnectionRegistry();
            }
        }
        registry = ConnectionRegistry.instance;
    }

    /**
     * Runs every 3 s on the retry timer; each run either ends retrying with success or failure, or
     * counts one more failed attempt.
     */
    public class StateCheckTask extends TimerTask {
        @Override
        public void run() {
            // With no adapter or with Bluetooth turned off nothing happens, not even a
            // failed-attempt count, so the limit only advances while the adapter is on.
            if (adapter != null &&  adapter.isEnabled()) {

                logger.debug("a", "run state check task.");
                logger.debug("a",
                    "failedAttempts: " + String.valueOf(failedAttempts));
                // For example, the run after 80 not-connected checks cancels polling and sends
                // status 2002 to each listener.
                if (failedAttempts >= 80) {
                    logger.debug("a", "Too many attempts.");
                    stopRetry();
                    registry.notifyFailure(2002);
                } else {
                    logger.debug("a", "check bluetooth connection state.");
                    // This is the adapter-wide A2DP state, not the state of the configured device.
                    int state = adapter.getProfileConnectionState(BluetoothProfile.A2DP);
                    logger.debug("a",
                        "BluetoothProfile state:" + String.valueOf(state) + ".");
                    if (state == BluetoothProfile.STATE_CONNECTED) {
                        stopRetry();
                        // Waits 1 s on the timer thread before telling listeners the connection is
                        // up.
                        SystemClock.sleep(1000);

                        // Locking the registry, the same monitor notifyFailure holds, keeps
                        // connected and failure broadcasts from interleaving.
                        synchronized (registry) {
                            for (Map.Entry<String,ConnectionListener> entry : registry.listeners.entrySet()){
                                entry.getValue().onConnected();
                            }
                        }


                        logger.debug("a", "Enable reconnect timer.");
                        synchronized (streamLock) {
                            // Cancels any pending timeout first, so the new task replaces a
                            // waiting one instead of running beside it.
                            if (reconnectTimer != null) {
                                reconnectTimer.cancel();
                                reconnectTimer = null;
                            }
                            logger.verbose("a", "Set Reconnect Timer.");
                        }
                        synchronized (streamLock) {
                            reconnectTimer = new Timer(true);
                            // If the link survives 6 s, ConnectTimeoutTask zeroes failedAttempts;
                            // a startRetry before then still counts the drop.
                            reconnectTimer.schedule(new ConnectTimeoutTask(ClassicConnection.this), 6000);
                        }
                    } else {
                        failedAttempts++;
                    }
                }
            }
        }
    }

    /**
     * Holds the running flag and the owning connection; stopReader clears the flag and drops the
     * reference.
     */
    public class ReadLoop extends Thread {
        public ClassicConnection connection;
        public boolean running;
    }

    @Override
    public synchronized int connect(ProfileConfig config) {
        logger.debug("a", "connect Classic connection to " + config.address);
        // config must be a NullProfile or a subclass, otherwise this cast throws
        // ClassCastException.
        profile = (NullProfile)config;
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || config.address == null) {
            logger.error("a", "BluetoothAdapter not initialized or invalid parameter.");
            return 2002;
        }
        if(!adapter.isEnabled()) {
            logger.error("a", "mBluetoothAdapter is not enable.");
            return 2002;
        }
        BluetoothDevice device = adapter.getRemoteDevice(config.address);
        if(device == null) {
            logger.error("a", "Device not found.  Unable to connect.");
            return 2002;
        }
        return connectDevice(device);
    }

    @Override
    public synchronized int close() {
        logger.debug("a", "close Bluetooth Classic connection.");

        stopReader();

        return closeStreams();
    }

    @Override
    public int write(byte[] value) {
        logger.debug("a", "write."
                + ByteUtils.toSpacedHex(value)
                + ".");

        synchronized (streamLock) {
            try {
                outputStream.write(value);
                return BluetoothGatt.GATT_SUCCESS;
            }
            catch (Exception e) {
                logger.error("a", "IOException" + e.getMessage());
            }
        }
        // close() is synchronized on this, so it is called after streamLock is released: connect()
        // takes this before streamLock, and holding them the other way round here would deadlock.
        close();
        return 1;
    }

    @Override
    public int reportNotConnected() {
        BluetoothDevice device = adapter.getRemoteDevice(profile.address);
        if (device == null) {
            logger.error("a", "Device not found.  Unable to connect.");
        }
        else {
            logger.error("a", "not connected.");
        }
        return 2003;
    }

    @Override
    public void startRetry() {
        logger.debug("a", "Start retry timer.");
        
        synchronized (streamLock) {
            // Cancelling first keeps two StateCheckTasks from running when startRetry is called
            // again.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // A set reconnectTimer means the last successful check was under 6 s ago, so this drop
            // counts as an attempt and repeated quick drops reach the limit.
            if (reconnectTimer != null) {
                logger.verbose("a", "connectionLostDectector.");
                failedAttempts++;
            }
            // When this limit is already met no timer is created, so polling stays stopped after
            // the failure report.
            if (failedAttempts < 80) {

                // failedAttempts from 1 to 80 (4 minutes), check connection every 3 seconds
                synchronized (registry) {
                    for (Map.Entry<String, ConnectionListener> entry : registry.listeners.entrySet()) {
                        entry.getValue().onRetry();
                    }
                }

                timer = new Timer();
                // First check after 3000 ms, then every 3000 ms until stopRetry cancels it.
                timer.schedule(new StateCheckTask(), 3000, 3000);
            }
            else {
                // after 4 minutes, consider the connection dead
                registry.notifyFailure(2002);
            }
        }
    }
    @Override
    public void stopRetry() {
        logger.debug("a", "Stop retry timer.");
        synchronized (streamLock) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }
    /**
     * Obtains a socket for the device, connects it and stores its streams, all under streamLock,
     * so write and the timer code wait while the blocking connect runs. An IOException is logged
     * and yields 2004; other exceptions are logged and reach the final return.
     */
    public final int connectDevice(BluetoothDevice device) {
        logger.debug("a", "connectDevice: " + device.getAddress());
        synchronized (streamLock) {
            try {
                // Get a BluetoothSocket for a connection with the
                // given BluetoothDevice
                BluetoothSocket socket = createRfcommSocket(device);

                socket.connect();
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
            }
            catch (IOException e) {
                logger.error("a", "IOException:" + e.getMessage());
                return 2004;
            }
            catch (Exception e) {
                logger.error("a", "Exception:" + e.getMessage());
            }
        }
        return 2004;
    }
    /**
     * Closes the input stream and then the output stream, clearing each field; if a close throws,
     * both fields are cleared anyway so no later call reuses a half-closed stream.
     */
    public final int closeStreams() {
        logger.debug("a", "Closing " + profile.address + ".");
        synchronized (streamLock) {
            try {
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
            }
            catch (Exception e) {
                inputStream = null;
                outputStream = null;
                logger.error("a", "IOException" + e.getMessage());
            }
        }
        return 2004;
    }
    /**
     * Signals the reader to stop through its running flag and drops the reference; it does not
     * wait for the thread to end.
     */
    public void stopReader() {
        synchronized (streamLock) {
            if(reader != null) {
                reader.running = false;
                reader.connection.logger.verbose("a", "stop read thread.");
                reader = null;
            }
        }
    }

    public final BluetoothSocket createRfcommSocket(BluetoothDevice device) {
        logger.debug("a", "createRfcomm: " + profile.address);
        return null;
    }
}
