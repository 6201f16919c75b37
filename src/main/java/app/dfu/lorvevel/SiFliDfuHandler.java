/*
 * Runs a firmware update over one GATT characteristic that supports notify and write without
 * response. prepare loads an init packet and up to five images (IDs 0 to 4),
 * findControlCharacteristic locates the characteristic, and performDfu tunes the link, enables
 * notifications, then either negotiates DFU mode or transmits. Every command goes through
 * sendOpCode, which splits an op code and its parameters into MTU-sized writes via writePacket
 * and, when given a timeout, parses the notified reply into a StatusResponse subclass.
 * tryEnterDfuMode sends init or resume parameters and, when the device asks for a reboot, stores
 * the resume position in the intent and restarts the service; the new run skips negotiation and
 * calls transmitImages. GattCallback shares operationDone, errorCode and lastNotification with
 * writePacket and the reply reader, and wakes them through notifyWaiters.
 */
package app.dfu.lorvevel;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dfu.lorvevel.internal.DfuImageStream;
import app.dfu.lorvevel.internal.exception.DeviceDisconnectedException;
import app.dfu.lorvevel.internal.exception.DfuAbortedException;
import app.dfu.lorvevel.internal.exception.DfuWriteException;
import app.dfu.lorvevel.internal.exception.InvalidResponseException;
import app.helpers.CommonHelpers;

import com.obvelio.fundo.dfu.DfuBaseService;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.StreamUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

public class SiFliDfuHandler extends BaseDfuHandler
{
	/**
	 * Upper bound for the MTU requested in performDfu; a larger EXTRA_MTU value is clamped to it,
	 * so 512 becomes 247.
	 */
	private static final int DFU_MTU_REQUEST_VALUE = 247;
	/**
	 * Service that must be present for findControlCharacteristic to succeed; CHARACTERISTIC_UUID
	 * names the characteristic inside it that carries every command and reply.
	 */
	public static final UUID SERVICE_UUID = UUID.fromString("00000000-0000-0000-6473-5f696c666973");
	public static final UUID CHARACTERISTIC_UUID = UUID.fromString("00000000-0000-0200-6473-5f696c666973");
	/**
	 * Upper clamp for prnInterval, the number of body packets sent between waits for a device
	 * reply.
	 */
	private static final int MAX_PRN = 10;
	/**
	 * Milliseconds allowed for the device to drop the link after a command that triggers a reboot;
	 * transmitImages also uses it as the total settle time after the end DFU command.
	 */
	private static final int WAIT_DISCONNECT_TIMEOUT = 10000;
	/**
	 * Payload bytes per image body packet. Each packet adds a 6-byte header, so a full one has 554
	 * parameter bytes and 558 with the op code header; with a 244-byte mtuBuffer, sendOpCode
	 * splits it into writes of 244, 242 and 78 bytes.
	 */
	private static final int DATA_PACKET_SIZE = 548;
	/**
	 * Intent extras that carry the resume position between runs of the service. A value of -1 in
	 * both means start from the first packet of image 0. The body index extra being present makes
	 * performDfu skip DFU mode negotiation.
	 */
	static final String EXTRA_SiFli_DFU_RESUME_IMAGE_ID = "EXTRA_SiFli_DFU_RESUME_IMAGE_ID";
	static final String EXTRA_SiFli_DFU_RESUME_BODY_IDX = "EXTRA_SiFli_DFU_RESUME_BODY_IDX";
	/**
	 * Reply timeout for the start transmit command only, far longer than the 2500 ms and 5000 ms
	 * used for the other commands.
	 */
	private static final int WAIT_USER_REJECT_TIMEOUT = 180000;

	/**
	 * Returned by getCallback; its write and notification callbacks end the waits in writePacket
	 * and supply the replies read in sendOpCode.
	 */
	public final GattCallback gattCallback = new GattCallback();

	/**
	 * Set by findControlCharacteristic. Every command and body packet is written to it and every
	 * reply is taken from its notifications, so it must be set before performDfu runs.
	 */
	public BluetoothGattCharacteristic controlCharacteristic;
	/**
	 * Loaded by prepare and sent unchanged as the parameters of the init (0x0000), resume (0x0003)
	 * and force init (0x000e) commands.
	 */
	public byte[] initData;
	/**
	 * Image payloads looked up by ID through getImageData; a null entry means that image ID is
	 * skipped during transmission.
	 */
	public byte[] imageData0;
	public byte[] imageData1;
	public byte[] imageData2;
	public byte[] imageData3;
	public byte[] imageData4;

	/**
	 * Holds 5 until performDfu derives the real value from the MTU; it is also sent to the device
	 * in every start transmit command.
	 */
	public int prnInterval = MAX_PRN >> 1;

	/**
	 * True when the service AbstractDfuHandler.SERVICE_UUID_A is also present; performDfu then
	 * skips the 2M PHY and connection priority requests.
	 */
	public boolean hasOptionalService;
	/**
	 * Byte size of each progress part, in ID order of the images present; transmitImages indexes
	 * it with progress.currentPart when it moves to the next part.
	 */
	public List<Integer> imageSizes = new ArrayList<>();

	/**
	 * Reply carrying a little-endian result code in bytes 8 and 9. resultCode stays -1 when the
	 * reply has fewer than 10 bytes, and no caller accepts -1 as success.
	 */
	public static class StatusResponse extends RawResponse {
		public int resultCode = -1;

		public StatusResponse(byte[] rawBytes) {
			super(rawBytes);
			if (rawBytes.length > 5) {
				int headLength = rawBytes[5] << 8 | rawBytes[4];
			}
			if (rawBytes.length > 7) {
				int payloadLength = rawBytes[7] << 8 | rawBytes[6];
			}
			if (rawBytes.length > 9) {
				resultCode = (rawBytes[9] & 0xFF) << 8 | (rawBytes[8] & 0xFF);
			}
		}

		/**
		 * Maps resultCode to a name for logs and exception messages; codes outside 0 to 11 and 64,
		 * including the default -1, give UNKNOWN_ERROR.
		 */
		@NonNull
		public String getErrorName() {
			switch (resultCode) {
				case 0:
					return "OK";
				case 1:
					return "GENERAL_ERROR";
				case 2:
					return "PARAMETER_INVALID";
				case 3:
					return "SPACE_NOT_ENOUGH";
				case 4:
					return "NOT_READY";
				case 5:
					return "HW_VERSION_ERROR";
				case 6:
					return "SDK_VERSION_ERROR";
				case 7:
					return "FW_VERSION_ERROR";
				case 8:
					return "FW_INVALID";
				case 9:
					return "CONTROL_PACKET_INVALID";
				case 10:
					return "OTA_ONGOING";
				case 11:
					return "USER_REJECT";
				case 64:
					return "ERROR_INTERNAL";
				default:
					return "UNKNOWN_ERROR";
			}
		}
	}

	/**
	 * Reply to init and force init. Byte 10 is the reboot flag, and a value of 1 makes
	 * tryEnterDfuMode wait for a disconnect and restart the service instead of transmitting on
	 * this connection.
	 */
	public static class InitResponse extends StatusResponse {
		public int rebootFlag = -1;

		public InitResponse(byte[] rawBytes) {
			super(rawBytes);
			if (rawBytes.length > 10) {
				rebootFlag = rawBytes[10] & 0xFF;
			}
		}
	}

	/**
	 * Reply to the resume command. It extends InitResponse so tryEnterDfuMode can hold either
	 * reply in one variable. Byte 11 set to 1 means start over, bytes 12 and 13 give a
	 * little-endian body packet index that transmission restarts after, and byte 14 gives the
	 * image ID.
	 */
	public static class ResumeResponse extends InitResponse {
		public int restartFromFirst = -1;
		public int bodyIndex = -1;
		public int imageId = -1;

		public ResumeResponse(byte[] rawBytes) {
			super(rawBytes);
			if (rawBytes.length > 11)
				restartFromFirst = rawBytes[11] & 0xFF;
			if (rawBytes.length > 13)
				bodyIndex = (rawBytes[13] & 0xFF) << 8 | (rawBytes[12] & 0xFF);
			if (rawBytes.length > 14)
				imageId = rawBytes[14] & 0xFF;
		}
	}

	/**
	 * Reply matched to message ID 0x0007 in sendOpCode; only its result code is used.
	 */
	public static class StartTransmitResponse extends StatusResponse {
		public StartTransmitResponse(byte[] rawBytes) {
			super(rawBytes);
		}
	}

	/**
	 * Reply to a body packet, matched to message ID 0x000b; it is read only for packets where the
	 * sender waits.
	 */
	public static class ImageRejectResponse extends StatusResponse {
		public ImageRejectResponse(byte[] rawBytes) {
			super(rawBytes);
		}
	}

	/**
	 * Reply matched to message ID 0x0009, checked after the last body packet of each image.
	 */
	public static class EndTransmitResponse extends StatusResponse {
		public EndTransmitResponse(byte[] rawBytes) {
			super(rawBytes);
		}
	}

	/**
	 * Holds the reply bytes. The constructor reads bytes 0 and 1, so a shorter reply throws
	 * ArrayIndexOutOfBoundsException, which the senders' IndexOutOfBoundsException handlers catch.
	 */
	public static class RawResponse {
		public byte[] rawBytes;

		public RawResponse(byte[] rawBytes) {
			this.rawBytes = rawBytes;
			int retCode = rawBytes[1] << 8 | rawBytes[0];
			if (rawBytes.length > 3) {
				int retCode1 = rawBytes[3] << 8 | rawBytes[2];
			}
		}
	}

	/**
	 * Only passes the service to the base handler; the images are loaded later by prepare.
	 */
	public SiFliDfuHandler(@NonNull final Intent intent, @NonNull DfuBaseService service) {
		super(service);
	}

	/**
	 * Returns false when the service, the characteristic, or either of its notify and write
	 * without response properties is missing. On success it records the characteristic and whether
	 * the optional service is present, and performDfu reads both.
	 */
	public boolean findControlCharacteristic(@NonNull final Intent intent, @NonNull final BluetoothGatt gatt) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException {
		final BluetoothGattService service = gatt.getService(SERVICE_UUID);
		if (service == null)
			return false;

		final BluetoothGattCharacteristic characteristic = service.getCharacteristic(CHARACTERISTIC_UUID);
		if (characteristic == null)
			return false;
		// The characteristic has to support notifications and write without response
		if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0 ||
				(characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) == 0)
			return false;

		controlCharacteristic = characteristic;
		hasOptionalService = gatt.getService(AbstractDfuHandler.SERVICE_UUID_A) != null;
		return true;
	}

	@Override
	public void performDfu(@NonNull Intent intent) throws DfuWriteException, DfuAbortedException, DeviceDisconnectedException {
		logInfo("performDfu");
		progress.setProgress(-2);

		final BluetoothGatt gatt = this.gatt;

		// An MTU request is made only when the caller supplied EXTRA_MTU. The mtuBuffer length
		// then sets both the fragment size in sendOpCode and prnInterval.
		if (intent.hasExtra("com.obvelio.fundo.dfu.extra.EXTRA_MTU")) {
			int mtu = intent.getIntExtra("com.obvelio.fundo.dfu.extra.EXTRA_MTU", DFU_MTU_REQUEST_VALUE);
			if (mtu > DFU_MTU_REQUEST_VALUE)
				mtu = DFU_MTU_REQUEST_VALUE;
			Log.i(TAG, CommonHelpers.concatStringInt("Requesting MTU = ", mtu));
			requestMtu(mtu);
		}

		// Set the preferred 2M PHY
		if (!hasOptionalService) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Log.i(TAG, "gatt.setPreferredPhy(PHY_LE_2M_MASK, PHY_LE_2M_MASK, PHY_OPTION_NO_PREFERRED)");
				service.sendLogBroadcast(0, "gatt.setPreferredPhy(PHY_LE_2M_MASK, PHY_LE_2M_MASK, PHY_OPTION_NO_PREFERRED)");
				gatt.setPreferredPhy(BluetoothDevice.PHY_LE_2M_MASK, BluetoothDevice.PHY_LE_2M_MASK, BluetoothDevice.PHY_OPTION_NO_PREFERRED);
			}
		}

		// Request a high connection priority
		if (!hasOptionalService) {
			Log.i(TAG, "gatt.requestConnectionPriority(CONNECTION_PRIORITY_HIGH)");
			service.sendLogBroadcast(0, "gatt.requestConnectionPriority(CONNECTION_PRIORITY_HIGH)");
			gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
			service.waitFor(500L);
		}

		// Enable notifications
		enableNotifications(controlCharacteristic, 1);
		logInfo("Characteristic " + controlCharacteristic.getUuid() + " Notifications enabled");
		service.sendLogBroadcast(10, CommonHelpers.newBuilderWithString("Characteristic ").append(controlCharacteristic.getUuid()).append(" Notifications enabled").toString());

		// Get the packet receipt notification number from the MTU
		prnInterval = 1220 / mtuBuffer.length;
		// Example: with a 244-byte mtuBuffer (MTU 247, since the log below adds 3), 1220 / 244
		// gives 5 packets per wait. A 20-byte buffer gives 61, which is clamped to 10.
		if (prnInterval < 1) {
			prnInterval = 1;
		} else if (prnInterval > MAX_PRN) {
			prnInterval = MAX_PRN;
		}
		Log.i(TAG, CommonHelpers.newBuilderWithString("MTU: ").append(mtuBuffer.length + 3).append(", PRNs (Packet Receipt Notification): ").append(prnInterval).toString());

		// a restarted service carries the resume extras and transmits directly
		final boolean resume = intent.hasExtra(EXTRA_SiFli_DFU_RESUME_BODY_IDX);
		try {
			// A true result from tryEnterDfuMode means it has already closed the link and
			// restarted the service, so this run ends. A false result means the device accepted
			// without a reboot, and the images are sent on the current connection.
			if (resume || !tryEnterDfuMode(intent, gatt)) {
				transmitImages(intent, gatt);
			}
		} catch (InvalidResponseException e) {
			Log.e(TAG, e.getMessage());
			service.sendLogBroadcast(20, e.getMessage());
			service.terminateConnection(gatt, 4104);
		}
	}

	@Override
	public DfuCallbackHolder.GattCallbackHandler getCallback() {
		return gattCallback;
	}

	/**
	 * Gatt callback handler, extending {@link BaseDfuHandler.BaseGattCallback}
	 */
	public class GattCallback extends BaseGattCallback {
		/**
		 * Ends a writePacket wait. Success sets operationDone. A failure sets errorCode to the
		 * GATT status with bit 0x4000 added (status 133 becomes 0x4085), unless errorsIgnored is
		 * set, in which case the failure counts as done. Writes to other characteristics are
		 * ignored.
		 */
		@Override
		public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
			final byte[] value = characteristic.getValue();
			final UUID uuid = characteristic.getUuid();

			if (CHARACTERISTIC_UUID.equals(uuid)) {
				if (status == BluetoothGatt.GATT_SUCCESS) {
					logDebug("Data written to " + uuid + ", value " + "0x" + toHex(value));
					service.sendLogBroadcast(1, "Data written to " + uuid + ", value " + "0x" + toHex(value));
					operationDone = true;
				} else if (!errorsIgnored) {
					Log.e(TAG, CommonHelpers.concatStringInt("Characteristic write error: ", status));
					service.sendLogBroadcast(1, "Characteristic write error: " + status);
					errorCode = status | 0x4000;
				} else {
					operationDone = true;
				}
				notifyWaiters();
			}
		}

		/**
		 * Stores the notification as lastNotification for the reply read in sendOpCode and wakes
		 * waiting threads; notifications from other characteristics are ignored.
		 */
		@Override
		public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
			final byte[] value = characteristic.getValue();
			final UUID uuid = characteristic.getUuid();

			if (CHARACTERISTIC_UUID.equals(uuid)) {
				logDebug("Notification received from " + uuid + ", value " + "0x" + toHex(value));
				service.sendLogBroadcast(1, "Notification received from " + uuid + ", value " + "0x" + toHex(value));
				lastNotification = value;
				notifyWaiters();
			}
		}
	}


	/**
	 * Loads the init packet and images into memory and sets up progress parts. A DfuImageStream
	 * supplies up to five images by ID, each with its own size entry. Any other stream yields the
	 * images selected by imageSizeFlags but only one progress part, sized
	 * progress.imageSizeInBytes.
	 */
	@Override
	public boolean prepare(@NonNull Intent intent, @NonNull BluetoothGatt gatt,
						  int imageSizeFlags, @NonNull InputStream input, @Nullable InputStream input2) throws DfuWriteException,
			DeviceDisconnectedException, DfuAbortedException {
		super.prepare(intent, gatt, imageSizeFlags, input, input2);

		int imageCount = 0;
		if (input instanceof DfuImageStream) {
			final DfuImageStream is = (DfuImageStream) input;
			// The init packet and image 0 fall back to alternate arrays when the primary ones are
			// null; a missing init packet fails with error 4107.
			initData = is.initBytes == null ? is.fallbackInitBytes : is.initBytes;
			if (initData == null)
				throw new DfuWriteException("Error while reading init file. Did you set the init file?", 4107);
			imageData0 = is.image0Bytes == null ? is.fallbackImage0Bytes : is.image0Bytes;
			imageData1 = is.image1Bytes;
			imageData2 = is.image2Bytes;
			imageData3 = is.image3Bytes;
			imageData4 = is.image4Bytes;
			// Sizes are appended in ID order and absent images are skipped, so imageSizes entry i
			// belongs to the i-th present image, not to image ID i.
			if (imageData0 != null) {
				imageSizes.add(imageData0.length);
				imageCount++;
			}
			if (imageData1 != null) {
				imageSizes.add(imageData1.length);
				imageCount++;
			}
			if (imageData2 != null) {
				imageSizes.add(imageData2.length);
				imageCount++;
			}
			if (imageData3 != null) {
				imageSizes.add(imageData3.length);
				imageCount++;
			}
			if (imageData4 != null) {
				imageSizes.add(imageData4.length);
				imageCount++;
			}
		} else {
			if (initStream == null)
				throw new DfuWriteException("Error while reading init file. Did you set the init file?", 4107);
			try {
				initData = StreamUtils.readAllBytes(initStream);
				// Flag bits 0x40000 or 4 select image 0, 0x80000 image 1, 0x20000 image 2,
				// 0x100000 image 3 and 0x200000 image 4, and all are read from imageStream.
				if ((imageSizeFlags & 0x40000) != 0 ||
						(imageSizeFlags & 4) != 0) {
					imageData0 = StreamUtils.readAllBytes(imageStream);
				}
				if ((imageSizeFlags & 0x80000) != 0) {
					imageData1 = StreamUtils.readAllBytes(imageStream);
				}
				if ((imageSizeFlags & 0x20000) != 0) {
					imageData2 = StreamUtils.readAllBytes(imageStream);
				}
				if ((imageSizeFlags & 0x100000) != 0) {
					imageData3 = StreamUtils.readAllBytes(imageStream);
				}
				if ((imageSizeFlags & 0x200000) != 0) {
					imageData4 = StreamUtils.readAllBytes(imageStream);
				}
			} catch (Throwable e) {
				// Any Throwable while reading becomes DfuWriteException 4098.
				Log.w(TAG, "Error while reading file: " + e);
				throw new DfuWriteException("Error while reading file. Did you set the file?", 4098);
			}
			imageSizes.add(progress.imageSizeInBytes);
			imageCount++;
		}
		// Starts progress at part 1 of imageCount, using the first part's size. With no image
		// present, imageSizes is empty and get(0) throws IndexOutOfBoundsException.
		progress.init(imageSizes.get(0), 1, imageCount);
		return true;
	}

	/**
	 * Negotiates DFU mode. It returns false when the device accepted without asking for a reboot,
	 * so transmission continues on this link. It returns true after closing the link and
	 * restarting the service with the resume position in the intent. Each restart adds one to the
	 * attempt count kept in the intent, and a call that finds the count at 3 or more fails with
	 * error 7936.
	 */
	public final boolean tryEnterDfuMode(@NonNull Intent intent, @NonNull BluetoothGatt gatt) throws DeviceDisconnectedException, DfuWriteException, DfuAbortedException, InvalidResponseException {
		int enterDfuModeAttempt = intent.getIntExtra("com.obvelio.fundo.dfu.EXTRA_ENABLE_DFU_MODE_ATTEMPT", 0);
		if (enterDfuModeAttempt >= 3) {
			Log.w(TAG, "Enter DFU mode failure");
			throw CommonHelpers.logAndCreateDfuException(service, 15, "Enter DFU mode failure", "Unable enter DFU mode", 7936);
		}

		progress.setProgress(-3);
		InitResponse response = null;
		try {
			response = sendInitParams(gatt, initData);
			// Result 10 (OTA_ONGOING) leads to the resume command, which asks the device for its
			// restart position.
			if (response.resultCode == 10) {
				Log.i(TAG, "Init DFU response ongoing, then resume");
				response = sendResumeParams(gatt, initData);
				if (response.resultCode == 0) {
					ResumeResponse resumeResp = (ResumeResponse) response;
					// If restartFromFirst is 1, the position is cleared to -1. Otherwise the
					// reported image must exist locally and bodyIndex must not exceed its packet
					// count; if either check fails, resultCode becomes -1 so the force init below
					// runs. Example: a 1200-byte image has 3 packets, so bodyIndex 4 forces init.
					if (resumeResp.restartFromFirst == 1) {
						resumeResp.imageId = -1;
						resumeResp.bodyIndex = -1;
					} else {
						byte[] purgeData = getImageData(resumeResp.imageId);
						if (purgeData == null) {
							Log.w(TAG, "Resume image not exists, will force init.");
							response.resultCode = -1;
						} else if (getImageBodyLength(purgeData) < resumeResp.bodyIndex) {
							Log.w(TAG, "Resume image body index not valid, will force init.");
							response.resultCode = -1;
						}
					}
				}
			}
		} catch (DfuWriteException e) {
			// Only error 7939, which the senders throw on a reply timeout, is absorbed. response
			// then stays null if init timed out, or keeps the init reply with result 10 if resume
			// timed out, and both cases lead to force init.
			if (e.getErrorNumber() != 7939)
				throw e;
		}

		if (response != null) {
			// These results are final even before force init: 7, 8 and 9 fail with 4098, and 3, 5,
			// 6 and 11 fail with 8191.
			switch (response.resultCode) {
				case 7:        // STATUS_FW_VERSION_ERROR:
				case 8:        // STATUS_FW_INVALID:
				case 9:        // STATUS_CONTROL_PACKET_INVALID
					throw new DfuWriteException("Unable enter DFU mode (" + response.getErrorName() + ")", 4098);
				case 3:        //STATUS_SPACE_NOT_ENOUGH
				case 5:        //STATUS_HW_VERSION_ERROR
				case 6:        //STATUS_SDK_VERSION_ERROR
				case 11:    //  USER_REJECT
					throw new DfuWriteException("Unable enter DFU mode (" + response.getErrorName() + ")", 8191);
			}
		}

		// Force init (op code 0x000e) replaces any reply that is missing or not 0, including the
		// -1 set by failed resume checks; its reply must be an InitResponse.
		if (response == null || response.resultCode != 0) {
			byte[] force_image_data = initData;
			Log.i(TAG, "Force init DFU parameters...");
			RawResponse rawResp;
			try {
				rawResp = sendOpCode(0x000e, force_image_data, 2500L, false);
			} catch (TimeoutException e) {
				Log.i(TAG, "Timeout while sending force init DFU parameters");
				throw CommonHelpers.logAndCreateDfuException(service, 10, "Timeout while sending force init DFU parameters", "Unable to send force init DFU parameters", 7939);
			} catch (IndexOutOfBoundsException e) {
				Log.i(TAG, "Error while sending force init DFU parameters");
				throw CommonHelpers.logAndCreateDfuException(service, 10, "Error while sending force init DFU parameters", "Unable to send force init DFU parameters", 4104);
			}
			if (!(rawResp instanceof InitResponse))
				throw new InvalidResponseException("Invalid response received", rawResp.rawBytes, 0x000e);
			response = (InitResponse) rawResp;
			Log.i(TAG, CommonHelpers.newBuilderWithString("Force init DFU parameters response result=").append(response.resultCode).append("(").append(response.getErrorName()).append("), reboot=").append(response.rebootFlag).toString());
		}
		// From here on resultCode is 0; any other result fails, with 4098 for 7 to 9 and 8191
		// otherwise.
		switch (response.resultCode) {
			case 0:
				break;
			case 7:        // STATUS_FW_VERSION_ERROR:
			case 8:        // STATUS_FW_INVALID:
			case 9:        // STATUS_CONTROL_PACKET_INVALID
				throw new DfuWriteException("Unable enter DFU mode (" + response.getErrorName() + ")",
						4098);
			default:
				throw new DfuWriteException("Unable enter DFU mode (" + response.getErrorName() + ")",
						8191);
		}

		// Only a flag of exactly 1 means reboot. The flag is also passed as en_reboot on the
		// completion command, so write failures during the device's reboot are not treated as
		// errors.
		boolean rebootFlag = response.rebootFlag == 1;
		// A resume reply is confirmed with op code 5 and keeps the device's position; an init
		// reply is confirmed with op code 2 and stores -1 so transmission starts from the
		// beginning. status is 0 here, so the single parameter byte is 1. Both sends pass timeout
		// 0, so the TimeoutException from sendOpCode is expected and ignored.
		if (response instanceof ResumeResponse) {
			ResumeResponse resumeResp = (ResumeResponse) response;
			int status = response.resultCode;
			Log.i(TAG, "Sending resume DFU complete...");
			try {
				sendOpCode(5, new byte[]{(byte) ((byte) status == 0 ? 1 : 0)}, 0L, rebootFlag);
			} catch (TimeoutException ignored) {
			}
			Log.i(TAG, "Resume DFU complete sent");
			intent.putExtra(EXTRA_SiFli_DFU_RESUME_IMAGE_ID, resumeResp.imageId);
			intent.putExtra(EXTRA_SiFli_DFU_RESUME_BODY_IDX, resumeResp.bodyIndex);
			// Starting over replaces the position with image 0 and body index 0, which
			// transmitImages turns into packet 1.
			if (resumeResp.restartFromFirst == 1) {
				intent.putExtra(EXTRA_SiFli_DFU_RESUME_IMAGE_ID, 0);
				intent.putExtra(EXTRA_SiFli_DFU_RESUME_BODY_IDX, 0);
			}
		} else {
			int status = response.resultCode;
			Log.i(TAG, "Sending init DFU complete...");
			try {
				sendOpCode(2, new byte[]{(byte) ((byte) status == 0 ? 1 : 0)}, 0L, rebootFlag);
			} catch (TimeoutException ignored) {
			}
			Log.i(TAG, "Init DFU complete sent");
			intent.putExtra(EXTRA_SiFli_DFU_RESUME_IMAGE_ID, -1);
			intent.putExtra(EXTRA_SiFli_DFU_RESUME_BODY_IDX, -1);
		}

		// Without a reboot the link stays open and performDfu transmits at once. With a reboot,
		// the device gets 10 s to disconnect before the app disconnects it itself.
		if (rebootFlag) {
			Log.i(TAG, "Wait disconnect or " + WAIT_DISCONNECT_TIMEOUT + "ms...");
			service.sendLogBroadcast(5, "Wait disconnect or " + WAIT_DISCONNECT_TIMEOUT + "ms...");
			if (service.disconnectWaitTimedOut(SystemClock.elapsedRealtime() + WAIT_DISCONNECT_TIMEOUT)) {
				Log.i(TAG, "Wait disconnect timeout (" + WAIT_DISCONNECT_TIMEOUT + "ms), disconnecting the remote device...");
				service.sendLogBroadcast(5, "Wait disconnect timeout, disconnecting the remote device...");
				gatt.disconnect();
				service.waitUntilDisconnected();
				Log.i(TAG, "Disconnected by the remote device");
				service.sendLogBroadcast(1, "Disconnected by the remote device");
			}
		} else {
			return false;
		}

		// The link is closed and the attempt count raised before the restart, so repeated reboots
		// stop at the limit checked above.
		service.close(gatt);

		intent.putExtra("com.obvelio.fundo.dfu.EXTRA_ENABLE_DFU_MODE_ATTEMPT", enterDfuModeAttempt + 1);

		// Restart this service to upload the images
		final String deviceAddress = gatt.getDevice().getAddress();
		// The app and ISP address extras both receive the same device address for the restarted
		// run.
		intent.putExtra("com.obvelio.fundo.dfu.extra.EXTRA_APP_DEVICE_ADDRESS", deviceAddress);
		intent.putExtra("com.obvelio.fundo.dfu.extra.EXTRA_ISP_DEVICE_ADDRESS", deviceAddress);
		Log.i(TAG, "Restarting service that will upload application");
		service.sendLogBroadcast(1, "Restarting service that will upload application");
		// fillIn copies the extras, including the resume position, and with these flags also the
		// component and package; EXTRA_DFU_ATTEMPT is then reset to 0.
		final Intent newIntent = new Intent();
		newIntent.fillIn(intent, Intent.FILL_IN_COMPONENT | Intent.FILL_IN_PACKAGE);
		newIntent.putExtra("com.obvelio.fundo.dfu.extra.EXTRA_DFU_ATTEMPT", 0);
		service.startService(newIntent);
		return true;
	}

	/**
	 * Sends op code 0x0000 with the init packet and waits 2500 ms for an InitResponse. A timeout
	 * becomes DfuWriteException 7939, which tryEnterDfuMode absorbs, and a reply too short to
	 * parse becomes 4104.
	 */
	public final InitResponse sendInitParams(final BluetoothGatt gatt, byte[] init_packet_data) throws DeviceDisconnectedException,
			DfuWriteException, DfuAbortedException, InvalidResponseException {
		Log.i(TAG, "Init DFU parameters...");

		RawResponse rawResp;
		try {
			rawResp = sendOpCode(0, init_packet_data, 2500L, false);
		} catch (TimeoutException e) {
			Log.i(TAG, "Timeout while sending init DFU parameters");
			throw CommonHelpers.logAndCreateDfuException(service, 10, "Timeout while sending init DFU parameters", "Unable to send init DFU parameters", 7939);
		} catch (IndexOutOfBoundsException e) {
			Log.i(TAG, "Error while sending init DFU parameters");
			throw CommonHelpers.logAndCreateDfuException(service, 10, "Error while sending init DFU parameters", "Unable to send init DFU parameters", 4104);
		}
		if (!(rawResp instanceof InitResponse))
			throw new InvalidResponseException("Invalid response received", rawResp.rawBytes, 0);
		InitResponse initResp = (InitResponse) rawResp;
		Log.i(TAG, CommonHelpers.newBuilderWithString("Init DFU parameters response result=").append(initResp.resultCode).append("(").append(initResp.getErrorName()).append("), reboot=").append(initResp.rebootFlag).toString());
		return initResp;
	}

	/**
	 * Follows the pattern of sendInitParams with op code 3; a reply of any type other than
	 * ResumeResponse raises InvalidResponseException.
	 */
	public final ResumeResponse sendResumeParams(final BluetoothGatt gatt, byte[] force_image_data) throws DeviceDisconnectedException,
			DfuWriteException, DfuAbortedException, InvalidResponseException {
		Log.i(TAG, "Resume DFU parameters...");

		RawResponse rawResp;
		try {
			rawResp = sendOpCode(3, force_image_data, 2500L, false);
		} catch (TimeoutException e) {
			Log.i(TAG, "Timeout while sending resume DFU parameters");
			throw CommonHelpers.logAndCreateDfuException(service, 10, "Timeout while sending resume DFU parameters", "Unable to send resume DFU parameters", 7939);
		} catch (IndexOutOfBoundsException e) {
			Log.i(TAG, "Error while sending resume DFU parameters");
			throw CommonHelpers.logAndCreateDfuException(service, 10, "Error while sending resume DFU parameters", "Unable to send resume DFU parameters", 4104);
		}
		if (!(rawResp instanceof ResumeResponse))
			throw new InvalidResponseException("Invalid response received", rawResp.rawBytes, 3);
		ResumeResponse resumeResp = (ResumeResponse) rawResp;
		Log.i(TAG, CommonHelpers.newBuilderWithString("Resume DFU parameters response result=").append(resumeResp.resultCode)
				.append("(").append(resumeResp.getErrorName()).append("), reboot=").append(resumeResp.rebootFlag)
				.append(", restartFromFirst=").append(resumeResp.restartFromFirst)
				.append(", imageId=").append(resumeResp.imageId).append(", bodyIdx=").append(resumeResp.bodyIndex).toString());
		return resumeResp;
	}

	/**
	 * Transmits all images to the device, starting at the resume position stored in the intent,
	 * then ends the DFU and waits for the device to restart.
	 *
	 * @throws InvalidResponseException Thrown when invalid data are received.
	 */
	public final void transmitImages(Intent intent, final BluetoothGatt gatt) throws DfuAbortedException,
			DeviceDisconnectedException, DfuWriteException, InvalidResponseException {
		// Both extras default to -1. Transmission resumes one packet after the stored index: body
		// index 20 gives body_idx 21, and progress starts at 20 × 548 = 10960 bytes.
		int resume_image_id = intent.getIntExtra(EXTRA_SiFli_DFU_RESUME_IMAGE_ID, -1);
		int resume_body_idx = intent.getIntExtra(EXTRA_SiFli_DFU_RESUME_BODY_IDX, -1);
		if (resume_image_id < 0)
			resume_image_id = 0;
		int body_idx = 1;
		if (resume_body_idx < 0) {
			body_idx = 1;
		} else {
			body_idx = resume_body_idx + 1;
		}
		// Advances progress.currentPart once for each present image with ID below resume_image_id
		// - 1, taking each part's size from imageSizes.
		for (int imageId = 0; imageId < resume_image_id - 1; imageId++) {
			if (getImageData(imageId) != null) {
				progress.setPart(imageSizes.get(progress.currentPart), progress.currentPart + 1);
			}
		}
		if (body_idx > 1)
			progress.setBytesSent((body_idx - 1) * DATA_PACKET_SIZE);

		for (int imageId = resume_image_id; imageId <= 4; imageId++) {
			byte[] image_data = getImageData(imageId);
			// An absent image resets body_idx, so a resume offset applies only to the first image
			// actually sent.
			if (image_data == null) {
				body_idx = 1;
				continue;
			}

			// Tells the device, in the end transmit command, whether another present image follows
			// this one.
			boolean has_next_image = false;
			for (int i = imageId + 1; i <= 4; i++) {
				if (getImageData(i) != null) {
					has_next_image = true;
					break;
				}
			}
			Log.i(TAG, CommonHelpers.newBuilderStringIntString("Transmitting image... (imageId=", imageId, ", length=").append(image_data.length).append(", beginBodyIdx=").append(body_idx).append(")").toString());

			Log.i(TAG, CommonHelpers.appendIntStringReturn(new StringBuilder().append("Start transmit image parameters: imageId=").append(imageId).append(", length="), image_data.length, " ..."));
			// Start parameters, little-endian: bytes 0 to 3 hold the image length, 4 to 7 the body
			// packet count, 8 prnInterval and 9 the image ID. Example: a 1200-byte image 2 with
			// prnInterval 5 gives B0 04 00 00, 03 00 00 00, 05, 02.
			byte[] start_image_params = new byte[5 + 4 + 1];
			start_image_params[0] = (byte) image_data.length;
			start_image_params[1] = (byte) (image_data.length >>> 8);
			start_image_params[2] = (byte) (image_data.length >>> 16);
			start_image_params[3] = (byte) (image_data.length >>> 24);
			start_image_params[4] = (byte) getImageBodyLength(image_data);
			start_image_params[5] = (byte) (getImageBodyLength(image_data) >>> 8);
			start_image_params[6] = (byte) (getImageBodyLength(image_data) >>> 16);
			start_image_params[7] = (byte) (getImageBodyLength(image_data) >>> 24);
			start_image_params[8] = (byte) prnInterval;
			start_image_params[9] = (byte) imageId;
			RawResponse rawResp = null;
			try {
				// Waits up to WAIT_USER_REJECT_TIMEOUT (180 s); any result other than 0,
				// USER_REJECT included, fails with 8191.
				rawResp = sendOpCode(6, start_image_params, WAIT_USER_REJECT_TIMEOUT, false);
			} catch (TimeoutException e) {
				Log.i(TAG, "Timeout while sending start transmit parameters");
				throw CommonHelpers.logAndCreateDfuException(service, 10, "Timeout while sending start transmit parameters", "Unable to send start transmit parameters", 7939);
			} catch (IndexOutOfBoundsException e) {
				Log.i(TAG, "Error while sending start transmit parameters");
				throw CommonHelpers.logAndCreateDfuException(service, 10, "Error while sending start transmit parameters", "Unable to send start transmit parameters", 4104);
			}
			if (!(rawResp instanceof StartTransmitResponse))
				throw new InvalidResponseException("Invalid response received", rawResp.rawBytes, 6);
			StartTransmitResponse startResp = (StartTransmitResponse) rawResp;
			Log.i(TAG, CommonHelpers.newBuilderWithString("Start transmit image parameters complete, response result=").append(startResp.resultCode).append("(").append(startResp.getErrorName()).append(")").toString());
			if (startResp.resultCode != 0) {
				throw new DfuWriteException(CommonHelpers.newBuilderWithString("Unable transmit image (").append(startResp.getErrorName()).append(")").toString(), 8191);
			}

			int total_packet_num = getImageBodyLength(image_data);
			// The buffer is reused for full packets, and a shorter final packet gets its own array
			// so no stale bytes are sent. Example: 1200 bytes give packets of 548, 548 and 104
			// data bytes, the last in a 110-byte buffer.
			byte[] body_buffer = new byte[DATA_PACKET_SIZE + 6];
			for (int i = body_idx; i <= total_packet_num; i++) {
				int data_offset = (i - 1) * DATA_PACKET_SIZE;
				int data_len = Math.min(DATA_PACKET_SIZE, image_data.length - data_offset);
				if (data_len < DATA_PACKET_SIZE) {
					body_buffer = new byte[data_len + 6];
				}
				// Body header of three little-endian 16-bit fields: image ID, 1-based packet
				// number and data length.
				body_buffer[0] = (byte) imageId;
				body_buffer[1] = (byte) (imageId >>> 8);
				body_buffer[2] = (byte) i;
				body_buffer[3] = (byte) (i >>> 8);
				body_buffer[4] = (byte) data_len;
				body_buffer[5] = (byte) (data_len >>> 8);
				System.arraycopy(image_data, data_offset, body_buffer, 6, data_len);
				try {
					// A reply is awaited, for up to 5 s, only every prnInterval packets and on the
					// last packet; other packets pass timeout 0 and return null. With prnInterval
					// 5 and 12 packets, the waits happen at packets 5, 10 and 12. A missed
					// acknowledgement is swallowed below and sending continues.
					boolean willWaitImageReq = i % prnInterval == 0 || i == total_packet_num;
					ImageRejectResponse reqResp = sendImageBodyPacket(gatt, body_buffer, total_packet_num, i, willWaitImageReq ? 5000L : 0L);
					progress.setBytesSent(data_offset + data_len);
					// A successful acknowledgement more than 10 packets past the starting packet
					// resets EXTRA_DFU_ATTEMPT in the intent to 0.
					if (willWaitImageReq && reqResp != null) {
						if (reqResp.resultCode == 0) {
							if (i > body_idx + 10) {
								intent.putExtra("com.obvelio.fundo.dfu.extra.EXTRA_DFU_ATTEMPT", 0);
							}
						}
					}
				} catch (TimeoutException e) {
					// we don't fail here
				}
			}

			{
				Log.i(TAG, "Sending end transmit image parameters: imageId=" + imageId + ", hasNextImage=" + has_next_image);
				byte[] end_image_params;
				// The parameters are the image ID and 1 if another present image follows. The same
				// array is sent once more if the first try times out or gets a reply too short to
				// parse.
				byte[] hasNextImage = end_image_params = new byte[]{(byte) imageId, (byte) (has_next_image ? 1 : 0)};
				try {
					rawResp = sendOpCode(8, end_image_params, 5000L, false);
				} catch (TimeoutException | IndexOutOfBoundsException e) {
					Log.i(TAG, "Sending end transmit parameters failure: " + e);
					try {
						rawResp = sendOpCode(8, hasNextImage, 5000L, false);
					} catch (TimeoutException e1) {
						Log.i(TAG, "Timeout while sending end transmit parameters");
						throw CommonHelpers.logAndCreateDfuException(service, 10, "Timeout while sending end transmit parameters", "Unable to send end transmit parameters", 7939);
					} catch (IndexOutOfBoundsException e1) {
						Log.i(TAG, "Error while sending end transmit parameters");
						throw CommonHelpers.logAndCreateDfuException(service, 10, "Error while sending end transmit parameters", "Unable to send end transmit parameters", 4104);
					}
				}
				if (!(rawResp instanceof EndTransmitResponse))
					throw new InvalidResponseException("Invalid response received", rawResp.rawBytes, 8);
				EndTransmitResponse endResp = (EndTransmitResponse) rawResp;
				Log.i(TAG, CommonHelpers.newBuilderWithString("Send end transmit image parameters, response result=").append(endResp.resultCode).append("(").append(endResp.getErrorName()).append(")").toString());
				if (endResp.resultCode != 0) {
					throw new DfuWriteException(CommonHelpers.newBuilderWithString("Unable transmit image (").append(endResp.getErrorName()).append(")").toString(), 8191);
				}
				Log.i(TAG, CommonHelpers.appendIntStringReturn(CommonHelpers.newBuilderStringIntString("Transmit image (imageId=", imageId, ", length="), image_data.length, ") complete"));
			}

			// Progress moves to the next part only when another present image follows.
			if (has_next_image) {
				progress.setPart(imageSizes.get(progress.currentPart), progress.currentPart + 1);
			}
			// Later images always start from their first packet.
			body_idx = 1;
		}

		Log.i(TAG, "Sending end DFU...");
		byte[] end_data = new byte[]{0,};
		try {
			// End DFU (op code 12) uses timeout 0 and en_reboot true, so no reply is awaited and a
			// write failure or disconnect as the device reboots is not an error.
			sendOpCode(12, end_data, 0L, true);
		} catch (TimeoutException ignored) {
		}
		Log.i(TAG, "Send end DFU complete");

		Log.i(TAG, "All image uploaded, Restarting device...");
		service.sendLogBroadcast(15, "All image uploaded, Restarting device...");

		long startDisconnectTs = SystemClock.elapsedRealtime();
		progress.timeoutMillis = 60000L;
		progress.setProgress(-9);
		//wait for the device to disconnect
		if (service.disconnectWaitTimedOut(SystemClock.elapsedRealtime() + WAIT_DISCONNECT_TIMEOUT)) {
			Log.i(TAG, "Wait device disconnect timeout (" + WAIT_DISCONNECT_TIMEOUT + "ms), force gatt.disconnect()");
			gatt.disconnect();
			service.waitUntilDisconnected();
		}
		Log.i(TAG, "Disconnected by the remote device");

		// give the device the rest of the disconnect timeout to get ready
		long disconnectDuration = SystemClock.elapsedRealtime() - startDisconnectTs;
		// Example: a disconnect after 3000 ms leaves a 7000 ms wait, and one that took the full 10
		// s leaves no wait.
		long waiMs = WAIT_DISCONNECT_TIMEOUT;
		if (disconnectDuration < waiMs) {
			waiMs = waiMs - disconnectDuration;
			Log.i(TAG, "Waiting " + waiMs + "ms for device ready...");
			service.waitFor(waiMs);
		}

		boolean keepBond = intent.getBooleanExtra("com.obvelio.fundo.dfu.extra.EXTRA_KEEP_BOND", false);
		// Refreshes the GATT cache; the second argument is true unless EXTRA_KEEP_BOND asked to
		// keep the bond.
		service.refreshDeviceCache(gatt, !keepBond);

		// close gatt
		service.close(gatt);

		service.waitFor(1400L);
		progress.setProgress(-6);
	}

	/**
	 * Body packet count, rounded up: 1200 bytes give (1200 + 547) / 548 = 3. An empty image gives
	 * 0, so its body loop sends nothing.
	 */
	public final int getImageBodyLength(byte[] image_data) {
		return (image_data.length + DATA_PACKET_SIZE - 1) / DATA_PACKET_SIZE;
	}

	/**
	 * Maps image IDs 0 to 4 to the loaded arrays; any other ID, or an image that was not loaded,
	 * gives null.
	 */
	public final byte[] getImageData(int imageId) {
		switch (imageId) {
			case 0:
				return imageData0;
			case 1:
				return imageData1;
			case 2:
				return imageData2;
			case 3:
				return imageData3;
			case 4:
				return imageData4;
		}
		return null;
	}

	/**
	 * Sends one body packet with op code 10. With readTimeout 0, the TimeoutException that
	 * sendOpCode throws after sending becomes a null return; with a real timeout, an unanswered
	 * packet rethrows it. A reply that is not an ImageRejectResponse raises
	 * InvalidResponseException.
	 */
	public final ImageRejectResponse sendImageBodyPacket(final BluetoothGatt gatt, byte[] body_pkt, int total_packet_num, int pkt_num,
											long readTimeout)
			throws DeviceDisconnectedException,
			DfuWriteException, DfuAbortedException, InvalidResponseException, TimeoutException {
		Log.i(TAG, CommonHelpers.concatFiveParts("Transmitting image body packet ", pkt_num, "/", total_packet_num, " ..."));

		RawResponse rawResp = null;
		try {
			rawResp = sendOpCode(10, body_pkt, readTimeout, false);
		} catch (TimeoutException e) {
			if (readTimeout != 0) {
				Log.w(TAG, CommonHelpers.newBuilderFiveParts("Transmitting image body packet ", pkt_num, "/", total_packet_num, " wait response (").append(readTimeout).append("ms) timeout").toString());
				throw e;
			}
			return null;
		}
		if (!(rawResp instanceof ImageRejectResponse))
			throw new InvalidResponseException("Invalid response received", rawResp.rawBytes, 10);
		ImageRejectResponse rejResp = (ImageRejectResponse) rawResp;
		Log.i(TAG, CommonHelpers.newBuilderStringIntString("Transmit image body packet ",
				pkt_num, " response result=").append(rejResp.resultCode).append("(").append(rejResp.getErrorName()).append(")").toString());
		return rejResp;
	}


	/**
	 * Frames a command and, when resp_time_out_ms is positive, returns the parsed reply. The first
	 * write holds a 4-byte prefix (1, fragment flag, total length), then the 4-byte header (op
	 * code, parameter length) and the parameters. The rest follows in continuation writes with a
	 * 2-byte prefix. With resp_time_out_ms at 0 or below, it throws TimeoutException after
	 * sending, which callers treat as no reply wanted.
	 */
	public final StatusResponse sendOpCode(final int opCode, byte[] value, long resp_time_out_ms, boolean en_reboot)
			throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException,
			TimeoutException, InvalidResponseException {
		String info;
		int dataLen = value == null ? 0 : value.length;
		Log.i(TAG, info = String.format(Locale.ENGLISH, "Sending OpCode 0x%04x (paramLen=%d)", opCode, dataLen));
		service.sendLogBroadcast(5, info);

		final byte headerLen = 4;
		byte[] header = new byte[]{
				(byte) (opCode),
				(byte) (opCode >>> 8),
				(byte) (dataLen),
				(byte) (dataLen >>> 8)
		};

		// length of the header plus the parameters
		int totalLen = 4 + (value != null ? value.length : 0);

		// copy bytes to buffer
		byte[] buffer = mtuBuffer;
		// Short commands get an exactly sized array, and longer ones fill the whole shared
		// mtuBuffer. Example: a 300-byte parameter block makes totalLen 304; 308 bytes exceed a
		// 244-byte mtuBuffer, so the first write is 244 bytes with flag 1 and carries 236
		// parameter bytes.
		if (totalLen + 4 < mtuBuffer.length)
			buffer = new byte[totalLen + 4];

		buffer[0] = 1;
		// 1: first of several packets, 0: single packet
		buffer[1] = (byte) (totalLen + 4 > mtuBuffer.length ? 1 : 0);
		buffer[2] = (byte) totalLen;
		buffer[3] = (byte) (totalLen >>> 8);

		// headerCopiedFirst is the number of header bytes placed after the prefix; totalSent
		// counts header and parameter bytes, never prefix bytes.
		int headerCopiedFirst = CommonHelpers.copyBytesBounded(buffer.length, 4, headerLen, header, 0, buffer, 4);
		int offset = headerCopiedFirst + 4;

		int totalSent = headerCopiedFirst;

		if (value != null && offset < buffer.length) {
			int count = Math.min(value.length, buffer.length - offset);
			System.arraycopy(value, 0, buffer, offset, count);
			totalSent += count;
		}

		writePacket(controlCharacteristic, buffer, en_reboot);

		// Continuing the example: 64 bytes remain, so a single 66-byte write flagged 3 copies
		// parameters from offset 236 and brings totalSent to 304.
		while (totalSent < totalLen) {
			int result_len = Math.min(mtuBuffer.length - 2, totalLen - totalSent);
			int bufferLen = 2 + result_len;

			// copy bytes to buffer
			buffer = mtuBuffer;
			if (bufferLen < mtuBuffer.length)
				buffer = new byte[bufferLen];
			buffer[0] = 1;
			// 2: more packets follow, 3: last packet
			buffer[1] = (byte) (totalLen - totalSent > result_len ? 2 : 3);

			int bufferOffset = 2;
			int headerCopied = 0;
			// A continuation starts with header bytes only when the first write could not hold the
			// whole header.
			if (totalSent < headerLen) {
				headerCopied = Math.min(headerLen - totalSent, result_len);
				System.arraycopy(header, totalSent, buffer, bufferOffset, headerCopied);
				bufferOffset += headerCopied;
			}

			if (headerCopied != result_len)
				System.arraycopy(value, totalSent - headerLen, buffer, bufferOffset, result_len - headerCopied);

			writePacket(controlCharacteristic, buffer, en_reboot);
			totalSent += result_len;
		}

		Log.i(TAG, info = String.format(Locale.ENGLISH, "OpCode 0x%04x (paramLen=%d) sent", opCode, dataLen));
		service.sendLogBroadcast(5, info);

		if (resp_time_out_ms <= 0) {
			Log.i(TAG, info = String.format(Locale.ENGLISH, "OpCode 0x%04x no need response", opCode));
			service.sendLogBroadcast(5, info);
			throw new TimeoutException(CommonHelpers.newBuilderWithString("Timeout while execute ").append(Integer.toHexString(opCode)).toString());
		}

		Log.i(TAG, info = String.format(Locale.ENGLISH, "Waiting OpCode 0x%04x response...", opCode));
		service.sendLogBroadcast(5, info);
		// readNotificationResponse is given an absolute deadline on the elapsedRealtime clock.
		byte[] response = readNotificationResponse(SystemClock.elapsedRealtime() + resp_time_out_ms);
		Log.i(TAG, info = String.format(Locale.ENGLISH, CommonHelpers.newBuilderWithString("Got OpCode 0x%04x response: ").append(toHex(response)).toString(), opCode));
		service.sendLogBroadcast(5, info);

		RawResponse rawResponse;
		// Bytes 0 and 1 equal to 1 and 0 mark a single-packet reply, and bytes 4 and 5 then give a
		// little-endian message ID that picks the response class. A reply too short to read them
		// throws ArrayIndexOutOfBoundsException. Any other prefix yields a plain RawResponse,
		// which is rejected below, so every returned value is a StatusResponse.
		if (((0xFF & response[0]) == 1) && ((0xFF & response[1]) == 0)) {
			int errCode = (response[5] & 0xFF) << 8 | (response[4] & 0xFF);
			switch (errCode) {
				case 0x0001:
					rawResponse = new InitResponse(response);
					break;
				case 0x0004:
					rawResponse = new ResumeResponse(response);
					break;
				case 0x0007:
					rawResponse = new StartTransmitResponse(response);
					break;
				case 0x0009:
					rawResponse = new EndTransmitResponse(response);
					break;
				case 0x000b:
					rawResponse = new ImageRejectResponse(response);
					break;
				default:
					rawResponse = new StatusResponse(response);
					break;
			}
		} else {
			rawResponse = new RawResponse(response);
		}
		if (!(rawResponse instanceof StatusResponse))
			throw new InvalidResponseException("Invalid response received", response, opCode);
		return (StatusResponse) rawResponse;
	}


	/**
	 * Writes one fragment without response and blocks until the write callback, an error or a
	 * disconnect; a pause keeps it blocked. With en_reboot set, errorsIgnored makes failures and
	 * disconnects return without an exception.
	 */
	public final void writePacket(BluetoothGattCharacteristic characteristic, byte[] buffer, boolean en_reboot) throws DeviceDisconnectedException,
			DfuWriteException, DfuAbortedException {
		if (aborted)
			throw new DfuAbortedException();

		// lastNotification is cleared before every write, so a reply read afterwards must come after
		// this packet.
		lastNotification = null;
		// State shared with GattCallback is reset before the write, so a result left by an earlier
		// write cannot end this wait.
		errorCode = 0;
		operationDone = false;
		errorsIgnored = en_reboot;

		characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
		characteristic.setValue(buffer);
		logDebug("Sending packet (Value = " + toHex(buffer) + ")");
		service.sendLogBroadcast(1, "Writing to characteristic " + characteristic.getUuid());
		service.sendLogBroadcast(0, "gatt.writeCharacteristic(" + characteristic.getUuid() + ")");
		gatt.writeCharacteristic(characteristic);


		// after sending the buffer go to sleep until the onCharacteristicWrite callback is called.
		try {
			synchronized (lock) {
				while ((operationDone == false && connected && errorCode == 0) || paused)
					lock.wait();
			}
		} catch (final InterruptedException e) {
			// An interrupt ends the wait early and falls through to the error checks below.
			Log.e(TAG, "Sleeping interrupted", e);
		}

		if (!errorsIgnored && !connected)
			throw new DeviceDisconnectedException("Unable to write packet: device disconnected");
		if (!errorsIgnored && errorCode != 0)
			throw new DfuWriteException("Unable to write packet", errorCode);
	}
}
