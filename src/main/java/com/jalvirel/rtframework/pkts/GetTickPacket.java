/*
 * Builds a tick request from a sequence number, an id and a count. The id and count each carry an
 * omit flag, decided by Omits.isOmit in the constructor and in the set_ methods. Key codes 1 to 4
 * read and write these fields.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.field.values.Omits;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class GetTickPacket extends BasePacket {

	public int m_seq; // tag 2
	public String m_id; // tag 3
	public boolean m_omit_id = false;
	public int m_count; // tag 4
	public boolean m_omit_count = false;

	public GetTickPacket() {
		super(PacketDef.GetTick);
	}

	public GetTickPacket(int seq, String id, int count) {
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
			if (Omits.isOmit(count))
				m_omit_count = true;
			else
				m_omit_count = false;
			this.m_count = count;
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
			// Returns m_count boxed as Integer even when m_omit_count is true.
			return m_count;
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
			m_id = (String) v;
			m_omit_id = false;
			break;
		case 4:
			// The flag is cleared here without an omit check, so a value set by key is always
			// marked present.
			m_count = ((Number) v).intValue();
			m_omit_count = false;
			break;
		}
	}

	public void set_id(String s) {
		if (Omits.isOmit(s))
			m_omit_id = true;
		else {
			m_omit_id = false;
			m_id = s;
		}
	}

	public void set_count(int v) {
		if (Omits.isOmit(v))
			m_omit_count = true;
		else {
			m_omit_count = false;
			m_count = v;
		}
	}
}
