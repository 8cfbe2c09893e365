/*
 * Base for visitors that keep one result of type R for callers to read with getResult; error logs
 * a failed assertion including the offending value.
 */
package com.jalvirel.rtframework.pkt.def.fields;

import com.jalvirel.rtframework.share.log.FLog;

public abstract class BaseVisitor<T, R> {
	R m_result;

	public void error(T obj, String sMessage) {
		FLog.assertFalse(sMessage + ", value=" + obj);
	}

	public final R getResult() {
		return m_result;
	}

	public final void setResult(R result) {
		this.m_result = result;
	}
}
