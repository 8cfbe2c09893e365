/*
 * Packet that adds only an error message to the given definition; CutErrorPacket and
 * CutPnoErrorPacket extend it with their details.
 */
package com.jalvirel.rtframework.pkt.java;

import com.jalvirel.rtframework.pkt.def.PacketDef;

public class ErrorPacket extends BasePacket {
	String m_sMsg;
	public ErrorPacket(PacketDef packet_type, String sMsg) {
		super(packet_type);
		m_sMsg = sMsg;
	}
	public String getMsg() {
		return m_sMsg;
	}
}
