package com.jalvirel.rtframework.pkt.json;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Splits a string into consecutive JSON objects; text outside of them becomes ErrorJsonObject.
 */
public class MultiJson {
	String m_sRemain = ""; // data haven't been parsed out
	JSONObject[] m_aJsonObj;

	public static void main1(String[] args) throws JSONException {
		MultiJson multi = new MultiJson("amms,2,3  {\"a\": 1}    {\"b\":2} x {\"c\":3 ");
		JSONObject[] jsons = multi.getJsons();
		for (JSONObject j : jsons) {
			System.out.println("j=" + j);
		}
		System.out.println("xxx remain=" + multi.getRemain() + "<=");
	}

	public static void main(String[] args) throws JSONException {
		char[] chs = new char[12000];
		Arrays.fill(chs, '{');
		String s = new String(chs);
		MultiJson u = new MultiJson(s);
	}

	/**
	 * Splits sData into JSON objects in order; text outside an object becomes an ErrorJsonObject.
	 */
	public MultiJson(String sData) {
		ArrayList<JSONObject> listJson = new ArrayList<JSONObject>();
		try {
			while (!sData.equals("")) {
				int nLen = sData.indexOf("{");
				// Text with no '{' left is one error, unless it is only whitespace.
				if (nLen < 0) {
					// 沒有 { 為起始的所有資料
					if (!sData.trim().equals(""))
						listJson.add(new ErrorJsonObject(sData));
					m_sRemain = "";
					break;
				}
				// Text before the next '{' becomes one error, e.g. "ab {..}" gives error "ab ".
				// Whitespace-only gaps are dropped.
				if (nLen > 0) { // 有錯誤 code 在中間
					String sError = sData.substring(0, nLen);
					if (!sError.trim().equals(""))
						listJson.add(new ErrorJsonObject(sError));
					sData = sData.substring(nLen);
					continue;
				}

				JSONTokener tk = new JSONTokener(sData);
				// can throw StackOverflowError on deeply nested input
				listJson.add(new JSONObject(tk));
				// The text after the object, which the tokener has not read, is parsed next.
				StringBuilder sRest = new StringBuilder();
				while (tk.more())
					sRest.append(tk.next());
				sData = sRest.toString();
				m_sRemain = sData; // remember old remain
			}
		} catch (JSONException e) {
			// An unfinished or malformed object ends parsing. Its text from '{' onward is kept as
			// remain, so more data can be appended and parsed again.
			m_sRemain = sData;
		} catch (StackOverflowError e) {
			// Nesting too deep for the stack turns the whole rest into one error and leaves no
			// remain.
			if (!sData.trim().equals("")) {
				listJson.add(new ErrorJsonObject(sData));
			}
			m_sRemain = "";
		}

		m_aJsonObj = listJson.toArray(new JSONObject[0]);
	}

	public JSONObject[] getJsons() {
		return m_aJsonObj;
	}

	public String getRemain() {
		return m_sRemain;
	}

	public boolean hasRemain() {
		return m_sRemain.equals("") ? false : true;
	}
}
