/*
 * Error packet that keeps the failing data either as raw bytes or as JSON text; m_bBinary records
 * which constructor was used, and the other getter returns null.
 */
package com.jalvirel.rtframework.pkt.java;

import com.jalvirel.rtframework.pkt.def.PacketDef;

public class CutErrorPacket extends ErrorPacket {
	boolean m_bBinary;
	byte[] m_byErrorData;
	String m_sErrorJson;
	public CutErrorPacket(String sMsg, byte[] errorData) {
		super(PacketDef.CutError, sMsg);
		m_bBinary = true;
		m_byErrorData = errorData;
	}
	public byte[] getErrorBytes() {
		return m_byErrorData;
	}
	public String getErrorJson() {
		return m_sErrorJson;
	}
	/**
	 * Returns readable text rather than JSON and bypasses the cache; for the byte form, error_json
	 * shows null.
	 */
	public String toJsonString() {
		return "DecodeErrorPacket error_json=" + m_sErrorJson;
	}
	public CutErrorPacket(String sMsg, String sErrorJson) {
		super(PacketDef.CutError, sMsg);
		m_bBinary = false;
		super.m_sMsg = sMsg;
		m_sErrorJson = sErrorJson;
	}
}
