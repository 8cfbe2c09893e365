/*
 * Turns TwBcd bytes into a Map, and gives an empty map for null or empty input.
 */
package com.jalvirel.rtframework.pkt.codec;

import com.jalvirel.rtframework.pkt.codec.msgpack.InvalidMsgPackDataException;
import com.jalvirel.rtframework.pkt.codec.twbcd.TwBcd;

import java.util.HashMap;
import java.util.Map;

public class TwBcdDecoder {

    @SuppressWarnings("rawtypes")
    public static Map decode(byte[] data) throws InvalidMsgPackDataException
    {
        Map retVal;
        if(data == null || data.length ==0)
        {
            return new HashMap();
        }
        else
        {
            // If the top level of the payload does not unpack to a Map, this cast throws
            // ClassCastException.
            retVal = (Map)TwBcd.unpack(data);
        }
        return retVal;
    }

}
