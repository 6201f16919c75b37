package app.codec;

import kotlin.jvm.internal.Intrinsics;

public final class PacketEncoder {
	
	public static int crcMode = 0;

	/**
	 * Frame layout: [0] header, [1] CRC mode flag, [2..3] payload length, [4..5] checksum, [6..7]
	 * command i, then the payload from offset 8.
	 */
	public static final byte[] encodePacket(byte[] bArr, int i) {
		Intrinsics.checkNotNullParameter(bArr, "bytes");
		byte[] bytes = new byte[((int) 8) + bArr.length];
		byte[] hexStringToBytes = ByteUtils.hexStringToBytes(Integer.toHexString(bArr.length));
		kotlin.text.CharsKt.checkRadix(16);
		String num = Integer.toString(i, 16);
		Intrinsics.checkNotNullExpressionValue(num, "java.lang.Integer.toStri\u2026(this, checkRadix(radix))");
		byte[] hexStringToBytes2 = ByteUtils.hexStringToBytes(num);
		// Both branches compute the checksum the same way, so the 200-byte threshold changes
		// nothing here.
		if (bArr.length > 200) {
			int crc16;


			if (crcMode == 0) {
				crc16 = ByteUtils.crc8(bArr);
			} else {
				crc16 = ByteUtils.crc16(bArr);
			}

			// crc8 results fit in one byte, so in mode 0 bytes[4] is always 0.
			bytes[4] = (byte) ((crc16 >> 8) & 255);
			bytes[5] = (byte) (crc16 & 255);
		} else {
			int crc162;

			if (crcMode == 0){
				crc162 = ByteUtils.crc8(bArr);
			}else {
				crc162 = ByteUtils.crc16(bArr);
			};

			bytes[4] = (byte) ((crc162 >> 8) & 255);
			bytes[5] = (byte) (crc162 & 255);
		}
		bytes[0] = (byte) 186;
		if (crcMode == 0){
			bytes[1] = (byte) 32;
		}else {
			bytes[1] = (byte) 33;
		};
		// Lengths up to 0xFF give one byte; 256 to 0xFFFF give two, written big-endian. Longer
		// payloads match no case and leave [2..3] as zero.
		switch (hexStringToBytes.length) {
			case 0:
				


				bytes[2] = 0;
				bytes[3] = (byte) bArr.length;
				break;
			case 1:
				bytes[2] = 0;
				bytes[3] = hexStringToBytes[0];
				break;
			case 2:
				bytes[2] = (byte) ((bArr.length >> 8) & 255);
				bytes[3] = (byte) (bArr.length & 255);
				SlogLogger.logDebug("填充包大小：[2]-》 " + bytes[2] + "  [3]-》" + bytes[3]);
				break;
		}
		switch (hexStringToBytes2.length) {
			case 0:
				bytes[6] = 0;
				bytes[7] = (byte) i;
				break;
			case 1:
				bytes[6] = 0;
				bytes[7] = hexStringToBytes2[0];
				break;
			// Two-byte sequence, big-endian like the length field: i = 0x0102 gives
			// bytes[6]=0x01, bytes[7]=0x02.
			case 2:
				bytes[6] = hexStringToBytes2[0];
				bytes[7] = hexStringToBytes2[1];
				break;
		}


		int i2 = 8 + bArr.length;
		if (8 < i2) {
			int i3 = 8;
			while (true) {
				int i4 = i3 + 1;
				bytes[i3] = bArr[i3 - 8];
				if (i4 >= i2) {
					break;
				}
				i3 = i4;
			}
		}
		return bytes;
	}

	/**
	 * Frame: [0] b, [1] crcMode, [2] b2, [3..4] big-endian payload length, then payload; lengths
	 * above 0xFFFF are truncated to 16 bits.
	 */
	public static final byte[] buildFrame(byte b, byte b2, byte[] bArr) {
		Intrinsics.checkNotNullParameter(bArr, "bytes");
		byte[] bytes = new byte[((int) 5) + bArr.length];
		bytes[0] = b;
		bytes[1] = (byte) crcMode;
		bytes[2] = b2;
		bytes[3] = (byte) ((bArr.length >> 8) & 255);
		bytes[4] = (byte) (bArr.length & 255);
		int i = 5 + bArr.length;
		if (5 < i) {
			int i2 = 5;
			while (true) {
				int i3 = i2 + 1;
				bytes[i2] = bArr[i2 - 5];
				if (i3 >= i) {
					break;
				}
				i2 = i3;
			}
		}
		return bytes;
	}

	public static final byte[] shortToBytes(int i) {
		return new byte[]{(byte) ((i >> 8) & 255), (byte) (i & 255)};
	}

	public static final byte[] intToBytes(int i) {
		return new byte[]{(byte) ((i >> 24) & 255), (byte) ((i >> 16) & 255), (byte) ((i >> 8) & 255), (byte) (i & 255)};
	}
}
