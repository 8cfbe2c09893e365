/*
 * Wraps a double that reports itself as a number, so it matches XString and can be negated in
 * place.
 */
package com.jalvirel.rtframework.pkt.codec;

/**
 * 封装一个double类型
 */
class DDouble extends DValue<Double> {
    double m_dValue;

    DDouble(double lValue) {
        m_dValue = lValue;
    }

    @Override
    boolean isNumber() {
        return true;
    }


    void setMinus() {
        m_dValue = -m_dValue;
    }


    public String toString() {
        return m_dValue + "";
    }


    public Double getValue() {
        return m_dValue;
    }
}
