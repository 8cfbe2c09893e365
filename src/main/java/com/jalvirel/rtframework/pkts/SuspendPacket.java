/*
 * Carries a suspend request with a sequence number and an optional timeout, using key codes 1 to 3
 * for generic access and m_omit_timeout to record whether the timeout counts as present.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.field.values.Omits;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class SuspendPacket extends BasePacket {
    // key codes
    public static final int PT = 1;
    public static final int Seq = 2;
    public static final int Timeout = 3;

    @Override
    public Object GetValueByKeyCode(int keyCode) {
        switch (keyCode) {
            case PT:
                return get_pt();
            case Seq:
                return m_seq;
            case Timeout:
                return m_timeout;
        }
        return null;
    }

    @Override
    public void SetValueByKeyCode(int keyCode, Object value) {
        // A Timeout write by code takes any Number, truncates it with intValue and clears
        // m_omit_timeout; PT and unknown codes are ignored.
        switch (keyCode) {
            case PT:
                break;
            case Seq:
                m_seq = ((Number) value).intValue();
                break;
            case Timeout:
                m_timeout = ((Number) value).intValue();
                m_omit_timeout = false;
                break;
        }
    }

    public boolean m_omit_timeout = false;

    public int    m_seq;
    public int    m_timeout;
    /**
     * Timeout omittable
    **/
    public void set_timeout(int value) {
        // An omit value sets the flag and keeps the old m_timeout, whereas the constructor stores
        // the argument even when it flags it.
        if (Omits.isOmit(value)) {
            m_omit_timeout = true;
            return;
        }
        m_omit_timeout = false;
        m_timeout = value;
    }

    public SuspendPacket(int seq, int timeout) {
        super(PacketDef.Suspend);
        this.m_seq = seq;
        if (Omits.isOmit(timeout)) {
            m_omit_timeout = true;
        } else {m_omit_timeout = false;}
        this.m_timeout = timeout;
    }

    public SuspendPacket() {
        super(PacketDef.Suspend);
    }
}
