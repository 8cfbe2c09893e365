package com.jalvirel.rtframework.pkt.codec;

import java.util.HashMap;

/**
 * Map object passed to the TwBcd encoder.
 */
public class TwBcdObject extends HashMap<Object, Object> {

}
