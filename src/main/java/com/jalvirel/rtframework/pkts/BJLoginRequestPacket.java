/*
 * Carries login data for a packet built on PacketDef.BJLoginRequest: a sequence number, a user, a
 * pass, and a snapshot number, which is the only field that can be flagged omitted. Key codes 2 to
 * 5 read and write these fields, and code 1 reads get_pt() from BasePacket.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.field.values.Omits;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class BJLoginRequestPacket extends BasePacket
{
    public BJLoginRequestPacket()
    {
        super(PacketDef.BJLoginRequest);
    }

    public Object GetValueByKeyCode(int nCode)
    {
        switch (nCode)
        {
            case 1: return get_pt(); 
            case 2: return m_seq; 
            case 3: return m_user; 
            case 4: return m_pass; 
            case 5: return m_snapshot; 
            default: return null;
        }
    }

    /**
     * Codes 2 and 5 accept any Number, cut down with intValue; code 5 also clears the snapshot
     * omit flag.
     */
    public void SetValueByKeyCode(int nCode, Object value)
    {
        switch (nCode)
        {
            case 2: m_seq = ((Number)value).intValue(); break;
            case 3: m_user = (String)value; break;
            case 4: m_pass = (String)value; break;
            case 5: m_snapshot = ((Number)value).intValue(); m_omit_snapshot = false; break;
        }
    }

    public int m_seq;

    public String m_user;
    
    public String m_pass;
    
    public int m_snapshot;
    public boolean m_omit_snapshot = false;
    /**
     * An int that Omits.isOmit reports as omitted only raises the flag and keeps the old snapshot.
     */
    public void set_snapshot(int value)
    {
        if(Omits.isOmit(value)) {
            m_omit_snapshot = true;
        } else {
            m_omit_snapshot = false;
            m_snapshot = value;
        }
    }
    
    /**
     * The snapshot is stored even when it is flagged omitted.
     */
    public BJLoginRequestPacket (int seq, String user, String pass, int snapshot)
    {
        this();
        
        m_seq = seq;
        m_user = user;
        m_pass = pass;
        if(Omits.isOmit(snapshot)) {
            m_omit_snapshot = true;
        } else {
            m_omit_snapshot = false;
        }
        m_snapshot = snapshot;
    }

}
