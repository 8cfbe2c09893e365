/*
 * Wraps a float that counts as a number, so it converts to text for XString and supports in-place
 * negation.
 */
package com.jalvirel.rtframework.pkt.codec;

/**
 * 封装一个float类型
 */
class DFloat extends DValue<Float> {
    float m_fValue;

    DFloat(float lValue) {
        m_fValue = lValue;
    }

    @Override
    boolean isNumber() {
        return true;
    }


    void setMinus() {
        m_fValue = -m_fValue;
    }


    public String toString() {
        return m_fValue + "";
    }


    public Float getValue() {
        return m_fValue;
    }
}
