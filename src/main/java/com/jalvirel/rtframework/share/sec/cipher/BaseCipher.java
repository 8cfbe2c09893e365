/*
 * Holds the algorithm name a concrete cipher is built with and reports it.
 */
package com.jalvirel.rtframework.share.sec.cipher;

public class BaseCipher {
	protected String m_sAlgorithm;

	protected BaseCipher(String al) {
		m_sAlgorithm = al;
	}

	public String getAlgorithm() {
		return m_sAlgorithm;
	}

}
