/*
 * Abstract base whose key-code accessors default to returning null and discarding writes until
 * overridden.
 */
package com.jalvirel.rtframework.pkt.codec;

public abstract class GetMember {
    public Object GetValueByKeyCode(int key){
        return null;
    }
    public void SetValueByKeyCode(int key,Object value) {
        return ;
    }
}
