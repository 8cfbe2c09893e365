/*
 * Holds the fields of a quote-update packet as public members and exposes them to generic code
 * through numeric key codes: GetValueByKeyCode reads a field by code, and SetValueByKeyCode writes
 * one, casting the incoming Object to the field's type. Every field except ss has an m_omit_ flag.
 * The typed setters and the full constructor set that flag from Omits.isOmit, while
 * SetValueByKeyCode and set_seqerrmsg always clear it. The nested Data type is an integer-keyed
 * map carried in d, and the shared Data.Omit instance marks d as omitted. The no-argument
 * constructor leaves every flag false and d as an empty Data.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.field.values.Omits;
import com.jalvirel.rtframework.pkt.fields.MapFieldObject;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class QuoteUpdatePacket extends BasePacket {
    // key codes
    public static final int PT = 1;
    /**
     * Codes PT (1) to Ch (9) are what the two switch methods below accept; any other code reads as
     * null and is ignored on write.
     */
    public static final int Seq = 2;
    public static final int Err = 3;
    public static final int Msg = 4;
    public static final int Ss = 5;
    public static final int RefSymbol = 6;
    public static final int D = 7;
    public static final int Ts = 8;
    public static final int Ch = 9;

    /**
     * Map from integer keys to arbitrary values. The int overloads box the key to Integer before
     * delegating to MapFieldObject, so get(5) and a put under Integer 5 reach the same entry.
     */
    public static class Data extends MapFieldObject<Integer, Object> {

        public Object get(int key) {
            return super.get(key);
        }

        public void put(int key, Object value) {
            super.put(key, value);
        }

        public void remove(int key) {
            super.remove(key);
        }

        @Override
        public void clear() {
            super.clear();
        }

        @Override
        public Integer[] keys() {
            // Passing Integer.class lets the base class return a typed Integer array rather than
            // plain Objects.
            return super.keys(Integer.class);
        }

        public boolean isOmit() {
            // Identity comparison, so only the shared Omit instance counts; an empty Data built
            // elsewhere does not.
            return this == Omit;
        }

        /**
         * One instance is shared by every packet that marks d as omitted, so entries put into it
         * are seen by all of them.
         */
        public static Data Omit = new Data();

        @Override
        public Object GetValueByKeyCode(int keyCode) {
            return null;
        }

        @Override
        public void SetValueByKeyCode(int keyCode, Object value) {

        }
    }

    @Override
    public Object GetValueByKeyCode(int keyCode) {
        // PT is read through the inherited get_pt. Every other code returns the stored field, with
        // ints boxed to Integer, whatever its omit flag says.
        switch (keyCode) {
            case PT:
                return get_pt();
            case Seq:
                return m_seq;
            case Err:
                return m_err;
            case Msg:
                return m_msg;
            case Ss:
                return m_ss;
            case RefSymbol:
                return m_RefSymbol;
            case D:
                return m_d;
            case Ts:
                return m_ts;
            case Ch:
                return m_ch;
        }
        return null;
    }

    @Override
    public void SetValueByKeyCode(int keyCode, Object value) {
        // Values are cast to the field type, so a non-Number for an int code or a non-String for a
        // text code throws ClassCastException, and null for an int code throws
        // NullPointerException. PT is accepted and dropped. Each write clears the field's omit
        // flag without consulting Omits.
        switch (keyCode) {
            case PT:
                break;
            case Seq:
                m_seq = ((Number) value).intValue();
                m_omit_seq = false;
                break;
            case Err:
                m_err = (String) value;
                m_omit_err = false;
                break;
            case Msg:
                m_msg = (String) value;
                m_omit_msg = false;
                break;
            case Ss:
                // Ss has no omit flag, so only the value changes.
                m_ss = (String) value;
                break;
            case RefSymbol:
                m_RefSymbol = (String) value;
                m_omit_RefSymbol = false;
                break;
            case D:
                // Writing Data.Omit here still clears m_omit_d, because identity with Omit is
                // checked only in the constructor.
                m_d = (Data) value;
                m_omit_d = false;
                break;
            case Ts:
                m_ts = ((Number) value).intValue();
                m_omit_ts = false;
                break;
            case Ch:
                m_ch = ((Number) value).intValue();
                m_omit_ch = false;
                break;
        }
    }

    /**
     * All flags start false, so a field counts as present until a setter or the constructor marks
     * it otherwise.
     */
    public boolean m_omit_seq = false;
    public boolean m_omit_err = false;
    public boolean m_omit_msg = false;
    public boolean m_omit_RefSymbol = false;
    public boolean m_omit_d = false;
    public boolean m_omit_ts = false;
    public boolean m_omit_ch = false;

    public int    m_seq;
    /**
     * Seq omittable
    **/
    @Override
    public void set_seq(int value) {
        // An omit value only raises the flag and returns, so m_seq keeps what it held before; the
        // other omittable setters follow the same pattern.
        if (Omits.isOmit(value)) {
            m_omit_seq = true;
            return;
        }
        m_omit_seq = false;
        m_seq = value;
    }
    public String m_err;
    /**
     * Err omittable
    **/
    public void set_err(String value) {
        if (Omits.isOmit(value)) {
            m_omit_err = true;
            return;
        }
        m_omit_err = false;
        m_err = value;
    }
    public String m_msg;
    /**
     * Msg omittable
    **/
    public void set_msg(String value) {
        if (Omits.isOmit(value)) {
            m_omit_msg = true;
            return;
        }
        m_omit_msg = false;
        m_msg = value;
    }
    /**
     * Sets seq, err and msg together and clears their omit flags
    **/
    public void set_seqerrmsg(int seq, String err, String msg) {
        // No Omits check here: even omit values are stored, and all three flags end up false.
        m_seq = seq;
        m_err = err;
        m_msg = msg;
        
        m_omit_seq = false;
        m_omit_err = false;
        m_omit_msg = false;
    }
    public String m_ss;
    public String m_RefSymbol;
    /**
     * RefSymbol omittable
    **/
    public void set_RefSymbol(String value) {
        if (Omits.isOmit(value)) {
            m_omit_RefSymbol = true;
            return;
        }
        m_omit_RefSymbol = false;
        m_RefSymbol = value;
    }
    /**
     * Starts as an empty map rather than null; the full constructor replaces it with whatever d it
     * receives, including null or Data.Omit.
     */
    public Data   m_d = new Data();
    public int    m_ts;
    /**
     * Ts omittable
    **/
    public void set_ts(int value) {
        if (Omits.isOmit(value)) {
            m_omit_ts = true;
            return;
        }
        m_omit_ts = false;
        m_ts = value;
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

    public QuoteUpdatePacket(int seq, String err, String msg, String ss, String refSymbol, Data d, int ts, int ch) {
        super(PacketDef.QuoteUpdate);
        // Unlike the setters, each value is stored even when it is flagged as omitted, so the
        // field then holds the omit value itself.
        m_omit_seq = Omits.isOmit(seq);
        this.m_seq = seq;
        m_omit_err = Omits.isOmit(err);
        this.m_err = err;
        m_omit_msg = Omits.isOmit(msg);
        this.m_msg = msg;
        this.m_ss = ss;
        m_omit_RefSymbol = Omits.isOmit(refSymbol);
        this.m_RefSymbol = refSymbol;
        // Omission of d is decided by identity with Data.Omit, not by Omits.
        m_omit_d = (d == Data.Omit);
        this.m_d = d;
        m_omit_ts = Omits.isOmit(ts);
        this.m_ts = ts;
        m_omit_ch = Omits.isOmit(ch);
        this.m_ch = ch;
    }

    public QuoteUpdatePacket() {
        super(PacketDef.QuoteUpdate);
    }
}
