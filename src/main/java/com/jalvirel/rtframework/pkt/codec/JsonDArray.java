/*
 * Wraps a JSONArray as a DArray, converting each element with DValue.object2DValue on every
 * getValue call; positions where opt yields null stay null.
 */
package com.jalvirel.rtframework.pkt.codec;

import java.util.ArrayList;

import org.json.JSONArray;

class JsonDArray extends DArray {
	JSONArray m_jsonarray;

	JsonDArray(JSONArray arr) {
		m_jsonarray = arr;
	}

	@Override
	public ArrayList<DValue<?>> getValue() {
		ArrayList<DValue<?>> dvs = new ArrayList<>();
		for (int i = 0, n = m_jsonarray.length(); i < n; ++i) {
			Object obj = m_jsonarray.opt(i);
			if (obj == null) {
				dvs.add(null);
			} else {
				dvs.add(DValue.object2DValue(obj));
			}
		}
		return dvs;
	}

}
