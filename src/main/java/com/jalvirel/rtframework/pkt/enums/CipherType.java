/*
 * Maps the RSA and AES cipher choices to the integer codes 0 and 1, and back again.
 */
package com.jalvirel.rtframework.pkt.enums;

public enum CipherType {
	  RSA(0)
	, AES(1)
	;
	
	private int m_nCode;
	private CipherType(int nCode) { m_nCode = nCode; }
	public int getCode() { return m_nCode; }
	
	public static CipherType getType(int nCode) {
		CipherType[] types = CipherType.values();
		for (CipherType t : types)
			if (t.getCode() == nCode)
				return t;
		// A code with no matching constant, such as 5, returns null rather than throwing.
		return null;
	}
	
	public boolean isAES() { return this == AES; }
	public boolean isRSA() { return this == RSA; }
}
