/*
 * Wraps an ArrayList as a typed list of non-null elements, with positional access, conversion to a
 * typed array and iteration over a copy of the elements.
 */
package com.jalvirel.rtframework.pkt.fields;

import com.jalvirel.rtframework.share.util.ArrayUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ArrayFieldObject <V> extends FieldObject implements Iterable<V>, Serializable {
	private static final long serialVersionUID = 1;
	
	ArrayList<V> m_al = new ArrayList<V>();
		
	public void add(V objV) {
		// add, set and positional add all reject null elements before touching the list.
		if (objV == null) throw new NullPointerException("Array element value cannot be null");
		m_al.add(objV);
	}
	
	public void set(int nPos, V objV) {
		if (objV == null) throw new NullPointerException("Array element value cannot be null");
		// Replaces an existing slot, so nPos must be below size(), or ArrayList throws
		// IndexOutOfBoundsException.
		m_al.set(nPos, objV);
	}

	public void add(int nPos, V objV) {
		if (objV == null) throw new NullPointerException("Array element value cannot be null");
		// Inserts and shifts later elements right; nPos may equal size(), which appends.
		m_al.add(nPos, objV);
	}
	
	public V get(int nPos) {
		return m_al.get(nPos);
	}

	public int size() {
		return m_al.size();
	}
	
	public void clear() {
		m_al.clear();
	}

	@SuppressWarnings("unchecked")
	public V[] toArray(Class<V> cls) {
		return ArrayUtil.toArray(cls, m_al);
	}
	
	// Iterates over a snapshot of the elements
	class Iter implements Iterator<V> {
		int m_nPos = 0;
		/**
		 * Copied when the iterator is created, so later add, set or clear calls do not affect an
		 * iteration already in progress.
		 */
		Object m_aValue[] = m_al.toArray();

		public boolean hasNext() {
			return m_nPos < m_aValue.length;
		}

		@SuppressWarnings("unchecked")
		public V next() {
			return (V) m_aValue[m_nPos++];
		}

		public void remove() {
			
		}
	}

	public Iterator<V> iterator() {
		return new Iter();
	}
}
