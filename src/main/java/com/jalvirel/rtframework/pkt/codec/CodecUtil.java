/*
 * Static helpers for converting between byte arrays and base64 text, delegating both directions to
 * PktBase64.
 */
package com.jalvirel.rtframework.pkt.codec;

public class CodecUtil {
    //------------------------------基本类型编码解码方法----------------------------

    //用于字节数组和字符串之间进行转换

    public static String base64(byte[] data) {
        return PktBase64.encode(data);
    }
    public static byte[] unbase64(String data) {
        return PktBase64.decode(data);
    }

}
