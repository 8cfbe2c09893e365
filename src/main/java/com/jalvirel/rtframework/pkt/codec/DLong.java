/*
 * Wraps a long that counts as a number; setMinus negates in place, and Long.MIN_VALUE stays
 * unchanged through overflow.
 */
package com.jalvirel.rtframework.pkt.codec;

/**
 * 封装一个long类型
 */
class DLong extends DValue<Long> {
    long m_lValue;

    DLong(long lValue) {
        m_lValue = lValue;
    }

    @Override
    boolean isNumber() {
        return true;
    }


    void setMinus() {
        m_lValue = -m_lValue;
    }


    public String toString() {
        return m_lValue + "";
    }


    public Long getValue() {
        return m_lValue;
    }
}
