/*
 * Converts an int to four bytes, high byte first: 0x01020304 gives 1, 2, 3, 4.
 */
package com.mob.imsdk.utils;

public class ByteUtils {
	/** 大端序 */
	public static byte[] intToBytes(int value) {
		return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
	}
}
