package com.jalvirel.rtframework.pkt.codec;

import java.util.Base64;

/**
 * Standard base64 for bytes fields in the JSON form of packets.
 */
public class PktBase64 {
	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String data) {
		return Base64.getDecoder().decode(data);
	}
}
