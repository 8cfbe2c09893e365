/*
 * Holds the fields of a packet built on PacketDef.Alive: a sequence number and a timestamp that
 * can be marked omitted. Numeric key codes read and write the fields by position, and code 1 is
 * get_pt() from BasePacket, which can only be read.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.field.values.Omits;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class AlivePacket extends BasePacket
{
    public AlivePacket()
    {
        super(PacketDef.Alive);
    }

    public Object GetValueByKeyCode(int nCode)
    {
        switch (nCode)
        {
            case 1: return get_pt(); 
            case 2: return m_seq; 
            case 3: return m_tstmp; 
            default: return null;
        }
    }

    /**
     * Unknown codes do nothing; writing code 3 always clears the omit flag, even for a value that
     * set_tstmp would treat as omitted.
     */
    public void SetValueByKeyCode(int nCode, Object value)
    {
        switch (nCode)
        {
            case 2: m_seq = ((Number)value).intValue(); break;
            case 3: m_tstmp = (String)value; m_omit_tstmp = false; break;
        }
    }

    public int m_seq;

    public String m_tstmp;
    public boolean m_omit_tstmp = false;
    public void set_tstmp(String value)
    {
        if(Omits.isOmit(value)) {
            m_omit_tstmp = true;
        } else {
            m_omit_tstmp = false;
            m_tstmp = value;
        }
    }
    
    public AlivePacket (int seq, String tstmp)
    {
        this();
        
        m_seq = seq;
        if(Omits.isOmit(tstmp)) {
            m_omit_tstmp = true;
        } else {
            m_omit_tstmp = false;
        }
        m_tstmp = tstmp;
    }

}
