/*
 * Drives one Android BLE GATT link: scanning for a configured address, connecting, finding a TX
 * and an RX characteristic, and running GATT requests one at a time. Requests wait in
 * pendingOperations. enqueueOperation starts one only when none is current, executeOperation
 * issues it and arms a timeout timer, and each successful callback posts runNextOperation to the
 * main looper so the next request starts. A failed callback re-executes the current request
 * through retryCurrentOperation; if that cannot be issued, the failure is reported through the
 * shared GattCallbackRegistry and closeGatt drops the handle and the queue. connect must run
 * first, because isConnected, writeData, disconnect and the scan methods read the bluetoothAdapter
 * and connectParam it sets.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.ble.constants.GattUuids;
import app.ble.controller.BaseController;
import app.ble.gatt.GattRequest.BT_REQ_TYPE;
import app.ble.profile.GattProfile;
import app.ble.profile.ProfileConfig;
import app.util2.ByteUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * logger is not declared here and is inherited. Public methods return int codes: 0 when a request
 * was accepted or queued, and 3001, 3002, 3003 or 3011 on the early exits shown in each method.
 */
public class GattController extends BaseController
{

    // Bluetooth components
    public Context context;
    /**
     * Obtained in the constructor and used only by isConnected to ask for the GATT connection
     * state.
     */
    public BluetoothManager bluetoothManager;
    /**
     * Null until connect runs; isConnected, stopScan and the delayed start in startScan
     * dereference it.
     */
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Current client handle: set by connect or connectDevice, disconnected, closed and nulled by
     * closeGatt.
     */
    public BluetoothGatt gatt;
    /**
     * Set by connect by casting the ProfileConfig; it supplies the target address and the three
     * UUIDs ServiceSetupThread matches against.
     */
    public GattProfile connectParam;
    /**
     * Guarded by lock. startScan sets it at once even though the real scan starts a second later,
     * so a second startScan in that window does nothing.
     */
    public boolean scanning = false;
    /**
     * Guards currentOperation, the queue, the timers and the scanning flag. The callback methods
     * synchronize on the callback object instead, and setNotification, startServiceSetup and
     * writeData synchronize on the controller.
     */
    public Object lock = new Object();
    // Callbacks and handlers
    public GattCallbackRegistry registry;
    /**
     * Successful callbacks post runNextOperation here, so the next GATT call is issued from the
     * main thread and not from inside the synchronized callback.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * FIFO of requests not yet issued; the request in flight has already been polled out of it.
     */
    public ConcurrentLinkedQueue<GattRequest> pendingOperations;
    /**
     * Request in flight. Null means idle, which is what lets enqueueOperation start the queue at
     * once.
     */
    public GattRequest currentOperation;
    // Timers
    public Timer operationTimer = null;
    /**
     * Armed by startScan's delayed runnable and cancelled by stopScan.
     */
    public Timer scanTimer = null;
    // TX/RX characteristics
    public BluetoothGattCharacteristic txCharacteristic = null;
    /**
     * Set by ServiceSetupThread from the match on connectParam.descriptorUuid; notifications are
     * enabled on it.
     */
    public BluetoothGattCharacteristic rxCharacteristic = null;

    /**
     * Creates no Bluetooth connection; it only gets the shared registry, an empty queue and the
     * system BluetoothManager.
     */
    public GattController(Context context)
    {
        // The check and the creation sit in one block on the registry's class lock, so two
        // controllers built at once still share a single registry instance.
        synchronized (GattCallbackRegistry.instanceLock)
        {
            if (GattCallbackRegistry.instance == null)
            {
                GattCallbackRegistry.instance = new GattCallbackRegistry();
            }
        }
        this.registry = GattCallbackRegistry.instance;
        this.pendingOperations = new ConcurrentLinkedQueue<>();
        this.currentOperation = null;
        this.operationTimer = null;

        this.context = context;
        this.bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

    }

    /**
     * Runs on the Timer's own thread once timeoutMs has passed. It only reports the type and
     * timeout of the request still current; it neither advances nor clears the queue.
     */
    public class OperationTimeoutTask extends TimerTask
    {
        @Override
        public void run()
        {
            // Holding lock keeps runNextOperation or closeGatt from swapping currentOperation
            // between the null check and the reads of its fields.
            synchronized (lock)
            {
                if (currentOperation != null)
                {

                    registry.notifyOperationTimeout(currentOperation.gatt, currentOperation.type.toString(),
                            currentOperation.timeoutMs);

                }
            }
        }
    }

    /**
     * Fires 240000 ms after the scan really starts. It ends the scan and reports "SCAN" with code
     * 3001 and a null gatt.
     */
    public class ScanTimeoutTask extends TimerTask
    {
        @Override
        public void run()
        {
            stopScan();
            registry.notifyConnectionChanged(null, "SCAN", 3001);
        }
    }

    /**
     * Helper thread class for service setup
     */
    public class ServiceSetupThread extends Thread
    {
        /**
         * Snapshot of gatt.getServices() taken on the calling thread; the thread only reads it.
         */
        public final List<BluetoothGattService> services;

        public ServiceSetupThread(List<BluetoothGattService> services)
        {
            this.services = services;
        }

        /**
         * Runs on its own thread and sets txCharacteristic and rxCharacteristic without taking
         * lock. Inside the service whose UUID equals connectParam.serviceUuid, the characteristic
         * equal to characteristicUuid becomes TX and the one equal to descriptorUuid becomes RX. A
         * later match overwrites an earlier one.
         */
        @Override
        public void run()
        {

            boolean foundTx = false;
            boolean foundRx = false;
            for (BluetoothGattService service : services)
            {

                if (service.getUuid().equals(connectParam.serviceUuid))
                {
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    for (BluetoothGattCharacteristic characteristic : characteristics)
                    {

                        UUID charUuid = characteristic.getUuid();
                        if (charUuid.equals(connectParam.characteristicUuid))
                        {
                            logger.dbg("Found TX characteristic: " + charUuid.toString());
                            txCharacteristic = characteristic;
                            foundTx = true;
                        }
                        else if (charUuid.equals(connectParam.descriptorUuid))
                        {
                            logger.dbg("Found RX characteristic: " + charUuid.toString());
                            rxCharacteristic = characteristic;
                            foundRx = true;
                        }
                    }
                }

            }
            // Both are needed. For example, if only TX matched, foundRx is false, so 3010 is
            // reported with a null type and no notification request is queued.
            boolean isTxRxCharcFound = foundTx && foundRx;

            if (!isTxRxCharcFound)
            {
                logger.error("GattController", "failed in isTxRxCharcFound");
                registry.notifyConnectionChanged(gatt, null, 3010);
                return;
            }
            // True here only means a SET_NOTIFICATION request was queued; whether the descriptor
            // write worked is learned later in onDescriptorWrite.
            boolean isNotifySet = setNotification(rxCharacteristic);
            if (!isNotifySet)
            {
                logger.error("GattController", "failed in setNotification");
                registry.notifyConnectionChanged(gatt, null, 3010);
                return;
            }

        }
    }

    /*
     * GATT callbacks: a failed operation is retried, and reported and the
     * connection closed when the retry cannot be issued; a successful one
     * moves the queue on to the next request.
     */
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback()
    {
        // Held per callback object and starts as no known state, so the first report of any state
        // is always handled.
        private int lastConnectionState = -1;

        // A DISCONNECTED state closes the handle and then reports through the registry's
        // one-argument notifyServicesDiscovered. A CONNECTED state only notifies the registry; no
        // discovery is started here. Other states with a failed status go through the retry path.
        @Override
        public synchronized void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
        {
            super.onConnectionStateChange(gatt, status, newState);

            logger.dbg("onConnectionStateChange:" + " " + gatt.getDevice().getName() + " "
                    + gatt.getDevice().getAddress());

            // Repeated reports of one state are dropped. For example, CONNECTED followed by
            // CONNECTED gives a single notifyConnected.
            if (lastConnectionState == newState)
            {
                return;
            }
            lastConnectionState = newState;

            if (newState == BluetoothProfile.STATE_DISCONNECTED)
            {
                // closeGatt runs before listeners hear of it, so they see the controller with a
                // null gatt and an empty queue; the callback's own handle is passed to them.
                closeGatt();
                registry.notifyServicesDiscovered(gatt);
                return;
            }
            else if (newState == BluetoothProfile.STATE_CONNECTED)
            {
                registry.notifyConnected(gatt);

            }
            else if (status != BluetoothGatt.GATT_SUCCESS)
            {
                // Reached only for states other than connected and disconnected that arrive with a
                // non-success status.
                boolean bRetrying = retryCurrentOperation(GattController.this);
                if (bRetrying)
                {
                    return;
                }
                else
                {
                    if (currentOperation != null)
                    {
                        registry.notifyConnectionChanged(gatt, currentOperation.type.toString(), status);
                    }
                }
                closeGatt();

                if (newState == BluetoothProfile.STATE_DISCONNECTED)
                {
                    registry.notifyServicesDiscovered(gatt);
                    return;
                }

            }

        }

        // Completes a DISCOVER_SERVICES request. On success it reports the status and moves the
        // queue on. On failure it retries, and if the retry is not issued it reports the current
        // request type with the status and closes the link.
        @Override
        public synchronized void onServicesDiscovered(BluetoothGatt gatt, int status)
        {
            super.onServicesDiscovered(gatt, status);
            logger.dbg("onServicesDiscovered:" + " " + gatt.getDevice().getName() + " " + gatt.getDevice().getAddress());
            if (status != BluetoothGatt.GATT_SUCCESS)
            {
                boolean bRetrying = retryCurrentOperation(GattController.this);
                if (bRetrying)
                {
                    return;
                }
                else
                {
                    if (currentOperation != null)
                    {
                        registry.notifyConnectionChanged(gatt, currentOperation.type.toString(), status);
                    }
                }
                closeGatt();
                return;
            }

            registry.notifyServicesDiscovered(gatt, status);
            // Posted rather than called directly so that runNextOperation takes lock and issues
            // the next call on the main thread.
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    runNextOperation();
                }
            });

        }

        // Incoming notification data. It is forwarded to the registry and does not touch the
        // queue, since a notification is not a request the controller issued.
        @Override
        public synchronized void onCharacteristicChanged(BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic)
        {
            super.onCharacteristicChanged(gatt, characteristic);
            logger.dbg("onCharacteristicChanged:" + " " + gatt.getDevice().getName() + " "
                    + gatt.getDevice().getAddress() + " " + characteristic.getUuid().toString());
            registry.notifyCharacteristicChanged(gatt, characteristic);

        }

        // Completion of a WRITE_CHARACTERISTIC request. A failure takes the retry path, and a
        // success only advances the queue.
        @Override
        public synchronized void onCharacteristicWrite(BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic, int status)
        {
            super.onCharacteristicWrite(gatt, characteristic, status);
            logger.dbg("onCharacteristicWrite:" + " " + gatt.getDevice().getName() + " " + gatt.getDevice().getAddress()
                    + " " + characteristic.getUuid().toString());
            if (status != BluetoothGatt.GATT_SUCCESS)
            {
                boolean bRetrying = retryCurrentOperation(GattController.this);
                if (bRetrying)
                {
                    return;
                }
                else
                {
                    if (currentOperation != null)
                    {
                        registry.notifyConnectionChanged(gatt, currentOperation.type.toString(), status);
                    }

                }
                closeGatt();
                return;
            }
            // Only this post moves the queue past a write; until the callback arrives, every later
            // request waits.
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    runNextOperation();
                }
            });
        }

        // Completion of a READ_CHARACTERISTIC request. A failure takes the retry, report and close
        // path; a success only advances the queue, and no read value is passed to the registry
        // here.
        @Override
        public synchronized void onCharacteristicRead(BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic,
                int status)
        {
            super.onCharacteristicWrite(gatt, characteristic, status);
            logger.dbg("onCharacteristicRead:" + " " + gatt.getDevice().getName() + " " + gatt.getDevice().getAddress()
                    + " " + characteristic.getUuid().toString());
            if (status != BluetoothGatt.GATT_SUCCESS)
            {

                boolean bRetrying = retryCurrentOperation(GattController.this);
                if (bRetrying)
                {
                    return;
                }
                else
                {
                    if (currentOperation != null)
                    {
                        registry.notifyConnectionChanged(gatt, currentOperation.type.toString(), status);
                    }
                }
                closeGatt();

                return;
            }
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    runNextOperation();
                }
            });

        }

        // GATT_INVALID_ATTRIBUTE_LENGTH is handled the same as success, so it also reports the
        // descriptor write and advances the queue.
        @Override
        public synchronized void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
        {
            super.onDescriptorWrite(gatt, descriptor, status);
            logger.dbg("onDescriptorWrite:" + " " + gatt.getDevice().getName() + " " + gatt.getDevice().getAddress()
                    + " " + descriptor.getUuid().toString());
            if (status != BluetoothGatt.GATT_SUCCESS && status != BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH)
            {

                boolean bRetrying = retryCurrentOperation(GattController.this);
                if (bRetrying)
                {
                    return;
                }
                else
                {
                    if (currentOperation != null)
                    {
                        registry.notifyConnectionChanged(gatt, currentOperation.type.toString(), status);
                    }
                }
                closeGatt();
                return;
            }
            else
            {
                // Casts the current request's payload to CharacteristicNotifyEvent, so the request
                // in flight must be SET_NOTIFICATION. The characteristic and flag reported come
                // from that request, not from the descriptor.
                CharacteristicNotifyEvent nev = (CharacteristicNotifyEvent) currentOperation.payload;
                registry.notifyDescriptorWrite(gatt, nev.characteristic, nev.notifyEnabled, status);
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        runNextOperation();
                    }
                });
            }

        }

        // Completion of a REQUEST_MTU request. The negotiated mtu is reported only on success, and
        // then the queue advances.
        @Override
        public synchronized void onMtuChanged(BluetoothGatt gatt, int mtu, int status)
        {
            super.onMtuChanged(gatt, mtu, status);

            logger.dbg("onMtuChanged:" + " " + gatt.getDevice().getName() + " " + gatt.getDevice().getAddress() + " "
                    + mtu);
            if (status != BluetoothGatt.GATT_SUCCESS)
            {
                boolean bRetrying = retryCurrentOperation(GattController.this);
                if (bRetrying)
                {
                    return;
                }
                else
                {
                    if (currentOperation != null)
                    {
                        registry.notifyConnectionChanged(gatt, currentOperation.type.toString(), status);
                    }
                }
                closeGatt();
                return;
            }
            else
            {
                registry.notifyMtuChanged(gatt, mtu, status);
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        runNextOperation();
                    }
                });
            }
        }
    };

    // Executes the current request again; false when there is none or it could not be issued
    public static boolean retryCurrentOperation(GattController gattCore)
    {
        // Re-execution goes through executeOperation, which re-arms the timeout timer. The shown
        // code keeps no retry count, so a request is re-executed on each failing callback as long
        // as it can be issued.
        synchronized (gattCore.lock)
        {
            boolean ret = false;
            // With no current request, it only cancels the leftover timer and returns false. The
            // caller then skips the report, because currentOperation is null, and closes the link.
            if (gattCore.currentOperation != null)
            {
                ret = gattCore.executeOperation(gattCore.currentOperation);

            }
            else
            {
                if (gattCore.operationTimer != null)
                {
                    gattCore.operationTimer.cancel();
                    gattCore.operationTimer = null;
                }
            }
            return ret;
        }
    }

    // Callback for scan results 
    public BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback()
    {
        // Logs each result. On a match it ends the scan and reports the device address to the
        // registry one second later.
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord)
        {
            if (device.getName() == null)
            {
                logger.dbg("onLeScan: device name is null" + "mac_address:" + device.getAddress());
            }
            else
            {
                logger.dbg("onLeScan: device name is " + device.getName() + "mac_address:" + device.getAddress());
            }
            // matches the configured address, or a missing scan record
            if (device.getAddress().equals(connectParam.address) || Arrays.equals(scanRecord, null))
            {
                // Stopping first clears scanning and cancels scanTimer, so ScanTimeoutTask does
                // not also report for this scan.
                stopScan();
                logger.info("Stopping scan and use it : " + device.getAddress());
                Handler handler = new Handler(Looper.getMainLooper());
                // The delayed report goes through the main looper after 1000 ms, and listeners get
                // only the address string, not the BluetoothDevice.
                handler.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        registry.notifyScanResultAvailable(device.getAddress());
                    }
                }, 1000);
            }

        }
    };

    /**
     * Returns 3002 when not connected. Otherwise it queues DISCONNECT behind any pending requests,
     * so earlier writes are issued first, and returns 0. Cleanup happens when
     * onConnectionStateChange later sees the disconnected state.
     */
    @Override
    public int disconnect()
    {
        logger.dbg("Disconnecting");
        if (isConnected() == false)
        {
            logger.dbg(connectParam.address + " is not connected");
            return 3002;
        }
        BluetoothGatt gatt = this.gatt;
        enqueueOperation(new GattRequest(BT_REQ_TYPE.DISCONNECT, gatt, null));
        return 0;
    }

    /**
     * Connects directly rather than through a CONNECT request. It returns 3001 for a null config,
     * adapter, address or device and 3003 if already connected. It returns 0 once connectGatt
     * hands back a handle, and the real outcome arrives in onConnectionStateChange.
     */
    @Override
    public int connect(ProfileConfig linkParam)
    {
        logger.dbg("Connecting");
        if (linkParam == null)
        {
            logger.error("GattController", "linkParam is invalid");
            return 3001;
        }
        // A ProfileConfig that is not a GattProfile throws ClassCastException here.
        connectParam = (GattProfile) linkParam;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        String address = connectParam.address;
        if (bluetoothAdapter == null || address == null)
        {
            logger.error("GattController", "BluetoothAdapter not initialized or invalid parameter.");
            return 3001;
        }
        // isConnected checks the address just stored in connectParam, not necessarily the device
        // the old handle belongs to.
        if (gatt != null)
        {
            if (isConnected())
            {
                logger.dbg("Already connected");
                return 3003;
            }
            // Closing first releases the previous handle and empties the queue before the new one
            // is created.
            closeGatt();
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null)
        {
            logger.error("GattController", "Device not found.  Unable to connect.");
            return 3001;
        }
        logger.dbg("Connecting to device: " + device.getAddress());
        // Ends any scan in progress, so scanning and connecting are not left running together.
        stopScan();
        // The overload taking a transport exists from API 23 (M); TRANSPORT_LE forces a BLE link
        // on dual-mode devices. autoConnect is false in both branches, so this is a direct
        // connection attempt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            gatt = device.connectGatt(context, false, gattCallback);
        }
        else
        {
            gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        }
        if (gatt == null)
        {
            logger.error("GattController", "connectGatt return null");
            return 3001;
        }
        return 0;
    }

    /**
     * Offer and the idle check happen under one lock, so two callers cannot both see idle and
     * start two requests. For example, with nothing in flight a new write is polled straight back
     * out and issued; with a write in flight it waits for that write's callback to post
     * runNextOperation.
     */
    public final void enqueueOperation(GattRequest request)
    {
        synchronized (GattController.this.lock)
        {
            pendingOperations.offer(request);
            if (currentOperation == null)
            {
                runNextOperation();
            }
        }
    }

    /**
     * Takes the service list from the handle as it stands after the last completed discovery, and
     * does the matching off the calling thread.
     */
    public synchronized void startServiceSetup()
    {
        ServiceSetupThread setupThread = new ServiceSetupThread(gatt.getServices());
        setupThread.start();
    }

    /**
     * Called once the previous request has finished. It cancels that request's timer and takes the
     * next request; an empty queue leaves currentOperation null so the next enqueue starts
     * immediately.
     */
    public final void runNextOperation()
    {
        synchronized (lock)
        {

            if (operationTimer != null)
            {
                operationTimer.cancel();
                operationTimer = null;
            }

            // poll removes the head, which is why a retry re-executes currentOperation instead of
            // re-queueing it.
            currentOperation = pendingOperations.poll();

            if (currentOperation == null)
            {
                return;
            }
            // Don't set operation timeout, a timer will be started in executeOperation(currentOperation).
            executeOperation(currentOperation);
        }
    }

    /**
     * Returns true when the platform accepted the call for the request's type. Callers run it
     * while holding lock. Any exception, such as a ClassCastException from a payload of the wrong
     * type, is logged and gives false.
     */
    public final boolean executeOperation(GattRequest operation)
    {
        boolean ret = false;
        try
        {

            if (operationTimer != null)
            {
                operationTimer.cancel();
                operationTimer = null;
            }
            operationTimer = new Timer();
            // The timer is armed before any connection check, so even a request that returns false
            // at once is later reported by OperationTimeoutTask if it is still current.
            operationTimer.schedule(new OperationTimeoutTask(), operation.timeoutMs);

            switch (operation.type)
            {
                case WRITE_CHARACTERISTIC:
                {
                    CharacteristicWriteEvent payload = (CharacteristicWriteEvent) operation.payload;
                    logger.dbg("logger : Write to characteristic");
                    if (isConnected() == false)
                    {
                        logger.error("GattController", "GATT is not connected");

                        return ret;
                    }
                    // Copies the bytes into the characteristic's local value; writeCharacteristic
                    // then sends them using whatever write type the characteristic already has.
                    boolean b = payload.characteristic.setValue(payload.value);
                    if (b == false)
                    {
                        logger.error("GattController", "characteristic.setValue return false");
                        return ret;
                    }
                    ret = gatt.writeCharacteristic(payload.characteristic);
                    return ret;
                }
                case READ_CHARACTERISTIC:
                {
                    logger.dbg("logger : Read from characteristic");
                    if (isConnected() == false)
                    {
                        logger.error("GattController", "GATT is not connected");

                        return ret;
                    }
                    // the request carries the characteristic to read as its payload
                    ret = gatt.readCharacteristic((BluetoothGattCharacteristic) operation.payload);
                    return ret;
                }
                case SET_NOTIFICATION:
                {
                    CharacteristicNotifyEvent payload = (CharacteristicNotifyEvent) operation.payload;
                    ret = enableNotification(payload);
                    return ret;
                }
                case REQUEST_MTU:
                {
                    // The boolean from requestMtu is not used: ret is true whenever the link is
                    // up, and the result arrives in onMtuChanged.
                    GattStateEvent payload = (GattStateEvent) operation.payload;
                    logger.dbg("logger : Request MTU");
                    if (isConnected())
                    {
                        gatt.requestMtu(payload.mtu);
                    }
                    else
                    {
                        logger.error("GattController", "GATT is not connected");
                        return ret;
                    }
                    ret = true;
                    break;
                }
                case REQUEST_CONNECTION_PRIORITY:
                {
                    // The payload's status field carries the priority constant passed to the
                    // platform; ret is true whenever the link is up.
                    GattIntEvent payload = (GattIntEvent) operation.payload;
                    logger.dbg("logger : Request Connection Priority");
                    if (isConnected())
                    {
                        gatt.requestConnectionPriority(payload.status);
                    }
                    else
                    {
                        logger.error("GattController", "GATT is not connected");
                        return ret;
                    }
                    ret = true;
                    break;
                }
                case DISCOVER_SERVICES:
                {

                    // true only when requestServiceDiscovery returns 0, meaning discoverServices
                    // was accepted.
                    if (requestServiceDiscovery() == 0)
                    {
                        ret = true;
                    }
                    break;
                }
                case CONNECT:
                {

                    // connectDevice stores the new handle in gatt; it returns 0 when connectGatt
                    // gave a handle.
                    DeviceEvent payload = (DeviceEvent) operation.payload;
                    if (connectDevice(payload) == 0)
                    {
                        ret = true;
                    }
                    break;
                }
                case DISCONNECT:
                {
                    // Uses the handle carried in the request, which shadows the gatt field.
                    BluetoothGatt gatt = operation.gatt;
                    logger.dbg("logger : " + " Disconnect" + gatt.getDevice().getAddress());
                    gatt.disconnect();
                    ret = true;
                    break;
                }
                case GET_SERVICES:
                {
                    // Only logs the services carried in the payload. No GATT call is made, so no
                    // callback follows this request.
                    GattServicesEvent payload = (GattServicesEvent) operation.payload;
                    logger.dbg("logger : Get services");
                    if (isConnected())
                    {
                        for (BluetoothGattService service : payload.services)
                        {
                            logger.dbg("Service: " + service.getUuid().toString());
                        }
                    }
                    else
                    {
                        logger.error("GattController", "GATT is not connected");
                        return ret;
                    }
                    ret = true;
                    break;
                }
                // Unlisted types return false with the timer already armed.
                default:
                    break;
            }

        }
        catch (Exception e)
        {
            logger.error("GattController", e.getMessage());
        }
        return ret;
    }

    // GATT public wrappers
    @Override
    public int writeData(byte[] data)
    {
        // Queues a write to txCharacteristic and returns 0, or 3002 when not connected.
        // txCharacteristic must already have been found by ServiceSetupThread, because the log
        // line dereferences it.
        int ret;
        BluetoothGattCharacteristic characteristic = txCharacteristic;

        // Synchronizes on the controller, not on lock; enqueueOperation takes lock itself inside
        // this block.
        synchronized (this)
        {
            logger.dbg("Write to characteristic: " + characteristic.getUuid().toString() + " "
                    + ByteUtils.toSpacedHex(data));

            if (isConnected() == false)
            {
                logger.error("GattController", connectParam.address + " is not connected!");
                return 3002;
            }

            BluetoothGatt gatt = this.gatt;
            // The event holds the data array itself, and setValue copies it only when the request
            // is executed.
            enqueueOperation(new GattRequest(BT_REQ_TYPE.WRITE_CHARACTERISTIC, gatt,
                    new CharacteristicWriteEvent(gatt, characteristic, data)));
            ret = 0;

        }
        return ret;
    }

    @Override
    public int discoverServicesOnDemand()
    {
        // Calls discoverServices without queuing, yet onServicesDiscovered still posts
        // runNextOperation when it succeeds.
        return requestServiceDiscovery();
    }

    @Override
    public boolean isConnected()
    {
        BluetoothDevice currentDevice;
        // Needs the bluetoothAdapter and connectParam set by connect. getRemoteDevice throws
        // IllegalArgumentException for a malformed address.
        currentDevice = bluetoothAdapter.getRemoteDevice(connectParam.address);
        if (currentDevice == null)
        {
            logger.dbg("isDeviceConnected false");
            return false;
        }

        // Asks the system for the GATT profile state of the device rather than tracking the
        // callbacks, so the answer is true even for a link this controller did not open.
        if (bluetoothManager.getConnectionState(currentDevice, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void startScan()
    {
        // The flag is set at once, while startLeScan, the timeout timer and the registry notice
        // all run 1000 ms later on the main looper.
        synchronized (lock)
        {
            if (!scanning)
            {
                scanning = true;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        logger.dbg("Starting BLE scan");
                        bluetoothAdapter.startLeScan(leScanCallback);
                        scanTimer = new Timer();
                        // 240000 ms is four minutes, after which ScanTimeoutTask stops the scan
                        // and reports.
                        scanTimer.schedule(new ScanTimeoutTask(), 240000L);
                        registry.notifyScanStarted();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void stopScan()
    {
        // Does nothing unless scanning is set. Cancelling scanTimer first keeps ScanTimeoutTask
        // from firing after a scan that was already stopped.
        synchronized (lock)
        {
            if (scanning)
            {
                logger.dbg("Stopping BLE scan");
                scanning = false;
                if (scanTimer != null)
                {
                    scanTimer.cancel();
                    scanTimer = null;
                }
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
        }
    }

    public final int connectDevice(DeviceEvent event)
    {
        // Queue-driven version of the connect step, using the device from the CONNECT request. It
        // stops any scan and returns 3001 when connectGatt gives no handle.
        logger.dbg("Connecting to device: " + event.device.getAddress());

        stopScan();
        int ret;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            gatt = event.device.connectGatt(context, false, gattCallback);
        }
        else
        {
            gatt = event.device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        }
        if (gatt == null)
        {
            logger.error("GattController", "connectGatt return null");
            return 3001;
        }
        else
        {
            ret = 0;
        }
        return ret;
    }

    private synchronized boolean setNotification(BluetoothGattCharacteristic characteristic)
    {
        // Returns false when not connected or when the characteristic lacks PROPERTY_NOTIFY.
        // Otherwise it queues SET_NOTIFICATION with enabled true, and the work itself happens in
        // enableNotification.
        boolean ret = false;
        logger.dbg("Setup notification for RX characteristic " + characteristic.getUuid().toString());
        if (isConnected() == false)
        {
            logger.error("GattController", connectParam.address + " is not connected!");
            return ret;
        }
        // Bit test on the properties. For example, 0x12 (READ 0x02 | NOTIFY 0x10) & 0x10 gives
        // 0x10, so the request is queued; a write-only 0x08 gives 0, so it returns false.
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)
        {
            BluetoothGatt gatt = this.gatt;

            enqueueOperation(new GattRequest(BT_REQ_TYPE.SET_NOTIFICATION, gatt,
                    new CharacteristicNotifyEvent(gatt, characteristic, true)));
            ret = true;

        }
        else
        {
            logger.error("GattController", "Cannot find PROPERTY_NOTIFY");
            return ret;
        }

        return ret;
    }

    public final int requestServiceDiscovery()
    {
        // Returns 3002 when there is no handle or no link, 0 when discoverServices was accepted
        // and 3011 when it was refused; completion comes in onServicesDiscovered.
        int ret;
        if (gatt == null)
        {
            logger.error("GattController", "gatt is null");
            return 3002;
        }
        else if (isConnected() == false)
        {
            logger.error("GattController", "gatt is not connected");
            return 3002;
        }
        logger.dbg("Discovering services for: " + gatt.getDevice().getAddress());
        ret = gatt.discoverServices()
                ? 0
                : 3011;
        return ret;
    }

    public final void closeGatt()
    {
        logger.dbg("Closing GATT connection");

        // disconnect and then close release the platform handle, and nulling gatt makes the next
        // connect build a new one. Clearing currentOperation and the queue leaves the controller
        // idle, so a later OperationTimeoutTask finds nothing to report.
        synchronized (lock)
        {
            if (gatt != null)
            {
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }

            currentOperation = null;
            pendingOperations.clear();

        }
    }

    public final boolean enableNotification(CharacteristicNotifyEvent payload)
    {
        // Works in two steps: setCharacteristicNotification only enables local delivery, and
        // writing the client config descriptor tells the peer to send. Only the descriptor write
        // triggers onDescriptorWrite, which advances the queue.
        boolean ret = false;
        logger.dbg("Enabling notification for RX characteristic");

        if (isConnected() == false)
        {
            logger.error("GattController", "GATT is not connected");
            return ret;
        }

        boolean b = gatt.setCharacteristicNotification(payload.characteristic, payload.notifyEnabled);
        if (b == false)
        {
            logger.error("GattController", "setCharacteristicNotification return false");
            return ret;
        }
        // Null when the characteristic has no client configuration descriptor, and then false is
        // returned with nothing written.
        BluetoothGattDescriptor descriptor = payload.characteristic.getDescriptor(GattUuids.CLIENT_CONFIG_DESCRIPTOR);
        if (descriptor == null)
        {
            logger.error("GattController", "getDescriptor return null");
            return ret;
        }
        // ENABLE_NOTIFICATION_VALUE is the two bytes 0x01 0x00 and DISABLE_NOTIFICATION_VALUE is
        // 0x00 0x00.
        descriptor.setValue(
                payload.notifyEnabled
                        ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        // The owning characteristic's write type is saved, set to WRITE_TYPE_DEFAULT for the
        // descriptor write, and put back once writeDescriptor has been accepted.
        BluetoothGattCharacteristic descriptorCharacteristic = descriptor.getCharacteristic();
        int characteristicWriteType = descriptorCharacteristic.getWriteType();
        descriptorCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        ret = gatt.writeDescriptor(descriptor);
        if (!ret)
        {
            logger.error("GattController", "writeDescriptor return false");
            return ret;
        }
        descriptorCharacteristic.setWriteType(characteristicWriteType);
        return ret;
    }
}
