/*
 * Error packet that records a previous and a current packet number, both fixed at construction;
 * toJsonString returns plain text showing the two instead of JSON.
 */
package com.jalvirel.rtframework.pkt.java;

import com.jalvirel.rtframework.pkt.def.PacketDef;

public class CutPnoErrorPacket extends ErrorPacket {
	int m_nPrevPno;
	int m_nCurrentPno;
	public CutPnoErrorPacket(String sMsg, int nPrevPno, int nCurrentPno) {
		super(PacketDef.CutPnoError, sMsg);
		m_nPrevPno = nPrevPno;
		m_nCurrentPno = nCurrentPno;
	}
	public int getCurrentNo() {
		return m_nCurrentPno;
	}
	public int getPrevNo() {
		return m_nPrevPno;
	}
	public String toJsonString() {
		return "DecodePnoErrorPacket m_nPrevPno="+m_nPrevPno + "  m_nCurrentPno="+m_nCurrentPno;
	}
}
