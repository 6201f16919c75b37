/*
 * Picks the DFU implementation for a connected device by probing candidates in a fixed order. Each
 * candidate is kept in transport while it is probed, so getCallback, abort and notifyTransferDone
 * reach it even during probing. Pause and abort requests are kept as flags and copied onto the
 * final candidate when startDfu ends, whether probing succeeded, failed or threw.
 */
package app.dfu.lorvevel;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.dfu.lorvevel.internal.exception.DeviceDisconnectedException;
import app.dfu.lorvevel.internal.exception.DfuAbortedException;
import app.dfu.lorvevel.internal.exception.DfuWriteException;

import com.obvelio.fundo.dfu.DfuBaseService;

public class DfuManager implements DfuCallbackHolder {

    /**
     * Holds the most recently built candidate, even a rejected one. After a probe that finds
     * nothing, it is still the SecureTransportV8 or buttonless instance.
     */
    public BaseDfuHandler transport;
    public boolean paused;
    public boolean aborted;

    @Override
    public void notifyTransferDone(int status){
        if(this.transport != null){
            this.transport.operationDone = true;
            this.transport.notifyWaiters();
        }
    }

    // Tries each DFU implementation in turn; the first one that recognises the device is returned.
    // The current pause/abort state is applied to the last probed implementation on every exit path.
    public DfuTransport startDfu(@NonNull Intent intent, @NonNull DfuBaseService service, @NonNull BluetoothGatt gatt) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException {
        boolean found;
        try {
            // The first match wins, so the order matters. For example, a device that passes both
            // the legacy check and the SecureTransportV4 check is handled as legacy.
            LegacyTransport legacyTransport = new LegacyTransport(intent, service);
            this.transport = legacyTransport;
            found = legacyTransport.isSupported(intent, gatt);
            if (!found) {
                MicroDfuImpl microDfu = new MicroDfuImpl(intent, service);
                this.transport = microDfu;
                found = microDfu.discoverCharacteristics(intent, gatt);
            }
            if (!found) {
                GoodixDfuTransport goodixTransport = new GoodixDfuTransport(intent, service);
                this.transport = goodixTransport;
                found = goodixTransport.checkGattServices(intent, gatt);
            }
            if (!found) {
                SiFliDfuHandler siFliHandler = new SiFliDfuHandler(intent, service);
                this.transport = siFliHandler;
                found = siFliHandler.findControlCharacteristic(intent, gatt);
            }
            if (!found) {
                LorvevelDfuTask lorvevelTask = new LorvevelDfuTask(intent, service);
                this.transport = lorvevelTask;
                found = lorvevelTask.supportsDfu(intent, gatt);
            }
            if (!found) {
                SecureTransportV4 secureV4 = new SecureTransportV4(intent, service);
                this.transport = secureV4;
                found = secureV4.isSupported(intent, gatt);
            }
            if (!found) {
                SecureTransportV5 secureV5 = new SecureTransportV5(intent, service);
                this.transport = secureV5;
                found = secureV5.isSupported(intent, gatt);
            }
            if (!found) {
                SecureTransportV6 secureV6 = new SecureTransportV6(intent, service);
                this.transport = secureV6;
                found = secureV6.isSupported(intent, gatt);
            }
            if (!found) {
                SecureTransportV7 secureV7 = new SecureTransportV7(intent, service);
                this.transport = secureV7;
                found = secureV7.isSupported(intent, gatt);
            }
            if (!found) {
                SecureTransportV8 secureV8 = new SecureTransportV8(intent, service);
                this.transport = secureV8;
                found = secureV8.isSupported(intent, gatt);
            }
            // The buttonless candidate is tried only when this intent extra is true, and it
            // defaults to false.
            if (!found && intent.getBooleanExtra("com.obvelio.fundo.dfu.extra.EXTRA_UNSAFE_EXPERIMENTAL_BUTTONLESS_DFU", false)) {
                ButtonlessTransport buttonlessTransport = new ButtonlessTransport(intent, service);
                this.transport = buttonlessTransport;
                found = buttonlessTransport.discoverService(intent, gatt);
            }
        } catch (Throwable e) {
            BaseDfuHandler failedTransport = this.transport;
            if (failedTransport != null) {
                if (this.paused) {
                    failedTransport.paused = true;
                }

                if (this.aborted) {
                    failedTransport.abort();
                }
            }

            // Java's precise rethrow lets a caught Throwable be rethrown here, because the try
            // block can only throw the exceptions the method declares.
            throw e;
        }

        BaseDfuHandler currentTransport = this.transport;
        if (currentTransport != null) {
            if (this.paused) {
                currentTransport.paused = true;
            }

            if (this.aborted) {
                currentTransport.abort();
            }
        }

        // Returns null when no candidate matched, even though transport still references the last
        // one probed.
        return found ? currentTransport : null;
    }

    @Override
    public DfuCallbackHolder.GattCallbackHandler getCallback() {
        // Returns null before the first startDfu call.
        return this.transport != null ? this.transport.getCallback() : null;
    }

    @Override
    public void abort() {
        // The flag is set before forwarding. A startDfu call that is still probing then applies
        // abort to whichever candidate it ends on.
        this.aborted = true;
        if (this.transport != null) {
            this.transport.abort();
        }

    }

    @Override
    public void pause() {
        // This only sets the manager's flag. A transport gets it only at the end of startDfu.
        this.paused = true;
    }

    @Override
    public void resume() {
        // This only clears the manager's flag. A transport that startDfu already marked as paused
        // keeps its own paused value.
        this.paused = false;
    }
}
