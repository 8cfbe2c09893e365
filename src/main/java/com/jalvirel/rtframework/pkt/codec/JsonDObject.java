/*
 * DObject over a JSONObject; getValue gives a JsonDMap sharing the same underlying object.
 */
package com.jalvirel.rtframework.pkt.codec;

import org.json.JSONObject;

class JsonDObject extends DObject<String> {
	JSONObject m_json;

	JsonDObject(JSONObject j) {
		m_json = j;
	}

	@Override
	public JsonDMap getValue() {

		return new JsonDMap(m_json);
	}
}
