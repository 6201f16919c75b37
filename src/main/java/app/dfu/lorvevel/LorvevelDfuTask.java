/*
 * Runs a firmware update over a GATT link by handing the image to a FotaController and blocking
 * until callbacks report an outcome. prepare loads the whole image into memory. performDfu then
 * opens a connection through a DeviceConnector whose listener builds the controller and registers
 * a FotaCallback once the host is initialized. The callbacks write the shared stage,
 * hostConnected, aborted and errorCode fields and call notifyWaiters, while performDfu waits on
 * lock until one of them ends the run. The result then becomes either an exception or a
 * disconnect, cache refresh and close.
 */
package app.dfu.lorvevel;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ble.DeviceConnector;
import app.ble.profile.GattProfile;
import app.ble.profile.LinkProfile;
import app.ble.profile.NullProfile;
import app.ble.queue.BleSession;
import app.ble.queue.ConnectionListener;
import app.dfu.lorvevel.internal.DfuImageStream;
import app.dfu.lorvevel.internal.exception.DeviceDisconnectedException;
import app.dfu.lorvevel.internal.exception.DfuAbortedException;
import app.dfu.lorvevel.internal.exception.DfuWriteException;
import app.fota.FotaController;
import app.fota.TransferCallbackHub;
import app.fota.data.Defaults;
import app.fota.data.Settings2;
import app.fota.model.FotaAction;
import app.fota.model.FotaStage;
import app.fota.session.FotaTask;
import app.helpers.CommonHelpers;
import app.log.LogEntry;
import app.log.Logger;
import app.log.listener.LogListener;
import com.obvelio.fundo.dfu.DfuBaseService;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.StreamUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;

/**
 * Airoha平台DFU升级实现
 */
public class LorvevelDfuTask extends BaseDfuHandler {

    /**
     * These are the service and the two characteristics that supportsDfu requires and that
     * performDfu builds its GattProfile from.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("5052494D-2DAB-0341-6972-6F6861424C45");
    public static final UUID WRITE_CHAR_UUID = UUID.fromString("43484152-2DAB-3241-6972-6F6861424C45");
    public static final UUID NOTIFY_CHAR_UUID = UUID.fromString("43484152-2DAB-3141-6972-6F6861424C45");

    public final LorvevelGattCallback gattCallback = new LorvevelGattCallback();
    /**
     * Holds the whole image in memory. prepare sets it, and it is passed to the controller as
     * firmwareBytes when the host is initialized.
     */
    public byte[] firmware;

    /**
     * The stages are set as follows: Progress on the first host initialization, Committing in
     * onStart, Rebooting in onAbort and Complete in onComplete. Disconnect handling compares
     * ordinals against Rebooting, so the declaration order matters.
     */
    public enum DfuStage{
        None,
        Progress,
        Committing,
        Rebooting,
        Complete;
    }
    public DfuStage stage = DfuStage.None;

    public LorvevelDfuTask(@NonNull Intent intent, @NonNull DfuBaseService service) {
        super(service);
    }

    /**
     * Runs the base preparation first, then reads the imageStream field into firmware. A
     * DfuImageStream hands over its data array directly; any other stream is read to the end. A
     * failure while reading becomes a DfuWriteException with code 4098, and a normal return is
     * always true.
     */
    @Override
    public boolean prepare(@NonNull Intent intent, @NonNull BluetoothGatt gatt, int mimeType, @NonNull InputStream firmwareStream, @Nullable InputStream initStream) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException {
        super.prepare(intent, gatt, mimeType, firmwareStream, initStream);
        InputStream stream = this.imageStream;
        if(stream instanceof DfuImageStream) {
            firmware = ((DfuImageStream) stream).data;
        } else {
            try {
                firmware = StreamUtils.readAll(stream);
            } catch (Throwable e) {
                throw new DfuWriteException("Error while reading firmware: " + e, 4098);
            }
        }
        return true;
    }

    /**
     * Blocks the calling thread for the whole update. After the wait, the outcome is read from
     * fields the callbacks set, checked in a fixed order: a base-class abort, then a lost link
     * before Rebooting or an abort, then a non-zero errorCode.
     */
    @Override
    public void performDfu(@NonNull final Intent intent) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException {

        logDebug("performDfu");
        progress.setProgress(-2);

        final String address = gatt.getDevice().getAddress();
        // A one-element array, so the connection listener can record that the host connected.
        // onHostError reads it to treat a later initialize failure as non-fatal.
        boolean[] connected = {false};

        // Cleared before connecting, so the wait ends only on errors from this run.
        errorCode = 0;
        // Forwards internal log entries to this task by level: 1 goes to logError, 2 to logDebug,
        // and 3 to 5 to info, warning and error. Any other level is dropped.
        Logger.INSTANCE.addPrinter(new LogListener() {
            @Override
            public void onLogEntry(LogEntry entry) {
                switch (entry.level) {
                    case 1:
                        logError(CommonHelpers.newBuilderWithString("internal: ").append(entry.tag).append(entry.message).toString());
                        break;
                    case 2:
                        logDebug(CommonHelpers.newBuilderWithString("internal: ").append(entry.tag).append(entry.message).toString());
                        break;
                    case 3:
                        Log.i(TAG, CommonHelpers.newBuilderWithString("internal: ").append(entry.tag).append(entry.message).toString());
                        break;
                    case 4:
                        Log.w(TAG, CommonHelpers.newBuilderWithString("internal: ").append(entry.tag).append(entry.message).toString());
                        break;
                    case 5:
                        Log.e(TAG, CommonHelpers.newBuilderWithString("internal: ").append(entry.tag).append(entry.message).toString());
                        break;
                }
            }
            @Override
            public String getName() {
                return TAG;
            }
        });

        // The connector is opened with a listener map whose single entry sets up the controller
        // once the host is initialized.
        DeviceConnector linker = new DeviceConnector(service);
        GattProfile profile = new GattProfile(address, SERVICE_UUID, WRITE_CHAR_UUID, NOTIFY_CHAR_UUID);
        try {
            linker.open(profile, new HostCallbackMap(this, address, connected, linker, profile));
            try {
                try {
                    synchronized (lock) {
                        // Keeps waiting while nothing has ended the run, and also while paused is
                        // set, even if an end condition already holds. Callbacks change these
                        // fields and then call notifyWaiters.
                        while ((stage != DfuStage.Complete && !aborted && errorCode == 0 && !super.aborted) || paused) {
                            lock.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt restores the thread's interrupted flag and ends the update as
                    // aborted.
                    Log.e(TAG, "Sleeping interrupted", e);
                    Thread.currentThread().interrupt();
                    throw new DfuAbortedException();
                }
            } finally {
                try {
                    // Runs on every exit from the wait, interrupts included. Any failure while
                    // unregistering the session receiver is ignored, so it cannot replace the
                    // exception already in flight.
                    BleSession session = (BleSession) linker.getSession(address);
                    if(session != null) {
                        service.unregisterReceiver(session.receiver);
                    }
                } catch (Throwable ignored) {
                }
            }

            // The order of these checks decides which exception is thrown when several conditions
            // hold; for example, a base-class abort wins over a disconnect.
            if(super.aborted) {
                throw new DfuAbortedException();
            }
            // Losing the link before Rebooting fails the run, while losing it afterwards passes
            // this check.
            if((!hostConnected && stage.ordinal() < DfuStage.Rebooting.ordinal()) || aborted) {
                throw new DeviceDisconnectedException("Unable to write firmware: device disconnected");
            }
            if(errorCode != 0) {
                throw new DfuWriteException("Unable to write write firmware", errorCode);
            }
            Log.i(TAG, "Wait transmit application finish");
            service.sendLogBroadcast(1, "Wait transmit application finish");

            // After success the connector drops the link itself. The code then waits in the
            // service, and on lock, until onHostClosed clears hostConnected or an error code is
            // set. An interrupt in that second wait is only logged, and the success path
            // continues.
            linker.disconnect(address);
            Log.i(TAG, "Wait device disconnect...");
            service.sendLogBroadcast(1, "Wait device disconnect...");

            service.waitUntilDisconnected();
            try {
                synchronized (lock) {
                    while (hostConnected && errorCode == 0) {
                        lock.wait();
                    }
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "Sleeping interrupted", e);
            }
            Log.i(TAG, "Device disconnected, DFU success");
            service.sendLogBroadcast(1, "Device disconnected, DFU success");
            // Nulling the connector stops the catch block from disconnecting again if a later step
            // throws.
            linker = null;

            // The keep-bond extra defaults to false, so unless it is set, the cache refresh gets
            // true as its second argument.
            boolean keepBond = intent.getBooleanExtra("com.obvelio.fundo.dfu.extra.EXTRA_KEEP_BOND", false);
            service.refreshDeviceCache(gatt, !keepBond);
            service.close(gatt);

            // Waits 1.4 seconds after closing before reporting the final progress value.
            service.waitFor(1400L);

            progress.setProgress(-6);
        } catch (Throwable e) {
            // On any failure the link is dropped if it is still connected. Errors while
            // disconnecting are swallowed, and the original throwable is rethrown.
            if(linker != null) {
                try {
                    if(hostConnected) {
                        linker.disconnect(address);
                    }
                } catch (Throwable ignored) {
                }
            }
            throw e;
        }
    }

    /**
     * Accepts a device only if the service exists, its write characteristic allows write without
     * response and its notify characteristic allows notifications. Each property is tested with a
     * bitmask, so other property bits do not matter.
     */
    public boolean supportsDfu(@NonNull Intent intent, @NonNull BluetoothGatt gatt) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException {

        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        if(Objects.isNull(service)) return false;
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(WRITE_CHAR_UUID);
        if(Objects.isNull(characteristic) || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) return false;
        characteristic = service.getCharacteristic(NOTIFY_CHAR_UUID);
        if(Objects.isNull(characteristic) || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != BluetoothGattCharacteristic.PROPERTY_NOTIFY) return false;

        return true;
    }

    @Override
    public DfuCallbackHolder.GattCallbackHandler getCallback() {
        return gattCallback;
    }

    /**
     * Written by the callbacks and read by the wait loops in performDfu. This aborted marks a link
     * loss before Rebooting and is separate from the base class's aborted, which the code reads as
     * super.aborted.
     */
    public boolean hostConnected, aborted;

    /**
     * The listener map handed to DeviceConnector.open. It carries the task, address, connector,
     * profile and connected flag that the inner listener needs.
     */
    private class HostCallbackMap extends HashMap<String, ConnectionListener> {

        private class HostCallback implements ConnectionListener {

            private final HostCallbackMap map;

            HostCallback(HostCallbackMap map) {
                this.map = map;
            }

            @Override
            public void onHostInitialized() {

                Log.i(map.owner.TAG, CommonHelpers.appendTwoStringsReturn(CommonHelpers.newBuilderWithString("LorvevelLinker "), map.address, " onHostInitialized"));

                LorvevelDfuTask owner = map.owner;
                // Only the first initialization while the stage is None builds a controller. A
                // repeated call finds Progress or a later stage and does nothing, so no second
                // controller is created.
                if(owner.stage == DfuStage.None) {
                    owner.stage = DfuStage.Progress;

                    DeviceConnector linker = map.connector;
                    LinkProfile connectProfile = map.profile;
                    String deviceAddress = connectProfile.address;
                    FotaController controller = new FotaController(deviceAddress, linker, connectProfile);
                    String ownerTag = owner.TAG;
                    FotaCallback callback = new FotaCallback(owner, deviceAddress, controller);
                    TransferCallbackHub hub = controller.statusManager;
                    // Registers the callback under the task TAG only if that TAG is not already
                    // present, so repeated setups do not replace the first listener.
                    synchronized (hub) {
                        if(ownerTag != null && !hub.listeners.contains(ownerTag)) {
                            hub.listeners.put(ownerTag, callback);
                        }
                    }
                    // Configures a single-device transfer of the in-memory image with no secondary
                    // image: limits of 20 on both settings objects, three retries and counters
                    // reset. FotaTask.delayMs is static, so setting it to zero affects every
                    // FotaTask.
                    controller.firmwareBytes = owner.firmware;
                    controller.secondaryFirmware = null;

                    controller.connectAddress = connectProfile.address;
                    controller.dualMode = false;
                    Settings2 settings = controller.settings;
                    settings.limit = 20;
                    Defaults defaults = controller.defaults;
                    defaults.limit = 20;
                    controller.actingDualAction = FotaAction.UNKNOWN;
                    controller.dualStage = FotaStage.UNKNOWN;
                    controller.paused = false;
                    controller.retryCount = 3;
                    FotaTask.delayMs = 0;
                    defaults.count = 0;
                    settings.count = 0;
                    controller.prepare();
                    // prepare has already run before this connection check. With no link to the
                    // address, a session is opened with the controller's own listener and stored.
                    // LE goes through the NullProfile overload, BLE through the profile overload,
                    // and any other transport returns without a session. If a link already exists,
                    // the flow starts at once.
                    if(!controller.connector.isConnected(controller.connectAddress)) {
                        HashMap<String, ConnectionListener> callbacks = new HashMap<>();
                        callbacks.put("LorvevelFotaMgrEx", controller.fotaListener);
                        BleSession session;
                        switch (connectProfile.transport) {
                            case LE:
                                session = controller.connector.open((NullProfile) connectProfile, callbacks);
                                break;
                            case BLE:
                                session = controller.connector.open(connectProfile, callbacks);
                                break;
                            default:
                                return;
                        }
                        controller.session = session;
                    } else {
                        controller.startFlow();
                    }
                }
            }

            @Override
            public void onHostDisconnected() {
                Log.i(map.owner.TAG, CommonHelpers.appendTwoStringsReturn(CommonHelpers.newBuilderWithString("LorvevelLinker "), map.address, " onHostDisconnected"));
            }

            @Override
            public void onHostClosed() {
                // Marks the link as gone under lock and flags an abort only before Rebooting. It
                // then wakes performDfu so that either wait loop can re-check its condition.
                Log.i(map.owner.TAG, CommonHelpers.appendTwoStringsReturn(CommonHelpers.newBuilderWithString("LorvevelLinker "), map.address, " onHostDisconnected"));
                synchronized (map.owner.lock) {
                    map.owner.hostConnected = false;
                    if(map.owner.stage.ordinal() < DfuStage.Rebooting.ordinal()) {
                        map.owner.aborted = true;
                    }
                }
                map.owner.notifyWaiters();
            }

            @Override
            public void onHostConnected() {
                Log.i(map.owner.TAG, CommonHelpers.appendTwoStringsReturn(CommonHelpers.newBuilderWithString("LorvevelLinker "), map.address, " onHostConnected"));
                // Sets both the shared connected flag and hostConnected under lock before
                // activating the device on the connector.
                synchronized (map.owner.lock) {
                    map.connected[0] = true;
                    map.owner.hostConnected = true;
                }

                DeviceConnector linker = map.connector;
                String address = map.address;
                linker.activateDevice(address);
            }
            /**
             * Names the connector's GATT error codes for log lines; unlisted codes give Unknown.
             */
            public final String errorName(int code) {
                String name;
                switch(code) {
                    case 0:
                        name = "SUCCESS";
                        break;
                    case 3000:
                        name = "GATT_ERROR_BASE";
                        break;
                    case 3001:
                        name = "GATT_CONNECTION_ERROR";
                        break;
                    case 3002:
                        name = "GATT_NOT_CONNECTED";
                        break;
                    case 3003:
                        name = "GATT_ALREADY_CONNECTED";
                        break;
                    case 3020:
                        name = "GATT_TASK_TIMEOUT";
                        break;
                    case 3010:
                        name = "GATT_INITIALIZE_FAIL";
                        break;
                    case 3011:
                        name = "GATT_DISCOVER_SERVICES_FAIL";
                        break;
                    default:
                        name = "Unknown";
                }
                return name;
            }
            @Override
            public void onHostError(int errorCode) {
                // Code 3010 (GATT_INITIALIZE_FAIL) after a connection has been seen is only logged
                // as an error. Any other code is stored with bit 0x4000 set and wakes performDfu;
                // for example, 3001 becomes 3001 | 0x4000 = 19385, which becomes the
                // DfuWriteException code.
                if(errorCode != 3010 || !map.connected[0]) {
                    Log.i(map.owner.TAG, CommonHelpers.newBuilderWithString("LorvevelLinker ").append(map.address).append(" onHostError: ").append(errorCode).append("(").append(errorName(errorCode)).append(")").toString());

                    map.owner.errorCode = errorCode | 0x4000;
                    map.owner.notifyWaiters();
                } else {
                    map.owner.logError(CommonHelpers.newBuilderWithString("LorvevelLinker ").append(map.address).append(" onHostError: ").append(errorCode).append("(").append(errorName(errorCode)).append(")").toString());
                }
            }
        }

        private final LorvevelDfuTask owner;
        private final String address;
        private final DeviceConnector connector;
        private final GattProfile profile;
        /**
         * The same array as the local in performDfu, so a write in onHostConnected is seen by
         * onHostError.
         */
        private final boolean[] connected;

        HostCallbackMap(LorvevelDfuTask owner, String id, boolean[] connected, DeviceConnector connector, GattProfile profile) {
            this.owner = owner;
            this.address = id;
            this.connected = connected;
            this.connector = connector;
            this.profile = profile;

            // The map holds a single listener, keyed by the task TAG.
            put(owner.TAG, new HostCallback(this));
        }
    }

    /**
     * getCallback returns this handler for the task's GATT events; each override reads the
     * characteristic's value and UUID.
     */
    public class LorvevelGattCallback extends BaseDfuHandler.BaseGattCallback {

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {

            final byte[] value = characteristic.getValue();
            final UUID uuid = characteristic.getUuid();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            final byte[] value = characteristic.getValue();
            final UUID uuid = characteristic.getUuid();
        }
    }
}
