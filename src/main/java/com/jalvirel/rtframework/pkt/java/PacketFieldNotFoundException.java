/*
 * Subtype of PacketDecodeException, so catching PacketDecodeException also catches this one.
 */
package com.jalvirel.rtframework.pkt.java;

public class PacketFieldNotFoundException extends PacketDecodeException {

	public PacketFieldNotFoundException(String s) {
		super(s);
	}

}
