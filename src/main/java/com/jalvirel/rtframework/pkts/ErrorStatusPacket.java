/*
 * Carries an error status as an error code and a message, mapped to key codes 2 and 3, while key 1
 * returns get_pt() from the base class.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class ErrorStatusPacket extends BasePacket {

	public String m_err; // tag 2
	public String m_msg; // tag 3

	public ErrorStatusPacket() {
		super(PacketDef.ErrorStatus);
	}

	public ErrorStatusPacket(String err, String msg) {
		this();

		this.m_err = err;
		this.m_msg = msg;
	}

	@Override
	public Object GetValueByKeyCode(int keycode) {
		// Any key outside 1 to 3 returns null rather than throwing.
		switch (keycode) {
		case 1:
			return get_pt();
		case 2:
			return m_err;
		case 3:
			return m_msg;
		}
		return null;
	}

	@Override
	public void SetValueByKeyCode(int keycode, Object v) {
		switch (keycode) {
		case 2:
			m_err = (String) v;
			break;
		case 3:
			m_msg = (String) v;
			break;
		}
	}

	/**
	 * Replaces both fields in one call.
	 */
	public void set_errmsg(String err, String msg) {
		this.m_err = err;
		m_msg = msg;
	}
}
