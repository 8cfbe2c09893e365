/*
 * Adapts a decoded MsgPack Map to DMap, looking fields up by key code rather than JSON key and
 * wrapping each value read with DValue.object2DValue.
 */
package com.jalvirel.rtframework.pkt.codec;

import com.jalvirel.rtframework.pkt.def.fields.BaseField;

import java.util.Map;

class MsgPackDMap extends DMap<Object> {
	Map m_msp;

	MsgPackDMap(Map msp) {
		m_msp = msp;
	}

	@Override
	public DValue get(BaseField f) {

		return get_byKey(f.getKeyCode());

	}

	@Override
	public DValue get_byKey(Object key) {

		Object obj = m_msp.get(key);

		return DValue.object2DValue(obj);

	}

	@Override
	public Object[] keys() {
		return m_msp.keySet().toArray(new Object[m_msp.size()]);
	}

	@Override
	public void remove(BaseField f) {

		m_msp.remove(Integer.valueOf(f.getKeyCode()));

	}

	@Override
	public int size() {

		return m_msp.size();

	}

	@Override
	public MsgPackDMap cloneMap() {

		// Unlike JsonDMap.cloneMap, the new instance wraps the same Map, so changes through either
		// affect both.
		return new MsgPackDMap(m_msp);
	}

}
