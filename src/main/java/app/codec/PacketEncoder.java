/*
 * Builds outgoing byte frames. encodePacket adds an 8-byte header holding a payload length, a
 * checksum and a sequence number; buildFrame adds a 5-byte header holding type, mode and command.
 * The static crcMode, shared by every caller, selects crc8 when 0 and crc16 otherwise, and each
 * header also records the mode.
 */
package app.codec;

import kotlin.jvm.internal.Intrinsics;

public final class PacketEncoder {
	
	public static int crcMode = 0;

	/**
	 * Frame layout: [0] header, [1] CRC mode flag, [2..3] payload length, [4..5] checksum, [6..7]
	 * sequence, then the payload from offset 8.
	 */
	public static final byte[] encodePacket(byte[] payload, int sequence) {
		Intrinsics.checkNotNullParameter(payload, "bytes");
		byte[] bytes = new byte[8 + payload.length];
		// Length goes through a hex string, so 5 bytes gives {0x05} and 300 gives "12c", padded to
		// {0x01, 0x2C}. Lengths above 0xFFFF give three bytes, match no case below, and leave
		// bytes 2 and 3 at 0.
		byte[] lengthBytes = ByteUtils.hexStringToBytes(Integer.toHexString(payload.length));
		kotlin.text.CharsKt.checkRadix(16);
		String num = Integer.toString(sequence, 16);
		Intrinsics.checkNotNullExpressionValue(num, "java.lang.Integer.toStri\u2026(this, checkRadix(radix))");
		byte[] sequenceBytes = ByteUtils.hexStringToBytes(num);
		if (payload.length > 200) {
			int checksum;


			// Both sides of the 200-byte test store the checksum the same way, high byte first. A
			// crc8 value leaves bytes[4] at 0.
			if (crcMode == 0) {
				checksum = ByteUtils.crc8(payload);
			} else {
				checksum = ByteUtils.crc16(payload);
			}

			bytes[4] = (byte) ((checksum >> 8) & 255);
			bytes[5] = (byte) (checksum & 255);
		} else {
			int checksum;

			if (crcMode == 0){
				checksum = ByteUtils.crc8(payload);
			}else {
				checksum = ByteUtils.crc16(payload);
			};

			bytes[4] = (byte) ((checksum >> 8) & 255);
			bytes[5] = (byte) (checksum & 255);
		}
		bytes[0] = (byte) 186;
		// This flag byte tells the receiver which checksum mode was used.
		if (crcMode == 0){
			bytes[1] = (byte) 32;
		}else {
			bytes[1] = (byte) 33;
		};
		switch (lengthBytes.length) {
			case 0:
				


				bytes[2] = 0;
				bytes[3] = (byte) payload.length;
				break;
			case 1:
				bytes[2] = 0;
				bytes[3] = lengthBytes[0];
				break;
			case 2:
				bytes[2] = (byte) ((payload.length >> 8) & 255);
				bytes[3] = (byte) (payload.length & 255);
				SlogLogger.logDebug("填充包大小：[2]-》 " + bytes[2] + "  [3]-》" + bytes[3]);
				break;
		}
		// Sequence 5 becomes one byte, so bytes[6] is 0 and bytes[7] is 5.
		switch (sequenceBytes.length) {
			case 0:
				bytes[6] = 0;
				bytes[7] = (byte) sequence;
				break;
			case 1:
				bytes[6] = 0;
				bytes[7] = sequenceBytes[0];
				break;
			// Two-byte sequence, big-endian like the length field: sequence = 0x0102 gives
			// bytes[6]=0x01, bytes[7]=0x02.
			case 2:
				bytes[6] = sequenceBytes[0];
				bytes[7] = sequenceBytes[1];
				break;
		}


		int i2 = 8 + payload.length;
		// Copies the payload to offset 8; an empty payload skips the loop.
		if (8 < i2) {
			int i3 = 8;
			while (true) {
				int i4 = i3 + 1;
				bytes[i3] = payload[i3 - 8];
				if (i4 >= i2) {
					break;
				}
				i3 = i4;
			}
		}
		return bytes;
	}

	/**
	 * Frame: [0] type, [1] crcMode, [2] command, [3..4] big-endian payload length, then payload; lengths
	 * above 0xFFFF are truncated to 16 bits.
	 */
	public static final byte[] buildFrame(byte type, byte command, byte[] payload) {
		Intrinsics.checkNotNullParameter(payload, "bytes");
		byte[] bytes = new byte[5 + payload.length];
		bytes[0] = type;
		bytes[1] = (byte) crcMode;
		bytes[2] = command;
		bytes[3] = (byte) ((payload.length >> 8) & 255);
		bytes[4] = (byte) (payload.length & 255);
		int i = 5 + payload.length;
		// Copies the payload to offset 5; skipped when the payload is empty.
		if (5 < i) {
			int i2 = 5;
			while (true) {
				int i3 = i2 + 1;
				bytes[i2] = payload[i2 - 5];
				if (i3 >= i) {
					break;
				}
				i2 = i3;
			}
		}
		return bytes;
	}

	/**
	 * Low 16 bits of i, high byte first.
	 */
	public static final byte[] shortToBytes(int i) {
		return new byte[]{(byte) ((i >> 8) & 255), (byte) (i & 255)};
	}

	public static final byte[] intToBytes(int i) {
		return new byte[]{(byte) ((i >> 24) & 255), (byte) ((i >> 16) & 255), (byte) ((i >> 8) & 255), (byte) (i & 255)};
	}
}
