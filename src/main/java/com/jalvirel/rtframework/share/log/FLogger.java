/*
 * Wraps a log4j Logger, putting a fixed prefix before every message. It adds assertion helpers
 * that log a failure with its stack trace and, when switched on for the whole JVM, escalate it to
 * an AssertionError. The switch is read once from a system property when the class loads.
 * Instances come only from the static getLogger factories, each call returning a new wrapper.
 */
package com.jalvirel.rtframework.share.log;

import org.apache.commons.lang.exception.ExceptionUtils;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class FLogger {
	// 全局是否DJAssert生效
	static boolean s_bDJAssertEnable = false;
	
	static {
		// Any value other than "false", ignoring case, turns assertions on: "-DDJAssert=true"
		// enables them, while "-DDJAssert=FALSE" or leaving the property unset keeps them off.
		String sEnable = System.getProperty("DJAssert");
		if (sEnable!=null && !sEnable.equalsIgnoreCase("false")) {
			s_bDJAssertEnable = true;
		}
	}


	protected Logger m_logger;
	protected String m_sPrefix;

	private FLogger(Logger log) {
		m_logger = log;
		// Loggers made from a class or a name carry an empty prefix, so their messages pass
		// through unchanged.
		m_sPrefix = "";
	}

	private FLogger(Logger log, String sPrefix) {
		m_logger = log;
		m_sPrefix = sPrefix;
	}
	
	public static FLogger getLogger(Class<?> clazz) {
		return new FLogger(Logger.getLogger(clazz));
	}

	/**
	 * The only factory that sets a prefix; it is joined with no separator, so any space must be
	 * part of sPrefix.
	 */
	public static FLogger getLogger(Logger log, String sPrefix) {
		return new FLogger(log, sPrefix);
	}

	public static FLogger getLogger(String sName) {
		return new FLogger(Logger.getLogger(sName));
	}

	public void assertException(String sMessage, Throwable e) {
		// Logged at error level whether or not assertions are on, so the failure is recorded
		// before anything is thrown.
		error("DJAssert Fail： " + sMessage + "\r\n" + ExceptionUtils.getStackTrace(e));

		if (s_bDJAssertEnable) {
			// AssertionError is unchecked and is not an Exception, so it passes through callers
			// that catch only Exception.
			AssertionError ae = new AssertionError(e);
			throw ae;
		}
	}

	public void assertException(Throwable e) {
		error("DJAssert Fail： " + ExceptionUtils.getStackTrace(e));

		if (s_bDJAssertEnable) {
			AssertionError ae = new AssertionError(e);
			throw ae;
		}
	}

	public void assertFalse(String sMessage) {
		assertException(new Exception(sMessage));
	}

	public void assertLog(boolean bCheck, Object message) {
		if (bCheck)
			return;

		// A null message becomes the text "null".
		assertFalse(String.valueOf(message));
	}

	public void debug(Object message) {
		m_logger.debug(m_sPrefix + message);
	}
	
	public void debug(Object message, Throwable t) {
		m_logger.debug(m_sPrefix + message, t);
	}

	public void error(Object message) {
		m_logger.error(m_sPrefix + message);
	}
	
	public void error(Object message, Throwable t) {
		m_logger.error(m_sPrefix + message, t);
	}

	public void fatal(Object message) {
		m_logger.fatal(m_sPrefix + message);
	}
	
	public void fatal(Object message, Throwable t) {
		m_logger.fatal(m_sPrefix + message, t);
	}

	public String getName() {
		return m_logger.getName();
	}

	public Logger getRealLogger() {
		return m_logger;
	}

	public void info(Object message) {
		m_logger.info(m_sPrefix + message);
		new StringBuilder().append(m_sPrefix).append(message);
	}
	
	public void info(Object message, Throwable t) {
		m_logger.info(m_sPrefix + message, t);
	}

	public boolean isDebugEnabled() {
		return m_logger.isDebugEnabled();
	}

	public boolean isEnabledFor(Priority level) {
		return m_logger.isEnabledFor(level);
	}

	public boolean isInfoEnabled() {
		return m_logger.isInfoEnabled();
	}

	public boolean isTraceEnabled() {
		return m_logger.isTraceEnabled();
	}

	public void perfLog(long lStartTime, long lEndTime, String srtMsg) {
		// Logged at error level; the elapsed value is end minus start, so 1000 and 1250 give
		// "[time = 250]" in whatever unit the caller used.
		error(srtMsg + "， [time = " + (lEndTime - lStartTime) + "]");
	}

	public void setAdditivity(boolean additivity) {
		m_logger.setAdditivity(additivity);
	}

	public void trace(Object message) {
		m_logger.trace(m_sPrefix + message);
	}

	public void trace(Object message, Throwable t) {
		m_logger.trace(m_sPrefix + message, t);
	}

	public void warn(Object message) {
		m_logger.warn(m_sPrefix + message);
	}
	
	public void warn(Object message, Throwable t) {
		m_logger.warn(m_sPrefix + message, t);
	}
}
