/*
 * Wraps a raw list of decoded values as a DArray and converts each element to a DValue when it is
 * read.
 */
package com.jalvirel.rtframework.pkt.codec;

import java.util.ArrayList;
import java.util.List;

class TwBcdDArray extends DArray
{
    List m_array;

    TwBcdDArray(List m_array)
    {
        this.m_array = m_array;
    }

    @Override
    public ArrayList<DValue<?>> getValue()
    {
        // A new list is built on every call, and null elements stay null instead of being
        // converted, so index i here matches index i in the wrapped list.
        ArrayList<DValue<?>> array = new ArrayList<>();
        int size = m_array.size();
        for(int i=0;i<size;i++)
        {
            Object kV = m_array.get(i);
            if(kV == null)
                array.add(null);
            else
                array.add(DValue.object2DValue(kV));
        }
        return array;
    }
}
