/*
 * Holds a tick subscription request of a sequence number, an id and a count, where id and count
 * can be flagged as omitted. Key codes 1 to 4 drive GetValueByKeyCode and SetValueByKeyCode. The
 * set_ methods raise a flag instead of storing an omit value, and the full constructor sets each
 * flag from Omits.isOmit while still storing the value.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.field.values.Omits;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class SubscribeTickPacket extends BasePacket {
    // key codes
    public static final int PT = 1;
    public static final int Seq = 2;
    public static final int ID = 3;
    public static final int Count = 4;

    @Override
    public Object GetValueByKeyCode(int keyCode) {
        switch (keyCode) {
            case PT:
                return get_pt();
            case Seq:
                return m_seq;
            case ID:
                return m_id;
            case Count:
                return m_count;
        }
        return null;
    }

    @Override
    public void SetValueByKeyCode(int keyCode, Object value) {
        // Id and Count writes by code clear their flags unconditionally, and a null Count throws
        // NullPointerException on intValue.
        switch (keyCode) {
            case PT:
                break;
            case Seq:
                m_seq = ((Number) value).intValue();
                break;
            case ID:
                m_id = (String) value;
                m_omit_id = false;
                break;
            case Count:
                m_count = ((Number) value).intValue();
                m_omit_count = false;
                break;
        }
    }

    public boolean m_omit_id = false;
    public boolean m_omit_count = false;

    public int    m_seq;
    public String m_id;
    /**
     * ID omittable
    **/
    public void set_id(String value) {
        // An omit value raises m_omit_id and keeps the previous m_id; any other string, null
        // included if Omits does not accept it, is stored.
        if (Omits.isOmit(value)) {
            m_omit_id = true;
            return;
        }
        m_omit_id = false;
        m_id = value;
    }
    public int    m_count;
    /**
     * Count omittable
    **/
    public void set_count(int value) {
        // Example: with m_count at 10, an omit value leaves it at 10 and sets the flag;
        // set_count(20) then clears the flag and stores 20.
        if (Omits.isOmit(value)) {
            m_omit_count = true;
            return;
        }
        m_omit_count = false;
        m_count = value;
    }

    public SubscribeTickPacket(int seq, String id, int count) {
        super(PacketDef.SubscribeTick);
        this.m_seq = seq;
        if (Omits.isOmit(id)) {
            m_omit_id = true;
        } else {m_omit_id = false;}
        this.m_id = id;
        if (Omits.isOmit(count)) {
            m_omit_count = true;
        } else {m_omit_count = false;}
        this.m_count = count;
    }

    public SubscribeTickPacket() {
        super(PacketDef.SubscribeTick);
    }
}
