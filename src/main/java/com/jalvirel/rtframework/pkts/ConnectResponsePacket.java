/*
 * Carries a packet built on PacketDef.ConnectResponse: a sequence number and byte array that are
 * always present, followed by two ints and two strings that may be marked omitted. Key codes 2 to
 * 7 map to the members in declaration order. The set_ methods and the full constructor raise an
 * m_omit_ flag when Omits.isOmit accepts a value, while SetValueByKeyCode clears the flag on every
 * write.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.field.values.Omits;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class ConnectResponsePacket extends BasePacket {

    /**
     * Flags exist only for the last four members; m_seq and m_r cannot be marked omitted.
     */
    public boolean m_omit_snapshot = false;
    public boolean m_omit_log = false;
    public boolean m_omit_country = false;
    public boolean m_omit_lang_code = false;
    public int m_seq;
    public byte[] m_r;
    public int m_snapshot;
    public int m_log;
    public String m_country;
    public String m_lang_code;

    public ConnectResponsePacket() {
        super(PacketDef.ConnectResponse);
    }

    @Override
    public Object GetValueByKeyCode(int key_index) {
        switch (key_index) {
            case 1: return get_pt();
            case 2: return m_seq;
            case 3: return m_r;
            case 4: return m_snapshot;
            case 5: return m_log;
            case 6: return m_country;
            case 7: return m_lang_code;
            default: break;
        }
        return null;
    }

    @Override
    public void SetValueByKeyCode(int key_index, Object value) {
        switch (key_index) {
            case 1: break; // Do not set field pt.
            case 2: m_seq = ((java.lang.Number)value).intValue(); break;
            // The array is taken by reference with no copy or length check; a value that is not a
            // byte[] throws ClassCastException.
            case 3: m_r = (byte[])value; break;
            // Writing by key code clears the flag without running Omits.isOmit, so a value that
            // set_snapshot would treat as omitted is stored as present here.
            case 4: m_snapshot = ((java.lang.Number)value).intValue(); m_omit_snapshot = false; break;
            case 5: m_log = ((java.lang.Number)value).intValue(); m_omit_log = false; break;
            case 6: m_country = (String)value; m_omit_country = false; break;
            case 7: m_lang_code = (String)value; m_omit_lang_code = false; break;
            default: break;
        }
    }

    /**
     * An omitted value only raises the flag and leaves the previous m_country in place.
     */
    public void set_country(String value) {
        if (Omits.isOmit(value)) {
            m_omit_country = true;
        } else {
            m_omit_country = false;
            m_country = value;
        }
    }

    public void set_lang_code(String value) {
        if (Omits.isOmit(value)) {
            m_omit_lang_code = true;
        } else {
            m_omit_lang_code = false;
            m_lang_code = value;
        }
    }

    public void set_log(int value) {
        if (Omits.isOmit(value)) {
            m_omit_log = true;
        } else {
            m_omit_log = false;
            m_log = value;
        }
    }

    public void set_snapshot(int value) {
        if (Omits.isOmit(value)) {
            m_omit_snapshot = true;
        } else {
            m_omit_snapshot = false;
            m_snapshot = value;
        }
    }

    /**
     * Each optional value is stored even when omitted, with its flag set alongside; m_seq and m_r
     * are stored as given.
     */
    public ConnectResponsePacket(int seq, byte[] r, int snapshot, int log, String country, String lang_code) {
        this();
        this.m_seq = seq;
        this.m_r = r;
        if (Omits.isOmit(snapshot)) {
            m_omit_snapshot = true;
        } else {
            m_omit_snapshot = false;
        }
        this.m_snapshot = snapshot;
        if (Omits.isOmit(log)) {
            m_omit_log = true;
        } else {
            m_omit_log = false;
        }
        this.m_log = log;
        if (Omits.isOmit(country)) {
            m_omit_country = true;
        } else {
            m_omit_country = false;
        }
        this.m_country = country;
        if (Omits.isOmit(lang_code)) {
            m_omit_lang_code = true;
        } else {
            m_omit_lang_code = false;
        }
        this.m_lang_code = lang_code;
    }

}
