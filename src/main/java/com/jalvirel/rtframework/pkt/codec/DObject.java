/*
 * Abstract value type whose payload is a nested key-value map.
 */
package com.jalvirel.rtframework.pkt.codec;

/**
 * 封装一个DMap对象
 */
abstract class DObject<Key> extends DValue<DMap<Key>> {
    abstract public DMap<Key> getValue();
}
