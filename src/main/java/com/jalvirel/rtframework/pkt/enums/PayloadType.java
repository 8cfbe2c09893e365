package com.jalvirel.rtframework.pkt.enums;

public enum PayloadType {
	 Binary	// 連續 byte stream (bit 序列類型的欄位)
	,Json
	;
	
	/**
	 * True only for Binary; Json gives false.
	 */
	public boolean isBin() { return this == Binary; } 
}
