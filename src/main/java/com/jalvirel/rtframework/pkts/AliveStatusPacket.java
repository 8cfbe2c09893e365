/*
 * Holds a sequence number and a time string for a packet built on PacketDef.AliveStatus, and
 * neither can be marked omitted. Key code 1 reads get_pt() from BasePacket, codes 2 and 3 read and
 * write the two fields, and other codes read null or are ignored.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class AliveStatusPacket extends BasePacket
{
    public AliveStatusPacket()
    {
        super(PacketDef.AliveStatus);
    }

    public Object GetValueByKeyCode(int nCode)
    {
        switch (nCode)
        {
            case 1: return get_pt(); 
            case 2: return m_seq; 
            case 3: return m_time; 
            default: return null;
        }
    }

    public void SetValueByKeyCode(int nCode, Object value)
    {
        switch (nCode)
        {
            case 2: m_seq = ((Number)value).intValue(); break;
            case 3: m_time = (String)value; break;
        }
    }

    public int m_seq;

    public String m_time;
    
    public AliveStatusPacket (int seq, String time)
    {
        this();
        
        m_seq = seq;
        m_time = time;
    }

}
