package com.jalvirel.rtframework.pkt.field.values;

/**
 * Marker values that stand for "field left out" when passed to a packet's constructor or set_
 * method. A string is the marker only when it is the OmitString instance itself.
 */
public class Omits {
	public static final int OmitInt = Integer.MIN_VALUE;
	public static final double OmitDouble = -Double.MAX_VALUE;
	public static final String OmitString = new String("");

	public static boolean isOmit(int v) {
		return v == OmitInt;
	}

	public static boolean isOmit(double v) {
		return v == OmitDouble;
	}

	public static boolean isOmit(String v) {
		return v == OmitString;
	}
}
