/*
 * Application-wide constants: whether to drop on packet number overflow, the server interface
 * version, the packet number ceiling and the compression mode.
 */
package com.jalvirel.rtframework.app;

import com.jalvirel.rtframework.pkt.java.CompressMode;

public class Param {
	public static final boolean sm_bDropPacketWhenPacketNoExceed = false;	//当超出总包号后，是否需要断掉
	public static final int sm_nServerVersion = 1;	//标识服务器接口版本号
	public static final int sm_nPacketNoMax = 255;

	public static final CompressMode COMPRESS_MODE = CompressMode.NoCompress;
}
