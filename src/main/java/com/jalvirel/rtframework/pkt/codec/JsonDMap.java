/*
 * Adapts a JSONObject to DMap with String keys: field lookups and removals go by each field's JSON
 * key, and each value read is wrapped by DValue.object2DValue. cloneMap serializes the object and
 * reparses it through the String constructor, so the copy shares no state with the original.
 */
package com.jalvirel.rtframework.pkt.codec;

import com.jalvirel.rtframework.pkt.def.fields.BaseField;
import com.jalvirel.rtframework.share.log.FLog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class JsonDMap extends DMap<String> {
	JSONObject m_json;

	JsonDMap(JSONObject j) {
		m_json = j;
	}
	JsonDMap(String jsons) {
        JSONObject j = null;            
        
        try {
            j = new JSONObject(jsons);
        } catch (JSONException e) {
            FLog.assertException(e);
        }
        
		m_json = j;
	}

	@Override
	public DValue get(BaseField f) {
        
		return get_byKey(f.getJsonKey());
	}

	@Override
	public void remove(BaseField f) {
		m_json.remove(f.getJsonKey());
	}

	@Override
	public int size() {
		return m_json.length();
	}

	@Override
	public JsonDMap cloneMap() {

		return new JsonDMap(m_json.toString());
	}

	@Override
	public DValue get_byKey(String key) {
		// opt gives null for an absent key, and that null is still passed to object2DValue.
		Object obj = m_json.opt(key);
		return DValue.object2DValue(obj);

	}

	@Override
	public String[] keys() {
		ArrayList<String> arl = new ArrayList<>();
		for (Iterator<?> ite = m_json.keys(); ite.hasNext();) {
			String key = (String) ite.next();
			arl.add(key);
		}
		return arl.toArray(new String[] {});
	}

}
