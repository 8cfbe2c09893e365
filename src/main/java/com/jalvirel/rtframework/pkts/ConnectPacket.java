/*
 * Carries a packet built on PacketDef.Connect with a sequence number and three strings, mapped to
 * key codes 2 to 5 in declaration order; code 1 reads the base value and is never written. No
 * member has an omit flag, so every value is taken as given.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class ConnectPacket extends BasePacket {

    public int m_seq;
    public String m_appid;
    public String m_clientid;
    public String m_ver;

    public ConnectPacket() {
        super(PacketDef.Connect);
    }

    @Override
    public Object GetValueByKeyCode(int key_index) {
        switch (key_index) {
            case 1: return get_pt();
            case 2: return m_seq;
            case 3: return m_appid;
            case 4: return m_clientid;
            case 5: return m_ver;
            default: break;
        }
        return null;
    }

    @Override
    public void SetValueByKeyCode(int key_index, Object value) {
        switch (key_index) {
            case 1: break; // Do not set field pt.
            // Any Number is narrowed with intValue; a null here throws NullPointerException, while
            // the string codes accept null.
            case 2: m_seq = ((java.lang.Number)value).intValue(); break;
            case 3: m_appid = (String)value; break;
            case 4: m_clientid = (String)value; break;
            case 5: m_ver = (String)value; break;
            default: break;
        }
    }

    public ConnectPacket(int seq, String appid, String clientid, String ver) {
        this();
        this.m_seq = seq;
        this.m_appid = appid;
        this.m_clientid = clientid;
        this.m_ver = ver;
    }

}
