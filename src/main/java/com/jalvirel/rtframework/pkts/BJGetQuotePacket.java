/*
 * Carries a sequence number and an optional id for a packet built on PacketDef.BJGetQuote, read
 * and written by key code, where code 1 is get_pt() from BasePacket and can only be read.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.field.values.Omits;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class BJGetQuotePacket extends BasePacket
{
    public BJGetQuotePacket()
    {
        super(PacketDef.BJGetQuote);
    }

    public Object GetValueByKeyCode(int nCode)
    {
        switch (nCode)
        {
            case 1: return get_pt(); 
            case 2: return m_seq; 
            case 3: return m_id; 
            default: return null;
        }
    }

    public void SetValueByKeyCode(int nCode, Object value)
    {
        switch (nCode)
        {
            case 2: m_seq = ((Number)value).intValue(); break;
            case 3: m_id = (String)value; m_omit_id = false; break;
        }
    }

    public int m_seq;

    public String m_id;
    public boolean m_omit_id = false;
    /**
     * An omitted value only sets the flag and keeps the previous id.
     */
    public void set_id(String value)
    {
        if(Omits.isOmit(value)) {
            m_omit_id = true;
        } else {
            m_omit_id = false;
            m_id = value;
        }
    }
    
    /**
     * Unlike set_id, stores id even when it is omitted, next to the raised flag.
     */
    public BJGetQuotePacket (int seq, String id)
    {
        this();
        
        m_seq = seq;
        if(Omits.isOmit(id)) {
            m_omit_id = true;
        } else {
            m_omit_id = false;
        }
        m_id = id;
    }

}
