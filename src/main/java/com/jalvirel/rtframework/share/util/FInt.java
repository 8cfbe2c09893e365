/*
 * Wraps an AtomicInteger as a shared counter starting at zero or a given value; the key argument
 * is not stored.
 */
package com.jalvirel.rtframework.share.util;

import java.util.concurrent.atomic.AtomicInteger;

public class FInt {
	AtomicInteger m_nSeq;

	public FInt(String key) {
		m_nSeq = new AtomicInteger(); // 0;
	}

	public FInt(int n, String key) {
		m_nSeq = new AtomicInteger(n);
	}

	public int dec() {
		return m_nSeq.decrementAndGet();
	}

	public int get() {
		return m_nSeq.get();
	}

	public int getAndNext() {
		return m_nSeq.getAndIncrement();
	}

	public int getAndPrev() {
		return m_nSeq.getAndDecrement();
	}

	public int inc() {
		return m_nSeq.incrementAndGet();
	}

	public int next() {
		return m_nSeq.incrementAndGet();
	}

	// 直接取號碼來用,避免重複, 超過上限就重設
	public synchronized int nextOrClear(int nMax, int nResetValue) {
		// With nMax 3 and reset 1, values run 1, 2, 3, then 4 exceeds the cap and 1 is stored and
		// returned.
		int nValue = next();
		if (nValue > nMax) {
			nValue = nResetValue;
			set(nValue);
		}
		return nValue;
	}

	public int prev() {
		return m_nSeq.decrementAndGet();
	}

	public void set(int n) {
		m_nSeq.set(n);
	}
}
