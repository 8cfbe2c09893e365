/*
 * Carries a sequence number and a time string as a resume-status packet, exposed by key code
 * through GetValueByKeyCode and SetValueByKeyCode; neither field has an omit flag.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class ResumeStatusPacket extends BasePacket {
    // key codes
    public static final int PT = 1;
    public static final int Seq = 2;
    public static final int Time = 3;

    @Override
    public Object GetValueByKeyCode(int keyCode) {
        switch (keyCode) {
            case PT:
                return get_pt();
            case Seq:
                return m_seq;
            case Time:
                return m_time;
        }
        return null;
    }

    @Override
    public void SetValueByKeyCode(int keyCode, Object value) {
        // Seq takes any Number and truncates it with intValue. Time must be a String or null,
        // otherwise ClassCastException. PT and unknown codes are ignored.
        switch (keyCode) {
            case PT:
                break;
            case Seq:
                m_seq = ((Number) value).intValue();
                break;
            case Time:
                m_time = (String) value;
                break;
        }
    }

    public int    m_seq;
    public String m_time;

    public ResumeStatusPacket(int seq, String time) {
        super(PacketDef.ResumeStatus);
        this.m_seq = seq;
        this.m_time = time;
    }

    public ResumeStatusPacket() {
        super(PacketDef.ResumeStatus);
    }
}
