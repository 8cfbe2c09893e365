/*
 * Adapts a raw decoded map to DMap by looking entries up with a field's key code and converting
 * each stored value to a DValue as it is read.
 */
package com.jalvirel.rtframework.pkt.codec;

import com.jalvirel.rtframework.pkt.def.fields.BaseField;

import java.util.Map;

class TwBcdDMap extends DMap<Object>
{
    Map m_msp;

    TwBcdDMap(Map m_msp)
    {
        this.m_msp = m_msp;
    }

    @Override
    public DValue get(BaseField key)
    {

        return get_byKey(key.getKeyCode());
    }

    @Override
    public DValue get_byKey(Object key)
    {
        return DValue.object2DValue(m_msp.get(key));
    }

    @Override
    public Object[] keys()
    {
        return m_msp.keySet().toArray(new Object[m_msp.size()]);
    }

    @Override
    public void remove(BaseField key)
    {
        // The key code is boxed to an Integer so it can equal the boxed keys held in the map.
        m_msp.remove(Integer.valueOf(key.getKeyCode()));
    }

    @Override
    public int size()
    {
        return m_msp.size();
    }

    @Override
    public TwBcdDMap cloneMap()
    {
        // The copy wraps the same underlying map, so changes made through either wrapper show in
        // both.
        return new TwBcdDMap(m_msp);
    }
}
