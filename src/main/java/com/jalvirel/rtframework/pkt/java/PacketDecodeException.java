/*
 * Checked exception for received bytes or JSON that cannot be turned into a packet.
 */
package com.jalvirel.rtframework.pkt.java;

public class PacketDecodeException extends Exception {

	public PacketDecodeException(String s) {
		super(s);
	}

}
