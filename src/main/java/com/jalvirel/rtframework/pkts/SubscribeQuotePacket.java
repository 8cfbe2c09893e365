/*
 * Holds a quote subscription request in which seq and ref are always present and fs, ch and ss are
 * optional through m_omit_ flags. Fields are read and written by key codes 1 to 6 via the switch
 * methods, or by typed set_ methods that raise a flag for an omit value. The full constructor
 * derives each flag from Omits.isOmit and stores the value either way.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.field.values.Omits;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class SubscribeQuotePacket extends BasePacket {
    // key codes
    public static final int PT = 1;
    public static final int Seq = 2;
    public static final int Ref = 3;
    public static final int Fs = 4;
    public static final int Ch = 5;
    public static final int Ss = 6;

    @Override
    public Object GetValueByKeyCode(int keyCode) {
        switch (keyCode) {
            case PT:
                return get_pt();
            case Seq:
                return m_seq;
            case Ref:
                return m_ref;
            case Fs:
                return m_fs;
            case Ch:
                return m_ch;
            case Ss:
                return m_ss;
        }
        return null;
    }

    @Override
    public void SetValueByKeyCode(int keyCode, Object value) {
        // Key-code writes cast without checks and clear the omit flag of fs, ch or ss; PT and
        // unknown codes change nothing.
        switch (keyCode) {
            case PT:
                break;
            case Seq:
                m_seq = ((Number) value).intValue();
                break;
            case Ref:
                m_ref = (String) value;
                break;
            case Fs:
                m_fs = ((Number) value).intValue();
                m_omit_fs = false;
                break;
            case Ch:
                m_ch = ((Number) value).intValue();
                m_omit_ch = false;
                break;
            case Ss:
                m_ss = (String) value;
                m_omit_ss = false;
                break;
        }
    }

    public boolean m_omit_fs = false;
    public boolean m_omit_ch = false;
    public boolean m_omit_ss = false;

    public int    m_seq;
    public String m_ref;
    public int    m_fs;
    /**
     * Fs omittable
    **/
    public void set_fs(int value) {
        // An omit value raises the flag and keeps the previous m_fs, and any other value clears
        // the flag and stores it. set_ch and set_ss follow the same rule.
        if (Omits.isOmit(value)) {
            m_omit_fs = true;
            return;
        }
        m_omit_fs = false;
        m_fs = value;
    }
    public int    m_ch;
    /**
     * Ch omittable
    **/
    public void set_ch(int value) {
        if (Omits.isOmit(value)) {
            m_omit_ch = true;
            return;
        }
        m_omit_ch = false;
        m_ch = value;
    }
    public String m_ss;
    /**
     * Ss omittable
    **/
    public void set_ss(String value) {
        if (Omits.isOmit(value)) {
            m_omit_ss = true;
            return;
        }
        m_omit_ss = false;
        m_ss = value;
    }

    public SubscribeQuotePacket(int seq, String ref, int fs, int ch, String ss) {
        super(PacketDef.SubscribeQuote);
        this.m_seq = seq;
        this.m_ref = ref;
        // Unlike set_fs, the value is stored even when omitted, so m_fs then holds the omit value
        // itself; ch and ss below are handled the same way.
        if (Omits.isOmit(fs)) {
            m_omit_fs = true;
        } else {m_omit_fs = false;}
        this.m_fs = fs;
        if (Omits.isOmit(ch)) {
            m_omit_ch = true;
        } else {m_omit_ch = false;}
        this.m_ch = ch;
        if (Omits.isOmit(ss)) {
            m_omit_ss = true;
        } else {m_omit_ss = false;}
        this.m_ss = ss;
    }

    public SubscribeQuotePacket() {
        super(PacketDef.SubscribeQuote);
    }
}
