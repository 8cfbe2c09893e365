/*
 * Abstract value type whose payload is a list of nested values.
 */
package com.jalvirel.rtframework.pkt.codec;

import java.util.ArrayList;

/**
 * 封装一个ArrayList
 */
abstract class DArray extends DValue<ArrayList<DValue<?>>> {
    abstract public ArrayList<DValue<?>> getValue();
}
