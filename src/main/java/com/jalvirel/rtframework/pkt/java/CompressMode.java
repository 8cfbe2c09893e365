/*
 * Compression modes for MessagePack encoding, each tied to a CompressMethod whose value, cast to a
 * byte, is the mode's byte; getCompressMode maps a byte back to its mode.
 */
package com.jalvirel.rtframework.pkt.java;

import com.jalvirel.rtframework.pkt.enums.CompressMethod;

import java.util.HashMap;

public enum CompressMode {
	AutoSelect(CompressMethod.NONE),
	NoCompress(CompressMethod.NONE),
	GzipCompress(CompressMethod.GZIP),
	;
	static HashMap<Byte, CompressMode> hmMap = new HashMap<>();
	static {
		CompressMode[] inis = CompressMode.values();
		for(CompressMode ini : inis) {
			if(ini == CompressMode.AutoSelect)
				continue;
			hmMap.put(ini.getByte(), ini);
		}
	}
	public static CompressMode getCompressMode(byte b) {
		return hmMap.get(b);
	}
	CompressMethod m_cm;
	private CompressMode(CompressMethod cm) {
		m_cm = cm;
	}
	public byte getByte() {
		return (byte)m_cm.getValue();
	}
	public boolean isNoComperss() {
		return this == NoCompress;
	}
}
