/*
 * Builds a quote request from a sequence number, an id and a fields string. The id and fields can
 * each be marked omitted through paired flags set from Omits.isOmit. Key codes 1 to 4 map to
 * get_pt() and these fields.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.field.values.Omits;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class GetQuotePacket extends BasePacket {

	public int m_seq; // tag 2
	public String m_id; // tag 3
	public boolean m_omit_id = false;
	public String m_fields; // tag 4
	public boolean m_omit_fields = false;

	public GetQuotePacket() {
		super(PacketDef.GetQuote);
	}

	public GetQuotePacket(int seq, String id, String fields) {
		this();

		this.m_seq = seq;
		{
			if (Omits.isOmit(id))
				m_omit_id = true;
			else
				m_omit_id = false;
			this.m_id = id;
		}
		{
			if (Omits.isOmit(fields))
				m_omit_fields = true;
			else
				m_omit_fields = false;
			this.m_fields = fields;
		}
	}

	@Override
	public Object GetValueByKeyCode(int keycode) {
		switch (keycode) {
		case 1:
			return get_pt();
		case 2:
			return m_seq;
		case 3:
			return m_id;
		case 4:
			return m_fields;
		}
		return null;
	}

	@Override
	public void SetValueByKeyCode(int keycode, Object v) {
		switch (keycode) {
		case 2:
			m_seq = ((Number) v).intValue();
			break;
		case 3:
			// Setting by key always clears the omit flag, whatever the string is. A non-String
			// value throws ClassCastException.
			m_id = (String) v;
			m_omit_id = false;
			break;
		case 4:
			m_fields = (String) v;
			m_omit_fields = false;
			break;
		}
	}

	/**
	 * An omitted value sets only the flag and leaves the previous m_id in place.
	 */
	public void set_id(String s) {
		if (Omits.isOmit(s))
			m_omit_id = true;
		else {
			m_omit_id = false;
			m_id = s;
		}
	}

	public void set_fields(String s) {
		if (Omits.isOmit(s))
			m_omit_fields = true;
		else {
			m_omit_fields = false;
			m_fields = s;
		}
	}
}
