package app.dfu.lorvevel;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dfu.lorvevel.internal.exception.DeviceDisconnectedException;
import app.dfu.lorvevel.internal.exception.DfuAbortedException;
import app.dfu.lorvevel.internal.exception.DfuWriteException;

import java.io.InputStream;

/** One firmware-update protocol, chosen by {@link DfuManager#startDfu} for the connected device. */
public interface DfuTransport extends DfuCallbackHolder {

    /** Takes the image (and optional init packet) and sets up progress; returns false when unusable. */
    boolean prepare(@NonNull Intent intent, @NonNull BluetoothGatt gatt, int fileType, @NonNull InputStream image, @Nullable InputStream init) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException;

    /** Runs the update on the connection given to {@link #prepare}. */
    void performDfu(@NonNull Intent intent) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException;
}
