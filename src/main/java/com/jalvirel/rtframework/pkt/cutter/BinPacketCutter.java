/*
 * Reassembles framed binary packets from a byte stream that may arrive in arbitrary chunks.
 * putData appends bytes to a shared buffer, and cut scans it for frames made of a START byte, a
 * two-byte big-endian length, the payload and an END byte. Each complete frame is decoded by a
 * static InterfacePacket parser that the constructor picks once and cut invokes by reflection,
 * while stray bytes and bad frames become CutErrorPacket entries in the result. A trailing
 * incomplete frame is kept in the buffer for the next cut, and all buffer access is synchronized
 * on the instance.
 */
package com.jalvirel.rtframework.pkt.cutter;

import com.jalvirel.rtframework.pkt.enums.PacketCode;
import com.jalvirel.rtframework.pkt.java.BasePacket;
import com.jalvirel.rtframework.pkt.java.CutErrorPacket;
import com.jalvirel.rtframework.pkt.java.InterfacePacket;
import com.jalvirel.rtframework.pkt.util.BArray;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class BinPacketCutter extends PacketCutter
{


	final boolean isBinJson;
	/**
	 * Holds every received byte not yet consumed by cut; cut and cleanBuffer replace the stream
	 * rather than clearing it.
	 */
	ByteArrayOutputStream m_bo = new ByteArrayOutputStream();
	/**
	 * Passed unchanged as the second parser argument; null when the one-argument constructor is
	 * used.
	 */
	final Charset fromCharset;
	/**
	 * Static method taking (byte[], Charset) and returning an InterfacePacket, invoked with a null
	 * receiver in cut.
	 */
	final Method ipParser;
	
	public BinPacketCutter(
			boolean isBinJson
	) 
			throws NoSuchMethodException, SecurityException
	{
		this(isBinJson, null);
	}
	
	public BinPacketCutter(
			boolean isBinJson,
			Charset fromCharset
		) 
			throws NoSuchMethodException, SecurityException
	{
		this.fromCharset =fromCharset;
		this.isBinJson = isBinJson;
		// getMethod finds only public methods and throws NoSuchMethodException here if the chosen
		// parser is absent, so a cutter never exists without a parser.
		if(isBinJson)
		{
			ipParser = InterfacePacket.class.getMethod("fromBinJson", new Class[] { byte[].class, Charset.class});
		}
		else
		{
			ipParser = InterfacePacket.class.getMethod("fromBinary", new Class[] { byte[].class, Charset.class});
		}
	}
	
	/**
	 * Drops all buffered bytes, including a partly received frame.
	 */
	public synchronized void cleanBuffer()
	{
		m_bo = new ByteArrayOutputStream();	
		
	}
	
	@Override
	public synchronized void putData(byte[] bs)
	{
		m_bo.write(bs, 0, bs.length);
	}
	
	/**
	 * Appends only the first len bytes, so a reused read buffer can be passed with the count
	 * actually read.
	 */
	public synchronized void putData(byte[] bs, int len)
	{
		m_bo.write(bs, 0, len);
	}


	@Override
	public synchronized BasePacket[] cut()
	{
		// Works on a snapshot of the buffer; bs is narrowed as frames and stray bytes are
		// consumed.
		BArray bs = new BArray(m_bo.toByteArray());
		List<BasePacket> pkts = new ArrayList<BasePacket>();
		boolean hasDealPkt = false;// hasDealPkt would set true while something has deal in the byte data
		while(bs.size() != 0)
		{
			final PacketCode pc = PacketCode.START;
			// a packet start with "packet_head"
			int packetIndex = bs.indexOf((byte) pc.getValue());
			// Bytes before the first START byte are reported as one error packet and dropped, then
			// the loop retries with START at index 0.
			if(packetIndex > 0)
			{
				// find packet header in not first byte, so get Error "packet header position is wrong."
				hasDealPkt = true;
				pkts.add(new CutErrorPacket("Error, before Decode Packet find " +
						"<0x0" + pc.getValue() + ">, get extra data. remove wrong data:", bs.sub(0, packetIndex).getBytes()));
				log("Error, before Decode Packet find " +
					"<0x0" + pc.getValue() + ">, get extra data. remove wrong data:" + new BArray(bs.sub(0, packetIndex).getBytes()).toHexString());
				bs = bs.sub(packetIndex);
			}
			else if(packetIndex < 0) // no packet data
			{
				// With no START byte anywhere, the whole remaining buffer is reported and
				// discarded, which ends the loop.
				hasDealPkt = true;
				pkts.add(new CutErrorPacket("Error, before Decode Packet find " +
						"<0x0" + pc.getValue() + ">, get extra data. remove wrong data:", bs.getBytes()));
				log("Error, before Decode Packet find " +
					"<0x0" + pc.getValue() + ">, get extra data. remove wrong data:" + new BArray(bs.getBytes()).toHexString());
				bs = BArray.empty();
			}
			else
			{
				// first byte is packet header, followed by a 2-byte big-endian length
				int currentStartIndex = packetIndex + 1;
				BArray lenBArray = bs.sub(currentStartIndex, currentStartIndex + 2);
				// Fewer than two bytes after START means the length is still unknown; breaking
				// leaves bs intact so the partial frame is kept.
				if(lenBArray.size() < 2)
				{
					// wait for more data
					break;
				}
				// Masking after the shift removes sign extension of the first byte: length bytes
				// 0x01 0x02 give len 258, and with START at index 0 packetLastIndex is 262.
				int len = ((lenBArray.getByte(0) << 8) & 0x0000FF00) + 
						(lenBArray.getByte(1) & 0x000000FF);
				// header byte + 2 length bytes + data + end byte
				int packetLastIndex = packetIndex + 2 + 2 + len;
				if(packetLastIndex > bs.size())
				{
					// wait for more data
					break;
				}
				// The frame is removed from bs before it is checked, so a bad frame is reported
				// once and never scanned again.
				BArray onePacketBArray = bs.sub(packetIndex, packetLastIndex);
				bs = bs.sub(packetLastIndex);
				// deal data
				byte e = onePacketBArray.getByte(onePacketBArray.size() - 1);
				// A frame whose final byte is not END is reported whole as an error packet instead
				// of being parsed.
				if(e != PacketCode.END.getValue())
				{
					// this packet error
					CutErrorPacket pkt = new CutErrorPacket("Error, Decode Packet find the last byte of packet is not " +
							"<0x0" + PacketCode.END.getValue() + ">. remove wrong data:", onePacketBArray.getBytes());
					// For BinJson data the log also renders the frame as text using the platform
					// default charset.
					if(isBinJson)
					{
						String error_packet_string = new String(onePacketBArray.getBytes());
						log("Error, Decode Packet find the last byte of packet is not " +
								"<0x0" + PacketCode.END.getValue() + ">. remove wrong data:" + new BArray(onePacketBArray.getBytes()).toHexString() +
								", packet:" + error_packet_string);
					}
					else
					{
						log("Error, Decode Packet find the last byte of packet is not " +
								"<0x0" + PacketCode.END.getValue() + ">. remove wrong data:" + new BArray(onePacketBArray.getBytes()).toHexString());
					}
					pkts.add(pkt);
				}
				else
				{
					// this packet ok
					try
					{
						// The whole frame, START and END bytes included, goes to the parser, and
						// getPacket unwraps the decoded InterfacePacket.
						InterfacePacket ipacket = (InterfacePacket) ipParser.invoke(null, new Object[]{onePacketBArray.getBytes(), fromCharset});
						BasePacket pkt = ipacket.getPacket();
						pkts.add(pkt);
					}
					catch(IllegalAccessException e1)
					{
						// Each failure becomes an error packet, so one bad frame does not stop
						// later frames in the same buffer from being cut.
						CutErrorPacket pkt = new CutErrorPacket("Error IllegalAccessException, the packet data of Decode Packet is not a correct Packet, e=" + e1.getMessage(), onePacketBArray.getBytes());
						log("Error, the packet data of Decode Packet is not a correct Packet, e=" + e1.getMessage() + 
								" data：" + new BArray(onePacketBArray.getBytes()).toHexString());
						pkts.add(pkt);
					}
					catch(IllegalArgumentException e1)
					{
						CutErrorPacket pkt = new CutErrorPacket("Error IllegalArgumentException, the packet data of Decode Packet is not a correct Packet, e=" + e1.getMessage(), onePacketBArray.getBytes());
						log("Error, the packet data of Decode Packet is not a correct Packet, e=" + e1.getMessage() + 
								" data：" + new BArray(onePacketBArray.getBytes()).toHexString());
						pkts.add(pkt);
					}
					catch(InvocationTargetException e1)
					{
						// Exceptions thrown inside the parser arrive wrapped here, so the message
						// of the wrapped cause is added to the error text.
						CutErrorPacket pkt = new CutErrorPacket("Error InvocationTargetException, the packet data of Decode Packet is not a correct Packet, e=" + 
								e1.getMessage() + "target:" + e1.getTargetException().getMessage(), onePacketBArray.getBytes());
						log("Error, the packet data of Decode Packet is not a correct Packet, e=" + 
								e1.getMessage() + "target:" + e1.getTargetException().getMessage() +
								" data：" + new BArray(onePacketBArray.getBytes()).toHexString());
						pkts.add(pkt);
					}
					catch(Exception e1)
					{
						CutErrorPacket pkt = new CutErrorPacket("Error Exception, the packet data of Decode Packet is not a correct Packet, e=" + e1.getMessage(), onePacketBArray.getBytes());
						log("Error, the packet data of Decode Packet is not a correct Packet, e=" + e1.getMessage() + 
								" data：" + new BArray(onePacketBArray.getBytes()).toHexString());
						pkts.add(pkt);
					}
				}
				hasDealPkt = true;
			}
		}
		
		// When nothing was consumed the buffer stays untouched; otherwise it is rebuilt from the
		// unconsumed remainder so a partial frame survives into the next cut.
		if(hasDealPkt)
		{
			m_bo = new ByteArrayOutputStream();
			if(bs.size() > 0)
			{
				m_bo.write(bs.getBytes(), 0, bs.getBytes().length);
			}
		}
    	
		// Yields an empty array when the buffer held no complete frame and no stray bytes.
		BasePacket[] bpkts = new BasePacket[pkts.size()];
    			
		return pkts.toArray(bpkts);
		
	}
	
}
