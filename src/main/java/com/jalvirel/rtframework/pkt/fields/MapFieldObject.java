/*
 * Wraps a HashMap of named field values that rejects null values, and lists keys as a typed array,
 * as a plain Object array or as the map's key set.
 */
package com.jalvirel.rtframework.pkt.fields;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Set;

@SuppressWarnings("unchecked")
public class MapFieldObject<K,V> extends FieldObject implements Serializable {
	
	HashMap<K,V> m_hm = new HashMap<K,V>();
		
	public void put(K name, V value) {
		// Only values are checked here; a null key is still accepted by the HashMap.
		if (value == null) throw new NullPointerException("Field Value cannot be null");
		
		m_hm.put(name, value);
	}
	
	public void remove(K name) {
		m_hm.remove(name);
	}

	public void clear() {
		m_hm.clear();
	}
		
	public int size() {
		return m_hm.size();
	}
	
	public boolean isEmpty() {
		return m_hm.isEmpty();
	}
	
	public V get(K key) {
		return m_hm.get(key);
	}
	
	public boolean containsKey(K key) {
		return m_hm.containsKey(key);
	}
	
	public K[] keys(Class<K> clsKey) {
		// The zero-length array only supplies the runtime element type; toArray allocates a
		// right-sized K[] from it, so three String keys give a String[3].
		final K[] EmptyKeys = (K[]) Array.newInstance(clsKey, 0);
		return m_hm.keySet().toArray( EmptyKeys );
	}
	
	public Object[] keys() {
		return m_hm.keySet().toArray();
	}
	
	public Set<K> keySet() {
		// Returns the map's own key set view, so removing a key from it also removes that entry
		// here.
		return m_hm.keySet();
	}

	public Object GetValueByKeyCode(int keyCode) {
		return null;
	}

	public void SetValueByKeyCode(int keyCode, Object objA2m) {
	}
}
