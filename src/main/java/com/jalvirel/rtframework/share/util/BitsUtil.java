/*
 * Each read wraps the caller's array from offset onward and reads one value at its start. Each
 * write allocates a buffer of the value's size and returns its backing array. The byte order flag
 * applies in both directions.
 */
package com.jalvirel.rtframework.share.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Numbers to and from bytes, big-endian when bBigEndian is set.
 */
public class BitsUtil {
	static ByteBuffer wrap(byte[] bytes, int offset, boolean bBigEndian) {
		// The view runs from offset to the array's end, so a read with fewer bytes left than the
		// value needs throws BufferUnderflowException; bytes2Int on 6 bytes at offset 4 has only 2
		// bytes left.
		return ByteBuffer.wrap(bytes, offset, bytes.length - offset).order(bBigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
	}
	static ByteBuffer alloc(int n, boolean bBigEndian) {
		return ByteBuffer.allocate(n).order(bBigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
	}
	public static char bytes2Char(byte[] bytes, int offset, boolean bBigEndian) {
		return wrap(bytes, offset, bBigEndian).getChar();
	}
	public static int bytes2Int(byte[] bytes, int offset, boolean bBigEndian) {
		return wrap(bytes, offset, bBigEndian).getInt();
	}
	public static long bytes2Long(byte[] bytes, int offset, boolean bBigEndian) {
		return wrap(bytes, offset, bBigEndian).getLong();
	}
	public static short bytes2Short(byte[] bytes, int offset, boolean bBigEndian) {
		return wrap(bytes, offset, bBigEndian).getShort();
	}
	public static byte[] char2Bytes(char c, boolean bBigEndian) {
		return alloc(2, bBigEndian).putChar(c).array();
	}
	public static byte[] int2Bytes(int value, boolean bBigEndian) {
		// Example: int2Bytes(1, true) gives {0, 0, 0, 1}, and int2Bytes(1, false) gives {1, 0, 0,
		// 0}.
		return alloc(4, bBigEndian).putInt(value).array();
	}
	public static byte[] long2Bytes(long value, boolean bBigEndian) {
		return alloc(8, bBigEndian).putLong(value).array();
	}
	public static byte[] short2Bytes(short value, boolean bBigEndian) {
		return alloc(2, bBigEndian).putShort(value).array();
	}
}
