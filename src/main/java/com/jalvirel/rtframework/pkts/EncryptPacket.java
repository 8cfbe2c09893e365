/*
 * Carries an integer m_t and a byte payload m_p, exposed by key code for encoding and decoding.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class EncryptPacket extends BasePacket {

	public int m_t; // tag 2
	public byte[] m_p; // tag 3

	public EncryptPacket() {
		super(PacketDef.Encrypt);
	}

	public EncryptPacket(int t, byte[] p) {
		this();

		this.m_t = t;
		this.m_p = p;
	}

	@Override
	public Object GetValueByKeyCode(int keycode) {
		switch (keycode) {
		case 1:
			return get_pt();
		case 2:
			return m_t;
		case 3:
			return m_p;
		}
		return null;
	}

	@Override
	public void SetValueByKeyCode(int keycode, Object v) {
		switch (keycode) {
		case 2:
			m_t = ((Number) v).intValue();
			break;
		case 3:
			// The array reference is stored without copying, so later changes the caller makes to
			// the array show up in the packet.
			m_p = (byte[]) v;
			break;
		}
	}

}
