/*
 * Holds the request fields of a chart subscription. seq, id and ctype are always present, while
 * freq, count, period and the six ltrddate to fwtime values each carry an m_omit_ flag. Generic
 * code reads and writes fields by codes 1 to 13 through GetValueByKeyCode and SetValueByKeyCode.
 * The typed set_ methods and the full constructor set the flags from Omits.isOmit, while a
 * key-code write always clears them. Reads return the stored value regardless of its flag, so code
 * that must tell present from omitted has to check the m_omit_ fields.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.field.values.Omits;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class SubscribeChartPacket extends BasePacket {
    // key codes
    public static final int PT = 1;
    /**
     * Codes 1 to 13 index the switch methods below; any other code reads as null and is ignored on
     * write.
     */
    public static final int Seq = 2;
    public static final int ID = 3;
    public static final int CType = 4;
    public static final int Freq = 5;
    public static final int Count = 6;
    public static final int Period = 7;
    public static final int LTrdDate = 8;
    public static final int LTDate = 9;
    public static final int LTime = 10;
    public static final int FwTrdDate = 11;
    public static final int FwDate = 12;
    public static final int FwTime = 13;

    @Override
    public Object GetValueByKeyCode(int keyCode) {
        // Int fields come back boxed as Integer, and omitted fields still return whatever value is
        // stored.
        switch (keyCode) {
            case PT:
                return get_pt();
            case Seq:
                return m_seq;
            case ID:
                return m_id;
            case CType:
                return m_ctype;
            case Freq:
                return m_freq;
            case Count:
                return m_count;
            case Period:
                return m_period;
            case LTrdDate:
                return m_ltrddate;
            case LTDate:
                return m_ltdate;
            case LTime:
                return m_ltime;
            case FwTrdDate:
                return m_fwtrddate;
            case FwDate:
                return m_fwdate;
            case FwTime:
                return m_fwtime;
        }
        return null;
    }

    @Override
    public void SetValueByKeyCode(int keyCode, Object value) {
        // Int codes accept any Number and truncate it with intValue, so a Long or Double is
        // narrowed. A String code given another type throws ClassCastException, and null for an
        // int code throws NullPointerException.
        switch (keyCode) {
            case PT:
                break;
            case Seq:
                // Seq, ID and CType have no omit flag and are always written as given.
                m_seq = ((Number) value).intValue();
                break;
            case ID:
                m_id = (String) value;
                break;
            case CType:
                m_ctype = ((Number) value).intValue();
                break;
            case Freq:
                m_freq = (String) value;
                // From here on each write clears the matching omit flag, even for a value
                // Omits.isOmit would accept, because Omits is not consulted.
                m_omit_freq = false;
                break;
            case Count:
                m_count = ((Number) value).intValue();
                m_omit_count = false;
                break;
            case Period:
                m_period = (String) value;
                m_omit_period = false;
                break;
            case LTrdDate:
                m_ltrddate = ((Number) value).intValue();
                m_omit_ltrddate = false;
                break;
            case LTDate:
                m_ltdate = ((Number) value).intValue();
                m_omit_ltdate = false;
                break;
            case LTime:
                m_ltime = ((Number) value).intValue();
                m_omit_ltime = false;
                break;
            case FwTrdDate:
                m_fwtrddate = ((Number) value).intValue();
                m_omit_fwtrddate = false;
                break;
            case FwDate:
                m_fwdate = ((Number) value).intValue();
                m_omit_fwdate = false;
                break;
            case FwTime:
                m_fwtime = ((Number) value).intValue();
                m_omit_fwtime = false;
                break;
        }
    }

    /**
     * Nine flags, one per omittable field, all false on a fresh packet.
     */
    public boolean m_omit_freq = false;
    public boolean m_omit_count = false;
    public boolean m_omit_period = false;
    public boolean m_omit_ltrddate = false;
    public boolean m_omit_ltdate = false;
    public boolean m_omit_ltime = false;
    public boolean m_omit_fwtrddate = false;
    public boolean m_omit_fwdate = false;
    public boolean m_omit_fwtime = false;

    public int    m_seq;
    public String m_id;
    public int    m_ctype;
    public String m_freq;
    /**
     * Freq omittable
    **/
    public void set_freq(String value) {
        // Each set_ method below follows this pattern: an omit value raises the flag and leaves
        // the stored value untouched, and any other value clears the flag and replaces it.
        if (Omits.isOmit(value)) {
            m_omit_freq = true;
            return;
        }
        m_omit_freq = false;
        m_freq = value;
    }
    public int    m_count;
    /**
     * Count omittable
    **/
    public void set_count(int value) {
        if (Omits.isOmit(value)) {
            m_omit_count = true;
            return;
        }
        m_omit_count = false;
        m_count = value;
    }
    public String m_period;
    /**
     * Period omittable
    **/
    public void set_period(String value) {
        if (Omits.isOmit(value)) {
            m_omit_period = true;
            return;
        }
        m_omit_period = false;
        m_period = value;
    }
    public int    m_ltrddate;
    /**
     * LTrdDate omittable
    **/
    public void set_ltrddate(int value) {
        // Example: after set_ltrddate(5), a call with an omit value leaves m_ltrddate at 5 with
        // the flag true, and a later set_ltrddate(7) clears the flag and stores 7.
        if (Omits.isOmit(value)) {
            m_omit_ltrddate = true;
            return;
        }
        m_omit_ltrddate = false;
        m_ltrddate = value;
    }
    public int    m_ltdate;
    /**
     * LTDate omittable
    **/
    public void set_ltdate(int value) {
        if (Omits.isOmit(value)) {
            m_omit_ltdate = true;
            return;
        }
        m_omit_ltdate = false;
        m_ltdate = value;
    }
    public int    m_ltime;
    /**
     * LTime omittable
    **/
    public void set_ltime(int value) {
        if (Omits.isOmit(value)) {
            m_omit_ltime = true;
            return;
        }
        m_omit_ltime = false;
        m_ltime = value;
    }
    public int    m_fwtrddate;
    /**
     * FwTrdDate omittable
    **/
    public void set_fwtrddate(int value) {
        if (Omits.isOmit(value)) {
            m_omit_fwtrddate = true;
            return;
        }
        m_omit_fwtrddate = false;
        m_fwtrddate = value;
    }
    public int    m_fwdate;
    /**
     * FwDate omittable
    **/
    public void set_fwdate(int value) {
        if (Omits.isOmit(value)) {
            m_omit_fwdate = true;
            return;
        }
        m_omit_fwdate = false;
        m_fwdate = value;
    }
    public int    m_fwtime;
    /**
     * FwTime omittable
    **/
    public void set_fwtime(int value) {
        if (Omits.isOmit(value)) {
            m_omit_fwtime = true;
            return;
        }
        m_omit_fwtime = false;
        m_fwtime = value;
    }

    /**
     * Seq, id and ctype are stored without any check. Each remaining argument sets its flag from
     * Omits.isOmit and is then stored even when omitted, so an omitted field holds the omit value
     * rather than an earlier one.
     */
    public SubscribeChartPacket(int seq, String id, int ctype, String freq, int count, String period, int ltrddate, int ltdate, int ltime, int fwtrddate, int fwdate, int fwtime) {
        super(PacketDef.SubscribeChart);
        this.m_seq = seq;
        this.m_id = id;
        this.m_ctype = ctype;
        if (Omits.isOmit(freq)) {
            m_omit_freq = true;
        } else {m_omit_freq = false;}
        this.m_freq = freq;
        if (Omits.isOmit(count)) {
            m_omit_count = true;
        } else {m_omit_count = false;}
        this.m_count = count;
        if (Omits.isOmit(period)) {
            m_omit_period = true;
        } else {m_omit_period = false;}
        this.m_period = period;
        if (Omits.isOmit(ltrddate)) {
            m_omit_ltrddate = true;
        } else {m_omit_ltrddate = false;}
        this.m_ltrddate = ltrddate;
        if (Omits.isOmit(ltdate)) {
            m_omit_ltdate = true;
        } else {m_omit_ltdate = false;}
        this.m_ltdate = ltdate;
        if (Omits.isOmit(ltime)) {
            m_omit_ltime = true;
        } else {m_omit_ltime = false;}
        this.m_ltime = ltime;
        if (Omits.isOmit(fwtrddate)) {
            m_omit_fwtrddate = true;
        } else {m_omit_fwtrddate = false;}
        this.m_fwtrddate = fwtrddate;
        if (Omits.isOmit(fwdate)) {
            m_omit_fwdate = true;
        } else {m_omit_fwdate = false;}
        this.m_fwdate = fwdate;
        if (Omits.isOmit(fwtime)) {
            m_omit_fwtime = true;
        } else {m_omit_fwtime = false;}
        this.m_fwtime = fwtime;
    }

    /**
     * Leaves all flags false and fields at Java defaults (0 or null), to be filled through
     * SetValueByKeyCode or the setters.
     */
    public SubscribeChartPacket() {
        super(PacketDef.SubscribeChart);
    }
}
