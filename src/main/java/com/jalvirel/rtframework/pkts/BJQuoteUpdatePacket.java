/*
 * Carries a packet built on PacketDef.BJQuoteUpdate with a sequence number, a string and a map
 * from integer keys to string values, exposed by key codes 2 to 4, with code 1 left to BasePacket.
 * m_seq and m_d each pair a value with an m_omit_ flag that set_seq and the full constructor raise
 * when the value counts as omitted, while SetValueByKeyCode clears the flag on every write.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.field.values.Omits;
import com.jalvirel.rtframework.pkt.fields.MapFieldObject;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class BJQuoteUpdatePacket extends BasePacket {

    public boolean m_omit_seq = false;
    public boolean m_omit_d = false;
    public int m_seq;
    public String m_sym;
    public Data m_d = new Data();

    public BJQuoteUpdatePacket() {
        super(PacketDef.BJQuoteUpdate);
    }

    @Override
    public Object GetValueByKeyCode(int key_index) {
        switch (key_index) {
            case 1: return get_pt();
            case 2: return m_seq;
            case 3: return m_sym;
            case 4: return m_d;
            default: break;
        }
        return null;
    }

    @Override
    public void SetValueByKeyCode(int key_index, Object value) {
        switch (key_index) {
            case 1: break; // Do not set field pt.
            // Any Number is narrowed with intValue, so a Double 2.9 stores 2.
            case 2: m_seq = ((java.lang.Number)value).intValue(); m_omit_seq = false; break;
            case 3: m_sym = (String)value; break;
            case 4: m_d = (Data)value; m_omit_d = false; break;
            default: break;
        }
    }

    @Override
    public void set_seq(int value) {
        // An omitted value only raises the flag and keeps the previous m_seq.
        if (Omits.isOmit(value)) {
            m_omit_seq = true;
        } else {
            m_omit_seq = false;
            m_seq = value;
        }
    }

    public static class Data extends MapFieldObject<java.lang.Integer, java.lang.String> {

        /**
         * Sentinel compared by identity in isOmit, so a new empty Data is not treated as omitted.
         */
        public static Data Omit = new Data();

        public boolean isOmit() {
            return (this == Omit);
        }

        @Override
        public void clear() {
            super.clear();
        }

        public String get(int key) {
            return super.get(key);
        }

        public void put(int key, String value) {
            super.put(key, value);
        }

        public void remove(int key) {
            super.remove(key);
        }

        @Override
        public java.lang.Integer[] keys() {
            return super.keys(java.lang.Integer.class);
        }

        /**
         * Stores the decimal text, so put(7, 120) saves "120" under key 7.
         */
        public void put(int key, int value) {
            put(key, Integer.toString(value));
        }

        /**
         * Every code reads as null and writes are dropped; content lives only in the map entries.
         */
        @Override
        public Object GetValueByKeyCode(int key_index) {
            return null;
        }

        @Override
        public void SetValueByKeyCode(int key_index, Object value) {
        }

    }

    public BJQuoteUpdatePacket(int seq, String sym, Data d) {
        this();
        if (Omits.isOmit(seq)) {
            m_omit_seq = true;
        } else {
            m_omit_seq = false;
        }
        // Unlike set_seq, the value is stored even when it counts as omitted.
        this.m_seq = seq;
        this.m_sym = sym;
        if (d == Data.Omit) {
            m_omit_d = true;
        } else {
            m_omit_d = false;
        }
        this.m_d = d;
    }

}
