/*
 * DObject over a MsgPack Map; put stores values under int key codes, and getValue returns a
 * MsgPackDMap over the same map.
 */
package com.jalvirel.rtframework.pkt.codec;

import java.util.Map;

class MsgPackDObject extends DObject<Object> {
	Map m_msp;

	void put(int kc, DValue value) {
		m_msp.put(kc, value);
	}

	public int size() {
		return m_msp.size();
	}

	MsgPackDObject(Map msp) {
		m_msp = msp;
	}

	@Override
	public MsgPackDMap getValue() {
		return new MsgPackDMap(m_msp);
	}
}
