/*
 * Turns a UTF-8 text stream carrying JSON objects into packets. putData decodes each chunk and
 * appends the text to m_ms, holding an incomplete trailing byte sequence in m_pending until more
 * bytes arrive. cut hands the accumulated text to MultiJson, expands any object holding an "L"
 * array into its elements, and turns each object into a packet via InterfacePacket.fromJson or
 * into a CutErrorPacket. Text that MultiJson reports as remaining is kept for the next cut.
 */
package com.jalvirel.rtframework.pkt.cutter;

import com.jalvirel.rtframework.pkt.java.BasePacket;
import com.jalvirel.rtframework.pkt.java.CutErrorPacket;
import com.jalvirel.rtframework.pkt.java.InterfacePacket;
import com.jalvirel.rtframework.pkt.java.PacketDecodeException;
import com.jalvirel.rtframework.pkt.json.ErrorJsonObject;
import com.jalvirel.rtframework.pkt.json.MultiJson;
import com.jalvirel.rtframework.share.util.GenStringUtil;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPacketCutter extends PacketCutter
{
	GenStringUtil m_ms = new GenStringUtil();
	/**
	 * Malformed or unmappable input becomes replacement characters instead of throwing, so corrupt
	 * bytes still reach MultiJson as text.
	 */
	private final CharsetDecoder m_decoder = Charset.forName("UTF-8").newDecoder()
			.onMalformedInput(CodingErrorAction.REPLACE)
			.onUnmappableCharacter(CodingErrorAction.REPLACE);
	private byte[] m_pending = new byte[0];
	
	public JsonPacketCutter()
	{
	}
	

	@Override
	public synchronized void putData(byte[] bs)
	{
		// Each chunk is decoded as UTF-8; an incomplete trailing sequence waits for the next chunk.
		byte[] all = new byte[m_pending.length + bs.length];
		System.arraycopy(m_pending, 0, all, 0, m_pending.length);
		System.arraycopy(bs, 0, all, m_pending.length, bs.length);
		ByteBuffer in = ByteBuffer.wrap(all);
		// UTF-8 gives at most one UTF-16 char per input byte, so a buffer of all.length chars
		// cannot overflow.
		CharBuffer out = CharBuffer.allocate(all.length);
		// With endOfInput false the decoder stops before a cut-off multi-byte sequence and leaves
		// those bytes in in, which are saved below for the next call.
		m_decoder.decode(in, out, false);
		out.flip();
		m_ms.print(out.toString());
		m_pending = new byte[in.remaining()];
		in.get(m_pending);
	}

	@Override
	public synchronized BasePacket[] cut()
	{
    	MultiJson json = new MultiJson(m_ms.toString());
    	JSONObject[] jsons = json.getJsons();
    	List<BasePacket> list = new ArrayList<BasePacket>();
    	List<JSONObject> flatJsons= new ArrayList<JSONObject>();
    	for(JSONObject m: jsons)
    	{
    		try 
    		{
				// An object with an "L" array is a batch whose elements are queued one by one; a
				// non-object element throws JSONException after earlier elements were already
				// queued.
				if(m.has("L"))
				{
					JSONArray a = m.getJSONArray("L");
					for(int i = 0; i < a.length(); i++)
					{
						flatJsons.add(a.getJSONObject(i));
					}
				}
				else 
				{
					flatJsons.add(m);
				}
			} 
    		catch (JSONException e) 
    		{
    			CutErrorPacket iErrorP = new CutErrorPacket("Error, Decoded packet data is not a correct Packet", m.toString());
    			log("Error, Decoded packet data is not a correct Packet，reason：" + e.getMessage());
    			list.add(iErrorP);
			}
    	}
    	for(int i = 0; i < flatJsons.size(); i++)
    	{
    		// Entries of type ErrorJsonObject are reported with their raw data instead of being
    		// decoded.
    		if(flatJsons.get(i) instanceof ErrorJsonObject)
    		{
    			CutErrorPacket iErrorP = new CutErrorPacket("Error, Decoded packet data is not a correct Packet", ((ErrorJsonObject)flatJsons.get(i)).getData());
    			log("Error, Decoded packet data is not a correct Packet，data：" + ((ErrorJsonObject)flatJsons.get(i)).getData());
    			list.add(iErrorP);
    		}
    		else
    		{
	    		try 
	    		{
					InterfacePacket iPacket =  InterfacePacket.fromJson(flatJsons.get(i));
					list.add(iPacket.getPacket());
				} 
				catch (PacketDecodeException e) 
				{
					CutErrorPacket iErrorP = new CutErrorPacket("Error, Decoded packet data is not a corret packet", e.getMessage());
	    			log("Error, Decoded packet data is not a correct packet，reason：" + e.getMessage());
	    			list.add(iErrorP);
				}
    		}
    	}
    	
    	// reset the buffer
    	m_ms = new GenStringUtil();
    	// Only the remainder survives the reset, so text already cut is never returned twice.
    	if(json.hasRemain())
    		m_ms.print(json.getRemain());
    	
    	BasePacket[] pkts = new BasePacket[list.size()];
    			
		return list.toArray(pkts);
	}
	

}
