/*
 * Carries a single sequence number as a resume packet, readable and writable by key code through a
 * two-case switch, with no omit handling.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class ResumePacket extends BasePacket {
    // key codes
    public static final int PT = 1;
    public static final int Seq = 2;

    @Override
    public Object GetValueByKeyCode(int keyCode) {
        switch (keyCode) {
            case PT: return get_pt();
            case Seq: return m_seq;
        }
        return null;
    }

    @Override
    public void SetValueByKeyCode(int keyCode, Object value) {
        // PT writes are dropped, Seq must be a Number, and any other code is ignored.
        switch (keyCode) {
            case PT:
                break;
            case Seq:
                m_seq = ((Number)value).intValue();
                break;
        }
    }

    public int    m_seq;

    public ResumePacket(int seq) {
        super(PacketDef.Resume);
        this.m_seq = seq;
    }

    public ResumePacket() {
        super(PacketDef.Resume);
    }
}
