/*
 * Carries a subscription reply made of a sequence number plus error and message strings, with the
 * two strings each guarded by an m_omit_ flag. Values move in and out by key code through the
 * switch methods, through typed setters that honour Omits.isOmit, or all at once through
 * set_seqerrmsg and the constructor.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.field.values.Omits;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class SubscribeStatusPacket extends BasePacket {
    // key codes
    public static final int PT = 1;
    public static final int Seq = 2;
    public static final int Err = 3;
    public static final int Msg = 4;

    @Override
    public Object GetValueByKeyCode(int keyCode) {
        switch (keyCode) {
            case PT:
                return get_pt();
            case Seq:
                return m_seq;
            case Err:
                return m_err;
            case Msg:
                return m_msg;
        }
        return null;
    }

    @Override
    public void SetValueByKeyCode(int keyCode, Object value) {
        // Writing Err or Msg by key code clears its flag without checking Omits; Seq has no flag,
        // and PT and unknown codes are ignored.
        switch (keyCode) {
            case PT:
                break;
            case Seq:
                m_seq = ((Number) value).intValue();
                break;
            case Err:
                m_err = (String) value;
                m_omit_err = false;
                break;
            case Msg:
                m_msg = (String) value;
                m_omit_msg = false;
                break;
        }
    }

    public boolean m_omit_err = false;
    public boolean m_omit_msg = false;

    public int    m_seq;
    public String m_err;
    /**
     * Err omittable
    **/
    public void set_err(String value) {
        // An omit value only raises m_omit_err and leaves m_err as it was; set_msg works the same
        // way.
        if (Omits.isOmit(value)) {
            m_omit_err = true;
            return;
        }
        m_omit_err = false;
        m_err = value;
    }
    public String m_msg;
    /**
     * Msg omittable
    **/
    public void set_msg(String value) {
        if (Omits.isOmit(value)) {
            m_omit_msg = true;
            return;
        }
        m_omit_msg = false;
        m_msg = value;
    }
    /**
     * Sets seq, err and msg together and clears the err and msg omit flags
    **/
    public void set_seqerrmsg(int seq, String err, String msg) {
        // All three values are stored unconditionally and both flags are cleared, so an omit value
        // passed here yields a field marked present that holds that value.
        m_seq = seq;
        m_err = err;
        m_msg = msg;
        
        m_omit_err = false;
        m_omit_msg = false;
    }

    public SubscribeStatusPacket(int seq, String err, String msg) {
        super(PacketDef.SubscribeStatus);
        this.m_seq = seq;
        // Flags come from Omits.isOmit, but the strings are stored either way.
        if (Omits.isOmit(err)) {
            m_omit_err = true;
        } else {m_omit_err = false;}
        this.m_err = err;
        if (Omits.isOmit(msg)) {
            m_omit_msg = true;
        } else {m_omit_msg = false;}
        this.m_msg = msg;
    }

    public SubscribeStatusPacket() {
        super(PacketDef.SubscribeStatus);
    }
}
