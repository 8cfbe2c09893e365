/*
 * Carries a packet built on PacketDef.ConnectStatus holding a sequence number, a byte array, a
 * string, an int and another string, exposed by key codes 2 to 6 in that order. No member has an
 * omit flag, so each constructor argument or key-code write is stored as given.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class ConnectStatusPacket extends BasePacket {

    public int m_seq;
    public byte[] m_key;
    public String m_time;
    public int m_tdiff;
    public String m_tzid;

    public ConnectStatusPacket() {
        super(PacketDef.ConnectStatus);
    }

    @Override
    public Object GetValueByKeyCode(int key_index) {
        switch (key_index) {
            case 1: return get_pt();
            case 2: return m_seq;
            case 3: return m_key;
            case 4: return m_time;
            case 5: return m_tdiff;
            case 6: return m_tzid;
            default: break;
        }
        return null;
    }

    @Override
    public void SetValueByKeyCode(int key_index, Object value) {
        switch (key_index) {
            case 1: break; // Do not set field pt.
            case 2: m_seq = ((java.lang.Number)value).intValue(); break;
            // The array is held by reference, so any later change to the caller's array shows
            // here.
            case 3: m_key = (byte[])value; break;
            case 4: m_time = (String)value; break;
            // Narrowed with intValue, so a Long or Double is truncated to an int.
            case 5: m_tdiff = ((java.lang.Number)value).intValue(); break;
            case 6: m_tzid = (String)value; break;
            default: break;
        }
    }

    public ConnectStatusPacket(int seq, byte[] key, String time, int tdiff, String tzid) {
        this();
        this.m_seq = seq;
        this.m_key = key;
        this.m_time = time;
        this.m_tdiff = tdiff;
        this.m_tzid = tzid;
    }

}
