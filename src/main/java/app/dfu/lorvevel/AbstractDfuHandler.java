/*
 * Runs a firmware-update session over Bluetooth LE. It finds a write/notify characteristic pair on
 * one of two known services, then performs an encryption handshake the first time a command is
 * sent. After that, commands go out as 16-byte characteristic writes and come back as
 * notifications. The GATT callback records write results and stores each notification in the
 * single shared lastNotification slot under lock, then wakes waiters. The await methods consume
 * that slot until a matching packet is built or a deadline passes. discoverCharacteristics must
 * succeed before sendCommand, because every write targets commandWriteCharacteristic.
 */
package app.dfu.lorvevel;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvelio.fundo.dfu.DfuBaseService;
import com.valbelia.bluetooth.pkt.FunDo.BasePacket;
import com.valbelia.bluetooth.pkt.FunDo.FunDoPkt255;
import com.valbelia.bluetooth.pkt.FunDo.Packet4;
import com.valbelia.bluetooth.utils.Log;

import app.crypto.BaseCipher;
import app.dfu.lorvevel.internal.exception.DeviceDisconnectedException;
import app.dfu.lorvevel.internal.exception.DfuAbortedException;
import app.dfu.lorvevel.internal.exception.DfuWriteException;

import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

public abstract class AbstractDfuHandler extends BaseDfuHandler {
    /**
     * Tracks handshake progress. Only NONE makes sendCommand start a handshake, and no shown code
     * sets NONE again, so each handler tries the handshake at most once.
     */
    public enum State {
        NONE,
        HANDSHAKING,
        UNSUPPORTED,
        SUCCESS,
        FAILURE,
        TIMEOUT;
    }

    public static final UUID SERVICE_UUID_A = UUID.fromString("c3e6fea0-e966-1000-8000-be99c223df6a");
    public static final UUID CHARACTERISTIC_UUID_A1 = UUID.fromString("c3e6fea1-e966-1000-8000-be99c223df6a");
    public static final UUID CHARACTERISTIC_UUID_A2 = UUID.fromString("c3e6fea2-e966-1000-8000-be99c223df6a");

    public static final UUID SERVICE_UUID_B = UUID.fromString("00004859-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID_B1 = UUID.fromString("000072ff-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID_B2 = UUID.fromString("000065ff-0000-1000-8000-00805f9b34fb");

    /**
     * Null until the handshake creates a cipher, and set back to null on every failed or
     * unsupported handshake outcome. Outgoing payloads are encrypted only when this is set and the
     * handshake has finished.
     */
    public @Nullable BaseCipher sessionCipher;
    public BluetoothGattCharacteristic commandWriteCharacteristic, commandNotifyCharacteristic;
    public State state = State.NONE;
    /**
     * Stays -1 until prepare runs. prepare also sets it to -1 when no transport is returned, and
     * to 0 for a transport of an unlisted type.
     */
    public int hardwarePlatform = -1;

    @Override
    public DfuCallbackHolder.GattCallbackHandler getCallback() {
        return callback;
    }

    public class GattCallback extends BaseGattCallback {
        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                logDebug("Data written to " + characteristic.getUuid() + ", value 0x" + valueToHex(characteristic));
                service.sendLogBroadcast(1, "Data written to " + characteristic.getUuid() + ", value 0x" + valueToHex(characteristic));

                operationDone = true;
            } else {
                if (!errorsIgnored) {
                    Log.e(TAG, "Characteristic write error: " + status);
                    service.sendLogBroadcast(1, "Characteristic write error: " + status);

                    // Folds the GATT status into the error code. For example, status 0x85 gives
                    // 0x4000 | 0x85 = 0x4085, which waitForResponseBytes reports through
                    // DfuWriteException.
                    errorCode = 0x4000 | status;
                } else {
                    operationDone = true;
                }
            }

            notifyWaiters();
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            final byte[] data = characteristic.getValue();
            logDebug("Notification received from " + characteristic.getUuid() + ", value 0x" + valueToHex(characteristic));
            service.sendLogBroadcast(1, "Notification received from " + characteristic.getUuid() + ", value 0x" + valueToHex(characteristic));

            // The slot holds one notification only. A new notification overwrites one that has not
            // been consumed yet, so the await methods must take it promptly.
            synchronized (lock) {
                lastNotification = data;
            }
            notifyWaiters();
        }
    }

    /**
     * One callback instance per handler, returned by getCallback, so all GATT events reach this
     * handler's shared state.
     */
    public final DfuCallbackHolder.GattCallbackHandler callback = new GattCallback();

    public AbstractDfuHandler(final @NonNull Intent intent, final @NonNull DfuBaseService service) {
        super(service);
    }

    /**
     * Assigns both characteristic fields before checking them. A failed lookup can therefore leave
     * stale or partial values, which discoverCharacteristics clears when both services fail.
     */
    public final boolean findCharacteristics(@NonNull final BluetoothGatt gatt, @NonNull final UUID uuidService, @NonNull final UUID uuidWriteChar, @NonNull final UUID uuidNotifyChar) {
        final BluetoothGattService dfuService = gatt.getService(uuidService);
        if (dfuService == null)
            return false;

        commandWriteCharacteristic = dfuService.getCharacteristic(uuidWriteChar);
        commandNotifyCharacteristic = dfuService.getCharacteristic(uuidNotifyChar);

        if (commandWriteCharacteristic == null || commandNotifyCharacteristic == null)
            return false;

        // Command Write Characteristic must support WRITE or WRITE NO RESPONSE
        if ((commandWriteCharacteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
            return false;
        }

        // Command Notify Characteristic must support NOTIFY
        if ((commandNotifyCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
            return false;
        }

        return true;
    }

    public boolean discoverCharacteristics(final @NonNull Intent intent, final @NonNull BluetoothGatt gatt) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException {
        // Service A is tried first, so a device exposing both services always uses A.
        if (findCharacteristics(gatt, SERVICE_UUID_A, CHARACTERISTIC_UUID_A1, CHARACTERISTIC_UUID_A2)) {
            return true;
        }

        if (findCharacteristics(gatt, SERVICE_UUID_B, CHARACTERISTIC_UUID_B1, CHARACTERISTIC_UUID_B2)) {
            return true;
        }

        commandWriteCharacteristic = null;
        commandNotifyCharacteristic = null;

        return false;
    }

    @Override
    public boolean prepare(final @NonNull Intent intent, final @NonNull BluetoothGatt gatt, final int partCurrent, final @NonNull InputStream image, final @Nullable InputStream aux) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException {
        // Keeps the connection and streams for later stages. The constructor ignores its Intent,
        // so this is where per-run inputs are recorded.
        this.gatt = gatt;
        this.fileType = partCurrent;
        this.imageStream = image;
        this.initStream = aux;

        final DfuTransport hwPlat = new DfuManager().startDfu(intent, service, gatt);
        // Maps the transport type returned by DfuManager to an integer code. A null result gives
        // -1, an unlisted type gives 0, and the code is also put into the Intent extra below.
        hardwarePlatform = hwPlat == null ? -1 :
                (
                        hwPlat instanceof KctPlatformHandler ? 4 :
                                (
                                        hwPlat instanceof MicroDfuImpl ? 7 :
                                                (
                                                        hwPlat instanceof GenericPlatformHandler ? 8 :
                                                                (
                                                                        hwPlat instanceof SiFliDfuHandler ? 9 :
                                                                                (
                                                                                        hwPlat instanceof LorvevelDfuTask ? 10 :
                                                                                                0
                                                                                )
                                                                )
                                                )
                                )
                );
        Log.i(TAG, "HW plat: " + hardwarePlatform);
        service.sendLogBroadcast(5, "HW plat: " + hardwarePlatform);
        intent.putExtra("com.obvelio.fundo.dfu.EXTRA_KCT_HW_PLAT", hardwarePlatform);

        return true;
    }

    public BasePacket sendCommand(final BasePacket req, final boolean throwsException) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException, TimeoutException {
        // The nested sendCommand calls inside performHandshake see HANDSHAKING and do not recurse.
        // After a successful handshake, a follow-up command is sent with timestamp 0, so it is
        // only written and no reply is awaited.
        if (state == State.NONE) {
            if (performHandshake()) {
                try {
                    sendCommand(Packet4.builder().cmd(0x55).value(new byte[]{1}).timestamp(0L).build(), false);
                } catch (TimeoutException e) {}
            } else if (state == State.FAILURE) {
                Log.w(TAG, "Handshake failed");
            } else if (state == State.TIMEOUT) {
                Log.w(TAG, "Handshake timeout");
            }
        }
        // These two header bytes are used only for logging; the bytes actually written are
        // req.getData().
        final byte[] cmd = new byte[] { (byte) req.getType(), (byte) req.getCmd() };
        logDebug("Sending command " + toHex(cmd) + ", value 0x" + toHex(req.getData()));
        service.sendLogBroadcast(1, "Sending command " + toHex(cmd) + ", value 0x" + toHex(req.getData()));

        byte[] data = req.getData();
        // Handshake traffic stays plaintext because the state is HANDSHAKING. After an
        // UNSUPPORTED, FAILURE or TIMEOUT result the cipher is null, so later commands are also
        // sent unencrypted.
        if (sessionCipher != null && state != State.NONE && state != State.HANDSHAKING) {
            try {
                data = sessionCipher.encrypt(data, 0, data.length);
            } catch (final Throwable e) {
                logDebug("Sending command " + toHex(cmd) + ", value 0x" + toHex(data) + ": Cipher.encrypt: " + e);
                throw new DfuWriteException("Error while prepare DFU: send command " + toHex(cmd) + ": " + e, 7943);
            }
        }
        // The whole command is rewritten after a timeout. With retry = 2, the first timeout raises
        // i to 1 and retries, and the second timeout raises i to 2 and rethrows, so there are at
        // most two attempts. The payload encrypted above is reused and not encrypted again.
        for (int i = 0, retry = 2; ; ) {
            try {
                for (int offset = 0; offset < data.length; offset += 16) {
                    final int length = Math.min(16, data.length - offset);
                    final byte[] buffer = new byte[length];
                    System.arraycopy(data, offset, buffer, 0, length);

                    // Only non-final chunks request a write response, and only when
                    // throwsException is true. For a 40-byte payload the chunks are 16, 16 and 8.
                    // Offsets 0 and 16 give 16 < 40 and 32 < 40, so they use a response. Offset 32
                    // gives 48 < 40, which is false.
                    final boolean withResponse = offset + 16 < data.length && throwsException;
                    writeCharacteristic(commandWriteCharacteristic, 1, buffer, withResponse);
                }
                logDebug("Command " + toHex(cmd) + " sent, value 0x" + toHex(data));
                service.sendLogBroadcast(1, "Command " + toHex(cmd) + " sent, value 0x" + toHex(data));

                // A missing timestamp means a 3000 ms reply window. Zero or a negative value means
                // the command is only written and null is returned.
                Long timestamp = req.getTimestamp();
                if (timestamp == null) {
                    timestamp = 3000L;
                }

                if (timestamp <= 0) {
                    return null;
                }

                // During the handshake, replies are matched by their 0xBA lead byte and built from
                // chunks. Afterwards a stream parser is used, which can split and join
                // notifications.
                if (state == State.HANDSHAKING) {
                    return awaitResponse(req, timestamp, cmd);
                } else {
                    return awaitParsedResponse(req, timestamp, cmd);
                }
            } catch (final TimeoutException e) {
                if (++i < retry) {
                    logDebug("Executing command " + toHex(cmd) + ", value 0x" + toHex(data) + ": timeout, retry");
                    continue;
                }
                throw e;
            }
        }
    }

    /**
     * endRealtime is an absolute elapsedRealtime deadline, so repeated calls from one await loop
     * share a single time budget. Java monitors are reentrant, so callers may already hold lock,
     * and wait releases it fully while sleeping.
     */
    public byte[] waitForResponseBytes(final byte[] cmd, final long endRealtime) throws DfuAbortedException, DfuWriteException, DeviceDisconnectedException, TimeoutException {
        try {
            synchronized (lock) {
                while (lastNotification == null && connected && errorCode == 0 && !aborted) {
                    final long now = SystemClock.elapsedRealtime();
                    if (now >= endRealtime)
                        throw new TimeoutException("Exec command " + toHex(cmd) + ": timeout");
                    lock.wait(endRealtime - now /* ms */);
                }
            }
        } catch (final InterruptedException e) {
            Log.e(TAG, "Sleeping interrupted", e);
        }

        // Are we done?
        if (aborted) {
            throw new DfuAbortedException();
        }
        // Are we still connected?
        if (!connected) {
            throw new DeviceDisconnectedException("Unable to exec command " + toHex(cmd) + ": device disconnected");
        }
        // Has an error been received?
        if (errorCode != 0) {
            throw new DfuWriteException("Unable to exec command " + toHex(cmd), errorCode);
        }

        return lastNotification;
    }

    public final BasePacket awaitResponse(final BasePacket req, final long timestamp, final byte[] cmd) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException, TimeoutException {
        BasePacket value = null;
        byte[] resp;

        final long endRealtime = SystemClock.elapsedRealtime() + timestamp;
        while (true) {
            // Reading and clearing inside one synchronized block means a notification arriving
            // afterwards is kept for the next pass and is not wiped.
            synchronized (lock) {
                resp = waitForResponseBytes(cmd, endRealtime);
                lastNotification = null;
            }

            byte[] dec;
            // Any failure while decrypting leaves dec null. Before the first packet this is
            // tolerated and the raw bytes are tried; once a packet has started, it becomes
            // DfuWriteException 7944.
            try {
                dec = sessionCipher.decryptAll(resp);
            } catch (final Throwable e) {
                dec = null;
                if (value != null) {
                    String msg = "Receiving command " + toHex(cmd) + " response: Cipher.decrypt " + e;
                    Log.e(TAG, msg);
                    throw new DfuWriteException("Error while prepare DFU: receive command " + toHex(cmd) + " response: " + e, 7944);
                }
            }

            if (value == null) {
                // The decrypted form is preferred when it starts with 0xBA. Otherwise the raw form
                // must start with 0xBA, or the notification is skipped.
                if (dec != null && dec[0] == (byte)0xBA) {
                    resp = dec;
                } else if (resp[0] != (byte)0xBA) {
                    continue;
                }

                BasePacket packet;
                try {
                    packet = BasePacket.Factory.fromBytes(resp);
                    // Packets that fail to parse or do not match the request are skipped, and the
                    // loop keeps waiting until the deadline.
                    if (!req.matches(packet)) {
                        continue;
                    }
                } catch (final Throwable e) {
                    continue;
                }

                value = packet;
                try {
                    // A first packet whose value already reaches its payload length is complete.
                    // Otherwise later notifications are decrypted and appended as chunks until the
                    // length is reached.
                    if (value.getValue().length >= value.getPayloadLength()) {
                        break;
                    }
                } catch (final Throwable e) {}
            } else {
                value.addChunk(dec);
                if (value.getValue().length >= value.getPayloadLength()) {
                    break;
                }
            }
        }

        return value;
    }

    public final BasePacket awaitParsedResponse(final BasePacket req, final long timestamp, final byte[] cmd) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException, TimeoutException {
        final BasePacket.Parser parser = new BasePacket.Parser();

        byte[] resp, dec;
        BasePacket.Parser.Result result;
        BasePacket value = null;
        final long endRealtime = SystemClock.elapsedRealtime() + timestamp;
        while (true) {
            synchronized (lock) {
                resp = waitForResponseBytes(cmd, endRealtime);
                lastNotification = null;
            }

            if (sessionCipher != null) {
                try {
                    dec = sessionCipher.decryptAll(resp);
                } catch (final Throwable e) {
                    logDebug("Receiving command " + toHex(cmd) + " response: Cipher.decrypt " + e);
                    throw new DfuWriteException("Error while prepare DFU: receive command " + toHex(cmd) + " response: " + e, 7944);
                }
            } else {
                dec = resp;
            }

            // Each notification is fed once. Later passes in the same round feed null so the
            // parser can yield further results without the same bytes being added again.
            do {
                result = parser.feed(dec);
                if (result == null) {
                    break;
                }

                // A rejected result without raw bytes, or any parsed packet, is a candidate, and
                // the rejected one is preferred. Candidates that do not match the request are
                // dropped and parsing continues.
                if ((result.rawBytes == null && result.rejected != null) || (value = result.packet) != null) {
                    value = result.rejected;
                    if (value == null) {
                        value = result.packet;
                    }

                    if (req.matches(value)) {
                        break;
                    }
                }

                dec = null;
            } while (true);

            // A null result means the parser needs more bytes, so the loop waits for the next
            // notification under the same deadline.
            if (result == null) {
                continue;
            }

            break;
        }

        return value;
    }

    public final boolean performHandshake() throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException {
        state = State.HANDSHAKING;

        try {
            Log.i(TAG, "Handshake...");

            final SecureRandom rnd = new SecureRandom();
            // The first 16 random bytes seed the provisional type-1 cipher and later the XOR key.
            // The second 16 bytes are a token the device must echo back encrypted.
            final byte[] DOT = new byte[16], IDTIFIER = new byte[16];
            rnd.nextBytes(DOT);
            rnd.nextBytes(IDTIFIER);

            final byte[] HANDSHAKE_PAYLOAD = new byte[DOT.length + IDTIFIER.length];
            System.arraycopy(DOT, 0, HANDSHAKE_PAYLOAD, 0, DOT.length);
            System.arraycopy(IDTIFIER, 0, HANDSHAKE_PAYLOAD, DOT.length, IDTIFIER.length);
            try {
                sessionCipher = BaseCipher.createCipher(1, DOT);
            } catch (Throwable e) {
                Log.w(TAG, "Handshake Cipher.newInstance(1): " + e);
            }

            // The handshake reply is expected to carry command 0x01. Any other command marks the
            // device UNSUPPORTED and clears the cipher.
            final BasePacket resp = sendCommand(FunDoPkt255.builder().cmd(0x00).value(HANDSHAKE_PAYLOAD).build(), false);
            if (resp.getCmd() != 0x01) {
                sessionCipher = null;
                state = State.UNSUPPORTED;
                Log.i(TAG, "Handshake done");

                return false;
            }

            final byte[] data = resp.getValue();
            // The reply needs at least 33 bytes: bytes 0–15 are XORed with the first random block
            // to form the key, byte 16 selects the cipher type, and bytes 17–32 are the encrypted
            // token.
            if (data.length < 16 + 1 + 16) {
                sessionCipher = null;
                state = State.FAILURE;
                Log.w(TAG, "Handshake fail: invalid response");
                Log.i(TAG, "Handshake done");

                return false;
            }
            final byte[] initial = new byte[16];
            System.arraycopy(data, 0, initial, 0, initial.length);
            final byte[] key = BaseCipher.xor(DOT, initial);

            int extProto = data[16] & 0xff;
            // Type 0 means success without replacing the cipher, so the type-1 cipher built from
            // the first random block stays in use.
            if (extProto == 0) {
                state = State.SUCCESS;
                Log.i(TAG, "Handshake success");

                return true;
            }
            try {
                sessionCipher = BaseCipher.createCipher(extProto, key);
            } catch (Exception e) {
                Log.w(TAG, "Handshake Cipher.newInstance(" + (0xff & data[16]) + "): " + e);
            }
            final byte[] encrypted_res = new byte[16];
            System.arraycopy(data, 17, encrypted_res, 0, encrypted_res.length);
            // Starting from an empty array means a missing cipher or failed decryption can never
            // equal the 16-byte token, so the handshake falls through to FAILURE.
            byte[] result_decrypted = new byte[0];
            if (sessionCipher != null) {
                try {
                    result_decrypted = sessionCipher.decryptAll(encrypted_res);
                } catch (Exception e) {
                    Log.w(TAG, "Handshake Cipher.decrypt: " + e);
                }
            }
            if (Arrays.equals(IDTIFIER, result_decrypted)) {
                state = State.SUCCESS;
                Log.i(TAG, "Handshake success");

                return true;
            }

            Log.w(TAG, "Handshake fail: token error");
            sessionCipher = null;
            state = State.FAILURE;
            Log.i(TAG, "Handshake done");
            return false;
        } catch (TimeoutException e) {
            // A timeout anywhere in the exchange clears the cipher and records TIMEOUT. Other
            // exceptions propagate with state left at HANDSHAKING.
            sessionCipher = null;
            state = State.TIMEOUT;
        }

        Log.i(TAG, "Handshake done");
        return false;
    }
}
