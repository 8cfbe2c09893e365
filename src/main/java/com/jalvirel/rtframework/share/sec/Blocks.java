package com.jalvirel.rtframework.share.sec;

import com.jalvirel.rtframework.share.log.FLog;
import com.jalvirel.rtframework.share.util.Bytes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Arrays;

public class Blocks {
	public static BigInteger readBigInteger(byte[] in, int index) {
		byte[] bs = readBlock(in, index);
		return new BigInteger(bs);
	}

	// Blocks are stored as a 4-byte length followed by the data; a negative length marks a null block.
	public static byte[] readBlock(byte[] in, int index) {
		int inputLen = in.length;
		int e = 0;
		int cipherLen = Bytes.bytes2Int(in, e);
		for (int b = 0; b < index; b++) {
			if (cipherLen < 0)
				cipherLen = 0;
			e += 4 + cipherLen;
			if (e >= inputLen)
				return null;
			cipherLen = Bytes.bytes2Int(in, e);
		}

		if (cipherLen < 0)
			return null;

		e += 4;
		return Arrays.copyOfRange(in, e, e + cipherLen);
	}

	public static byte[] writeBlocks(byte[]... ins) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			for (byte[] in : ins) {
				int len = in == null ? -1 : in.length;
				byte[] b4 = Bytes.int2Bytes(len);
				baos.write(b4);
				if (len < 0)
					continue;
				baos.write(in);
			}
			baos.flush();
			return baos.toByteArray();
		} catch (IOException e) {
			FLog.assertException(e);
			return null;
		}
	}

	// Blocks are read as key/value pairs; returns the block following the one equal to prefix.
	public static byte[] readBlock(byte[] in, String prefix) {
		byte[] p = prefix.getBytes();
		int index = 0;
		while (true) {
			byte[] p2 = readBlock(in, index);
			if (p2 == null)
				return null;
			if (Arrays.equals(p, p2)) {
				index++;
				return readBlock(in, index);
			}
			index += 2;
		}
	}
}
