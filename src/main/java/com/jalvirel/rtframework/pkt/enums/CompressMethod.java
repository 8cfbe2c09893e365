/*
 * Maps the compression choices to integer values, NONE to 0 and GZIP to 1, and looks them up by
 * value.
 */
package com.jalvirel.rtframework.pkt.enums;

public enum CompressMethod {
	 NONE(0)	// 不壓縮
	,GZIP(1)	// 使用 GZIP 壓縮
	;
	
	public int m_nValue;
	private CompressMethod(int nEncryptMethod) { m_nValue = nEncryptMethod;}
	public static CompressMethod getMethod(int nEncryptMethod) {
		for (CompressMethod m : CompressMethod.values()) {
			if (m.m_nValue == nEncryptMethod) return m;
		}
		// An unmatched value, such as 2, returns null.
		return null;
	}
	public int getValue() { return m_nValue; }
}
