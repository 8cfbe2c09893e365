/*
 * Packet-level settings and the byte layout of a packet header, with each offset derived from the
 * previous field's index plus size.
 */
package com.jalvirel.rtframework.pkt;

import com.jalvirel.rtframework.pkt.java.CompressMode;

public class PktParam {
	public static final CompressMode COMPRESS_MODE = CompressMode.AutoSelect;
	
	public static final int GZIP_CONTENT_MINSIZE = 1024;
	
	//start from 0
	public static final int PACKET_LENGTH_INDEX = 1;
	public static final int PACKET_LENGTH_SIZE = 2;
	public static final int PACKET_VERSION_INDEX = PACKET_LENGTH_INDEX+PACKET_LENGTH_SIZE;		//版本号
	public static final int PACKET_VERSION_SIZE = 1;
	public static final int PACKET_NUMBER_INDEX = PACKET_VERSION_INDEX+PACKET_VERSION_SIZE;		//包序
	public static final int PACKET_NUMBER_SIZE = 1;
	/**
	 * Worked layout: length fills bytes 1 and 2, version byte 3, packet number byte 4, so content
	 * starts at byte 5.
	 */
	public static final int PACKET_CONTENT_INDEX = PACKET_NUMBER_INDEX+PACKET_NUMBER_SIZE;		//数据字段
	public static final int PACKET_SHELL_SIZE = 2;
}
