/*
 * Reads characters from a fixed string one at a time and tracks how far reading has got, so
 * getRemain can return the text not read yet. A single mark can be set with mark() and restored
 * once with reset().
 */
package com.jalvirel.rtframework.pkt.json;

import java.io.IOException;
import java.io.Reader;

public class MultiJsonReader extends Reader {
	int m_nPos = 0;
	int m_nMark = -1;
	int m_nLength;
	String m_sData;

	public MultiJsonReader(String sData) {
		m_sData = sData;
		m_nLength = sData.length();
	}

	/**
	 * Returns the unread tail of the string, or "" once every character has been read.
	 */
	public String getRemain() {
		return m_sData.substring(m_nPos);
	}

	void mark() {
		m_nMark = m_nPos;
	}

	@Override
	public void close() throws IOException {
	}

	@Override
	public boolean markSupported() {
		return true;
	}

	@Override
	public int read() {
		if (m_nPos >= m_nLength)
			return -1;
		char ch = m_sData.charAt(m_nPos);
		m_nPos++;
		return ch;
	}

	/**
	 * The mark is used once: after rewinding, it is cleared, so a second reset without a new
	 * mark() does nothing.
	 */
	public void reset() {
		if (m_nMark >= 0) {
			m_nPos = m_nMark;
			m_nMark = -1;
		}
	}

	public int read(char[] cbuf, int off, int len) throws IOException {
		int totLen = 0;
		for (int i = 0; i < len; i++) {
			int ch = read();
			if (ch < 0)
				break;
			cbuf[off + i] = (char) ch;
			totLen++;
		}
		// end of data reached before anything was read
		if (totLen == 0 && len > 0)
			return -1;
		return totLen;
	}
}
