/*
 * Holds a piece of text that is not JSON; getData returns it as given, and toString prefixes it
 * with "Error: ".
 */
package com.jalvirel.rtframework.pkt.json;

import org.json.JSONObject;

public class ErrorJsonObject extends JSONObject {
	String m_sData;
	ErrorJsonObject(String sData) {
		m_sData = sData;
 	}
	public String getData() {
		return m_sData;
	}
	public String toString() {
		return "Error: " + m_sData; 
	}
}
