/*
 * Static helpers for byte arrays and hex text: linear and Boyer-Moore-Horspool searches that
 * return an index or -1, region and whole-array comparison, conversion between bytes and lowercase
 * hex digits, parsing of text with "\xHH" escapes, and UTF-8 decoding that writes undecodable or
 * non-printable bytes back as "\xHH". hexDigitValue is the shared digit parser and throws
 * NumberFormatException on any non-hex char. parseEscaped treats that exception as a kept
 * backslash, and parseHex treats it as the end of input. No state is held besides the constant
 * digit table.
 */
package com.valbelia.bluetooth.utils;

import java.util.Arrays;

public class HexUtils {

	/**
	 * Scans at most length bytes from offset and clamps the end to the array, so an oversized
	 * length does no harm. A null array or an offset at or past the end gives -1. Example: {5,7,9}
	 * with offset 1, length 10 and match 9 clamps the end to 3 and returns 2.
	 */
	public static int indexOf(byte[] array, int offset, int length, byte match) {
		if ((array == null) || (offset >= array.length)) return -1;
		length += offset;
		if (length > array.length) length = array.length;
		while (offset != length) {
			if (array[offset] == match) return offset;
			offset++;
		}
		return -1;
	}

	/**
	 * Only the low 8 bits of match count, so 0x1FF searches for the byte 0xFF (-1).
	 */
	public static int indexOf(byte[] array, int offset, int length, int match) {
		return indexOf(array, offset, length, (byte)(match & 0xff));
	}

	/**
	 * Passing array.length as length is fine because the callee clamps offset + length to the
	 * array end.
	 */
	public static int indexOf(byte[] array, int offset, byte match) {
		return indexOf(array, offset, array.length, match);
	}

	public static int indexOf(byte[] array, int offset, int match) {
		return indexOf(array, offset, (byte)(match & 0xFF));
	}

	public static int indexOf(byte[] array, byte match) {
		return indexOf(array, 0, array.length, match);
	}

	public static int indexOf(byte[] array, int match) {
		return indexOf(array, (byte) match);
	}

	/**
	 * Two nulls, or the same array, match. Otherwise indexArray must lie inside array, so even an
	 * empty subArray fails when indexArray equals array.length.
	 */
	public static boolean regionMatches(
		byte[] array, int indexArray,
		byte[] subArray
	) {
		if (array == subArray) return true;
		if ((array == null)
		|| (subArray == null)
		|| (indexArray >= array.length)) return false;
		if ((array.length - indexArray) < subArray.length) return false;
		for (int indexSub = 0; indexSub < subArray.length; indexSub++)
			if (array[indexArray + indexSub] != subArray[indexSub]) return false;
		return true;
	}

	public static int indexOfPattern(
		byte[] array, int offset, int length,
		byte[] search
	) {
		if ((array == null)
		|| (search == null)
		|| (offset >= array.length)) return -1;
		// Trims length to what is left after offset. The search then needs at least one pattern
		// byte and a window no shorter than the pattern.
		if ((offset + length) > array.length) length = array.length - offset;
		int searchLength = search.length;
		if ((length <= 0)
		|| (searchLength <= 0)
		|| (length < searchLength)) return -1;
		if (searchLength == 1)
			return indexOf(array, offset, length, search[0]);
		// Boyer-Moore-Horspool search with a skip table over all byte values
		final int R = 1 << 8;
		int M = searchLength - 1;
		int[] rightMost = new int[R];
		for (int c = 0; c < R; c++)
			rightMost[c] = searchLength;
		// Each pattern byte but the last gets its distance from the last position, and the
		// rightmost occurrence wins. Bytes absent from the pattern keep the full length. For
		// {1,2,3}: 1 maps to 2, 2 maps to 1, and anything else maps to 3.
		for (int j = 0; j < M; j++)
			rightMost[search[j] & 0xff] = M - j;
		while (length >= searchLength) {
			int j = M;
			// Compares from the last pattern byte back to the first. On a mismatch the window
			// moves by the skip of the array byte under the last pattern position. length shrinks
			// by the same amount, so the loop ends once the window would pass the end.
			while (array[offset + j] == search[j]) {
				if (j == 0) return offset;
				j--;
			}
			int skip = rightMost[array[offset + M] & 0xff];
			offset += skip;
			length -= skip;
		}
		return -1;
	}

	public static int indexOfPattern(byte[] array, int offset, byte[] search) {
		return indexOfPattern(array, offset, array.length, search);
	}

	public static int indexOfPattern(byte[] array, byte[] search) {
		return indexOfPattern(array, 0, array.length, search);
	}

	public static boolean isHexDigit(final int c) {
		return ((c >= 48) && (c <= 57))
			|| ((c >= 65) && (c <= 70))
			|| ((c >= 97) && (c <= 102));
	}

	/**
	 * Accepts either case: 'c' and 'C' both give 12. Any other char throws.
	 */
	public static int hexDigitValue(int c) throws NumberFormatException {
		if ((c >= '0') && (c <= '9')) return c - '0';
		if ((c >= 'A') && (c <= 'F')) return c - 'A' + 10;
		if ((c >= 'a') && (c <= 'f')) return c - 'a' + 10;
		throw new NumberFormatException("Invalid hex char: \"" + (char)c + "\"");
	}

	/**
	 * Two nulls are equal, but one null and one array are not.
	 */
	public static boolean contentEquals(final byte[] array1, final byte[] array2) {
		if (array1 == array2) return true;
		if ((array1 == null)
		 || (array2 == null)
		 || (array1.length != array2.length)) return false;
		for (int i = 0; i < array2.length; i++)
			if (array1[i] != array2[i]) return false;
		return true;
	}

	public static byte[] parseEscaped(final String text) {
		// Output is written back into the same array. pos never passes i, so each write lands on a
		// byte already read. Example: "a\x41b" gives 'a', 0x41, 'b'.
		byte[] bytes = text.getBytes();
		int length = bytes.length;
		int pos = 0;
		for (int i = 0; i < length; ) {
			byte c = bytes[i++];
			if (c == '\\') {
				// a backslash that does not start a complete "\xHH" sequence is dropped
				if ((i + 3 > length)
				 || (bytes[i] != 'x')) continue;
				try {
					// The slot is claimed by pos++ before the digits are parsed, which is why the
					// catch writes to pos - 1.
					bytes[pos++] = (byte)(
						(hexDigitValue(bytes[i + 1]) << 4)
						| hexDigitValue(bytes[i + 2])
						);
					// Steps past the 'x' and both digits.
					i += 3;
				} catch (NumberFormatException e) {
					// keep the backslash and go on right after it
					bytes[pos - 1] = c;
				}
			} else {
				bytes[pos++] = c;
			}
		}
		return Arrays.copyOfRange(bytes, 0, pos);
	}

	public static byte[] parseHex(final String hex) {
		// Two digits make one byte, so hex.length() / 2 is the most output possible. Spaces are
		// skipped anywhere, even between the two digits of a pair.
		byte[] bytes = new byte[hex.length() / 2];
		int out = 0;
		int carry = 0;
		try {
			for (int i = 0; i < hex.length(); i++) {
				char c = hex.charAt(i);
				if (c == ' ') continue;
				int digit = hexDigitValue(c);
				if (carry != 0) {
					bytes[out++] |= digit;
					carry = 0;
				} else {
					bytes[out] = (byte)(digit << 4);
					carry = 1;
				}
			}
		} catch (Exception ignored) {}
		// Parsing stops at the first non-hex char or when the array is full. Only completed bytes
		// are kept, so "12zz" gives {0x12} and "abc" gives {0xAB}.
		int outLength = out;
		if (bytes.length != outLength) bytes = Arrays.copyOf(bytes, outLength);
		return bytes;
	}

	public static byte hexChar(int nibble) {
		return HEX_DIGITS[nibble & 0xf];
	}

	public static byte[] toHexBytes(final byte[] data) {
		if (data == null) return null;
		return toHexBytes(data, 0, data.length);
	}

	@SuppressWarnings("unused")
	public static byte[] toHexBytes(final byte[] data, int offset, int length) {
		if (data == null) return null;
		// Uses lowercase digits, high nibble first: 0xA5 becomes "a5". offset + length must lie
		// within data.
		byte[] out = new byte[length * 2];
		for (int i = 0; i < length; i++) {
			out[i * 2] = hexChar((data[offset + i] & 0xf0) >> 4);
			out[i * 2 + 1] = hexChar(data[offset + i] & 0xf);
		}
		return out;
	}

	public static String toHexString(final byte[] data) {
		byte[] bytes = toHexBytes(data);
		if (bytes == null) return null;
		return new String(bytes);
	}

	@SuppressWarnings("unused")
	public static String toHexString(final byte[] data, int offset, int length) {
		byte[] bytes = toHexBytes(data, offset, length);
		return new String(bytes);
	}

	/**
	 * Spaces and tabs anywhere are ignored, and the remaining hex digits must be even in number.
	 * So "ab c d" is true and "abc" is false. A blank string counts zero digits and gives true.
	 */
	public static boolean isHexString(final String hexString) {
		String sHex = hexString.trim();
		int length = 0;
		for (int i = 0; i < sHex.length(); i++) {
			char c = sHex.charAt(i);
			switch (c) {
			case '0': case '1': case '2': case '3': case '4':
			case '5': case '6': case '7': case '8': case '9':
			case 'a': case 'b': case 'c': case 'd': case 'e': case 'f':
			case 'A': case 'B': case 'C': case 'D': case 'E': case 'F':
				length++;
				break;
			case ' ': case '\t':;
				continue;
			default:
				return false;
			}
		}
		return (length & 1) == 0;
	}

	public static boolean startsWith(final byte[] array, final byte[] prefix) {
		return regionMatches(array, 0, prefix);
	}

	public static String decodeUtf8(byte[] bytes) {
		return decodeUtf8(bytes, 0, bytes.length);
	}

	/**
	 * Lowercase digit bytes, indexed by nibble through hexChar.
	 */
	private static final byte[] HEX_DIGITS = "0123456789abcdef".getBytes();
	/**
	 * Bytes are signed, so every byte from 0x80 up is below 32 and gets escaped like a control
	 * byte; 0x0A becomes "\x0a". A backslash is doubled so it cannot be read as the start of an
	 * escape.
	 */
	private static void appendEscaped(StringBuilder buf, byte c) {
		if ((c < 32) || (c > 126)) {
			buf.append("\\x");
			buf.append((char) hexChar((c & 0xf0) >> 4));
			buf.append((char) hexChar(c & 0xf));
			return;
		}
		if (c == '\\') buf.append('\\');
		buf.appendCodePoint(c);
	};
	public static String decodeUtf8(byte[] b, int offset, int len) {
		if (b == null) return null;
		StringBuilder buf = new StringBuilder();
		int end = offset + len;
		int i = offset;
		while (i < end) {
			byte c = b[i++];
			// Lead bytes from 110xxxxx up to 1111110x start a multi-byte sequence. bytecount is
			// the number of continuation bytes that must follow: 1 for 110xxxxx, up to 5 for
			// 1111110x.
			if (((c & 0x80) != 0)
			&& (((c & 0xE0) == 0xC0)
			|| ((c & 0xF0) == 0xE0)
			|| ((c & 0xF8) == 0xF0)
			|| ((c & 0xFC) == 0xF8)
			|| ((c & 0xFE) == 0xFC))) {
				int bytecount;
				if ((c & 0xF0) == 0xE0) {
					bytecount = 2;
				} else if ((c & 0xF8) == 0xF0) {
					bytecount = 3;
				} else if ((c & 0xFC) == 0xF8) {
					bytecount = 4;
				} else if ((c & 0xFE) == 0xFC) {
					bytecount = 5;
				} else
					bytecount = 1;
				if (i + bytecount <= end) {
					// Keeps the payload bits of the lead byte, using masks 0x1F, 0x0F, 0x07, 0x03
					// and 0x01 for 1 to 5 continuation bytes. Example: C3 A9 gives 0x03, then
					// (0x03 << 6) | 0x29 = 0xE9, which is 'é'.
					int code = (0x1F >> (bytecount - 1)) & c;
					boolean valid = true;
					for (int j = 0; j < bytecount; j++) {
						int d = b[i + j];
						if ((d & 0xC0) != 0x80) {
							valid = false;
							break;
						}
						code = (code << 6) | (d & 0x3f);
					}
					// Truncated sequences, bad continuation bytes, surrogate-range values and
					// values above 0x10FFFF fall through. In those cases only the lead byte is
					// escaped, and the loop resumes on the byte after it.
					if (valid
						&& ((code < 0xD800) || (code > 0xDFFF))
						&& (code <= 0x10FFFF)) {
						char[] chars;
						if (code < 0x10000) {
							chars = new char[]{(char) code};
						} else {
							// Builds a UTF-16 surrogate pair. U+1F600 gives high 0xD800 | (0 << 6)
							// | 0x3D = 0xD83D and low 0xDC00 | 0x200 = 0xDE00.
							chars = new char[]{
								(char) (0xD800 | ((((code >> 16) & 0x1F) - 1) << 6) | ((code & 0xFFFF) >> 10)),
								(char) (0xDC00 | (code & 0x3FF))
							};
						}
						buf.append(chars);
						i += bytecount;
						continue;
					}
				}
			}
			// bytes that are not part of a valid sequence are written escaped
			appendEscaped(buf, c);
		}
		return buf.toString();
	}
}
