/*
 * Thin wrappers that always call BitsUtil with true, adding composite forms on top of them. A Date
 * is stored as its millisecond long, and a UUID as 16 bytes with the most significant long first.
 */
package com.jalvirel.rtframework.share.util;

import java.util.Date;
import java.util.UUID;

public class Bytes {
	public static char bytes2Char(byte[] bytes, int offset){
		return BitsUtil.bytes2Char(bytes, offset, true);
	}

	public static Date bytes2Date(byte[] bytes, int offset){
		long l = bytes2Long(bytes, offset);
		return new Date(l);
	}
	public static int bytes2Int(byte[] bytes, int offset){
		return BitsUtil.bytes2Int(bytes, offset, true);
	}
	public static long bytes2Long(byte[] bytes, int offset){
		return BitsUtil.bytes2Long(bytes, offset, true);
	}
	public static short bytes2Short(byte[] bytes, int offset){
		return BitsUtil.bytes2Short(bytes, offset, true);
	}
	/**
	 * Reads the high long at offset and the low long at offset + 8, matching the order uuid2Bytes
	 * writes.
	 */
	public static UUID bytes2Uuid(byte[] bytes, int offset){
		long m = bytes2Long(bytes, offset);
		long l = bytes2Long(bytes, offset + 8);

		return new UUID(m, l);
	}
	public static byte[] char2Bytes(char c){
		return BitsUtil.char2Bytes(c, true);
	}
	public static byte[] date2Bytes(Date date){
		return long2Bytes(date.getTime());
	}
	public static byte[] int2Bytes(int value){
		return BitsUtil.int2Bytes(value, true);
	}
	public static byte[] long2Bytes(long value){
		return BitsUtil.long2Bytes(value, true);
	}
	public static byte[] short2Bytes(short value){
		return BitsUtil.short2Bytes(value, true);
	}
	public static byte[] uuid2Bytes(UUID uuid){
		long m = uuid.getMostSignificantBits();
		long l = uuid.getLeastSignificantBits();
		byte[] mb = long2Bytes(m);
		byte[] lb = long2Bytes(l);
		return ByteUtil.concate(mb, lb);
	}
	public static Date bytes2Date(byte[] bytes) {
		return bytes2Date(bytes, 0);
	}
}
