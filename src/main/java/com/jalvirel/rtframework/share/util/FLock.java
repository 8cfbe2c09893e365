/*
 * Wraps a ReentrantReadWriteLock behind a switch fixed at construction; when disabled every lock
 * and unlock call does nothing. Each lock call needs a matching unlock on the same thread.
 */
package com.jalvirel.rtframework.share.util;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FLock {
	ReentrantReadWriteLock m_lock = new ReentrantReadWriteLock();
	final boolean m_bEnableLock; // 可打開關

	public FLock(boolean bEnableLock) {
		m_bEnableLock = bEnableLock;
	}

	public void readLock() {
		if (m_bEnableLock)
			m_lock.readLock().lock();
	}

	public void readUnlock() {
		if (m_bEnableLock)
			m_lock.readLock().unlock();
	}

	public void writeLock() {
		if (m_bEnableLock)
			m_lock.writeLock().lock();
	}

	public void writeUnlock() {
		if (m_bEnableLock)
			m_lock.writeLock().unlock();
	}
}
