/*
 * Serializes a MsgPackObject into a byte frame: one compression-mode byte followed by the packed
 * data, gzipped when chosen; MsgPackDecoder reads this layout back.
 */
package com.jalvirel.rtframework.pkt.codec;

import com.jalvirel.rtframework.pkt.codec.msgpack.InvalidMsgPackDataException;
import com.jalvirel.rtframework.pkt.codec.msgpack.MsgPack;
import com.jalvirel.rtframework.pkt.java.CompressMode;
import com.jalvirel.rtframework.pkt.util.BArray;
import com.jalvirel.rtframework.share.util.GzipCodec;

public class MsgPackEncoder {

    public static byte[] encode(MsgPackObject msp, CompressMode cm)
            throws InvalidMsgPackDataException {
        // A null object gives an empty array with no mode byte.
        if (msp == null) {
            return new byte[0];
        }

        byte[] msgPackData = MsgPack.pack(msp);

        CompressMode tmp_cm = CompressMode.NoCompress;

        // Gzip is used when requested explicitly, or under AutoSelect once the packed data reaches
        // 1024 bytes; for example AutoSelect with 1023 bytes stays uncompressed, while 1024 bytes
        // is gzipped. Any other mode writes the no-compress byte.
        if (cm == CompressMode.GzipCompress
                || cm == CompressMode.AutoSelect
                        && msgPackData.length >= 1024) {
            tmp_cm = CompressMode.GzipCompress;
        }

        // first byte holds the compress mode
        BArray ba = new BArray(tmp_cm.getByte());

        byte[] outData;
        if (tmp_cm == CompressMode.GzipCompress) {
            outData = ba.append(new BArray(GzipCodec.gzip(msgPackData))).getBytes();
        } else {
            outData = ba.append(new BArray(msgPackData)).getBytes();
        }

        return outData;
    }

}
