/*
 * Wraps an int that counts as a number; setMinus negates in place, and negating Integer.MIN_VALUE
 * leaves it unchanged through overflow.
 */
package com.jalvirel.rtframework.pkt.codec;

/**
 * 封装一个int类型
 */
class DInt extends DValue<Integer> {
    int m_nValue;

    DInt(int lValue) {
        m_nValue = lValue;
    }

    @Override
    boolean isNumber() {
        return true;
    }


    void setMinus() {
        m_nValue = -m_nValue;
    }

    public String toString() {
        return m_nValue + "";
    }


    public Integer getValue() {
        return m_nValue;
    }
}
