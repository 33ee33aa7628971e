package com.belneto.app.util;

/**
 * Provides Base64 encoding and decoding.
 */
public final class Base64 {
	private static final int DECODE_TABLE_SIZE = 128;
	private static final int ENCODE_TABLE_SIZE = 64;
	private static final int BITS_PER_GROUP = 24; // 3 bytes of 8 bits
	private static final int BITS_PER_BYTE = 8;
	private static final int BITS_PER_TWO_BYTES = 16;
	private static final int CHARS_PER_GROUP = BITS_PER_GROUP / 6; // 6 bits per encoded char
	/**
	 * As an int this is 0x80, so (b & SIGN_BIT_MASK) == 0 tests whether the byte's top bit is
	 * clear.
	 */
	private static final int SIGN_BIT_MASK = -128;

	/**
	 * White space SPACE, CR, LF, HT
	 */
	private static boolean isWhitespace(char c) {
		return c == 0x20 || c == 0x0D || c == 0x0A || c == 0x09;
	}

	/**
	 * Trailing "pad" character
	 */
	private static char PAD_CHAR = '=';

	private static boolean isPadChar(char c) {
		return c == PAD_CHAR;
	}

	private static byte[] DECODE_TABLE = new byte[DECODE_TABLE_SIZE];
	private static char[] ENCODE_TABLE = new char[ENCODE_TABLE_SIZE];

	static {
		for (int i = 0; i < DECODE_TABLE_SIZE; i++) {
			// -1 marks chars outside the alphabet, including '='.
			DECODE_TABLE[i] = -1;
		}
		for (int i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		for (int i = 0; i <= 25; i++) {
			ENCODE_TABLE[i] = (char) ('A' + i);
		}
		for (int i = 26, j = 0; i <= 51; i++, j++) {
			ENCODE_TABLE[i] = (char) ('a' + j);
		}
		for (int i = 52, j = 0; i <= 61; i++, j++) {
			ENCODE_TABLE[i] = (char) ('0' + j);
		}
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	/**
	 * Returns whether or not the octet is in the base 64 alphabet.
	 * 
	 * @param octet
	 *            The value to test
	 * @return <code>true</code> if the value is defined in the the base 64 alphabet, <code>false</code> otherwise.
	 */
	private static boolean isBase64Char(char octet) {
		// Chars at or above 128 are rejected before they can index the table.
		return octet < DECODE_TABLE_SIZE ? DECODE_TABLE[octet] != -1 : false;
	}

	/**
	 * Encodes binary data using the base 64 alphabet.
	 * 
	 * @param binaryData
	 *            Array containing binary data to encode.
	 * @return Base64-encoded data.
	 */
	public static String encode(byte[] binaryData) {
		String result = null;
		if (binaryData == null) {
			result = null;
		} else {
			final int bitCount = binaryData.length * BITS_PER_BYTE;
			if (bitCount == 0) {
				result = "";
			} else {
				// bitCount is a multiple of 8, so the remainder is always 0, 8 or 16.
				final int remainder = bitCount % BITS_PER_GROUP;
				int groups = bitCount / BITS_PER_GROUP;
				int extraGroupSize = remainder != 0 ? 1 : 0;
				// Example: 5 bytes give 40 bits, one full group and a remainder of 16, so 8 chars.
				int count = (groups + extraGroupSize) * CHARS_PER_GROUP;
				char[] encodedData = new char[count];
				int i = 0;
				int dataIndex = 0;
				int out = 0;
				while (i < groups) {
					// Take the next three octets
					byte b = binaryData[dataIndex++];
					byte c = binaryData[dataIndex++];
					byte d = binaryData[dataIndex++];

					// pad MSB with 0's so as to retain bit pattern when shifting
					byte e = (byte) (c & 0x0F); // keep 4 middle bits (xxxx)----
					byte f = (byte) (b & 0x03); // keep 2 last bits (------xx)

					// fix the most significant bit if its 1 (...11111)
					byte g = (b & SIGN_BIT_MASK) == 0 ? (byte) (b >> 2) : (byte) ((b >> 2) ^ 0xC0);
					// Shifting a negative byte right fills the top with ones, so the XOR clears
					// them. Example: 0xC5 >> 4 gives 0xFC, and 0xFC ^ 0xF0 gives 0x0C, the top
					// four bits of 0xC5.
					byte h = (c & SIGN_BIT_MASK) == 0 ? (byte) (c >> 4) : (byte) ((c >> 4) ^ 0xF0);
					byte j = (d & SIGN_BIT_MASK) == 0 ? (byte) (d >> 6) : (byte) ((d >> 6) ^ 0xFC);

					encodedData[out++] = ENCODE_TABLE[g];
					// Joins the low 2 bits of b with the high 4 bits of c into one 6-bit index.
					encodedData[out++] = ENCODE_TABLE[h | (f << 4)];
					encodedData[out++] = ENCODE_TABLE[(e << 2) | j];
					encodedData[out++] = ENCODE_TABLE[d & 0x3F];
					i++;
				}

				if (remainder == BITS_PER_BYTE) {
					// Take OCTET left over
					byte b = binaryData[dataIndex];
					byte f = (byte) (b & 0x3); // keep 2 least significant bits (------xx)

					// fix the most significant bit if its 1 (...11111)
					byte g = (b & SIGN_BIT_MASK) == 0 ? (byte) (b >> 2) : (byte) ((b >> 2) ^ 0xC0);

					// pad 2 bits (==) and next 4 bits of last OCTET (xxxx----)
					encodedData[out++] = ENCODE_TABLE[g];
					// The 2 leftover bits become the top of the index and the low 4 bits are zero.
					encodedData[out++] = ENCODE_TABLE[(f << 4)];
					encodedData[out++] = PAD_CHAR;
					encodedData[out++] = PAD_CHAR;
				} else if (remainder == BITS_PER_TWO_BYTES) {
					// Take TWO OCTETs left over
					byte b = binaryData[dataIndex++];
					byte c = binaryData[dataIndex];
					byte e = (byte) (c & 0x0F); // keep 4 middle bits (xxxx)----
					byte f = (byte) (b & 0x03); // keep 2 last bits (------xx)

					// fix the most significant bit if its 1 (...11111)
					byte g = (b & SIGN_BIT_MASK) == 0 ? (byte) (b >> 2) : (byte) ((b >> 2) ^ 0xC0);
					byte h = (c & SIGN_BIT_MASK) == 0 ? (byte) (c >> 4) : (byte) ((c >> 4) ^ 0xF0);

					encodedData[out++] = ENCODE_TABLE[g];
					encodedData[out++] = ENCODE_TABLE[h | (f << 4)];
					encodedData[out++] = ENCODE_TABLE[(e << 2)];
					encodedData[out++] = PAD_CHAR; // pad char
				}
				result = new String(encodedData);
			}
		}
		return result;
	}

	/**
	 * Decodes Base64 data into octets
	 * 
	 * @param encoded
	 *            string containing Base64 data
	 * @return Array containing decoded data, or null if the data is not valid Base64.
	 */
	public static byte[] decode(String encoded) {
		byte[] decoded = null;
		if (encoded == null) {
			decoded = null;
		} else {
			char[] base64Data = encoded.toCharArray();
			// remove white spaces
			int len = stripWhitespace(base64Data);

			// Do lengths match
			if (len % CHARS_PER_GROUP != 0) {
				return decoded;
			}

			final int numberGroups = len / CHARS_PER_GROUP;
			if (numberGroups == 0) {
				// Empty or whitespace-only input gives an empty array, not null.
				return new byte[0];
			}

			// This is bytes, not bits, and an upper bound. Padded input is copied into a shorter
			// array below.
			final int bitsPerGroup = numberGroups * 3;
			decoded = new byte[bitsPerGroup];
			int index = 0;
			int dataIndex = 0;
			int i = 0;
			// Every group before the last must be four alphabet chars. Any '=' here returns null.
			for (; i < numberGroups - 1; i++) {
				int k = base64Data[index++];
				int l = base64Data[index++];
				int m = base64Data[index++];
				int n = base64Data[index++];

				if (!isBase64Char((char) k) || !isBase64Char((char) l) || !isBase64Char((char) m)
						|| !isBase64Char((char) n)) {
					return null;
				}

				byte b1 = DECODE_TABLE[k];
				byte b2 = DECODE_TABLE[l];
				byte b3 = DECODE_TABLE[m];
				byte b4 = DECODE_TABLE[n];
				decoded[dataIndex++] = (byte) (b1 << 2 | b2 >> 4);
				decoded[dataIndex++] = (byte) ((b2 & 0xf) << 4 | (b3 >> 2) & 0xf);
				// b3 << 6 exceeds 8 bits, and the byte cast keeps only the low 8.
				decoded[dataIndex++] = (byte) (b3 << 6 | b4);
			}

			int k = base64Data[index++];
			int l = base64Data[index++];
			if (!isBase64Char((char) k) || !isBase64Char((char) l)) {
				return null;
			}

			byte b1 = DECODE_TABLE[k];
			byte b2 = DECODE_TABLE[l];

			k = base64Data[index++];
			l = base64Data[index++];
			if (isBase64Char((char) k) && isBase64Char((char) l)) { // last has no padding '='s
				byte b3 = DECODE_TABLE[k];
				byte b4 = DECODE_TABLE[l];
				decoded[dataIndex++] = (byte) (b1 << 2 | b2 >> 4);
				decoded[dataIndex++] = (byte) ((b2 & 0xf) << 4 | (b3 >> 2) & 0xf);
				decoded[dataIndex++] = (byte) (b3 << 6 | b4);
				return decoded;
			} else if (isPadChar((char) k) && isPadChar((char) l)) { // pad on third char
				// With "xx==" only 12 bits carry data. The low 4 bits of the second char must be
				// zero or the input is rejected.
				if ((b2 & 0xf) != 0) { // last 4 bits should be zero
					return null;
				}
				// Here i equals numberGroups - 1 and dataIndex equals i * 3, so small holds the
				// full groups plus one byte.
				byte[] small = new byte[i * 3 + 1];
				System.arraycopy(decoded, 0, small, 0, i * 3);
				small[dataIndex] = (byte) (b1 << 2 | b2 >> 4);
				return small;
			} else if (!isPadChar((char) k) && isPadChar((char) l)) { // pad on 4 char
				byte b3 = DECODE_TABLE[k];
				// With "xxx=" the low 2 bits of the third char must be zero or the input is
				// rejected.
				if ((b3 & 0x3) != 0) { // last 2 bits should be zero
					return null;
				}
				byte[] small = new byte[i * 3 + 2];
				System.arraycopy(decoded, 0, small, 0, i * 3);
				small[dataIndex++] = (byte) (b1 << 2 | b2 >> 4);
				small[dataIndex] = (byte) ((b2 & 0xf) << 4 | (b3 >> 2) & 0xf);
				return small;
			} else {
				// Covers '=' followed by a non-pad char, or any other char.
				return null;
			}
		}

		return decoded;
	}

	/**
	 * Moves non-whitespace chars to the front in place and returns how many. Chars past that count
	 * are stale. Null gives 0.
	 */
	private static int stripWhitespace(char[] data) {
		int currIndex = 0;
		if (data != null) {
			for (int i = 0, length = data.length; i < length; i++) {
				if (!isWhitespace(data[i])) {
					data[currIndex++] = data[i];
				}
			}
		}

		return currIndex;
	}
}
