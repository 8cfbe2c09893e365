/*
 * Counts occurrences per key with a concurrent map of mutable counters, optionally mirroring the
 * keys in an insertion-order list. Counter lookup, creation and removal run under the CountMap's
 * own monitor, while each counter's monitor guards its increment or decrement.
 */
package com.jalvirel.rtframework.share.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CountMap<E> {// 底層記錄次數和key, 直接透明操作底層資料
	ConcurrentHashMap<E, CountElement> m_hm = new ConcurrentHashMap<E, CountElement>();
	ArrayList<E> m_lstKeyCache = null;

	public CountMap(boolean bUseKeyCache) {// 是否使用快取cache資料.
		if (bUseKeyCache) {
			m_lstKeyCache = new ArrayList<E>();
		}
	}

	class CountElement {
		volatile int m_nCount = 0;
	}

	/**
	 * The check and the put run under one lock, so each key gets one counter and is added to the
	 * key list at most once.
	 */
	private synchronized CountElement getElement(E key, boolean bCreate) {
		CountElement nCount = m_hm.get(key);
		// 如果輸入key不存在, 符合條件就建立新資料
		if (nCount == null && bCreate) {
			nCount = new CountElement();
			if (m_lstKeyCache != null)
				m_lstKeyCache.add(key);
			m_hm.put(key, nCount);
		}
		return nCount;
	}

	public void decCount(E key) {// 扣除計數, 可能不存在0筆.
		// No floor and no removal, so a count can go below zero.
		decCount(key, Integer.MIN_VALUE, false);
	}

	public int getCount(E key) {// 取得目前記錄
		CountElement element = getElement(key, false);
		return (element == null ? 0 : element.m_nCount);
	}

	public void incCount(E key) {// 新增計數
		incCount(key, Integer.MAX_VALUE);
	}

	public E[] keys(Class<E> cls) {
		// 先取key
		if (m_lstKeyCache != null) {
			synchronized (this) {
				return ArrayUtil.toArray(cls, m_lstKeyCache);
			}
		} else {
			synchronized (this) {
				Set<E> setKey = m_hm.keySet();
				return setKey.toArray((E[]) Array.newInstance(cls, setKey.size()));
			}
		}
	}

	public synchronized void remove(E key) {// 移除
		m_hm.remove(key);
		if (m_lstKeyCache != null) {
			m_lstKeyCache.remove(key);
		}
	}

	// 自行設定門檻
	public boolean decCount(E key, int nMinCountIfGreate, boolean bCleanCacheIfZero) {// 安全扣除.
		CountElement element = getElement(key, false);
		if (element == null)
			return false;
		synchronized (element) {
			if (element.m_nCount > nMinCountIfGreate) {
				element.m_nCount--;
				if (bCleanCacheIfZero) {
					// With floor 0, a count of 1 drops to 0 and the key is removed, after which
					// getCount returns 0.
					if (element.m_nCount == nMinCountIfGreate) {// 降到門檻才刪除.
						remove(key);
					}
				}
				return true;
			} else {
				return false;
			}
		}
	}

	public boolean incCount(E key, int nMaxCountIfLess) {// 安全新增.
		while (true) {
			CountElement element = getElement(key, true);
			synchronized (element) {
				// A concurrent removal may have dropped this counter after it was fetched;
				// retrying makes the increment land on the counter now in the map.
				if (m_hm.get(key) != element)
					continue;
				if (element.m_nCount < nMaxCountIfLess) {
					element.m_nCount++;
					return true;
				} else {
					return false;
				}
			}
		}
	}
}
