/*
 * Long counter on an AtomicLong, starting at zero or a given value, with pre- and post-increment
 * and decrement.
 */
package com.jalvirel.rtframework.share.util;

import java.util.concurrent.atomic.AtomicLong;

public class FLong {
	AtomicLong m_lSeq;
	public FLong() {
		m_lSeq = new AtomicLong(); // 0;
	}

	public FLong(long l) {
		m_lSeq = new AtomicLong(l);
	}

	public long get() {
		return m_lSeq.get();
	}

	public long getAndNext() {
		return m_lSeq.getAndIncrement();
	}

	public long getAndPrev() {
		return m_lSeq.getAndDecrement();
	}

	public long next() {
		return m_lSeq.incrementAndGet();
	}

	// 直接取號碼來用
	public synchronized long nextOrClear(int nMax, int nResetValue) {
		// The int limits widen to long: with nMax 10 and reset 0, the value after 10 becomes 0
		// rather than 11.
		long nCurrentId = next();
		if (nCurrentId > nMax) {
			nCurrentId = nResetValue;
			set(nCurrentId);
		}
		return nCurrentId;
	}

	public long prev() {
		return m_lSeq.decrementAndGet();
	}

	public void set(long l) {
		m_lSeq.set(l);
	}
}
