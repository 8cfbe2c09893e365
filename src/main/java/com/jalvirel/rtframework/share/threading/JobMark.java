package com.jalvirel.rtframework.share.threading;

/**
 * Claim flag with a pending-pass request. The holder calls checkAgain until it returns false,
 * which releases the mark.
 */
public class JobMark
{
	volatile boolean m_bUsing;
	volatile boolean m_bAgain;
	Thread m_usingThread;
	/**
	 * Consumes one pending request and keeps the mark. Without one, it releases the mark.
	 */
	public synchronized boolean checkAgain() {
		if (m_bAgain) {
			m_bAgain = false;
			return true;
		}
		m_bUsing = false;
		return false;
	}
	// Claims the mark; if it is already taken, requests another pass and
	// returns false, whichever thread holds it.
	public synchronized boolean checkUsing() {
		if (m_bUsing) {
			m_bAgain = true;
			return false;
		}
		m_usingThread = Thread.currentThread();
		m_bUsing = true;
		return true;
	}
	public synchronized boolean isRunning() {
		return m_bUsing;
	}
}
