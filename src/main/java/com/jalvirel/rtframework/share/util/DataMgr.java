/*
 * Stores key-value pairs in a concurrent map behind a read-write lock, optionally keeping the keys
 * in an insertion-order list that add, update and remove change together with the map. Writes take
 * the write lock so the map and the key list change as one step. Key snapshots and filtered keys
 * come from the list when present, else from the map's key set.
 */
package com.jalvirel.rtframework.share.util;

import com.jalvirel.rtframework.share.util.intf.IFilter;
import com.jalvirel.rtframework.share.util.intf.IKVFilter;
import com.jalvirel.rtframework.share.util.intf.IMapper;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DataMgr<K, V> {
	FLock m_lock = new FLock(true);
	ConcurrentHashMap<K, V> m_hm = new ConcurrentHashMap<K, V>();
	ArrayList<K> m_lstKeyCache = null;

	public DataMgr(boolean bUseKeyCache) {// 是否使用快取cache資料.
		if (bUseKeyCache) {
			m_lstKeyCache = new ArrayList<K>();
		}
	}

	/**
	 * Demo: after the edits the keys are a1 and b1; the filter keeps a1 only, since its value
	 * became "a-v2"; list.toArray(new String[2]) returns the given two-slot array, so both prints
	 * show 2.
	 */
	public static void main(String[] aa) {
		DataMgr<String, String> mgr = new DataMgr<String, String>(false);
		mgr.add("a1", "a1-v");
		mgr.add("a2", "a2-v");
		mgr.add("b1", "b1-v");
		mgr.update("a1", "a-v2");
		mgr.remove("a2");

		String[] ss = mgr.keys(String.class);
		for (String s : ss) {
			System.err.println("s=" + s);
		}

		String[] s = mgr.keys(String.class, new IKVFilter<String, String>() {
			public boolean isOK(String k, String v) {
				return v.startsWith("a");
			}
		});

		for (String s2 : s) {
			System.err.println("s2=" + s2);
		}

		KV<String, String>[] nn = mgr.kvs();
		for (KV<String, String> n : nn) {
			System.out.println("kv=" + n);
		}

		ArrayList<String> list = new ArrayList<String>();
		list.add("a1");
		String[] xxs = list.toArray(new String[2]);
		System.err.println(xxs.length);
		System.err.println(mgr.size());

	}

	public void add(K hashKey, V obj) {
		m_lock.writeLock();
		try {
			// A duplicate key raises DataMgrException; a null value makes the concurrent map's put
			// throw NullPointerException.
			V xObj = m_hm.get(hashKey);
			if (xObj != null)
				throw new DataMgrException("Key [" + hashKey + "] already exists before add!");
			m_hm.put(hashKey, obj);
			if (m_lstKeyCache != null)
				m_lstKeyCache.add(hashKey);
		} finally {
			m_lock.writeUnlock();
		}
	}

	public V get(K hashKey) {
		m_lock.readLock();
		try {
			return m_hm.get(hashKey);
		} finally {
			m_lock.readUnlock();
		}
	}

	public K[] keys(Class<K> cls) {
		m_lock.readLock();
		try {
			if (m_lstKeyCache != null) {
				return ArrayUtil.toArray(cls, m_lstKeyCache);
			} else {
				Set<K> setKey = m_hm.keySet();
				return setKey.toArray((K[]) Array.newInstance(cls, setKey.size()));
			}
		} finally {
			m_lock.readUnlock();
		}
	}

	/**
	 * Reads the entries without m_lock; the array is sized to the current count and each entry is
	 * turned into a KV by the mapper handed to ArrayUtil.map2.
	 */
	public KV<K, V>[] kvs() {
		Set<Map.Entry<K, V>> set = m_hm.entrySet();
		@SuppressWarnings("rawtypes")
		Map.Entry[] a = (Map.Entry[]) Array.newInstance(Map.Entry.class, set.size());
		IMapper<Map.Entry, KV> mapper = new IMapper<Map.Entry, KV>() {

			public KV<K, V> map(Map.Entry obj) {
				return new KV<K, V>((K) obj.getKey(), (V) obj.getValue());
			}
		};
		return ArrayUtil.<Map.Entry, KV> map2(set.toArray(a), mapper, KV.class);
	}

	public V remove(K hashKey) {
		m_lock.writeLock();
		try {
			V obj = m_hm.remove(hashKey);
			if (obj != null && m_lstKeyCache != null) { // 成功才需要.
				m_lstKeyCache.remove(hashKey);
			}
			return obj;
		} finally {
			m_lock.writeUnlock();
		}
	}

	public int size() {
		m_lock.readLock();
		try {
			return m_hm.size();
		} finally {
			m_lock.readUnlock();
		}
	}

	public void update(K hashKey, V obj) {
		m_lock.writeLock();
		try {
			V x = m_hm.get(hashKey);
			m_hm.put(hashKey, obj);
			// Only a new key is appended, so the list holds each key once.
			if (x == null && m_lstKeyCache != null)
				m_lstKeyCache.add(hashKey);
		} finally {
			m_lock.writeUnlock();
		}
	}

	public K[] keys(Class<K> cls, final IKVFilter<K, V> filter) {
		K[] ks = keys(cls);
		IFilter<K> filter2 = new IFilter<K>() {
			public boolean isOK(K obj) {
				// Values are read after the key snapshot, so a key removed meanwhile reaches the
				// filter with a null value.
				return filter.isOK(obj, m_hm.get(obj));
			}
		};
		return ArrayUtil.<K> filter(ks, filter2, cls);
	}

}
