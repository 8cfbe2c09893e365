/*
 * Buffers incoming bytes in a synchronized stream as BinPacketCutter does and resolves the static
 * fromTWBCD parser of InterfacePacket at construction, but cut never reads the buffer: it prints a
 * stack trace and returns null.
 */
package com.jalvirel.rtframework.pkt.cutter;

import com.jalvirel.rtframework.pkt.java.BasePacket;
import com.jalvirel.rtframework.pkt.java.InterfacePacket;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

public class TwBcdPacketCutter extends PacketCutter
{


	ByteArrayOutputStream m_bo = new ByteArrayOutputStream();
	final Charset fromCharset;
	final Method ipParser;
	
	public TwBcdPacketCutter() 
			throws NoSuchMethodException, SecurityException
	{
		this(null);
	}
	
	public TwBcdPacketCutter(
			Charset fromCharset
		) 
			throws NoSuchMethodException, SecurityException
	{
		this.fromCharset = fromCharset;
		// Construction fails with NoSuchMethodException if InterfacePacket has no public
		// fromTWBCD(byte[], Charset).
		ipParser = InterfacePacket.class.getMethod("fromTWBCD", new Class[] { byte[].class, Charset.class});
	}
	
	public synchronized void cleanBuffer()
	{
		m_bo = new ByteArrayOutputStream();	
		
	}
	
	@Override
	public synchronized void putData(byte[] bs)
	{
		m_bo.write(bs, 0, bs.length);
	}
	
	public synchronized void putData(byte[] bs, int len)
	{
		m_bo.write(bs, 0, len);
	}


	@Override
	public synchronized BasePacket[] cut()
	{
		try
		{
			throw new Exception("not implement yet");
		}
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
	}
	
}
