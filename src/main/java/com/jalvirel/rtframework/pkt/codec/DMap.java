/*
 * Abstract key-value view over an object's fields, letting callers list keys, look up values by
 * field or by key, remove, count and clone entries in one uniform way.
 */
package com.jalvirel.rtframework.pkt.codec;

import com.jalvirel.rtframework.pkt.def.fields.BaseField;
import com.jalvirel.rtframework.pkt.java.PacketDecodeException;
import com.jalvirel.rtframework.share.util.GenStringUtil;

/**
 * 用于持有用key-value形式表示Object的所有属性，可以是Tspec，也可以是结构表示
 * 并以相同方式遍历和获取container中存储的所有字段
 */
public abstract class DMap<Key> {

    /**
     * Builds a text listing by printing each key from keys() with a two-space prefix; toString
     * returns this listing.
     */
    String getKeysString() {
        GenStringUtil stringBuffer = new GenStringUtil();
        for (Key key : keys()) {
            stringBuffer.print("  " + key);
        }
        return stringBuffer.toString();
    }

    public String toString() {
        return getKeysString();
    }

    public abstract Key[] keys();

    @SuppressWarnings("unchecked")
    static <T> T cast(Object o){
        return (T) o;
    }

    abstract void remove(BaseField field);
    abstract DValue get(BaseField field)throws PacketDecodeException;
    public abstract DValue get_byKey(Key key);
    public abstract int size();


    public abstract DMap<Key> cloneMap();
}
