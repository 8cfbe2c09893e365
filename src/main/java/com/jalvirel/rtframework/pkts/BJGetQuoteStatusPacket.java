/*
 * Carries a sequence number plus an error code and a message, each of which can be flagged
 * omitted, for a packet built on PacketDef.BJGetQuoteStatus. The fields can also be reached by key
 * code, where code 1 is get_pt() from BasePacket and can only be read.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.field.values.Omits;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class BJGetQuoteStatusPacket extends BasePacket
{
    public BJGetQuoteStatusPacket()
    {
        super(PacketDef.BJGetQuoteStatus);
    }

    public Object GetValueByKeyCode(int nCode)
    {
        switch (nCode)
        {
            case 1: return get_pt(); 
            case 2: return m_seq; 
            case 3: return m_err; 
            case 4: return m_msg; 
            default: return null;
        }
    }

    /**
     * A value of the wrong type fails with ClassCastException; writing code 3 or 4 clears that
     * field's omit flag.
     */
    public void SetValueByKeyCode(int nCode, Object value)
    {
        switch (nCode)
        {
            case 2: m_seq = ((Number)value).intValue(); break;
            case 3: m_err = (String)value; m_omit_err = false; break;
            case 4: m_msg = (String)value; m_omit_msg = false; break;
        }
    }

    public int m_seq;

    /**
     * Sets all three at once and marks both text fields present without consulting Omits.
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
    /**
     * An omitted value sets only the flag and leaves the stored error unchanged; set_msg works the
     * same way.
     */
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
     * Each flag follows Omits, but the value is stored either way.
     */
    public BJGetQuoteStatusPacket (int seq, String err, String msg)
    {
        this();
        
        m_seq = seq;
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
