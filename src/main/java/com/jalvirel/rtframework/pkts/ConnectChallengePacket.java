/*
 * Carries a packet built on PacketDef.ConnectChallenge holding a sequence number and a byte array,
 * readable and writable by key codes 2 and 3, with code 1 left to BasePacket. None of its members
 * has an omit flag.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class ConnectChallengePacket extends BasePacket {

    public int m_seq;
    public byte[] m_r;

    public ConnectChallengePacket() {
        super(PacketDef.ConnectChallenge);
    }

    @Override
    public Object GetValueByKeyCode(int key_index) {
        switch (key_index) {
            case 1: return get_pt();
            case 2: return m_seq;
            case 3: return m_r;
            default: break;
        }
        return null;
    }

    @Override
    public void SetValueByKeyCode(int key_index, Object value) {
        switch (key_index) {
            case 1: break; // Do not set field pt.
            case 2: m_seq = ((java.lang.Number)value).intValue(); break;
            case 3: m_r = (byte[])value; break;
            default: break;
        }
    }

    public ConnectChallengePacket(int seq, byte[] r) {
        this();
        this.m_seq = seq;
        // The caller's array is kept by reference, so later changes to it show in the packet.
        this.m_r = r;
    }

}
