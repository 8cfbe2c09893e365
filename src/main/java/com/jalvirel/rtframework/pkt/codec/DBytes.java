/*
 * Wraps a byte array without copying it; toString shows hex, while the XString conversion in
 * DValue uses base64.
 */
package com.jalvirel.rtframework.pkt.codec;

import com.jalvirel.rtframework.share.util.ByteUtil;

/**
 * 封装一个byte数组
 */
class DBytes extends DValue<byte[]> {

    byte[] m_byValue;

    DBytes(byte[] byValue) {
        m_byValue = byValue;
    }


    public String toString() {
        return ByteUtil.toHex(m_byValue);
    }


    public byte[] getValue() {
        return m_byValue;
    }
}
