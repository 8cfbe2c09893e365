/*
 * Holds a raw decoded map; getValue wraps that same map in a new TwBcdDMap on each call, and put
 * writes straight into it.
 */
package com.jalvirel.rtframework.pkt.codec;

import java.util.Map;

class TwBcdDObject extends DObject<Object>
{
    TwBcdDObject(Map m_msp)
    {
        this.m_msp = m_msp;
    }

    Map m_msp = null;

    @Override
    public TwBcdDMap getValue()
    {
        return new TwBcdDMap(m_msp);
    }

    void put(int key, DValue value)
    {
        m_msp.put(key, value);
    }

    public int size()
    {
        return m_msp.size();
    }

}
