/*
 * Reverses MsgPackEncoder's framing: the first byte names the compression mode, the remaining
 * bytes are gunzipped when that mode is gzip, and the result is unpacked as a MsgPack map.
 */
package com.jalvirel.rtframework.pkt.codec;

import com.jalvirel.rtframework.pkt.codec.msgpack.InvalidMsgPackDataException;
import com.jalvirel.rtframework.pkt.codec.msgpack.MsgPack;
import com.jalvirel.rtframework.pkt.java.CompressMode;
import com.jalvirel.rtframework.pkt.util.BArray;
import com.jalvirel.rtframework.share.util.GzipCodec;

import java.util.HashMap;
import java.util.Map;

public class MsgPackDecoder {


	public static Map decode(byte[] data) throws InvalidMsgPackDataException {

		// Null or empty input gives an empty map instead of an error, matching the empty array the
		// encoder returns for a null object.
		if (data == null || data.length == 0) {
			return new HashMap<Object, Object>();
		}

		BArray encodeRawArray = new BArray(data);

		// get compress mode
		CompressMode compressMode = CompressMode.getCompressMode(encodeRawArray
				.getByte(0));

		// Drops the mode byte so only the payload is decompressed or unpacked.
		encodeRawArray = encodeRawArray.sub(1);
		byte[] srcData = encodeRawArray.getBytes();

		byte[] msgPackData;

		if (compressMode == CompressMode.GzipCompress) {
			byte[] gzipData = srcData;
			msgPackData = GzipCodec.gunzip(gzipData);
		} else {
			// not compress
			msgPackData = srcData;
		}

		// The cast requires the top-level packed value to be a map.
		return (Map) MsgPack.unpack(msgPackData);
	}

}
