/*
 * Wraps a decoded MsgPack List as a DArray, building a fresh list of DValue wrappers on each
 * getValue call, with null elements kept as null.
 */
package com.jalvirel.rtframework.pkt.codec;

import java.util.ArrayList;
import java.util.List;

class MsgPackDArray extends DArray {
	List m_array;

	MsgPackDArray(List jl) {
		m_array = jl;
	}

	@Override
	public ArrayList<DValue<?>> getValue() {
		ArrayList<DValue<?>> dvs = new ArrayList<>();
		for (int i = 0, n = m_array.size(); i < n; ++i) {
			Object obj = m_array.get(i);
			if (obj == null) {
				dvs.add(null);
			} else {
				dvs.add(DValue.object2DValue(obj));
			}
		}
		return dvs;
	}
}
