/*
 * Exposes static pack and unpack entry points for the TwBcd format; as written, pack always throws
 * UnpackableItemException and unpack always throws InvalidMsgPackDataException, so callers must
 * handle both.
 */
package com.jalvirel.rtframework.pkt.codec.twbcd;

import com.jalvirel.rtframework.pkt.codec.msgpack.InvalidMsgPackDataException;
import com.jalvirel.rtframework.pkt.codec.msgpack.UnpackableItemException;

public class TwBcd
{

	public static byte[] pack(Object of)
			throws UnpackableItemException
	{
		throw (new UnpackableItemException("not implement yet"));
	}

	public static Object unpack(byte[] packed)
			throws InvalidMsgPackDataException
	{
		throw (new InvalidMsgPackDataException("not implement yet"));
	}

}
