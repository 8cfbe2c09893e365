package com.jalvirel.rtframework.pkt.cutter;

import com.jalvirel.rtframework.pkt.java.BasePacket;
import com.jalvirel.rtframework.share.log.FLog;

public abstract class PacketCutter
{
	/**
	 * All cutter errors are logged through FLog at info level.
	 */
	static void log(String s)
	{
		FLog.info(s);
	}
	/**
	 * put data into data buffer
	 * @param bs data to be put into buffer
	 */
	abstract public void putData(byte[] bs);
	
	/**
	 * get all packet of data
	 * @return the array of datapacket if data buffer have, empty array if data is insufficience
	 */
	abstract public BasePacket[] cut();


}
