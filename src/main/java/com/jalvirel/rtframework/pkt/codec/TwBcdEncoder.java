/*
 * Packs a TwBcdObject map into TwBcd bytes; the one-argument form passes NoCompress.
 */
package com.jalvirel.rtframework.pkt.codec;

import com.jalvirel.rtframework.pkt.codec.msgpack.InvalidMsgPackDataException;
import com.jalvirel.rtframework.pkt.codec.twbcd.TwBcd;
import com.jalvirel.rtframework.pkt.java.CompressMode;

public class TwBcdEncoder {
	public static byte[] encode(TwBcdObject data)
			throws InvalidMsgPackDataException {
		return encode(data, CompressMode.NoCompress);
	}

	public static byte[] encode(TwBcdObject data, CompressMode cm)
			throws InvalidMsgPackDataException {
		// A null object encodes to a zero-length array and is never passed to the packer.
		if (data == null) {
			return new byte[0];
		} else {
			// The compression mode is not applied.
			return TwBcd.pack(data);
		}
	}
}
