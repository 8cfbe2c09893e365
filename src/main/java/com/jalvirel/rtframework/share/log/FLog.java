/*
 * Static logging front end that finds the calling class on its own: each call builds an Exception,
 * walks its stack trace past the frames that belong to FLog, and uses the first remaining frame.
 * getStackLogger turns that frame into a StackLogger, which logs through an FLogger named after
 * the caller's class and puts the class and source line before each message. The assert methods
 * instead take the frame from the exception they report. Nothing is cached, so every call, the
 * isXxxEnabled checks included, costs one stack capture and one new FLogger.
 */
package com.jalvirel.rtframework.share.log;

import org.apache.log4j.Priority;

/**
 * 使用stack打印日志，日志前带调用者的类名和行号
 */
public class FLog {

	public static void assertException(String sMessage, Throwable e) {
		// The logger is named after the class that called this method; FLogger logs the message
		// with e's stack trace and may then throw AssertionError.
		getLogger().assertException(sMessage, e);
	}

	private static void _assertException(Throwable e) {
		// The frame comes from e's own trace, so it names the first non-FLog method where e was
		// created, not the caller of this method.
		StackTraceElement tElement = _getCaller(e);
		String sClassName = tElement.getClassName();
		// For class com.x.Foo and method run the message reads "--> catched by: com.x.Foo run".
		String sMessage = "--> catched by: " + sClassName + " "
				+ tElement.getMethodName();
		FLogger.getLogger(sClassName).assertException(sMessage, e);
	}

	/**
	 * Skips every frame whose class name equals FLog's exactly, and returns null when all frames
	 * belong to FLog.
	 */
	static StackTraceElement _getCaller(Throwable e) {
		// 本类的名称
		String sClass = FLog.class.getName();
		StackTraceElement[] stElements = e.getStackTrace();
		for (StackTraceElement element : stElements) {
			if (!element.getClassName().equals(sClass)) {
				return element;
			}
		}

		return null;
	}

	public static void assertException(Throwable e) {
		_assertException(e);
	}

	public static void assertFalse(String sMessage) {
		// The Exception is created inside FLog, so _assertException skips assertFalse, and
		// assertLog when it is the caller, to reach the user's frame.
		_assertException(new Exception(sMessage));
	}

	public static void assertLog(boolean bCheck, String sMessage) {
		if (!bCheck)
			assertFalse(sMessage);
	}

	// 系统调试信息
	public static void debug(Object message) {
		getStackLogger().debug(message);
	}

	public static void debug(Object message, Throwable t) {
		getStackLogger().debug(message, t);
	}
	
	// 错误信息
	public static void error(Object message) {
		getStackLogger().error(message);
	}
	
	public static void error(Object message, Throwable t) {
		getStackLogger().error(message, t);
	}

	// 系统致命错误
	public static void fatal(Object message) {
		getStackLogger().fatal(message);
	}
	
	public static void fatal(Object message, Throwable t) {
		getStackLogger().fatal(message, t);
	}

	public static FLogger getLogger() {
		// The frames here are getLogger, then the FLog method that called it if any, then the
		// user's code.
		return FLogger.getLogger(_getCaller(new Exception()).getClassName());
	}

	static StackLogger getStackLogger() {
		Exception e = new Exception();
		// The frames are getStackLogger, then the public FLog method, then the caller, which is
		// the frame returned.
		StackTraceElement tElement = _getCaller(e);

		FLogger log = FLogger.getLogger(tElement.getClassName());

		// A fresh StackLogger per call, holding the caller's frame so getLoc can report its line.
		return new StackLogger(tElement, log);
	}

	// 关键信息
	public static void info(Object message) {
		getStackLogger().info(message);
	}
	
	public static void info(Object message, Throwable t) {
		getStackLogger().info(message, t);
	}

	public static boolean isDebugEnabled() {
		return getStackLogger().isDebugEnabled();
	}

	public static boolean isEnabledFor(Priority level) {
		return getStackLogger().isEnabledFor(level);
	}

	public static boolean isInfoEnabled() {
		return getStackLogger().isInfoEnabled();
	}

	public static boolean isTraceEnabled() {
		return getStackLogger().isTraceEnabled();
	}

	// 性能日志
	public static void perfLog(long lStartTime, long lEndTime, String srtMsg) {
		// Passed on without the location text; the message format is FLogger.perfLog's.
		getStackLogger().perfLog(lStartTime, lEndTime, srtMsg);
	}

	// trace跟踪信息
	public static void trace(Object message) {
		getStackLogger().trace(message);
	}
	
	public static void trace(Object message, Throwable t) {
		getStackLogger().trace(message, t);
	}

	// 潜在危险
	public static void warn(Object message) {
		getStackLogger().warn(message);
	}
	
	public static void warn(Object message, Throwable t) {
		getStackLogger().warn(message, t);
	}

	// ////////////////////////////////////////

	static class StackLogger {
		StackTraceElement m_stElement;
		FLogger m_logger;

		StackLogger(StackTraceElement stElement, FLogger logger) {
			m_stElement = stElement;
			m_logger = logger;
		}

		public void debug(Object message) {
			m_logger.debug(getLoc() + message);
		}
		
		public void debug(Object message, Throwable t) {
			m_logger.debug(getLoc() + message, t);
		}

		public void error(Object message) {
			m_logger.error(getLoc() + message);
		}
		
		public void error(Object message, Throwable t) {
			m_logger.error(getLoc() + message, t);
		}

		public void fatal(Object message) {
			m_logger.fatal(getLoc() + message);
		}
		
		public void fatal(Object message, Throwable t) {
			m_logger.fatal(getLoc() + message, t);
		}

		String getLoc() {
			return m_stElement.getClassName() + "("
					+ m_stElement.getLineNumber() + ")  ";
		}

		public void info(Object message) {
			m_logger.info(getLoc() + message);
		}
		
		public void info(Object message, Throwable t) {
			m_logger.info(getLoc() + message, t);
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
			m_logger.perfLog(lStartTime, lEndTime, srtMsg);
		}

		public void trace(Object message) {
			m_logger.trace(getLoc() + message);
		}
		
		public void trace(Object message, Throwable t) {
			m_logger.trace(getLoc() + message, t);
		}

		public void warn(Object message) {
			m_logger.warn(getLoc() + message);
		}
		
		public void warn(Object message, Throwable t) {
			m_logger.warn(getLoc() + message, t);
		}
	}

}
