/*
 * Carries a packet built on PacketDef.ChartUpdate: header values, a Data list of Chart rows and
 * several optional trailing values, each readable and writable by key codes 2 to 13. The nested
 * Chart type does the same for one row with codes 1 to 12, and Data is an ordered list of Chart
 * objects. Optional members pair a value with an m_omit_ flag; the typed set_ methods and the full
 * constructors raise it when Omits.isOmit accepts the value, and SetValueByKeyCode clears it on
 * every write. Members without a flag, such as m_id, m_ctype, m_freq and m_data, are always taken
 * as given.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.codec.GetMember;
import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.field.values.Omits;
import com.jalvirel.rtframework.pkt.fields.ArrayFieldObject;
import com.jalvirel.rtframework.pkt.java.BasePacket;

import java.io.Serializable;

public class ChartUpdatePacket extends BasePacket {

    /**
     * One flag per optional member; a true flag marks the member as absent regardless of what its
     * value field holds.
     */
    public boolean m_omit_seq = false;
    public boolean m_omit_sn = false;
    public boolean m_omit_total = false;
    public boolean m_omit_period = false;
    public boolean m_omit_session = false;
    public boolean m_omit_base = false;
    public boolean m_omit_uplimit = false;
    public boolean m_omit_downlimit = false;
    public int m_seq;
    public String m_id;
    public int m_ctype;
    public String m_freq;
    public int m_sn;
    public int m_total;
    /**
     * Starts as an empty list rather than null, so a packet made with the no-argument constructor
     * can be appended to at once; the full constructor replaces it with whatever is passed, null
     * included.
     */
    public Data m_data = new Data();
    public String m_period;
    public String m_session;
    public double m_base;
    public double m_uplimit;
    public double m_downlimit;

    public ChartUpdatePacket() {
        super(PacketDef.ChartUpdate);
    }

    @Override
    public Object GetValueByKeyCode(int key_index) {
        // Codes follow the declaration order of the value fields after the base code 1, so code 8
        // is the Chart list and codes 11 to 13 are the three doubles.
        switch (key_index) {
            case 1: return get_pt();
            case 2: return m_seq;
            case 3: return m_id;
            case 4: return m_ctype;
            case 5: return m_freq;
            case 6: return m_sn;
            case 7: return m_total;
            case 8: return m_data;
            case 9: return m_period;
            case 10: return m_session;
            // Doubles come back boxed as Double and ints as Integer, so callers comparing results
            // must unbox or use equals.
            case 11: return m_base;
            case 12: return m_uplimit;
            case 13: return m_downlimit;
            default: break;
        }
        return null;
    }

    @Override
    public void SetValueByKeyCode(int key_index, Object value) {
        switch (key_index) {
            case 1: break; // Do not set field pt.
            // Number arguments are narrowed, e.g. a Double 12.7 given to code 6 stores 12; a null
            // or non-Number value throws before the field changes, and the omit flag is cleared
            // without consulting Omits.
            case 2: m_seq = ((java.lang.Number)value).intValue(); m_omit_seq = false; break;
            case 3: m_id = (String)value; break;
            // m_ctype has no omit flag; code 4 simply overwrites it.
            case 4: m_ctype = ((java.lang.Number)value).intValue(); break;
            case 5: m_freq = (String)value; break;
            case 6: m_sn = ((java.lang.Number)value).intValue(); m_omit_sn = false; break;
            case 7: m_total = ((java.lang.Number)value).intValue(); m_omit_total = false; break;
            // The list is replaced by reference with no flag involved, and a value that is not a
            // Data throws ClassCastException.
            case 8: m_data = (Data)value; break;
            case 9: m_period = (String)value; m_omit_period = false; break;
            case 10: m_session = (String)value; m_omit_session = false; break;
            case 11: m_base = ((java.lang.Number)value).doubleValue(); m_omit_base = false; break;
            case 12: m_uplimit = ((java.lang.Number)value).doubleValue(); m_omit_uplimit = false; break;
            case 13: m_downlimit = ((java.lang.Number)value).doubleValue(); m_omit_downlimit = false; break;
            default: break;
        }
    }

    /**
     * Same pattern for every flagged setter below: an omitted value only raises the flag and keeps
     * the previous field value, while any other value clears the flag and is stored.
     */
    public void set_base(double value) {
        if (Omits.isOmit(value)) {
            m_omit_base = true;
        } else {
            m_omit_base = false;
            m_base = value;
        }
    }

    public void set_downlimit(double value) {
        if (Omits.isOmit(value)) {
            m_omit_downlimit = true;
        } else {
            m_omit_downlimit = false;
            m_downlimit = value;
        }
    }

    public void set_period(String value) {
        if (Omits.isOmit(value)) {
            m_omit_period = true;
        } else {
            m_omit_period = false;
            m_period = value;
        }
    }

    @Override
    public void set_seq(int value) {
        if (Omits.isOmit(value)) {
            m_omit_seq = true;
        } else {
            m_omit_seq = false;
            m_seq = value;
        }
    }

    public void set_session(String value) {
        if (Omits.isOmit(value)) {
            m_omit_session = true;
        } else {
            m_omit_session = false;
            m_session = value;
        }
    }

    public void set_sn(int value) {
        if (Omits.isOmit(value)) {
            m_omit_sn = true;
        } else {
            m_omit_sn = false;
            m_sn = value;
        }
    }

    public void set_total(int value) {
        if (Omits.isOmit(value)) {
            m_omit_total = true;
        } else {
            m_omit_total = false;
            m_total = value;
        }
    }

    public void set_uplimit(double value) {
        if (Omits.isOmit(value)) {
            m_omit_uplimit = true;
        } else {
            m_omit_uplimit = false;
            m_uplimit = value;
        }
    }

    /**
     * One row of chart data addressed by its own key codes 1 to 12; it overrides GetMember's
     * key-code accessors so nested rows are read and written the same way as the packet, and it
     * implements Serializable.
     */
    public static class Chart extends GetMember implements Serializable {

        /**
         * Shared sentinel compared by identity in isOmit; a fresh Chart with all default values is
         * not treated as omitted.
         */
        public static Chart Omit = new Chart();

        public boolean isOmit() {
            return (this == Omit);
        }

        public boolean m_omit_tdate = false;
        public boolean m_omit_open = false;
        public boolean m_omit_high = false;
        public boolean m_omit_low = false;
        public boolean m_omit_volume = false;
        public boolean m_omit_volstr = false;
        public boolean m_omit_avgpx = false;
        public boolean m_omit_trddate = false;
        public boolean m_omit_oi = false;
        public int m_tdate;
        /**
         * m_time, m_close and m_dtime carry no omit flag, so they are always considered present.
         */
        public int m_time;
        public double m_close;
        public double m_open;
        public double m_high;
        public double m_low;
        public int m_volume;
        public String m_dtime;
        public String m_volstr;
        public double m_avgpx;
        public int m_trddate;
        public int m_oi;

        public Chart() {
        }

        /**
         * Codes follow the field declaration order, starting at 1 because a row has no base code.
         */
        @Override
        public Object GetValueByKeyCode(int key_index) {
            switch (key_index) {
                case 1: return m_tdate;
                case 2: return m_time;
                case 3: return m_close;
                case 4: return m_open;
                case 5: return m_high;
                case 6: return m_low;
                case 7: return m_volume;
                case 8: return m_dtime;
                case 9: return m_volstr;
                case 10: return m_avgpx;
                case 11: return m_trddate;
                case 12: return m_oi;
                default: break;
            }
            return null;
        }

        @Override
        public void SetValueByKeyCode(int key_index, Object value) {
            switch (key_index) {
                // Code 1 clears m_omit_tdate even for a value that set_tdate would treat as
                // omitted.
                case 1: m_tdate = ((java.lang.Number)value).intValue(); m_omit_tdate = false; break;
                case 2: m_time = ((java.lang.Number)value).intValue(); break;
                case 3: m_close = ((java.lang.Number)value).doubleValue(); break;
                case 4: m_open = ((java.lang.Number)value).doubleValue(); m_omit_open = false; break;
                case 5: m_high = ((java.lang.Number)value).doubleValue(); m_omit_high = false; break;
                case 6: m_low = ((java.lang.Number)value).doubleValue(); m_omit_low = false; break;
                case 7: m_volume = ((java.lang.Number)value).intValue(); m_omit_volume = false; break;
                case 8: m_dtime = (String)value; break;
                case 9: m_volstr = (String)value; m_omit_volstr = false; break;
                case 10: m_avgpx = ((java.lang.Number)value).doubleValue(); m_omit_avgpx = false; break;
                case 11: m_trddate = ((java.lang.Number)value).intValue(); m_omit_trddate = false; break;
                case 12: m_oi = ((java.lang.Number)value).intValue(); m_omit_oi = false; break;
                default: break;
            }
        }

        public void set_avgpx(double value) {
            if (Omits.isOmit(value)) {
                m_omit_avgpx = true;
            } else {
                m_omit_avgpx = false;
                m_avgpx = value;
            }
        }

        public void set_high(double value) {
            if (Omits.isOmit(value)) {
                m_omit_high = true;
            } else {
                m_omit_high = false;
                m_high = value;
            }
        }

        public void set_low(double value) {
            if (Omits.isOmit(value)) {
                m_omit_low = true;
            } else {
                m_omit_low = false;
                m_low = value;
            }
        }

        public void set_oi(int value) {
            if (Omits.isOmit(value)) {
                m_omit_oi = true;
            } else {
                m_omit_oi = false;
                m_oi = value;
            }
        }

        /**
         * Follows the same rule as the packet's setters: an omitted value raises the flag and
         * keeps the old m_open.
         */
        public void set_open(double value) {
            if (Omits.isOmit(value)) {
                m_omit_open = true;
            } else {
                m_omit_open = false;
                m_open = value;
            }
        }

        public void set_tdate(int value) {
            if (Omits.isOmit(value)) {
                m_omit_tdate = true;
            } else {
                m_omit_tdate = false;
                m_tdate = value;
            }
        }

        public void set_trddate(int value) {
            if (Omits.isOmit(value)) {
                m_omit_trddate = true;
            } else {
                m_omit_trddate = false;
                m_trddate = value;
            }
        }

        public void set_volstr(String value) {
            if (Omits.isOmit(value)) {
                m_omit_volstr = true;
            } else {
                m_omit_volstr = false;
                m_volstr = value;
            }
        }

        public void set_volume(int value) {
            if (Omits.isOmit(value)) {
                m_omit_volume = true;
            } else {
                m_omit_volume = false;
                m_volume = value;
            }
        }

        /**
         * Arguments follow the key-code order 1 to 12. Each flagged value is stored even when
         * Omits.isOmit accepts it, and only the flag records the omission, unlike the set_ methods
         * that keep the old value.
         */
        public Chart(int tdate, int time, double close, double open, double high, double low, int volume, String dtime, String volstr, double avgpx, int trddate, int oi) {
            this();
            if (Omits.isOmit(tdate)) {
                m_omit_tdate = true;
            } else {
                m_omit_tdate = false;
            }
            this.m_tdate = tdate;
            this.m_time = time;
            this.m_close = close;
            if (Omits.isOmit(open)) {
                m_omit_open = true;
            } else {
                m_omit_open = false;
            }
            this.m_open = open;
            if (Omits.isOmit(high)) {
                m_omit_high = true;
            } else {
                m_omit_high = false;
            }
            this.m_high = high;
            if (Omits.isOmit(low)) {
                m_omit_low = true;
            } else {
                m_omit_low = false;
            }
            this.m_low = low;
            if (Omits.isOmit(volume)) {
                m_omit_volume = true;
            } else {
                m_omit_volume = false;
            }
            this.m_volume = volume;
            this.m_dtime = dtime;
            if (Omits.isOmit(volstr)) {
                m_omit_volstr = true;
            } else {
                m_omit_volstr = false;
            }
            this.m_volstr = volstr;
            if (Omits.isOmit(avgpx)) {
                m_omit_avgpx = true;
            } else {
                m_omit_avgpx = false;
            }
            this.m_avgpx = avgpx;
            if (Omits.isOmit(trddate)) {
                m_omit_trddate = true;
            } else {
                m_omit_trddate = false;
            }
            this.m_trddate = trddate;
            if (Omits.isOmit(oi)) {
                m_omit_oi = true;
            } else {
                m_omit_oi = false;
            }
            this.m_oi = oi;
        }
    }

    /**
     * Ordered list of Chart rows; entries keep the order in which they were added.
     */
    public static class Data extends ArrayFieldObject<Chart> {

        /**
         * Identity-compared sentinel like Chart.Omit; the packet has no flag for m_data, so this
         * sentinel only matters to callers that test isOmit themselves.
         */
        public static Data Omit = new Data();

        public boolean isOmit() {
            return (this == Omit);
        }

        public Data() {
            super();
        }

        @Override
        public void add(Chart item) {
            super.add(item);
        }

        /**
         * Adds the rows one by one in argument order, so new Data(a, b) holds a then b; a call
         * with no arguments resolves to the no-argument constructor and yields an empty list.
         */
        public Data(Chart... values) {
            super();
            for (Chart value : values) {
                add(value);
            }
        }
    }

    /**
     * Parameter order matches key codes 2 to 13. Flagged values are stored even when omitted, with
     * the flag set alongside, so reading m_sn after construction with an omitted sn still returns
     * that argument.
     */
    public ChartUpdatePacket(int seq, String id, int ctype, String freq, int sn, int total, Data data, String period, String session, double base, double uplimit, double downlimit) {
        this();
        if (Omits.isOmit(seq)) {
            m_omit_seq = true;
        } else {
            m_omit_seq = false;
        }
        this.m_seq = seq;
        this.m_id = id;
        this.m_ctype = ctype;
        this.m_freq = freq;
        if (Omits.isOmit(sn)) {
            m_omit_sn = true;
        } else {
            m_omit_sn = false;
        }
        this.m_sn = sn;
        if (Omits.isOmit(total)) {
            m_omit_total = true;
        } else {
            m_omit_total = false;
        }
        this.m_total = total;
        // Stored as given with no omit check, so passing Data.Omit sets no flag.
        this.m_data = data;
        if (Omits.isOmit(period)) {
            m_omit_period = true;
        } else {
            m_omit_period = false;
        }
        this.m_period = period;
        if (Omits.isOmit(session)) {
            m_omit_session = true;
        } else {
            m_omit_session = false;
        }
        this.m_session = session;
        if (Omits.isOmit(base)) {
            m_omit_base = true;
        } else {
            m_omit_base = false;
        }
        this.m_base = base;
        if (Omits.isOmit(uplimit)) {
            m_omit_uplimit = true;
        } else {
            m_omit_uplimit = false;
        }
        this.m_uplimit = uplimit;
        if (Omits.isOmit(downlimit)) {
            m_omit_downlimit = true;
        } else {
            m_omit_downlimit = false;
        }
        this.m_downlimit = downlimit;
    }

}
