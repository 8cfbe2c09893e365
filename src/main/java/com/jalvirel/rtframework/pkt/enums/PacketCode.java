/*
 * Holds the START (0x02) and END (0x03) packet marker codes, and looks up a constant from its code
 * through a static map.
 */
package com.jalvirel.rtframework.pkt.enums;

import java.util.HashMap;

public enum PacketCode {
      START(0x02)
	, END(0x03)
	;
	
	public int m_nValue;
	private PacketCode(int nValue) { m_nValue = nValue; }
	public int getValue() { return m_nValue; }
	
	/**
	 * Filled once by the static block below; an unknown code such as 0x04 makes getType return
	 * null.
	 */
	static HashMap<Integer, PacketCode> hmPktCode = new HashMap<Integer, PacketCode>();
	static {
		PacketCode[] pkt = PacketCode.values();
		for (PacketCode p : pkt)
			hmPktCode.put(p.getValue(), p);
	}
	
	public static PacketCode getType(int nValue) { return hmPktCode.get(nValue); } 
}
