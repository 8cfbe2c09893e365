/*
 * Carries a login reply for a packet built on PacketDef.BJLoginResponse: a sequence number, a
 * time, a time difference, a time zone id, an error code and a message. Every field after the
 * sequence number can be flagged omitted. Key codes 2 to 7 read and write the fields in that
 * order, and code 1 reads get_pt() from BasePacket, which can only be read.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.field.values.Omits;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class BJLoginResponsePacket extends BasePacket
{
    public BJLoginResponsePacket()
    {
        super(PacketDef.BJLoginResponse);
    }

    public Object GetValueByKeyCode(int nCode)
    {
        switch (nCode)
        {
            case 1: return get_pt(); 
            case 2: return m_seq; 
            case 3: return m_time; 
            case 4: return m_tdiff; 
            case 5: return m_tzid; 
            case 6: return m_err; 
            case 7: return m_msg; 
            default: return null;
        }
    }

    /**
     * Every write except code 2 clears the matching omit flag, and codes 2 and 4 accept any
     * Number, cut down with intValue.
     */
    public void SetValueByKeyCode(int nCode, Object value)
    {
        switch (nCode)
        {
            case 2: m_seq = ((Number)value).intValue(); break;
            case 3: m_time = (String)value; m_omit_time = false; break;
            case 4: m_tdiff = ((Number)value).intValue(); m_omit_tdiff = false; break;
            case 5: m_tzid = (String)value; m_omit_tzid = false; break;
            case 6: m_err = (String)value; m_omit_err = false; break;
            case 7: m_msg = (String)value; m_omit_msg = false; break;
        }
    }

    public int m_seq;

    public String m_time;
    public boolean m_omit_time = false;
    /**
     * All the set_ methods here follow one rule: an omitted value raises the flag and leaves the
     * earlier value in place.
     */
    public void set_time(String value)
    {
        if(Omits.isOmit(value)) {
            m_omit_time = true;
        } else {
            m_omit_time = false;
            m_time = value;
        }
    }
    
    public int m_tdiff;
    public boolean m_omit_tdiff = false;
    public void set_tdiff(int value)
    {
        if(Omits.isOmit(value)) {
            m_omit_tdiff = true;
        } else {
            m_omit_tdiff = false;
            m_tdiff = value;
        }
    }
    
    public String m_tzid;
    public boolean m_omit_tzid = false;
    public void set_tzid(String value)
    {
        if(Omits.isOmit(value)) {
            m_omit_tzid = true;
        } else {
            m_omit_tzid = false;
            m_tzid = value;
        }
    }
    
    /**
     * Fills the sequence number and both error fields together and marks err and msg present
     * without asking Omits, so they count as present whatever their values.
     */
    public void set_seqerrmsg(int seq, String err, String msg)
    {
        m_seq = seq;
        m_err = err;
        m_msg = msg;
        m_omit_err = false;
        m_omit_msg = false;
    }
    
    public String m_err;
    public boolean m_omit_err = false;
    public void set_err(String value)
    {
        if(Omits.isOmit(value)) {
            m_omit_err = true;
        } else {
            m_omit_err = false;
            m_err = value;
        }
    }
    
    public String m_msg;
    public boolean m_omit_msg = false;
    public void set_msg(String value)
    {
        if(Omits.isOmit(value)) {
            m_omit_msg = true;
        } else {
            m_omit_msg = false;
            m_msg = value;
        }
    }
    
    /**
     * Flags each optional field through Omits but stores every value regardless, so a field
     * flagged omitted still holds the value that was passed in.
     */
    public BJLoginResponsePacket (int seq, String time, int tdiff, String tzid, String err, String msg)
    {
        this();
        
        m_seq = seq;
        if(Omits.isOmit(time)) {
            m_omit_time = true;
        } else {
            m_omit_time = false;
        }
        m_time = time;
        if(Omits.isOmit(tdiff)) {
            m_omit_tdiff = true;
        } else {
            m_omit_tdiff = false;
        }
        m_tdiff = tdiff;
        if(Omits.isOmit(tzid)) {
            m_omit_tzid = true;
        } else {
            m_omit_tzid = false;
        }
        m_tzid = tzid;
        if(Omits.isOmit(err)) {
            m_omit_err = true;
        } else {
            m_omit_err = false;
        }
        m_err = err;
        if(Omits.isOmit(msg)) {
            m_omit_msg = true;
        } else {
            m_omit_msg = false;
        }
        m_msg = msg;
    }

}
