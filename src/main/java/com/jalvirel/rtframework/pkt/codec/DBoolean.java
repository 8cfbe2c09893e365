/*
 * Wraps a primitive boolean as a value; toString yields "true" or "false".
 */
package com.jalvirel.rtframework.pkt.codec;

/**
 * 封装一个boolean类型
 */
class DBoolean extends DValue<Boolean> {
    boolean m_bValue;

    DBoolean(boolean bValue) {
        m_bValue = bValue;
    }


    public String toString() {
        return m_bValue + "";
    }


    public Boolean getValue() {
        return m_bValue;
    }
}
