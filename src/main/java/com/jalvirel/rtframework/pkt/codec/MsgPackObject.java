/*
 * Plain HashMap used as the key-code-to-value map that toMsgPack builds and MsgPackEncoder packs.
 */
package com.jalvirel.rtframework.pkt.codec;

import java.util.HashMap;

public class MsgPackObject extends HashMap<Object, Object> {

}
