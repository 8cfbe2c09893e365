/*
 * Wraps a String; both toString and getValue return the held string itself.
 */
package com.jalvirel.rtframework.pkt.codec;

/**
 * 封装一个String类型
 */
class DString extends DValue<String> {
    String m_sValue;

    DString(String sValue) {
        m_sValue = sValue;
    }

    public String toString() {
        return m_sValue;
    }


    public String getValue() {
        return m_sValue;
    }
}
