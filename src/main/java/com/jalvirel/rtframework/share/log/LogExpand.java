/*
 * Collects key/value pairs and logs them as one line, each pair rendered through a format string,
 * so the line can be matched by grep or a regular expression. Values are stored as strings and
 * kept across calls, so each output repeats every pair set so far.
 */
package com.jalvirel.rtframework.share.log;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * log4j的扩展类。用于生成可直接用于grep或正则表达式一次性抓取日志行的日志格式
 * 例如：LA=[0] LB=[1] LC=[2] LD=[3] LE=[4]
 */
public class LogExpand {
	/**
	 * The LinkedHashMap keeps first-insertion order, and setting an existing key replaces its
	 * value but keeps its place.
	 */
	private Map<String, String> m_map = new LinkedHashMap<String, String>();
	private final Logger m_log;

	public LogExpand(final Logger sl4jLogger) {
		m_log = sl4jLogger;
	}

	// 内部日志生成
	private String logString(String sFormat) {
		StringBuilder sb = new StringBuilder();
		for (String key : m_map.keySet()) {
			// sFormat receives the key and then the value, plus a trailing space: "%s=[%s]" with
			// key LA and value 0 yields "LA=[0] ", so the whole line ends with a space.
			sb.append(String.format(sFormat + " ", key, m_map.get(key)));
		}

		return sb.toString();
	}

	// 日志输出
	public void error() {
		m_log.error(logString("%s=[%s]"));
	}

	public void info(String sFormat) {
		m_log.info(logString(sFormat));
	}

	public void set(String key, String value) {
		m_map.put(key, value);
	}

	public void error(String sFormat) {
		m_log.error(logString(sFormat));
	}

	public void info() {
		m_log.info(logString("%s=[%s]"));
	}

	public void set(String key, int value) {
		m_map.put(key, String.valueOf(value));
	}

	public void set(String key, boolean bValue) {
		m_map.put(key, String.valueOf(bValue));
	}

	public void set(String key, float fValue) {
		m_map.put(key, String.valueOf(fValue));
	}

	public void set(String key, long lValue) {
		m_map.put(key, String.valueOf(lValue));
	}

	public void set(String key, double dValue) {
		m_map.put(key, String.valueOf(dValue));
	}

	public void set(String key, char cValue) {
		m_map.put(key, String.valueOf(cValue));
	}

	public void set(String key, char[] cValue) {
		m_map.put(key, String.valueOf(cValue));
	}
}
