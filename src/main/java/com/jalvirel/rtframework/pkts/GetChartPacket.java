/*
 * Builds a chart request from a sequence number, an id and a chart type, plus nine optional fields
 * that are each paired with an m_omit_ flag. The constructor and the set_ methods test each
 * optional value with Omits.isOmit and set the flag from the result, so a codec can tell a
 * left-out field from a real one. Values come in through the constructor, the set_ methods or
 * SetValueByKeyCode, and go out through GetValueByKeyCode by key codes 1 to 13.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.field.values.Omits;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class GetChartPacket extends BasePacket {

	/**
	 * m_seq, m_id and m_ctype have no omit flag, so nothing in this class marks them as left out.
	 */
	public int m_seq; // tag 2
	public String m_id; // tag 3
	public int m_ctype; // tag 4
	public String m_freq; // tag 5
	/**
	 * Each m_omit_ flag belongs to the field declared just above it and starts false, which means
	 * present.
	 */
	public boolean m_omit_freq = false;
	public int m_count; // tag 6
	public boolean m_omit_count = false;
	public String m_period; // tag 7
	public boolean m_omit_period = false;
	public int m_ltrddate; // tag 8
	public boolean m_omit_ltrddate = false;
	public int m_ltdate; // tag 9
	public boolean m_omit_ltdate = false;
	public int m_ltime; // tag 10
	public boolean m_omit_ltime = false;
	public int m_fwtrddate; // tag 11
	public boolean m_omit_fwtrddate = false;
	public int m_fwdate; // tag 12
	public boolean m_omit_fwdate = false;
	public int m_fwtime; // tag 13
	public boolean m_omit_fwtime = false;

	public GetChartPacket() {
		super(PacketDef.GetChart);
	}

	public GetChartPacket(int seq, String id, int ctype, String freq,
			int count, String period, int ltrddate, int ltdate, int ltime,
			int fwtrddate, int fwdate, int fwtime) {
		this();

		this.m_seq = seq;
		this.m_id = id;
		this.m_ctype = ctype;
		{
			// The value is stored even when it is an omit marker, and only the flag records the
			// omission.
			if (Omits.isOmit(freq))
				m_omit_freq = true;
			else
				m_omit_freq = false;
			this.m_freq = freq;
		}
		{
			if (Omits.isOmit(count))
				m_omit_count = true;
			else
				m_omit_count = false;
			this.m_count = count;
		}
		{
			if (Omits.isOmit(period))
				m_omit_period = true;
			else
				m_omit_period = false;
			this.m_period = period;
		}
		{
			if (Omits.isOmit(ltrddate))
				m_omit_ltrddate = true;
			else
				m_omit_ltrddate = false;
			this.m_ltrddate = ltrddate;
		}
		{
			if (Omits.isOmit(ltdate))
				m_omit_ltdate = true;
			else
				m_omit_ltdate = false;
			this.m_ltdate = ltdate;
		}
		{
			if (Omits.isOmit(ltime))
				m_omit_ltime = true;
			else
				m_omit_ltime = false;
			this.m_ltime = ltime;
		}
		{
			if (Omits.isOmit(fwtrddate))
				m_omit_fwtrddate = true;
			else
				m_omit_fwtrddate = false;
			this.m_fwtrddate = fwtrddate;
		}
		{
			if (Omits.isOmit(fwdate))
				m_omit_fwdate = true;
			else
				m_omit_fwdate = false;
			this.m_fwdate = fwdate;
		}
		{
			if (Omits.isOmit(fwtime))
				m_omit_fwtime = true;
			else
				m_omit_fwtime = false;
			this.m_fwtime = fwtime;
		}
	}

	@Override
	public Object GetValueByKeyCode(int keycode) {
		// Returns the raw field whatever its omit flag says, boxing ints as Integer, so callers
		// must check m_omit_ themselves. Unknown keys give null.
		switch (keycode) {
		case 1:
			return get_pt();
		case 2:
			return m_seq;
		case 3:
			return m_id;
		case 4:
			return m_ctype;
		case 5:
			return m_freq;
		case 6:
			return m_count;
		case 7:
			return m_period;
		case 8:
			return m_ltrddate;
		case 9:
			return m_ltdate;
		case 10:
			return m_ltime;
		case 11:
			return m_fwtrddate;
		case 12:
			return m_fwdate;
		case 13:
			return m_fwtime;
		}
		return null;
	}

	@Override
	public void SetValueByKeyCode(int keycode, Object v) {
		// Each optional key clears its omit flag without calling Omits.isOmit, so a value set here
		// counts as present even if it matches an omit marker.
		switch (keycode) {
		case 2:
			// Number values are narrowed with intValue, so a Long beyond the int range wraps. A
			// null value throws NullPointerException.
			m_seq = ((Number) v).intValue();
			break;
		case 3:
			m_id = (String) v;
			break;
		case 4:
			m_ctype = ((Number) v).intValue();
			break;
		case 5:
			m_freq = (String) v;
			m_omit_freq = false;
			break;
		case 6:
			m_count = ((Number) v).intValue();
			m_omit_count = false;
			break;
		case 7:
			m_period = (String) v;
			m_omit_period = false;
			break;
		case 8:
			m_ltrddate = ((Number) v).intValue();
			m_omit_ltrddate = false;
			break;
		case 9:
			m_ltdate = ((Number) v).intValue();
			m_omit_ltdate = false;
			break;
		case 10:
			m_ltime = ((Number) v).intValue();
			m_omit_ltime = false;
			break;
		case 11:
			m_fwtrddate = ((Number) v).intValue();
			m_omit_fwtrddate = false;
			break;
		case 12:
			m_fwdate = ((Number) v).intValue();
			m_omit_fwdate = false;
			break;
		case 13:
			m_fwtime = ((Number) v).intValue();
			m_omit_fwtime = false;
			break;
		}
	}

	/**
	 * When the value is an omit marker, only the flag is set and m_freq keeps its old value,
	 * unlike the constructor, which stores the marker.
	 */
	public void set_freq(String s) {
		if (Omits.isOmit(s))
			m_omit_freq = true;
		else {
			m_omit_freq = false;
			m_freq = s;
		}
	}

	/**
	 * Follows the rule of set_freq for an int: a non-omitted v replaces m_count and clears the
	 * flag, and an omitted one only sets the flag.
	 */
	public void set_count(int v) {
		if (Omits.isOmit(v))
			m_omit_count = true;
		else {
			m_omit_count = false;
			m_count = v;
		}
	}

	public void set_period(String s) {
		if (Omits.isOmit(s))
			m_omit_period = true;
		else {
			m_omit_period = false;
			m_period = s;
		}
	}

	public void set_ltrddate(int v) {
		if (Omits.isOmit(v))
			m_omit_ltrddate = true;
		else {
			m_omit_ltrddate = false;
			m_ltrddate = v;
		}
	}

	public void set_ltdate(int v) {
		if (Omits.isOmit(v))
			m_omit_ltdate = true;
		else {
			m_omit_ltdate = false;
			m_ltdate = v;
		}
	}

	public void set_ltime(int v) {
		if (Omits.isOmit(v))
			m_omit_ltime = true;
		else {
			m_omit_ltime = false;
			m_ltime = v;
		}
	}

	public void set_fwtrddate(int v) {
		if (Omits.isOmit(v))
			m_omit_fwtrddate = true;
		else {
			m_omit_fwtrddate = false;
			m_fwtrddate = v;
		}
	}

	public void set_fwdate(int v) {
		if (Omits.isOmit(v))
			m_omit_fwdate = true;
		else {
			m_omit_fwdate = false;
			m_fwdate = v;
		}
	}

	public void set_fwtime(int v) {
		if (Omits.isOmit(v))
			m_omit_fwtime = true;
		else {
			m_omit_fwtime = false;
			m_fwtime = v;
		}
	}
}
