/*
 * Mutable boolean holder, false unless set, with plain unsynchronized access.
 */
package com.jalvirel.rtframework.share.util;

public class FBoolean {
	boolean m_bValue = false;

	public FBoolean() {
	}

	public FBoolean(boolean b) {
		m_bValue = b;
	}

	public boolean get() {
		return m_bValue;
	}

	public void set(boolean b) {
		m_bValue = b;
	}
}
